// Stand-in for the 1.9 R2 server's armor stand (not the real server), see standin.ArmorStand.
package net.minecraft.server.v1_9_R2;

import org.bukkit.World;

import standin.ArmorStand;

public class EntityArmorStand extends ArmorStand {
    public EntityArmorStand(World world, double x, double y, double z) {
        super(world, x, y, z);
    }
}
