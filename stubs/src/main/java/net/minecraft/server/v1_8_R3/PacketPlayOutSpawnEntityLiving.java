// Stand-in for the 1.8 R3 server's spawn packet (not the real server): shows an armor stand.
package net.minecraft.server.v1_8_R3;

import standin.Packet;

public class PacketPlayOutSpawnEntityLiving extends Packet {
    public PacketPlayOutSpawnEntityLiving(EntityArmorStand stand) {
        super(stand.toString());
    }
}
