// Stand-in for the 1.8 R3 server's armor stand (not the real server), see standin.ArmorStand.
package net.minecraft.server.v1_8_R3;

import org.bukkit.World;

import standin.ArmorStand;

public class EntityArmorStand extends ArmorStand {
    public EntityArmorStand(World world, double x, double y, double z) {
        super(world, x, y, z);
    }
}
