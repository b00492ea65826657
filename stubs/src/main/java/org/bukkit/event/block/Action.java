// Stand-in for the Bukkit API (not the real server): how a player uses a block.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
