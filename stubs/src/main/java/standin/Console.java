// Stand-in server console (not a real server): loads the plug-in from its plugin.yml into a
// stand-in server of the version chosen at start, then runs typed lines (see README.md) until
// "stop". Run as: java standin.Console [v1_8_R3|v1_9_R2|v1_12_R1]
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
    private final Server server;
    private final PrintStream out;
    private final File root;
    private final MemoryEconomy economy = new MemoryEconomy();
    private JavaPlugin plugin;
    private boolean enabled;

    /** A stand-in server of this version whose plugins folder lies in root. */
    public Console(String version, File root, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        this.root = root;
        server = (Server) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer")
                .getConstructor(PrintStream.class).newInstance(out);
        Bukkit.setServer(server);
        server.getServicesManager().register(Economy.class, economy);
    }

    /** Loads and enables the plug-in; false when it shut the server down while loading. */
    public boolean start() throws Exception {
        YamlConfiguration yml = new YamlConfiguration();
        try (InputStream in = Console.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            yml.loadFromString(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yml);
        for (String command : description.getCommands().getKeys(false)) {
            server.registerCommand(new PluginCommand(command));
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
        plugin.init(server, description, new File(root, "plugins/" + description.getName()));
        out.println("Loading " + description.getName() + " v" + description.getVersion());
        try {
            plugin.onLoad();
        } catch (Throwable t) {
            out.println("Error occurred while loading " + description.getName() + ": " + t);
        }
        if (server.isStopping()) {
            out.println("Stopping server");
            return false;
        }
        // An exception here ends start and main. A Bukkit server logs a failing onEnable and
        // carries on.
        plugin.onEnable();
        enabled = true;
        return true;
    }

    /** Disables the plug-in and stops the server. */
    public void stop() {
        if (enabled) {
            enabled = false;
            // An exception here skips the shutdown below. A Bukkit server logs a failing onDisable
            // and still stops.
            plugin.onDisable();
        }
        server.shutdown();
        out.println("Stopping server");
    }

    public void run(String line) {
        String[] w = line.trim().split(" +");
        try {
            switch (w[0]) {
                case "join":
                    Player joined = server.join(w[1]);
                    for (int i = 2; i < w.length; i++) {
                        if (w[i].equals("op")) {
                            joined.setOp(true);
                        } else {
                            joined.addPermission(w[i]);
                        }
                    }
                    break;
                case "money":
                    economy.depositPlayer(player(w[1]).getName(), Double.parseDouble(w[2]));
                    // fall through to print the balance
                case "balance":
                    out.println(player(w[1]).getName() + " has $" + economy.getBalance(w[1]));
                    break;
                case "chat":
                    player(w[1]).chat(line.trim().split(" +", 3)[2]);
                    break;
                case "console":
                    server.dispatchCommand(server.getConsoleSender(), line.trim().split(" +", 2)[1]);
                    break;
                case "get":
                    ItemStack item = new ItemStack(Material.valueOf(w[2].toUpperCase()),
                            w.length > 3 && !w[3].equals("silk") ? Integer.parseInt(w[3]) : 1);
                    if (line.endsWith(" silk")) {
                        item.addEnchantment(Enchantment.SILK_TOUCH);
                    }
                    player(w[1]).getInventory().addItem(item);
                    break;
                case "hold":
                    player(w[1]).setHeldSlot(Integer.parseInt(w[2]));
                    break;
                case "set":
                    block(w, 1).setType(Material.valueOf(w[4].toUpperCase()));
                    break;
                case "place":
                    place(player(w[1]), block(w, 2));
                    break;
                case "break":
                    Block broken = block(w, 2);
                    if (!call(new BlockBreakEvent(broken, player(w[1])))) {
                        // No items drop here. On a server, a survival player's break also drops
                        // the block's items.
                        broken.setType(Material.AIR);
                        out.println(w[1] + " broke the block at " + broken.getLocation());
                    }
                    break;
                case "click":
                    call(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_BLOCK, block(w, 2)));
                    break;
                case "look":
                    player(w[1]).setTarget(block(w, 2));
                    break;
                case "slot":
                    Player clicker = player(w[1]);
                    if (clicker.getOpenInventory() == null) {
                        out.println(w[1] + " has no window open");
                    } else {
                        call(new InventoryClickEvent(clicker, clicker.getOpenInventory(), Integer.parseInt(w[2])));
                    }
                    break;
                case "inv":
                    Player owner = player(w[1]);
                    out.println(owner.getOpenInventory() != null && w.length < 3 ? owner.getOpenInventory() : owner.getInventory());
                    break;
                case "wait":
                    for (long tick = Math.round(Double.parseDouble(w[1]) * 20); tick > 0; tick--) {
                        server.getScheduler().tick();
                    }
                    break;
                case "stop":
                    stop();
                    break;
                default:
                    out.println("Unknown line: " + line);
            }
        } catch (RuntimeException e) {
            out.println("Error: " + e);
        }
    }

    private void place(Player player, Block block) {
        ItemStack hand = player.getItemInHand();
        block.setType(hand.getType());
        if (call(new BlockPlaceEvent(block, player))) {
            // A cancelled place leaves air even if a block was there before. The server restores
            // the block's earlier state.
            block.setType(Material.AIR);
            return;
        }
        out.println(player.getName() + " placed " + hand.getType() + " at " + block.getLocation());
        if (hand.getAmount() > 1) {
            hand.setAmount(hand.getAmount() - 1);
        } else {
            player.setItemInHand(null);
        }
    }

    /** Calls the event's handlers; true when one cancelled it. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    private Block block(String[] w, int at) {
        return server.getWorld("world").getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]),
                Integer.parseInt(w[at + 2]));
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(args.length > 0 ? args[0] : "v1_12_R1", new File("."), System.out);
        if (!console.start()) {
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!console.server.isStopping() && (line = in.readLine()) != null) {
            if (!line.trim().isEmpty()) {
                console.run(line);
            }
        }
        if (console.enabled) {
            console.stop();
        }
    }
}
