// Stand-in for Bukkit's org.bukkit.event.player.PlayerEggThrowEvent (1.7.10 API).
package org.bukkit.event.player;

import org.bukkit.entity.Egg;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class PlayerEggThrowEvent extends PlayerEvent {
    private boolean hatching;
    private final byte numHatches;
    private final EntityType hatchType;

    /**
     * The egg is ignored; Bukkit keeps it for getEgg().
     */
    public PlayerEggThrowEvent(Player player, Egg egg, boolean hatching, byte numHatches, EntityType hatchingType) {
        super(player);
        this.hatching = hatching;
        this.numHatches = numHatches;
        this.hatchType = hatchingType;
    }

    public boolean isHatching() {
        return hatching;
    }

    public void setHatching(boolean hatching) {
        this.hatching = hatching;
    }

    public byte getNumHatches() {
        return numHatches;
    }

    public EntityType getHatchingType() {
        return hatchType;
    }
}
