// Stand-in for the 1.9 R2 server's spawn packet (not the real server): shows an armor stand.
package net.minecraft.server.v1_9_R2;

import standin.Packet;

public class PacketPlayOutSpawnEntityLiving extends Packet {
    public PacketPlayOutSpawnEntityLiving(EntityArmorStand stand) {
        super(stand.toString());
    }
}
