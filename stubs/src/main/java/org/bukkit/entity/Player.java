// Stand-in for the Bukkit API (not the real server): an online player with permissions, an
// inventory, an item in hand, an open inventory window and a block to look at. Messages print as
// "[Name] text".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender, OfflinePlayer, InventoryHolder {
    private final String name;
    private final UUID uuid;
    private final World world;
    private final Inventory inventory = new Inventory(this, 36, "container.inventory");
    private final Set<String> permissions = new HashSet<String>();
    private boolean op;
    private int heldSlot;
    private Inventory openInventory;
    private Block target;

    public Player(String name, World world) {
        this.name = name;
        // As an offline-mode server names its players.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public World getWorld() {
        return world;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().getOut().println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(heldSlot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItem(heldSlot, item);
    }

    public void setHeldSlot(int slot) {
        heldSlot = slot;
    }

    /**
     * Does nothing here; in Bukkit it resends the whole inventory to the client.
     */
    public void updateInventory() {
    }

    /**
     * Both arguments are ignored: gives the block set through setTarget, or the block at 0, 0, 0,
     * instead of tracing the line of sight as Bukkit does.
     */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        return target == null ? world.getBlockAt(0, 0, 0) : target;
    }

    public void setTarget(Block target) {
        this.target = target;
    }

    public void chat(String message) {
        if (message.startsWith("/")) {
            Bukkit.getServer().dispatchCommand(this, message.substring(1));
        } else {
            Bukkit.getServer().getOut().println("<" + name + "> " + message);
        }
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        sendMessage("(window opened: " + inventory.getTitle() + ")");
    }

    public void closeInventory() {
        if (openInventory != null) {
            sendMessage("(window closed: " + openInventory.getTitle() + ")");
        }
        openInventory = null;
    }

    /**
     * Gives null when no window is open, unlike Bukkit, where this returns an InventoryView that
     * falls back to the player's own inventory view.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }
}
