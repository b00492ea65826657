/*
 * Scheduled task that, when run, sends one player destroy packets for each line of a hologram,
 * ending what showFor began.
 */
package me.zalrivex.maquinas.Versions;

import org.bukkit.entity.Player;

class HidePlayerTaskv1_12_R1 implements Runnable {
    final HologramsSendv1_12_R1 holograms;
    private final Player player;

    HidePlayerTaskv1_12_R1(HologramsSendv1_12_R1 holograms, Player player)
    {
        this.holograms = holograms;
        this.player = player;
    }

    public void run()
    {
        this.holograms.hidePlayer(this.player);
    }
}
