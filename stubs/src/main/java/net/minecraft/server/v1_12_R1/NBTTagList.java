// Stand-in for the 1.12 R1 server's list tag (not the real server).
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;

public class NBTTagList extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;
}
