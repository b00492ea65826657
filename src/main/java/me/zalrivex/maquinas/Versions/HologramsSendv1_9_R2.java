/*
 * Shows lines of floating text built from invisible, named armor stands, sending spawn and destroy
 * packets to each player. The constructor stores the lines and anchor and calls create, which
 * builds one stand per line, each 0.25 below the last. The show and hide methods send packets for
 * the stored stands; showFor and showAllFor show at once and schedule the matching hide task.
 */
package me.zalrivex.maquinas.Versions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.zalrivex.maquinas.Main;

import net.minecraft.server.v1_9_R2.EntityArmorStand;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R2.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class HologramsSendv1_9_R2 {

	/**
	 * Stands in line order, top line first; the list is raw, so each loop casts its elements back
	 * to EntityArmorStand.
	 */
	private List stands = new ArrayList();
    private double lineSpacing = 0.25D;
    private String[] lines;
    private Location location;

    public HologramsSendv1_9_R2(String[] lines, Location location)
    {
        this.lines = lines;
        this.location = location;

        create();
    }

    public void showFor(Player player, int seconds)
    {
        showPlayer(player);
        // Seconds become server ticks at 20 per second, so 5 seconds gives a 100-tick delay before
        // hidePlayer runs.
        Bukkit.getScheduler().runTaskLater(Main.instance, new HidePlayerTaskv1_9_R2(this, player), seconds * 20L);
    }

    public void showAllFor(int seconds)
    {
        showToAll();
        Bukkit.getScheduler().runTaskLater(Main.instance, new HideAllTaskv1_9_R2(this), seconds * 20L);
    }

    /**
     * Sends this player alone one spawn packet per stand; the stands are never added to the world
     * here.
     */
    public void showPlayer(Player player)
    {
        Iterator iterator = this.stands.iterator();

        while (iterator.hasNext())
        {
            EntityArmorStand stand = (EntityArmorStand)iterator.next();

            PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving(stand);
            (((CraftPlayer)player).getHandle()).playerConnection.sendPacket(packet);
        }
    }

    public void hidePlayer(Player player)
    {
        Iterator iterator = this.stands.iterator();

        while (iterator.hasNext())
        {
            EntityArmorStand stand = (EntityArmorStand)iterator.next();

            PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[] { stand.getId() });
            (((CraftPlayer)player).getHandle()).playerConnection.sendPacket(packet);
        }
    }

    public void showToAll()
    {
        // Covers only players online at this moment; anyone joining later receives no packets.
        Iterator itr = Bukkit.getOnlinePlayers().iterator();

        while (itr.hasNext())
        {
            Player player = (Player)itr.next();

            Iterator iterator = this.stands.iterator();

            while (iterator.hasNext())
            {
                EntityArmorStand stand = (EntityArmorStand)iterator.next();

                PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving(stand);
                (((CraftPlayer)player).getHandle()).playerConnection.sendPacket(packet);
            }
        }
    }

    public void hideFromAll()
    {
        Iterator itr = Bukkit.getOnlinePlayers().iterator();

        while (itr.hasNext())
        {
            Player player = (Player)itr.next();

            Iterator iterator = this.stands.iterator();

            while (iterator.hasNext())
            {
                EntityArmorStand stand = (EntityArmorStand)iterator.next();

                PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[] { stand.getId() });
                (((CraftPlayer)player).getHandle()).playerConnection.sendPacket(packet);
            }
        }
    }

    private void create()
    {
        // With the location at Y 64 and three lines, stands go at Y 63.8, 63.55 and 63.3, and the
        // location ends at 63.25 before being restored.
        for (String line : this.lines)
        {
            // Each stand is offset 0.2 along X and 0.2 down from the current line height.
            EntityArmorStand stand = new EntityArmorStand(((CraftWorld)this.location.getWorld()).getHandle(), this.location.getX() + 0.2D, this.location.getY() - 0.2D, this.location.getZ());
            stand.setCustomName(line);
            stand.setCustomNameVisible(true);
            stand.setInvisible(true);
            // Gravity is switched off on the entity before any spawn packet is built from it.
            stand.setGravity(false);

            this.stands.add(stand);

            this.location.subtract(0.0D, this.lineSpacing, 0.0D);

            // count records how many steps down were taken so the loop below undoes exactly that
            // many.
            this.count += 1;
        }

        // Move the shared location back up to where it started
        for (int i = 0; i < this.count; i++) {
            this.location.add(0.0D, this.lineSpacing, 0.0D);
        }

        this.count = 0;
    }

    /**
     * Its initializer runs before the constructor body, so count is already 0 when create is
     * called.
     */
    int count = 0;

}
