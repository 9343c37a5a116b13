// Stand-in for the Bukkit API's org.bukkit.plugin.Plugin: a plugin the server loaded.
package org.bukkit.plugin;

public interface Plugin {
}
