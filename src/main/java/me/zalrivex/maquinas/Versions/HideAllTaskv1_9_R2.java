/*
 * Scheduled task that, when run, removes every line of one hologram from all online players'
 * screens.
 */
package me.zalrivex.maquinas.Versions;

class HideAllTaskv1_9_R2 implements Runnable {
    final HologramsSendv1_9_R2 holograms;

    HideAllTaskv1_9_R2(HologramsSendv1_9_R2 holograms)
    {
        this.holograms = holograms;
    }

    public void run()
    {
        this.holograms.hideFromAll();
    }
}
