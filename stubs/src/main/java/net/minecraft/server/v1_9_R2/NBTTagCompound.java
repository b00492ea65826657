// Stand-in for the 1.9 R2 server's compound tag (not the real server).
package net.minecraft.server.v1_9_R2;

import java.util.HashMap;

public class NBTTagCompound extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public void set(String key, Object value) {
        put(key, value);
    }
}
