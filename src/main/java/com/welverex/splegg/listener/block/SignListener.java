/*
 * Validates and restyles Splegg signs as a player writes them. The first line must be [splegg] or
 * &6[&eSplegg&6], ignoring case. The second line picks stats, join or leave, also ignoring case,
 * and the third names the arena for join. With permission, the sign is rewritten to the coloured
 * header and a capitalised action. Without permission the player gets a message, and the sign
 * keeps the text as typed, since the event is never cancelled.
 */
package com.welverex.splegg.listener.block;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.arena.ArenaManager;
import com.welverex.splegg.listener2.PluginListener;
import com.welverex.splegg.player.PlayerWrapper;
import com.welverex.splegg.util.Messages;

import org.bukkit.event.EventHandler;
import org.bukkit.event.block.SignChangeEvent;

/**
 * A {@link PluginListener} used for listening to {@link SignChangeEvent}s and creating signs.
 */
public class SignListener extends PluginListener {

    public SignListener(SpleggPlugin instance) {
        super(instance);
    }

    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        PlayerWrapper user = plugin.wrapPlayer(event.getPlayer());

        if (!event.getLine(0).equalsIgnoreCase("[splegg]") && !event.getLine(0).equalsIgnoreCase("&6[&eSplegg&6]")) {
            return;
        }

        String command = event.getLine(1);
        String arenaName = event.getLine(2);
        // Any other second line leaves the sign exactly as written and sends no message.
        if (command.equalsIgnoreCase("stats")) {
            if (user.hasPermission("splegg.signs.create.stats")) {
                event.setLine(0, "\u00a76[\u00a7eSplegg\u00a76]");
                event.setLine(1, "Stats");
            } else {
                user.sendMessage(Messages.format("general.prefix") + Messages.format("permissions.signs", "Stats"));
            }
        } else if (command.equalsIgnoreCase("join")) {
            if (user.hasPermission("splegg.signs.create.join")) {
                // A join sign is rewritten only when the arena name is present and names an
                // existing arena folder. On either failure the player is told why, and the text
                // stays as typed.
                if (arenaName == null) {
                    user.sendMessage(Messages.format("general.prefix") + Messages.format("signs.join.noArena"));
                    return;
                }

                if (!ArenaManager.getInstance().isArenaFolder(arenaName)) {
                    user.sendMessage(Messages.format("general.prefix") + Messages.format("arena.doesntExist", arenaName));
                    return;
                }

                event.setLine(0, "\u00a76[\u00a7eSplegg\u00a76]");
                event.setLine(1, "Join");
                event.setLine(2, arenaName);
            } else {
                user.sendMessage(Messages.format("general.prefix") + Messages.format("permissions.signs", "Join"));
            }
        } else if (command.equalsIgnoreCase("leave")) {
            if (user.hasPermission("splegg.signs.create.leave")) {
                event.setLine(0, "\u00a76[\u00a7eSplegg\u00a76]");
                event.setLine(1, "Leave");
            } else {
                user.sendMessage(Messages.format("general.prefix") + Messages.format("permissions.signs", "Leave"));
            }
        }
    }
}
