// Stand-in for the Bukkit API's org.bukkit.command.CommandSender: who types a command and reads the answers.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
