package com.welverex.splegg.listener;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.arena.Arena;
import com.welverex.splegg.arena.ArenaState;
import com.welverex.splegg.controller.ArenaController;
import com.welverex.splegg.listener2.PluginListener;
import com.welverex.splegg.player.PlayerWrapper;
import com.welverex.splegg.util.RegionUtil;

import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

/**
 * For in-game players, fires launch pads and deals with falling below the arena height.
 */
public class MoveListener extends PluginListener {

	public MoveListener(SpleggPlugin instance) {
		super(instance);
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		PlayerWrapper user = plugin.wrapPlayer(event.getPlayer());
		if(user.isInGame()) {
			// If player is standing in the region don't launch or kill
			if(user.getArena().hasRegion()) {
				if (RegionUtil.isWithinBounds(user.getArena().getRegionStart(), user.getArena().getRegionEnd(), user.getLocation())) return;
			}
			// Acts only when the block coordinates change, so turning the head skips the checks.
			// They are rounded down, so -0.5 and 0.5 lie in blocks -1 and 0.
			if(event.getFrom().getBlockX() != event.getTo().getBlockX() || event.getFrom().getBlockY() != event.getTo().getBlockY() || event.getFrom().getBlockZ() != event.getTo().getBlockZ()){
			// Obtain configuration needed to launch
			int blockid = plugin.getSettings().getConfig().getInt("launchpads.block-id");
			int aboveid = plugin.getSettings().getConfig().getInt("launchpads.block-above-id");
			// A launch pad means the block below matches launchpads.block-id and the block the
			// player stands in matches launchpads.block-above-id.
			if(user.getLocation().getBlock().getRelative(BlockFace.DOWN).getTypeId() == blockid && user.getLocation().getBlock().getTypeId() == aboveid){
				double powerUp = plugin.getSettings().getConfig().getDouble("launchpads.power-up");
				double totalMulti = plugin.getSettings().getConfig().getDouble("launchpads.total-multiplier");
				boolean useDirectional = plugin.getSettings().getConfig().getBoolean("launchpads.use-directional");
				double directionMulti = plugin.getSettings().getConfig().getDouble("launchpads.direction-multiplier");
				// Directional mode uses (look × direction-multiplier + (0, power-up, 0)) ×
				// total-multiplier. Otherwise, power-up 1 with total 2 gives (0, 2, 0).
				if(useDirectional) user.player.setVelocity(user.getLocation().getDirection().multiply(directionMulti).add(new Vector(0.0, powerUp, 0.0)).multiply(totalMulti));
				else user.player.setVelocity(new Vector(0.0, powerUp, 0.0).multiply(totalMulti));
			}
			ArenaController.handleTeleport(user.player, event.getTo());
			Arena a = user.getArena();
			// Eliminated players are only moved back to the spectator point and are never
			// eliminated again.
			if(a.isEliminated(user)){
				// If player is eliminated, and below arena height, tp to
				// arena spec point.
				if(user.getLocation().getY() < a.getY()) user.teleport(a.getSpectatorLocation());
			}
			else {
				// Below the arena: back to the lobby before the game runs, eliminated otherwise
				if(user.getLocation().getY() < a.getY()){
					if(a.getState() == ArenaState.WAITING || a.getState() == ArenaState.COUNTDOWN) user.teleport(a.getLobbyLocation());
					else a.eliminatePlayer(user);
				}
			}
		}
	}
}
}
