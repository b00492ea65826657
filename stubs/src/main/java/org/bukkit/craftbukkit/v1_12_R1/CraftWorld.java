// Stand-in for CraftBukkit 1.12 R1 (not the real server): a world whose handle is itself.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.World;

public class CraftWorld extends World {
    public CraftWorld(String name) {
        super(name);
    }

    public World getHandle() {
        return this;
    }
}
