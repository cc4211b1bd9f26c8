// Stand-in for the Bukkit API.
package org.bukkit.command;

public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;
    public PluginCommand(String usage) {
        this.usage = usage;
    }
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
    /** When the executor returns false the sender is shown the usage. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(usage);
        }
    }
}
