// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

    private final InventoryView view;
    private final HumanEntity whoClicked;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, HumanEntity whoClicked, int slot) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.slot = slot;
    }

    public ItemStack getCurrentItem() {
        // Reads only the top inventory; Bukkit reads whichever inventory holds the clicked slot.
        return getInventory().getItem(slot);
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }
}
