// Stand-in for the Bukkit API's org.bukkit.entity.Player: an online player, whose messages print as "[to NAME] MESSAGE".
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player implements Entity, CommandSender, OfflinePlayer {
	private final String name;
	private final Location location;
	private final List<String> permissions;
	
	public Player(String name, Location location, List<String> permissions) {
		this.name = name;
		this.location = location;
		this.permissions = permissions;
	}
	
	public String getName() {
		return name;
	}
	
	public Location getLocation() {
		return location;
	}
	
	/**
	 * Only join-line permissions count; Bukkit also applies op status and plugin.yml defaults.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
	
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
}
