// Stand-in for CraftBukkit 1.12 R1 (not the real server): its package names the server version, and
// it makes this version's players and worlds.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class CraftServer extends Server {
    public CraftServer(PrintStream out) {
        super(out);
    }

    @Override
    protected Player newPlayer(String name, World world) {
        return new CraftPlayer(name, world);
    }

    @Override
    protected World newWorld(String name) {
        return new CraftWorld(name);
    }
}
