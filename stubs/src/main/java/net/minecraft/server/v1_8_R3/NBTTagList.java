// Stand-in for the 1.8 R3 server's list tag (not the real server).
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;

public class NBTTagList extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;
}
