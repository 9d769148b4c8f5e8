// Bukkit API stand-in.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

    public boolean copyDefaults() {
        // Always false; Bukkit's setting also starts false but has a setter.
        return false;
    }
}
