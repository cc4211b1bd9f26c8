// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.*;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Its world's players are the online ones; it is the console sender too. */
public class Server implements CommandSender {
    private final World world = new World();
    private final Map<BanList.Type, BanList> banLists = new EnumMap<>(BanList.Type.class);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    public World getWorld() {
        return world;
    }
    public List<Player> getOnlinePlayers() {
        return world.getEntities().stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }
    public Player getPlayerExact(String name) {
        // The display name must match exactly, case included, whereas Bukkit matches the login
        // name ignoring case.
        return getOnlinePlayers().stream().filter(player -> player.getDisplayName().equals(name)).findFirst().orElse(null);
    }
    public BanList getBanList(BanList.Type type) {
        return banLists.computeIfAbsent(type, BanList::new);
    }
    public BukkitScheduler getScheduler() {
        return scheduler;
    }
    public PluginManager getPluginManager() {
        return pluginManager;
    }
    public CommandSender getConsoleSender() {
        return this;
    }
    public void sendMessage(String message) {
        System.out.println("[console] " + message);
    }
    public boolean hasPermission(String name) {
        return true;
    }
}
