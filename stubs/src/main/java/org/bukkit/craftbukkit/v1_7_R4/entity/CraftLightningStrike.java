// Stand-in for CraftBukkit's CraftLightningStrike (1.7.10): a bolt that is gone after two ticks.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;

public class CraftLightningStrike extends CraftEntity implements LightningStrike {
    private int life = 2;

    public CraftLightningStrike(Location location) {
        super(location, EntityType.LIGHTNING);
    }

    @Override
    public void tick() {
        super.tick();
        if (--life <= 0) remove();
    }
}
