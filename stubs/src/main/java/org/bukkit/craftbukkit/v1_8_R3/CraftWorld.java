// Stand-in for CraftBukkit 1.8 R3 (not the real server): a world whose handle is itself.
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.World;

public class CraftWorld extends World {
    public CraftWorld(String name) {
        super(name);
    }

    public World getHandle() {
        return this;
    }
}
