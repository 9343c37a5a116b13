// Stand-in for the Bukkit API's org.bukkit.Server: the online players, by lower-case name, and the plugin manager.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
	public final Map<String, Player> players = new LinkedHashMap<String, Player>();
	public final PluginManager pluginManager = new PluginManager();
	
	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}
}
