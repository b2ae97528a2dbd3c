/*
 * Handles the /splegg command for players. It turns away console senders and players without the
 * base permission, then branches on the argument count and on the first and second words. The
 * branches show paged help or about text, hand out setup items, join or leave games, switch bypass
 * mode, reload the plugin or its files, and create, delete, enable, disable or configure arenas.
 * Most arena subcommands check their own permission, then call isArenaFolder before fetching the
 * Arena from the ArenaManager singleton. The save subcommand reads the two wand points that
 * SpleggInteractListener keeps in static maps keyed by player name, so both points must be marked
 * before saving.
 */
package com.welverex.splegg.command.impl;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.arena.Arena;
import com.welverex.splegg.arena.ArenaManager;
import com.welverex.splegg.command.BaseCommand;
import com.welverex.splegg.config.LanguageManager;
import com.welverex.splegg.listener.SpleggInteractListener;
import com.welverex.splegg.player.PlayerWrapper;
import com.welverex.splegg.util.Messages;
import com.welverex.splegg.util.StringUtil;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Executor for the splegg command. All parsing lives in runCommand; showHelp and showAbout print
 * the paged text that several branches fall back to.
 */
public class SpleggCommand extends BaseCommand {

	/**
	 * The name given here is the key BaseCommand.onCommand uses to look up the executor it runs.
	 */
	public SpleggCommand(String commandName) {
		super(commandName);
	}
	
