// Stand-in for the Bukkit API (not the real server): a world of blocks, all air until set.
// Dropped items are printed.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<String, Block>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        String key = x + ";" + y + ";" + z;
        Block block = blocks.get(key);
        if (block == null) {
            block = new Block(this, x, y, z);
            blocks.put(key, block);
        }
        return block;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.getServer().getOut().println("[drop] " + item + " at " + location);
    }
}
