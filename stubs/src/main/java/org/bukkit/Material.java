// Stand-in for the Bukkit API (not the real server): the materials that the plug-in and its
// config.yml name, with their numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), LAPIS_ORE(21), DISPENSER(23), IRON_BLOCK(42), DIAMOND_BLOCK(57),
    STAINED_GLASS_PANE(160), ARROW(262), COAL(263), DIAMOND(264), IRON_INGOT(265),
    DIAMOND_PICKAXE(278), PAPER(339);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
