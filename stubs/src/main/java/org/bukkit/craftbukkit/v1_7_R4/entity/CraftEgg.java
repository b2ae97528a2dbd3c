// Stand-in for CraftBukkit's CraftEgg (1.7.10): a thrown egg that flies each tick until it reaches a block that is not air.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Egg;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.util.Vector;

public class CraftEgg extends CraftEntity implements Egg {
    private static final Random RANDOM = new Random();
    private LivingEntity shooter;
    private int age;

    public CraftEgg(Location location, LivingEntity shooter) {
        super(location, EntityType.EGG);
        this.shooter = shooter;
    }

    @Override
    public LivingEntity getShooter() { return shooter; }

    // Moves along the velocity in steps of at most a tenth of a block. At the first step into a
    // block that is not air the egg stops just before it and breaks; otherwise drag and gravity
    // act, and an egg that falls out of the world or flies a minute is gone.
    @Override
    public void tick() {
        super.tick();
        int steps = Math.max(1, (int) Math.ceil(velocity.length() / 0.1));
        Location at = location.clone();
        for (int i = 1; i <= steps; i++) {
            Location next = location.clone().add(velocity.clone().multiply((double) i / steps));
            if (next.getBlock().getType() != Material.AIR) {
                location = at;
                hit();
                return;
            }
            at = next;
        }
        location = at;
        velocity = velocity.multiply(0.99).add(new Vector(0, -0.03, 0));
        if (location.getY() < -64 || ++age > 1200) remove();
    }

    // As a server does: ProjectileHitEvent, then for a player's egg PlayerEggThrowEvent, whose
    // chickens (one egg in eight hatches) appear unless a listener stops the hatching.
    private void hit() {
        remove();
        Bukkit.getPluginManager().callEvent(new ProjectileHitEvent(this));
        if (!(shooter instanceof Player)) return;
        byte hatches = (byte) (RANDOM.nextInt(32) == 0 ? 4 : 1);
        PlayerEggThrowEvent event = new PlayerEggThrowEvent((Player) shooter, this, RANDOM.nextInt(8) == 0, hatches, EntityType.CHICKEN);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isHatching()) {
            for (int i = 0; i < event.getNumHatches(); i++) getWorld().spawnEntity(location, event.getHatchingType());
        }
    }
}
