// Stand-in for CraftBukkit 1.9 R2 (not the real server): a world whose handle is itself.
package org.bukkit.craftbukkit.v1_9_R2;

import org.bukkit.World;

public class CraftWorld extends World {
    public CraftWorld(String name) {
        super(name);
    }

    public World getHandle() {
        return this;
    }
}
