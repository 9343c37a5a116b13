// Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPlugin: a plugin with a data folder and a config.yml kept in it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private File configFile;
	private FileConfiguration config;
	
	public final void init(File dataFolder) {
		configFile = new File(dataFolder, "config.yml");
	}
	
	public void onEnable() {
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
	
	public FileConfiguration getConfig() {
		if(config == null) {
			reloadConfig();
		}
		return config;
	}
	
	public void reloadConfig() {
		Yaml yaml = new Yaml();
		try(InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
			config = new FileConfiguration(configFile.exists() ? yaml.load(Files.readString(configFile.toPath())) : new LinkedHashMap<String, Object>(), yaml.load(defaults));
		}catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public void saveConfig() {
		try {
			configFile.getParentFile().mkdirs();
			Files.writeString(configFile.toPath(), getConfig().saveToString());
		}catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
