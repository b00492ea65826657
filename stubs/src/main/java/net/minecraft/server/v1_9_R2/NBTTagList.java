// Stand-in for the 1.9 R2 server's list tag (not the real server).
package net.minecraft.server.v1_9_R2;

import java.util.ArrayList;

public class NBTTagList extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;
}
