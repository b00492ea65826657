// Stand-in for the 1.12 R1 server's destroy packet (not the real server): hides entities.
package net.minecraft.server.v1_12_R1;

import java.util.Arrays;

import standin.Packet;

public class PacketPlayOutEntityDestroy extends Packet {
    public PacketPlayOutEntityDestroy(int[] ids) {
        super(Arrays.toString(ids));
    }
}
