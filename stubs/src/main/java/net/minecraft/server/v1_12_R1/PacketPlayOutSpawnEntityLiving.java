// Stand-in for the 1.12 R1 server's spawn packet (not the real server): shows an armor stand.
package net.minecraft.server.v1_12_R1;

import standin.Packet;

public class PacketPlayOutSpawnEntityLiving extends Packet {
    public PacketPlayOutSpawnEntityLiving(EntityArmorStand stand) {
        super(stand.toString());
    }
}
