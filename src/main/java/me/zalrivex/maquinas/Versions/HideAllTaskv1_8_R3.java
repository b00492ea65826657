/*
 * Scheduled task that, when run, removes every line of one hologram from all online players'
 * screens.
 */
package me.zalrivex.maquinas.Versions;

class HideAllTaskv1_8_R3 implements Runnable {
    final HologramsSendv1_8_R3 holograms;

    HideAllTaskv1_8_R3(HologramsSendv1_8_R3 holograms)
    {
        this.holograms = holograms;
    }

    public void run()
    {
        this.holograms.hideFromAll();
    }
}
