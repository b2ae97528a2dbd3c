// Stand-in for Bukkit's org.bukkit.command.CommandSender (1.7.10 API): only what the plug-in calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
