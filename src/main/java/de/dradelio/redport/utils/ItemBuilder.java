/*
 * The meta is fetched once in the constructor, changed by the chained setters, and written back to
 * the stack only when build runs.
 */
package de.dradelio.redport.utils;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds a menu item with a display name and a one-line lore.
 */
public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(Material material) {
        item = new ItemStack(material);
        meta = item.getItemMeta();
    }

    public ItemBuilder setDisplayname(String name) {
        meta.setDisplayName(name);
        return this;
    }

    public ItemBuilder setLore(String lore) {
        meta.setLore(Collections.singletonList(lore));
        return this;
    }

    public ItemStack build() {
        // Bukkit's getItemMeta returns a copy, so the setters' changes reach the item only through
        // this call.
        item.setItemMeta(meta);
        return item;
    }
}
