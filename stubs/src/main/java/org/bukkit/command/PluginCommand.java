// Stand-in for Bukkit's org.bukkit.command.PluginCommand (1.7.10 API): a plugin.yml command run by its executor;
// when that returns false the sender gets the usage ("/" + name unless plugin.yml gives one), as Bukkit does.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owner;
    private final String usage;
    private final List<String> aliases;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner, String usage, List<String> aliases) {
        super(name);
        this.owner = owner;
        this.usage = usage == null ? "/" + name : usage;
        this.aliases = aliases;
    }

    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        boolean success;
        try {
            success = (executor == null ? owner : executor).onCommand(sender, this, commandLabel, args);
        } catch (Throwable e) {
            e.printStackTrace();
            sender.sendMessage("\u00a7cAn internal error occurred while attempting to perform this command");
            return true;
        }
        if (!success && usage.length() > 0) {
            for (String line : usage.replace("<command>", commandLabel).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
