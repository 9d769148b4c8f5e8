package de.dradelio.redport.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Looks up the newest version of a resource on SpigotMC. The system property redport.update-url
 * replaces the address in front of the resource ID.
 */
public class Updater {

    private final JavaPlugin plugin;
    private final int resourceId;

    public Updater(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * Hands the fetched version to the consumer, off the main thread. A failed fetch is logged.
     */
    public void getVersion(Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String url = System.getProperty("redport.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
            try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in)) {
                if (scanner.hasNext()) {
                    consumer.accept(scanner.next());
                }
            } catch (IOException e) {
                plugin.getLogger().warning("Cannot look for updates: " + e.getMessage());
            }
        });
    }
}
