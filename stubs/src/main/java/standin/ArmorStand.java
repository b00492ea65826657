// Stand-in for the server's armor stand entity (not the real server): what each version's
// EntityArmorStand holds. It lives only in the packets sent for it.
package standin;

import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.World;

public class ArmorStand {
    private static final AtomicInteger ids = new AtomicInteger();
    /**
     * Ids count armor stands only, starting at 1. The server draws entity ids from one counter
     * shared by every entity.
     */
    private final int id = ids.incrementAndGet();
    private final double x;
    private final double y;
    private final double z;
    private String customName;
    private boolean customNameVisible;
    private boolean invisible;
    private boolean gravity = true;

    public ArmorStand(World world, double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getId() {
        return id;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    @Override
    public String toString() {
        return "#" + id + " '" + customName + "' at " + x + ", " + y + ", " + z + (customNameVisible ? "" : " name hidden")
                + (invisible ? " invisible" : "") + (gravity ? " gravity" : "");
    }
}
