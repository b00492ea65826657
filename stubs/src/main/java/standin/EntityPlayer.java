// Stand-in for the server's player entity (not the real server): its connection prints the
// packets sent to the player.
package standin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class EntityPlayer {
    public final PlayerConnection playerConnection;

    public EntityPlayer(final Player player) {
        playerConnection = new PlayerConnection(player);
    }

    public static class PlayerConnection {
        private final Player player;

        PlayerConnection(Player player) {
            this.player = player;
        }

        public void sendPacket(Packet packet) {
            Bukkit.getServer().getOut().println("[" + player.getName() + "] packet " + packet);
        }
    }
}
