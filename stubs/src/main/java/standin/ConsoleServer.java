// Stand-in for a Minecraft server: it loads the plug-in and lets console lines drive it.
package standin;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.regex.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
    private final Server server = new Server();
    private final JavaPlugin plugin;
    public ConsoleServer() throws ReflectiveOperationException {
        Bukkit.setServer(server);
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        Map<String, PluginCommand> commands = new HashMap<>();
        ((Map<String, Map<String, String>>) description.get("commands")).forEach(
                (name, command) -> commands.put(name, new PluginCommand(command.get("usage"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init((String) description.get("name"), commands);
        plugin.onEnable();
    }
    public static void main(String[] args) throws Exception {
        ConsoleServer console = new ConsoleServer();
        Scanner input = new Scanner(System.in);
        while (console.execute(input.hasNextLine() ? input.nextLine() : "stop")) {
        }
    }
    /** Does what one line says; false after stop. */
    public boolean execute(String line) {
        Matcher m;
        PluginCommand command;
        if ((m = match("join (\\S+)(?: (?!op$)(\\S+))?( op)?", line)) != null) {
            join(m.group(1), m.group(2) == null ? "127.0.0.1" : m.group(2), m.group(3) != null);
        } else if ((m = match("(chat|move) (\\S+) ?(.*)", line)) != null) {
            Player player = player(m.group(2));
            if (player != null && m.group(1).equals("chat")) {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, m.group(3));
                server.getPluginManager().callEvent(event);
                // Chat is printed in a fixed <name> form, whereas a real server formats it through
                // the event's format string.
                System.out.println("<" + m.group(2) + "> " + event.getMessage());
            } else if (player != null) {
                PlayerMoveEvent event = new PlayerMoveEvent(player);
                server.getPluginManager().callEvent(event);
                if (event.isCancelled()) {
                    System.out.println("[move " + m.group(2) + "] cancelled");
                } else {
                    player.teleport(player.getLocation().add(1, 0, 0));
                }
            }
        } else if ((m = match("(?:(\\S+) )?/(\\S+) *(.*)", line)) != null && (command = plugin.getCommand(m.group(2))) != null) {
            CommandSender sender = m.group(1) == null ? server : player(m.group(1));
            if (sender != null) {
                command.execute(sender, m.group(2), m.group(3).isEmpty() ? new String[0] : m.group(3).split(" +"));
            }
        } else if ((m = match("tick(?: (\\d+))?", line)) != null) {
            // Time passes only on tick lines, whereas a real server runs twenty ticks a second.
            for (int i = m.group(1) == null ? 1 : Integer.parseInt(m.group(1)); i > 0; i--) {
                server.getScheduler().tick();
            }
        } else if (line.trim().equals("stop")) {
            plugin.onDisable();
            return false;
        } else {
            System.out.println("Unknown line: " + line);
        }
        return true;
    }
    private void join(String name, String address, boolean op) {
        String reason = server.getBanList(BanList.Type.NAME).getReason(name);
        if (reason != null || (reason = server.getBanList(BanList.Type.IP).getReason(address)) != null) {
            System.out.println("[refused " + name + "] " + reason);
        } else {
            // Every player gets port 25565 here, whereas a real player's address carries the
            // client's own port.
            Player player = server.getWorld().add(new Player(name, new InetSocketAddress(address, 25565), op,
                    server.getWorld().getSpawnLocation()));
            System.out.println(name + " joined");
            server.getPluginManager().callEvent(new PlayerJoinEvent(player));
        }
    }
    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            System.out.println("No player named " + name + " is online");
        }
        return player;
    }
    private static Matcher match(String regex, String line) {
        Matcher m = Pattern.compile(regex).matcher(line.trim());
        return m.matches() ? m : null;
    }
}
