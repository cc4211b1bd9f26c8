/*
 * Matches each joining player's display name, case-insensitively, against the configured
 * banned-terms, then freezes or bans them depending on the stan-freeze setting. Freezing adds the
 * player to the plugin's shared list, moves them onto a hidden tagged shulker and alerts holders
 * of stan.admin. While a player is listed, a repeating task reapplies freeze ticks, their chat is
 * replaced and their movement is cancelled. The /stan command lets admins toggle the mode, rescan
 * and ban every online match, or release listed players and add their names to allowed-players.
 */
package stan.removal.stanremoval;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.entity.Shulker;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * One instance serves as the command executor and a second as the event listener; they keep no
 * state of their own and meet only through the plugin's list and config.
 */
public class stanCommand implements CommandExecutor, Listener {
    private StanRemoval main;
    /**
     * Because the list is replaced here, creating an instance empties it for everything that reads
     * it through the plugin object.
     */
    public stanCommand(StanRemoval main) {
        main.stanslist = new ArrayList<Player>();
        this.main = main;
    }
    /**
     * Called on every join, so a task is scheduled even for players who are not listed; those
     * tasks cancel themselves on their first run.
     */
    public void stanFreeze(Player player) {
        // The task runs on the main thread every 5 ticks and cancels itself once the player is
        // not listed. 130 freeze ticks outlast the 5-tick period, so the effect does not lapse
        // while the player is listed.
        int[] task = new int[1];
        // The one-element array lets the anonymous runnable read the task id, which is only known
        // after scheduling returns.
        task[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
            @Override
            public void run() {
                if (main.stanslist.contains(player)) {
                    player.setFreezeTicks(130);
                    // The notice repeats with the task, four times a second at the standard 20
                    // ticks per second.
                    player.sendMessage("stan is frozen");
                } else {
                    Bukkit.getScheduler().cancelTask(task[0]);
                }

            }
        }, 0L, 5L);

    }
    /**
     * A match is a case-insensitive substring of the display name against each configured term.
     * Names in allowed-players are compared exactly and skipped. The loop stops at the first
     * match, so a name holding two terms is handled once.
     */
    public void stanBan(Player player) {
        for (String term : main.getConfig().getStringList("banned-terms")) {
            // The config is re-read for each term, and the allowed-players check is an exact,
            // case-sensitive match on the display name, unlike the lowercased term test.
            if (main.getConfig().getStringList("allowed-players").contains(player.getDisplayName()) == false &&
                    player.getDisplayName().toLowerCase().contains(term.toLowerCase())) {
                if (main.getConfig().getBoolean("stan-freeze")) {
                    main.stanslist.add(player);
                    // A tagged entity moves the player one block above it. Where the world holds
                    // none, one shulker and falling block are spawned.
                    boolean held = player.getWorld().getEntities().stream().anyMatch(entity -> entity.getScoreboardTags().contains("stanshulker"));
                    // held starts true when any tagged entity already exists, so spawning happens
                    // at most once per call. Each tagged entity teleports the player above it in
                    // turn, so with the shulker and falling block both tagged the player ends
                    // above the last one in list order; when none exists, the first untagged
                    // entity met triggers the spawn.
                    for(Entity entitys : player.getWorld().getEntities()) {
                        if (entitys.getScoreboardTags().contains("stanshulker")) {
                            player.teleport(entitys.getLocation().add(0,1,0));
                        }
                        else if (held == false) {
                            held = true;
                            // Hold the player on an invisible, tagged shulker far out in the world
                            Location shulkerLocation = new Location(player.getWorld(), 16000000, -67,  16000000);
                            Shulker shulker = player.getWorld().spawn(shulkerLocation, Shulker.class);
                            shulker.addScoreboardTag("stanshulker");
                            shulker.setAI(false);
                            shulker.setInvisible(true);
                            shulker.setInvulnerable(true);
                            shulker.setSilent(true);
                            // Location.add changes shulkerLocation itself, so the falling block
                            // below spawns one block above the shulker, at the player's spot.
                            player.teleport(shulkerLocation.add(0, 1, 0));
                            FallingBlock fallblock = player.getWorld().spawn(shulkerLocation, FallingBlock.class);
                            fallblock.setInvulnerable(true);
                            fallblock.setSilent(true);
                            fallblock.addScoreboardTag("stanshulker");

                        }
                    }
                    // Only online players with stan.admin are alerted, each with a spell sound at
                    // their own location.
                    for (Player players : Bukkit.getOnlinePlayers()) {
                        if (players.hasPermission("stan.admin") == true) {
                            players.sendMessage(ChatColor.RED + "A stan with the name "
                                    + player.getDisplayName() + " has been detected!");
                            players.sendMessage(ChatColor.GREEN + "Please type /stan ban to ban them!");
                            players.playSound(players.getLocation(), Sound.ENTITY_ILLUSIONER_CAST_SPELL, 1, 1);
                        }
                    }
                }
                else {
                    // With freeze off the player is kicked first and then banned; the null
                    // arguments give the ban no expiry and no source.
                    player.kickPlayer(ChatColor.translateAlternateColorCodes('&',"&cYou have been identified as a &2&lSTAN. "));
                    if (main.getConfig().getBoolean("ip-ban") == true) {

                        Bukkit.getBanList(BanList.Type.IP).addBan(player.getAddress().getAddress().getHostAddress(),
                                ChatColor.RED + "Identified as a " + ChatColor.GREEN + ChatColor.BOLD + "STAN",
                                (Date) null, (String) null);
                        // Removing the player makes any pending freeze task cancel itself on its
                        // next run.
                        main.stanslist.remove(player);

                    } else {

                        // The name ban is keyed on the display name, the same string the term test
                        // used.
                        Bukkit.getBanList(BanList.Type.NAME).addBan(player.getDisplayName(),
                                ChatColor.RED + "Identified as a " + ChatColor.GREEN + ChatColor.BOLD + "STAN",
                                (Date) null, (String) null);
                        main.stanslist.remove(player);
                    }
                    Bukkit.broadcastMessage(ChatColor.GREEN + "A stan with the username " +
                            ChatColor.DARK_GREEN + ChatColor.BOLD + player.getDisplayName() + ChatColor.GREEN
                            + " has been detected, and they have been taken care of!");
                }
                break;

            }
        }
    }
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(PlayerJoinEvent e) {
        // stanBan runs first so that, in freeze mode, the player is already listed when the freeze
        // task first runs.
        stanBan(e.getPlayer());
        stanFreeze(e.getPlayer());
    }
    @EventHandler(priority = EventPriority.HIGH)
    public void onChat(AsyncPlayerChatEvent e) {
        // The message is rewritten rather than cancelled, so a listed player's chat still goes
        // out, with fixed text in place of what they typed.
        if (main.stanslist.contains(e.getPlayer())){
            e.setMessage(ChatColor.GREEN + "I am a stan and i cannot talk!");
        }
    }
    @EventHandler(priority = EventPriority.HIGH)
    public void onMove(PlayerMoveEvent e) {
        Player player = e.getPlayer();
        if (main.stanslist.contains(player)) {

            // Every move event of a listed player is cancelled, head turns included, and each one
            // resends the action-bar notice.
            e.setCancelled(true);
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.GREEN + "You have been identified as a stan! Please wait"));

        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a player with stan.admin can act; console senders and players without it get an
        // error line.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (sender.hasPermission("stan.admin") == true) {
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("freeze") == true) {
                        // The setting flips between freezing and immediate banning and is saved at
                        // once, so it holds after a restart; players already listed stay listed.
                        if (main.getConfig().getBoolean("stan-freeze") == true) {
                            main.getConfig().set("stan-freeze", false);
                            main.saveConfig();
                            player.sendMessage(ChatColor.GREEN + "Stans will now be banned immediately!");
                        } else {
                            main.getConfig().set("stan-freeze", true);
                            main.saveConfig();
                            player.sendMessage(ChatColor.GREEN + "Stans will now be frozen, " +
                                    "and you have to confirm their ban!");
                        }
                    } else if (args[0].equalsIgnoreCase("ban") == true) {
                        // This rescans every online display name against the terms, ignoring the
                        // frozen list and skipping allowed-players. A name is kicked and banned at
                        // its first matching term.
                        for (Player players : Bukkit.getOnlinePlayers()) {
                            for (String term : main.getConfig().getStringList("banned-terms")) {
                                if (main.getConfig().getStringList("allowed-players").contains(players.getDisplayName()) == false &&
                                        players.getDisplayName().toLowerCase().contains(term.toLowerCase()) == true) {
                                    players.kickPlayer(ChatColor.RED + "You have been identified as a " + ChatColor.GREEN + ChatColor.BOLD + "stan. \n" +
                                            ChatColor.RED + "This is because you have " + ChatColor.BOLD + term.toUpperCase() + ChatColor.RED + " in your name!");
                                    if (main.getConfig().getBoolean("ip-ban") == true) {

                                        Bukkit.getBanList(BanList.Type.IP).addBan(players.getAddress().getAddress().getHostAddress(),
                                                ChatColor.RED + "Identified as a " + ChatColor.GREEN + ChatColor.BOLD + "STAN",
                                                (Date) null, (String) null);

                                    } else {

                                        Bukkit.getBanList(BanList.Type.NAME).addBan(players.getDisplayName(),
                                                ChatColor.RED + "Identified as a " + ChatColor.GREEN + ChatColor.BOLD + "STAN",
                                                (Date) null, (String) null);
                                    }
                                    Bukkit.broadcastMessage(ChatColor.GREEN + "A stan with the username " +
                                            ChatColor.DARK_GREEN + ChatColor.BOLD + players.getDisplayName() + ChatColor.GREEN + " has been detected, and they have been taken care of!");
                                    break;

                                }
                            }
                        }
                        // This confirmation is sent whether or not any name matched.
                        player.sendMessage(ChatColor.GREEN + "All stans have been banned!");

                    }
                    else if (args[0].equalsIgnoreCase("allow") == true){
                        // Each listed online player is released: removed from the list, which
                        // stops their freeze task, sent to the world's spawn point, and added to
                        // allowed-players so later joins and rescans skip them. Listed players who
                        // are offline stay in the list.
                        for (Player players : Bukkit.getOnlinePlayers()) {
                            if (main.stanslist.contains(players)) {
                                players.sendMessage("you are a stan and you should be allowed");
                                main.stanslist.remove(players);
                                players.teleport(players.getWorld().getSpawnLocation());
                                players.sendMessage(ChatColor.GREEN + "An admin has decided to unfreeze you!");
                                List<String> allowedPlayers = main.getConfig().getStringList("allowed-players");
                                // The config is saved once per released player; a name already
                                // present is appended again, which does not change the exact-match
                                // check.
                                allowedPlayers.add(players.getDisplayName());
                                main.getConfig().set("allowed-players", allowedPlayers);
                                main.saveConfig();
                            }
                            // This notice sits inside the loop, so every online admin gets it even
                            // when nobody was listed.
                            if (players.hasPermission("stan.admin") == true) {
                                players.sendMessage(ChatColor.GREEN + "All frozen stans have been unfrozen and their names " +
                                        "have been allowed in the config.yml!");
                            }
                        }
                    }
                }
            } else {
                player.sendMessage(ChatColor.RED + "You do not have permission to run this command!");
            }
        }
        else {
            sender.sendMessage(ChatColor.RED + "You must be a player to run this command!");
        }

        // Returning false makes Bukkit show the command's usage text, which is kept for a missing
        // or unknown word.
        return args.length == 1 && args[0].matches("(?i)freeze|ban|allow");
    }

}
