/*
 * Scheduled task that, when run, removes every line of one hologram from all online players'
 * screens.
 */
package me.zalrivex.maquinas.Versions;

class HideAllTaskv1_12_R1 implements Runnable {
    final HologramsSendv1_12_R1 holograms;

    HideAllTaskv1_12_R1(HologramsSendv1_12_R1 holograms)
    {
        this.holograms = holograms;
    }

    public void run()
    {
        this.holograms.hideFromAll();
    }
}
