/*
 * Scheduled task that, when run, sends one player destroy packets for each line of a hologram,
 * ending what showFor began.
 */
package me.zalrivex.maquinas.Versions;

import org.bukkit.entity.Player;

class HidePlayerTaskv1_9_R2 implements Runnable {
    final HologramsSendv1_9_R2 holograms;
    private final Player player;

    HidePlayerTaskv1_9_R2(HologramsSendv1_9_R2 holograms, Player player)
    {
        this.holograms = holograms;
        this.player = player;
    }

    public void run()
    {
        this.holograms.hidePlayer(this.player);
    }
}
