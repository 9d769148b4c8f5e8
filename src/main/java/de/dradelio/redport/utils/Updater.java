/*
 * getVersion returns at once because the lookup runs on a Bukkit async task. The consumer is
 * therefore called later on that worker thread, not the main thread, and only if the response
 * holds at least one token.
 */
package de.dradelio.redport.utils;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Looks up the newest version of a SpigotMC resource. redport.update-url replaces the address.
 */
public class Updater {

    private final JavaPlugin plugin;
    private final int resourceId;

    public Updater(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public void getVersion(Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // The resource ID is appended as is, so an address set in the property must end where
            // the ID belongs, for example with a trailing resource= parameter.
            String url = System.getProperty("redport.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
            try (Scanner scanner = new Scanner(new URL(url).openStream())) {
                if (scanner.hasNext()) {
                    // Scanner.next gives only the first whitespace-separated token, so a body of
                    // "2.0.0" followed by a newline passes "2.0.0".
                    consumer.accept(scanner.next());
                }
            } catch (IOException e) {
                // When the request fails the consumer is never called, so callers cannot tell a
                // failure from an empty reply.
                plugin.getLogger().warning("Cannot look for updates: " + e.getMessage());
            }
        });
    }
}
