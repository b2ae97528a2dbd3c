package com.welverex.splegg.command;

import com.welverex.splegg.SpleggPlugin;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Base class for plugin commands; dispatches to the executor registered under the command name.
 */
public abstract class BaseCommand implements CommandExecutor {

    /**
     * Key used at dispatch time to look up the executor registered under this name.
     */
    public String commandName;

    public BaseCommand(String commandName) {
        this.commandName = commandName;
    }

    public abstract void runCommand(CommandSender sender, Command cmd, Server server, String[] args);

    public void broadcast(String s) {
        SpleggPlugin.getInstance().broadcast(s);
    }

    /**
     * Runs the executor registered under commandName, which need not be this object. It answers
     * every case itself, so Bukkit is told the command was handled and sends no usage text.
     */
    public boolean onCommand(CommandSender s, Command cmd, String label,
			     String[] args) {
        SpleggPlugin.getInstance().getCommandExecutor(commandName).runCommand(s, cmd, SpleggPlugin.getInstance().getServer(), args);
        return true;
    }
}
