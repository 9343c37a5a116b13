// Stand-in for the Bukkit server (CraftBukkit's start class), which no registry here serves: loads the plugin that
// plugin.yml names from <plugins folder>/<name>, then reads join, hit and command lines from standard input.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Main {
	public static void main(String[] args) throws Exception {
		Map<String, Object> description = new Yaml().load(Main.class.getResourceAsStream("/plugin.yml"));
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		Server server = new Server();
		Bukkit.setServer(server);
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(args.length > 0 ? args[0] : "plugins", (String) description.get("name")));
		plugin.onEnable();
		
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if(words[0].equals("join")) {
				Location location = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				server.players.put(words[1].toLowerCase(), new Player(words[1], location, Arrays.asList(words).subList(5, words.length)));
			}else if(words[0].equals("hit")) {
				EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(Bukkit.getPlayer(words[1]), Bukkit.getPlayer(words[2]));
				server.pluginManager.callEvent(event);
				System.out.println(words[1] + (event.isCancelled() ? "'s hit on " + words[2] + " was cancelled" : " hit " + words[2]));
			}else if(words.length > 1 && words[1].startsWith("/")) {
				CommandSender sender = words[0].equals("console") ? Bukkit.getConsoleSender() : Bukkit.getPlayer(words[0]);
				String label = words[1].substring(1);
				// Only labels under commands in plugin.yml match here; Bukkit also matches each
				// command's aliases.
				if(commands.containsKey(label)) {
					// The result of onCommand is ignored here; when it is false, Bukkit sends the
					// command's usage from plugin.yml.
					plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 2, words.length));
				}else {
					System.out.println("Unknown command: " + label);
				}
			}
		}
	}
}
