// Stand-in for the Bukkit API's org.bukkit.configuration.file.FileConfiguration: a plugin's settings over its defaults, as YAML.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private final Options options = new Options();
	private boolean copyDefaults;
	
	public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}
	
	/**
	 * Paths are flat keys here; Bukkit splits a path at each dot into nested sections.
	 */
	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}
	
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	
	public int getInt(String path) {
		// A non-number gives 0 here, where Bukkit gives the default's number.
		return get(path) instanceof Number number ? number.intValue() : 0;
	}
	
	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}
	
	public void set(String path, Object value) {
		values.put(path, value);
	}
	
	public Options options() {
		return options;
	}
	
	public String saveToString() {
		Map<String, Object> saved = new LinkedHashMap<String, Object>(copyDefaults ? defaults : Map.of());
		saved.putAll(values);
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(dumper).dump(saved);
	}
	
	public class Options {
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}
}
