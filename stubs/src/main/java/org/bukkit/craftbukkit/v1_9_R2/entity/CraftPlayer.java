// Stand-in for CraftBukkit 1.9 R2 (not the real server): a player whose handle prints the packets
// sent to it.
package org.bukkit.craftbukkit.v1_9_R2.entity;

import org.bukkit.World;
import org.bukkit.entity.Player;

import standin.EntityPlayer;

public class CraftPlayer extends Player {
    public CraftPlayer(String name, World world) {
        super(name, world);
    }

    public EntityPlayer getHandle() {
        return new EntityPlayer(this);
    }
}
