// Stand-in for the Bukkit API's org.bukkit.command.Command: the command a sender typed.
package org.bukkit.command;

public class Command {
}
