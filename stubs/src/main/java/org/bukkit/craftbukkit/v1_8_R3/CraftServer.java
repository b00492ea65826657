// Stand-in for CraftBukkit 1.8 R3 (not the real server): its package names the server version, and
// it makes this version's players and worlds.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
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
