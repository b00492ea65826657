// Stand-in for the Bukkit API (not the real server): who owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
