// Bukkit API stand-in.
package org.bukkit;

public enum Material {
    DIRT, DIAMOND_SWORD, PAPER, TNT, NAME_TAG;

    public static Material matchMaterial(String name) {
        try {
            // Bukkit also strips a minecraft: prefix and turns spaces into underscores.
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