	/**
	 * Dispatches by argument count: 0 (help), 1 (single-word subcommands), 2 (subcommands with one
	 * value), 3 (arena actions with a name) and 4 (arena setdeathy). Most branches reply and
	 * return. Each reply is built by StringUtil.concat with the general.prefix message in front.
	 */
	@Override
	public void runCommand(CommandSender sender, Command cmd, Server server, String[] cmdArgs) {
		// wrapPlayer is only reached with a Player, so console and command-block senders get the
		// playerOnly message instead.
		if (!(sender instanceof Player)) {
			sender.sendMessage(Messages.format("general.playerOnly"));
			return;
		}
		PlayerWrapper p = SpleggPlugin.getInstance().wrapPlayer(sender);
		// This base permission gates every subcommand, help included. The subcommands then check
		// their own narrower permissions on top of it.
		if (!p.hasPermission("splegg.command")) {
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					Messages.format("general.noPermission")));
			return;
		}
		// A bare /splegg shows the first help page.
		if (cmdArgs.length == 0) {
			showHelp(p, 1);
			return;
		}
		// Single-word subcommands. A word that matches none of them falls through to help page 1
		// at the end of this block.
		if (cmdArgs.length == 1) {
			if (cmdArgs[0].equalsIgnoreCase("help")) {
				showHelp(p, 1);
				return;
			} else if (cmdArgs[0].equalsIgnoreCase("about") || cmdArgs[0].equalsIgnoreCase("info")) {
				showAbout(p, 1);
				return;
			} else if (cmdArgs[0].equalsIgnoreCase("leave")) {
				// PlayerWrapper.leaveArena handles the player's current arena and any reply.
				p.leaveArena();
				return;
			} else if (cmdArgs[0].equalsIgnoreCase("version")) {
				// The version text follows the arenaListPrefix message, so it picks up whatever
				// formatting that message carries.
				p.sendMessage(StringUtil.concat(Messages.format("general.prefix"), "Version: " + Messages.format("general.arenaListPrefix"), SpleggPlugin.getInstance().getSpleggVersion()));
				return;
			} else if (cmdArgs[0].equalsIgnoreCase("wand")) {
				// The wand needs its own permission on top of splegg.command.
				if (!p.hasPermission("splegg.command.wand")) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("command.permission.wand")));
					return;
				}
				// Builds a blaze rod with a display name and two lore lines for the region
				// positions. The edited ItemMeta is set back on the stack before the item is added
				// to the inventory.
				ItemStack wand = new ItemStack(Material.BLAZE_ROD);
	            ItemMeta im = wand.getItemMeta();
	            im.setDisplayName("§6§lSplegg Region Wand");
	            List<String> lore = Arrays.asList("§aLeft click: Position 1", "§aRight click: Position 2");
	            im.setLore(lore);
	            wand.setItemMeta(im);
	            p.getInventory().addItem(wand);
				return;
			} else if (cmdArgs[0].equalsIgnoreCase("bypass")) {
				// With no mode given, bypass only prints its usage line. The actual switch is in
				// the two-argument branch.
				p.sendMessage(StringUtil.concat(
						Messages.format("general.prefix"), 
						"§c/splegg bypass <toggle/enable/disable>"));
				return;
			}
			showHelp(p, 1);
			return;
		}
		// Two-argument subcommands, where the second word is a page number, an arena name, a mode
		// or a reload target.
		if (cmdArgs.length == 2) {
			if (cmdArgs[0].equalsIgnoreCase("help")) {
				int page = 1;
				// A non-numeric page such as "abc" is reported with notNumber and stops here. A
				// number out of range is not rejected: showHelp resets it, so "help 9" shows page
				// 1.
				try {
					page = Integer.parseInt(cmdArgs[1]);
				} catch (Exception e) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("general.notNumber", cmdArgs[1])));
					return;
				}
				this.showHelp(p, page);
				return;
			} else if (cmdArgs[0].equalsIgnoreCase("save")) {
				// Saving a region needs the save permission, an existing arena folder, and both
				// wand points already recorded for this player.
				if (!p.hasPermission("splegg.command.save")) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("command.permission.save")));
					return;
				}
				if (!ArenaManager.getInstance().isArenaFolder(cmdArgs[1])) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("arena.notFound")));
					return;
				}
				// The two point maps are keyed by player name. The save is refused unless both a
				// left-click and a right-click point exist for this name.
				if (!SpleggInteractListener.leftClickRegionPoints.containsKey(p.getName()) || !SpleggInteractListener.rightClickRegionPoints.containsKey(p.getName())) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("wand.spawnsNotSet")));
					return;
				}
				String arenaName = cmdArgs[1];
				// The arena is fetched under the lower-cased name.
				Arena a = ArenaManager.getInstance().getArena(arenaName.toLowerCase());
				// The left-click point is passed first and the right-click point second.
				a.setRegion(SpleggInteractListener.leftClickRegionPoints.get(p.getName()), SpleggInteractListener.rightClickRegionPoints.get(p.getName()));
				p.sendMessage(StringUtil.concat(
						Messages.format("general.prefix"), 
						Messages.format("wand.arenaSaved")));
				return;
			} else if (cmdArgs[0].equalsIgnoreCase("powerup")) {
				if (!p.hasPermission("splegg.command.powerup")) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("command.permission.powerup")));
					return;
				}
				if (!ArenaManager.getInstance().isArenaFolder(cmdArgs[1])) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix")));
					return;
				}
				// Gives an ender chest whose display name ends with the arena name exactly as
				// typed. For "Arena1" the name ends in "Arena1".
				p.addNamedItem(Material.ENDER_CHEST, "§c§lPowerup Location §8- §7"+cmdArgs[1]);
				p.sendMessage(StringUtil.concat(
						Messages.format("general.prefix"), 
						"Place where you want Powerups to be."));
				return;
			} else if (cmdArgs[0].equalsIgnoreCase("about") || cmdArgs[0].equalsIgnoreCase("info")) {
				int page = 1;
				try {
					page = Integer.parseInt(cmdArgs[1]);
				} catch (Exception e) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("general.notNumber", cmdArgs[1])));
					return;
				}
				this.showAbout(p, page);
				return;
			} else if (cmdArgs[0].equalsIgnoreCase("j") || cmdArgs[0].equalsIgnoreCase("join")) {
				if (!p.hasPermission("splegg.command.join")) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("command.permission.arena.join")));
					return;
				}
				if (!ArenaManager.getInstance().isArenaFolder(cmdArgs[1])) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("arena.notFound")));
					return;
				}
				// The arena is joined under the lower-cased name.
				p.joinArena(cmdArgs[1].toLowerCase());
				return;
			} else if (cmdArgs[0].equalsIgnoreCase("arena")) {
				if (cmdArgs[1].equalsIgnoreCase("list")) {
					if (!p.hasPermission("splegg.command.arena.list")) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("command.permission.arena.list")));
						return;
					}
					// A null list text is reported as zero arenas with "None". Otherwise the count
					// and text are shown, with the first occurrence of the substring "null"
					// removed from the text.
					if (ArenaManager.getInstance().getArenaListText() != null) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("command.arenaList", ArenaManager.getInstance().getArenaCount(), ArenaManager.getInstance().getArenaListText().replaceFirst("null", ""))));
					} else {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("command.arenaList", 0, "None")));
					}
					return;
				} else if (cmdArgs[1].equalsIgnoreCase("create")) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							"§c/splegg arena create <name>"));
					return;
				} else if (cmdArgs[1].equalsIgnoreCase("delete")) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							"§c/splegg arena delete <name>"));
					return;
				} else if (cmdArgs[1].equalsIgnoreCase("setspawn")) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							"§c/splegg arena setspawn <name>"));
					return;
				} else if (cmdArgs[1].equalsIgnoreCase("setlobby")) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							"§c/splegg arena setlobby <name>"));
					return;
				} else if (cmdArgs[1].equalsIgnoreCase("setdeathy")) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							"§c/splegg arena setdeathy <number> <name>"));
					return;
				}
			} else if (cmdArgs[0].equalsIgnoreCase("disable")) {
				// Marks the arena disabled through Arena.setDisabled(true). The arena is fetched
				// under the lower-cased name.
				if (!p.hasPermission("splegg.command.disable")) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("command.permission.disable")));
					return;
				}
				if (!ArenaManager.getInstance().isArenaFolder(cmdArgs[1])) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("arena.doesntExist", cmdArgs[1])));
					return;
				}
				Arena arena = ArenaManager.getInstance().getArena(cmdArgs[1].toLowerCase());
				arena.setDisabled(true);
				// No return follows this reply. Because the length is 2, the later length checks
				// fail and the method ends anyway.
				p.sendMessage(StringUtil.concat(
						Messages.format("general.prefix"), 
						Messages.format("arena.disabled2")));
			} else if (cmdArgs[0].equalsIgnoreCase("enable")) {
				// Mirrors disable with setDisabled(false) and the arena.enabled message.
				if (!p.hasPermission("splegg.command.enable")) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("command.permission.enable")));
					return;
				}
				if (!ArenaManager.getInstance().isArenaFolder(cmdArgs[1])) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("arena.doesntExist", cmdArgs[1])));
					return;
				}
				Arena arena = ArenaManager.getInstance().getArena(cmdArgs[1].toLowerCase());
				arena.setDisabled(false);
				p.sendMessage(StringUtil.concat(
						Messages.format("general.prefix"), 
						Messages.format("arena.enabled")));
			} else if (cmdArgs[0].equalsIgnoreCase("bypass")) {
				// Bypass modes need their own permission. The refusal uses the generic
				// noPermission message.
				if (!p.hasPermission("splegg.command.bypass")) {
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("general.noPermission")));
					return;
				}
				// toggle turns bypass mode off for a player who has it, and on for anyone else.
				if (cmdArgs[1].equalsIgnoreCase("enable") || (cmdArgs[1].equalsIgnoreCase("toggle") && !p.isBypassing())) {
					// setBypassing reports false for a player already bypassing.
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format(p.getSpleggPlayer().setBypassing(true) ? "general.nowBypassing" : "general.alreadyBypassing")));
				} else if (cmdArgs[1].equalsIgnoreCase("disable") || cmdArgs[1].equalsIgnoreCase("toggle")) {
					// Reached by "disable", or by "toggle" from a player who is already bypassing.
					// The reply is noLongerBypassing whatever setBypassing returns.
					p.getSpleggPlayer().setBypassing(false);
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("general.noLongerBypassing")));
				} else {
					// Any other mode word gets the usage line.
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							"§c/splegg bypass <toggle/enable/disable>"));
				}
				return;
			} else if (cmdArgs[0].equalsIgnoreCase("reload")) {
				// The plugin is disabled and re-enabled through the server's plugin manager in the same
				// call, which also drops its listeners and tasks. Messages are passed around each step.
				if (cmdArgs[1].equalsIgnoreCase("plugin")) {
					if (!p.hasPermission("splegg.command.reload.plugin")) {
						p.sendMessage(StringUtil.concat(Messages.format("general.prefix"), Messages.format("command.permission.reload.plugin")));
						return;
					}
					// Each status message is sent before or after the matching plugin-manager
					// call, so the player sees one line per stage.
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("reloading.plugin", SpleggPlugin.getInstance().getSpleggVersion()) + "\n§c"));
					// After this call the plugin is disabled until enablePlugin runs two
					// statements later, and the next messages are sent in between.
					SpleggPlugin.getInstance().getServer().getPluginManager().disablePlugin(SpleggPlugin.getInstance());
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("plugin.disabled", SpleggPlugin.getInstance().getSpleggVersion()) + "\n§c"));
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("plugin.loading", SpleggPlugin.getInstance().getSpleggVersion()) + "\n§c"));
					SpleggPlugin.getInstance().getServer().getPluginManager().enablePlugin(SpleggPlugin.getInstance());
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("plugin.enabled", SpleggPlugin.getInstance().getSpleggVersion())));
					return;
				} else if (cmdArgs[1].equalsIgnoreCase("config")) {
					if (!p.hasPermission("splegg.command.reload.config")) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("command.permission.reload.config")));
						return;
					}
					// Reloads through SpleggPlugin.reloadAll and then confirms with
					// reloadedConfig.
					SpleggPlugin.getInstance().reloadAll();
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("plugin.reloadedConfig")));
				} else if (cmdArgs[1].equalsIgnoreCase("language")) {
					if (!p.hasPermission("splegg.command.reload.language")) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("command.permission.reload.language")));
						return;
					}
					// Reloads only the LanguageManager singleton, so later Messages.format calls
					// go through the reloaded manager.
					LanguageManager.getInstance().reload();
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("plugin.reloadedLanguage")));
				} 
				// A reload target other than plugin, config or language ends here with no reply.
				return;
			}
		}
		// Three-argument arena actions take the arena name as the third word.
		if (cmdArgs.length == 3) {
			if (cmdArgs[0].equalsIgnoreCase("arena")) {
				String ARENA_NAME = cmdArgs[2];
				if (cmdArgs[1].equalsIgnoreCase("create")) {
					if (!p.hasPermission("splegg.command.arena.create")) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("command.permission.arena.create")));
						return;
					}
					// Creation is refused when a folder for this name already exists.
					if (ArenaManager.getInstance().isArenaFolder(ARENA_NAME)) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("arena.exists", ARENA_NAME)));
						return;
					}
					// A player who is already creating an arena, as ArenaManager tracks it, cannot
					// start a second one.
					if (ArenaManager.getInstance().isCreating(p)) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix")));
						return;
					}
					// The start time is stored under the player's name before createArena runs, so
					// it is already recorded when creation begins.
					ArenaManager.getInstance().putCreationStartTime(p.getName(), System.currentTimeMillis());
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("arena.creatingArena", ARENA_NAME)));
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("arena.creatingFolder")));
					ArenaManager.getInstance().createArena(p, ARENA_NAME);
					return;
				} else if (cmdArgs[1].equalsIgnoreCase("delete")) {
					if (!p.hasPermission("splegg.command.arena.delete")) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("command.permission.arena.delete")));
						return;
					}
					if (!ArenaManager.getInstance().isArenaFolder(ARENA_NAME)) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("arena.doesntExist", ARENA_NAME)));
						return;
					}
					// Deletion runs in a fixed order: end the running game, cancel the arena's
					// scheduled tasks, then remove it. A progress message is sent before each
					// step.
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("arena.deleting.fetchingArena")));
					Arena a = ArenaManager.getInstance().getArena(ARENA_NAME);
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("arena.deleting.endingArenaGame")));
					a.endGame();
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("arena.deleting.cancellingTasks")));
					ArenaManager.getInstance().unscheduleArena(a);
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("arena.deleting.removingArena")));
					ArenaManager.getInstance().deleteArena(a);
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("arena.deleted", a.getName())));
					return;
				} else if (cmdArgs[1].equalsIgnoreCase("setspectator")) {
					if (!p.hasPermission("splegg.command.arena.setspectator")) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("command.permission.arena.setspectator")));
						return;
					}
					if (!ArenaManager.getInstance().isArenaFolder(ARENA_NAME)) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("arena.doesntExist", ARENA_NAME)));
						return;
					}
					// The Arena receives the player wrapper itself. Any reply comes from
					// setSpectator, as with setLobby and setSpawn below.
					Arena a = ArenaManager.getInstance().getArena(ARENA_NAME);
					a.setSpectator(p);
					return;
				} else if (cmdArgs[1].equalsIgnoreCase("setlobby")) {
					if (!p.hasPermission("splegg.command.arena.setlobby")) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("command.permission.arena.setlobby")));
						return;
					}
					if (!ArenaManager.getInstance().isArenaFolder(ARENA_NAME)) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("arena.doesntExist", ARENA_NAME)));
						return;
					}
					Arena a = ArenaManager.getInstance().getArena(ARENA_NAME);
					a.setLobby(p);
					return;
				} else if (cmdArgs[1].equalsIgnoreCase("setspawn")) {
					if (!p.hasPermission("splegg.command.arena.setspawn")) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("command.permission.arena.setspawn")));
						return;
					}
					if (!ArenaManager.getInstance().isArenaFolder(ARENA_NAME)) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("arena.doesntExist", ARENA_NAME)));
						return;
					}
					Arena a = ArenaManager.getInstance().getArena(ARENA_NAME);
					a.setSpawn(p);
					return;
				} else if (cmdArgs[1].equalsIgnoreCase("setdeathy")) {
					// setdeathy with three words lacks either the number or the name, so only its
					// usage is shown.
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							"§c/splegg arena setdeathy <number> <name>"));
					return;
				}
			}
		}
		// Four words are only valid as "arena setdeathy <number> <name>". Anything else falls to
		// help page 1.
		if (cmdArgs.length == 4) {
			if (cmdArgs[0].equalsIgnoreCase("arena")) {
				if (cmdArgs[1].equalsIgnoreCase("setdeathy")) {
					if (!p.hasPermission("splegg.command.arena.setdeathy")) {
						// Without this permission the command returns without any reply.
						return;
					}
					int deathY = 0;
					try {
						// Any int is accepted, negative ones included. For example "-5" sets a
						// death Y of -5, while "ten" is reported with notNumber.
						deathY = Integer.parseInt(cmdArgs[2]);
					} catch (Exception e) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("general.notNumber", cmdArgs[2])));
						return;
					}
					// Unlike the other arena branches, this one checks the folder under the
					// lower-cased name as well.
					if (!ArenaManager.getInstance().isArenaFolder(cmdArgs[3].toLowerCase())) {
						p.sendMessage(StringUtil.concat(
								Messages.format("general.prefix"), 
								Messages.format("arena.doesntExist", cmdArgs[3])));
						return;
					}
					Arena arena = ArenaManager.getInstance().getArena(cmdArgs[3].toLowerCase());
					arena.setDeathY(deathY);
					p.sendMessage(StringUtil.concat(
							Messages.format("general.prefix"), 
							Messages.format("arena.deathYupdated", cmdArgs[3], deathY)));
					return;
				}
			}
			showHelp(p, 1);
		}
	}
	
	/**
	 * Prints the two about pages. The player needs the about permission. Any page outside 1..2 is
	 * reset to 1, so 0 and 3 both show page 1. A header and a footer surround the page body.
	 */
	public void showAbout(PlayerWrapper p, int page) {
		if (!p.hasPermission("splegg.command.about")) {
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					Messages.format("command.permission.about")));
			return;
		}
		if (page < 1) 
			page = 1;
		if (page > 2) 
			page = 1;
		p.sendMessage(StringUtil.concat(
				Messages.format("general.prefix"), 
				"§7§m§l                                                      "));
		p.sendMessage(StringUtil.concat(
				Messages.format("general.prefix"), 
				"                Splegg §7- by §bExampleDev"));
		p.sendMessage(StringUtil.concat(
				Messages.format("general.prefix"), 
				"§7§m§l               §7§l[ §cAbout - Page " + ((page<1&&page>2) ? page = 1 : page) + " of 2 §7§l]§7§m§l               "));
		if (page == 1) {
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"Splegg was coded by §bExampleDev"));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix")));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), "Version: " + Messages.format("general.arenaListPrefix"), SpleggPlugin.getInstance().getSpleggVersion()));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix")));
			// In each name list, the arenaListPrefix message goes before every name and the commas
			// message after every name but the last.
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"Testers: " + Messages.format("general.arenaListPrefix"), 
					"TesterAlpha" + Messages.format("general.commas"), 
					Messages.format("general.arenaListPrefix"), 
					"TesterBravo" + Messages.format("general.commas"), 
					Messages.format("general.arenaListPrefix"), 
					"TesterCharlie"));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"            " + Messages.format("general.arenaListPrefix"),
					"TesterDelta" + Messages.format("general.commas"),
					Messages.format("general.arenaListPrefix"),
					"TesterEcho" + Messages.format("general.commas"),
					Messages.format("general.arenaListPrefix"),
					"TesterFoxtrot"));
		} else if (page == 2) {
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"Splegg is a famous minigame from the HiveMC server"));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"It's an egg-spleefing game where the last player wins"));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"Players' shovel will shoot eggs and destroys blocks"));
		}
		// The footer points to the next page. On the last page it points to page 2 again; for
		// example, page 1 shows "/splegg about 2".
		p.sendMessage(StringUtil.concat(
				Messages.format("general.prefix"), 
				"§7§m§l           §7§l[ " + Messages.format("general.nextPage"), ": §6/splegg about " + (page == 2 ? page : page + 1) + " §7§l]§7§l§m           "));
	}
	
	/**
	 * Prints one of four help pages. The player needs the help permission. A page below 1 or above
	 * 4 is reset to 1, so "help 0" and "help 5" both show page 1.
	 */
	public void showHelp(PlayerWrapper p, int page) {
		if (!p.hasPermission("splegg.command.help")) {
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					Messages.format("command.permission.help")));
			return;
		}
		if (page < 1)
			page = 1;
		if (page > 4) 
			page = 1;
		// Three empty lines go before the header, so the page starts below the player's previous
		// chat lines.
		p.sendMessage("");
		p.sendMessage("");
		p.sendMessage("");
		p.sendMessage(StringUtil.concat(
				Messages.format("general.prefix"), 
				"§7§m§l                                                      "));
		p.sendMessage(StringUtil.concat(
				Messages.format("general.prefix"), 
				"                Splegg §7- by §bExampleDev"));
		p.sendMessage(StringUtil.concat(
				Messages.format("general.prefix"), 
				"§7§m§l                §7§l[ §cHelp - Page " + page + " of 4 §7§l]§7§m§l                "));
		if (page == 1) {
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"/splegg arena list: §7List of arenas"));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"/splegg arena create <name>: §7Create an arena"));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"/splegg arena delete <name>: §7Delete an arena"));
			// This entry spans two chat lines in one message: the newline and a second
			// general.prefix are built into the concatenated text.
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"/splegg arena setlobby <name>: §7Sets the lobby\n" + Messages.format("general.prefix"), 
					"                         §e> §7location of the arena"));
		} else if (page == 2) {
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"/splegg arena setspawn <name>: §7Sets the spawn\n" + Messages.format("general.prefix"), 
					"                         §e> §7location of the arena"));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"),  
					"/splegg arena setspectator <name>: §7Sets the spawn\n" + Messages.format("general.prefix"), 
					"                    §e> §7location for spectators in the arena"));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"/splegg join <name>: §7Join an arena"));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"/splegg leave: §7Leave your current arena"));
		} else if (page == 3) {
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"/splegg help [page]: §7Shows help for [page]. Default: 1"));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"/splegg about [page]: §7Shows information about Splegg"));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"/splegg reload <plugin|[arena]|all|config|messages>\n" + Messages.format("general.prefix"), 
					"                         §e> §7Reload a file or arena."));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"/splegg enable <arena>: §7Enable an arena"));
		} else if (page == 4) {
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"/splegg disable <arena>: §7Disable an arena"));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"/splegg arena setdeathy <number> <arena>: §7Sets the "));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"                             > §7death Y location of an arena."));
			p.sendMessage(StringUtil.concat(
					Messages.format("general.prefix"), 
					"/splegg bypass <toggle/enable/disable>: §7Enable/disable bypass mode."));
		}
		// The footer names the next page. Page 3 points to "/splegg help 4", and page 4 points to
		// itself.
		p.sendMessage(StringUtil.concat(
				Messages.format("general.prefix"), 
				"§7§m§l            §7§l[ " + Messages.format("general.nextPage"), ": §6/splegg help " + (page == 4 ? page : page + 1) + " §7§l]§7§l§m            "));
	}

}
