/*
 * Loads the config defaults, wires a command executor and an event listener from the companion
 * class, and keeps the list of frozen players across restarts by reading it from stanlist.ser on
 * enable and writing it back on disable. Both handler objects share this list through the plugin
 * object.
 */
package stan.removal.stanremoval;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class StanRemoval extends JavaPlugin implements Listener{

    /**
     * Players currently frozen; every command object built replaces it with a new empty list.
     */
    ArrayList<Player> stanslist;
    @Override
    public void onEnable() {
        getLogger().info("Stan Ban has been enabled!");
        getConfig().options().copyDefaults();
        saveDefaultConfig();
        getCommand("stan").setExecutor(new stanCommand(this));
        getServer().getPluginManager().registerEvents(new stanCommand(this), this);
        // The file is read after both handlers are built, so a loaded list is not replaced by
        // their constructors; if the file is missing or cannot be read, the empty list they set
        // stays.
        try {
            FileInputStream fis = new FileInputStream("stanlist.ser");
            ObjectInputStream ois = new ObjectInputStream(fis);

            stanslist = (ArrayList<Player>) ois.readObject();

            ois.close();
            fis.close();
        } catch (IOException | ClassNotFoundException ex) {

        }
    }
    @Override
    public void onDisable() {
        try {
            getServer().getConsoleSender().sendMessage(ChatColor.RED + "Saving Stan List");
            FileOutputStream fos = new FileOutputStream("stanlist.ser");
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(stanslist);

            oos.close();
            fos.close();
            getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Stan List Saved!");
        } catch (IOException ex) {
            getServer().getConsoleSender().sendMessage(ChatColor.RED + "Error Saving Stan List");
        }

    }
}
