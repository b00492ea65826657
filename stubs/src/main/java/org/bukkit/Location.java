// Stand-in for the Bukkit API (not the real server): a mutable position in a world.
package org.bukkit;

public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Location subtract(double x, double y, double z) {
        return add(-x, -y, -z);
    }

    @Override
    public String toString() {
        // Prints the world name and coordinates only, unlike Bukkit's Location, whose text is a
        // Location{...} form that also lists yaw and pitch.
        return world.getName() + " " + x + ", " + y + ", " + z;
    }
}
