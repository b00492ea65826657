// Stand-in for the Bukkit API (not the real server): players, worlds, plug-in services, commands
// and the tick scheduler of one server. Each version's CraftServer makes its own players and worlds.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public abstract class Server {
    private final PrintStream out;
    private final Map<String, Player> online = new LinkedHashMap<String, Player>();
    private final Map<String, Player> known = new LinkedHashMap<String, Player>();
    private final Map<String, World> worlds = new LinkedHashMap<String, World>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private boolean stopping;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }

        public boolean isOp() {
            return true;
        }
    };

    protected Server(PrintStream out) {
        this.out = out;
    }

    protected abstract Player newPlayer(String name, World world);

    protected abstract World newWorld(String name);

    public PrintStream getOut() {
        return out;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<Player>(online.values());
    }

    public OfflinePlayer[] getOfflinePlayers() {
        return known.values().toArray(new OfflinePlayer[0]);
    }

    /**
     * Only an exact name matches here, case aside; CraftBukkit's server also falls back to the
     * online player whose name best matches the given prefix.
     */
    public Player getPlayer(String name) {
        return online.get(name.toLowerCase());
    }

    /**
     * An unknown name makes and keeps a new world here, unlike Bukkit, which gives null for a
     * world that is not loaded.
     */
    public World getWorld(String name) {
        World world = worlds.get(name);
        if (world == null) {
            world = newWorld(name);
            worlds.put(name, world);
        }
        return world;
    }

    /** A player joins (again): the same Player object comes back for the same name. */
    public Player join(String name) {
        Player player = known.get(name.toLowerCase());
        if (player == null) {
            player = newPlayer(name, getWorld("world"));
            known.put(name.toLowerCase(), player);
        }
        online.put(name.toLowerCase(), player);
        out.println(name + " joined the game");
        return player;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName().toLowerCase(), command);
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Only sets the flag that isStopping reports; Bukkit's shutdown stops the server.
     */
    public void shutdown() {
        stopping = true;
    }

    public boolean isStopping() {
        return stopping;
    }
}
