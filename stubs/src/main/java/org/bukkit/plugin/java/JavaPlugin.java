// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.nio.file.*;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private Map<String, PluginCommand> commands;
    private Path configFile;
    private FileConfiguration config;
    public final void init(String name, Map<String, PluginCommand> commands) {
        this.commands = commands;
        configFile = Path.of("plugins", name, "config.yml");
    }
    public void onEnable() {
    }
    public void onDisable() {
    }
    public Server getServer() {
        return Bukkit.getServer();
    }
    public Logger getLogger() {
        return Logger.getLogger(getClass().getName());
    }
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(configFile);
        }
        return config;
    }
    public void saveDefaultConfig() {
        if (!Files.exists(configFile)) {
            // The jar's YAML is re-dumped here, dropping its comments and layout, whereas Bukkit
            // copies the file as is.
            new FileConfiguration(configFile).save();
        }
    }
    public void saveConfig() {
        getConfig().save();
    }
}
