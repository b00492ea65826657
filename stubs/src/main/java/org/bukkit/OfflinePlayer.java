// Stand-in for the Bukkit API (not the real server): a player who has joined this server.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
}
