// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.util.Map;

// Dotted paths into the YAML, falling back to the defaults where a key is missing.
public class FileConfiguration {

    private final Object values;
    private final Object defaults;
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfiguration(Object values, Object defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        // A present value that is not a boolean gives false here; Bukkit falls back to the
        // default's boolean.
        return Boolean.TRUE.equals(get(path));
    }

    public FileConfigurationOptions options() {
        return options;
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object node, String path) {
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }
}
