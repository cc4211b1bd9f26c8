// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;
    public static Server getServer() {
        return server;
    }
    /**
     * A later call replaces any earlier server, whereas Bukkit throws on a second one.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }
    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
    public static BanList getBanList(BanList.Type type) {
        return server.getBanList(type);
    }
    public static List<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }
    public static void broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
    }
}
