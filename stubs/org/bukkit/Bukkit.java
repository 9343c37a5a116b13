// Stand-in for the Bukkit API's org.bukkit.Bukkit: static access to the stand-in server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static Server server;
	private static final CommandSender console = message -> System.out.println("[console] " + message);
	
	public static void setServer(Server newServer) {
		server = newServer;
	}
	
	public static Server getServer() {
		return server;
	}
	
	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}
	
	public static CommandSender getConsoleSender() {
		return console;
	}
	
	/**
	 * Only an exact, case-insensitive name matches here, unlike Bukkit, which also matches a name
	 * prefix.
	 */
	public static Player getPlayer(String name) {
		return server.players.get(name.toLowerCase());
	}
	
	public static OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayer(name);
		return player != null ? player : () -> name;
	}
}
