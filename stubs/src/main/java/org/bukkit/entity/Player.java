// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

/** What it is sent, and what is done to it, is printed. An op has every permission. */
public class Player extends Entity implements CommandSender {
    private final String name;
    private final InetSocketAddress address;
    private final boolean op;
    public Player(String name, InetSocketAddress address, boolean op, Location location) {
        super(location);
        this.name = name;
        this.address = address;
        this.op = op;
    }
    public String getDisplayName() {
        // Always the login name here, whereas Bukkit lets setDisplayName change it.
        return name;
    }
    public InetSocketAddress getAddress() {
        return address;
    }
    public void sendMessage(String message) {
        print("message", message);
    }
    public boolean hasPermission(String name) {
        // Only ops pass, for any name, whereas in Bukkit non-ops still hold permissions that
        // default to true.
        return op;
    }
    public void kickPlayer(String message) {
        print("kick", message);
        getWorld().remove(this);
    }
    public void setFreezeTicks(int ticks) {
        print("freeze ticks", String.valueOf(ticks));
    }
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        print("sound", sound.name());
    }
    @Override
    public boolean teleport(Location location) {
        print("teleport", location.toString());
        return super.teleport(location);
    }
    public Spigot spigot() {
        return new Spigot();
    }
    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            print(type.name(), BaseComponent.toLegacyText(components));
        }
    }
    private void print(String what, String text) {
        System.out.println("[" + what + " " + name + "] " + text);
    }
}
