// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    // Called by the host before onEnable, with plugin.yml and plugins/<name>.
    public final void init(PluginDescriptionFile description, File dataFolder) {
        this.description = description;
        this.dataFolder = dataFolder;
        description.getCommands().forEach((name, entry) -> commands.put(name, (PluginCommand) new PluginCommand(name).setUsage((String) entry.get("usage"))));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    // config.yml of the data folder, with the jar's as its defaults.
    public FileConfiguration getConfig() {
        if (config == null) {
            File file = new File(dataFolder, "config.yml");
            try (InputStream defaults = getClass().getResourceAsStream("/config.yml");
                 InputStream values = file.exists() ? new FileInputStream(file) : InputStream.nullInputStream()) {
                config = new FileConfiguration(new Yaml().load(values), new Yaml().load(defaults));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            dataFolder.mkdirs();
            try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
                Files.copy(defaults, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Logger getLogger() {
        // A plain java.util.logging logger named after the plugin; Bukkit's plugin logger prefixes
        // each message with the plugin name in brackets.
        return Logger.getLogger(description.getName());
    }

    public PluginCommand getCommand(String name) {
        // Exact-case lookup; Bukkit lowercases the name first.
        return commands.get(name);
    }
}
