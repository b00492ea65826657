// Stand-in for the Bukkit API (not the real server): the colour code character.
package org.bukkit;

public final class ChatColor {
    public static final char COLOR_CHAR = '\u00A7';

    private ChatColor() {
    }
}
