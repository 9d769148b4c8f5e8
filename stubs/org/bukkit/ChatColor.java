// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
    /**
     * Only five of Bukkit's colors exist in this stub.
     */
    DARK_GRAY('8'), DARK_RED('4'), RED('c'), GRAY('7'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
