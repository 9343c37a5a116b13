// Stand-in for the Bukkit API's org.bukkit.ChatColor: each colour prints as '\u00A7' and its code.
package org.bukkit;

public enum ChatColor {
	RED('c'), GREEN('a'), GOLD('6'), GRAY('7'), BOLD('l');
	
	private final char code;
	
	ChatColor(char code) {
		this.code = code;
	}
	
	public String toString() {
		return "\u00A7" + code;
	}
}
