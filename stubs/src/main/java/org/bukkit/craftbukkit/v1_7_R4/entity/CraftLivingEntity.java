// Stand-in for CraftBukkit's CraftLivingEntity (1.7.10): health, potion effects that wear off tick by tick, thrown eggs.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.entity.Egg;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
    protected double health = 20;

    public CraftLivingEntity(Location location, EntityType type) {
        super(location, type);
    }

    @Override
    public double getHealth() { return health; }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth());
        this.health = health;
    }

    /**
     * Fixed at 20 here for every entity, whereas CraftBukkit reports each entity's own maximum,
     * which differs by kind and can be changed with setMaxHealth.
     */
    @Override
    public double getMaxHealth() { return 20; }

    @Override
    public boolean isDead() { return super.isDead() || health <= 0; }

    @Override
    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

    // As Bukkit without force: an effect of a type already active is refused.
    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        if (effects.containsKey(effect.getType())) return false;
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public boolean addPotionEffects(Collection<PotionEffect> effects) {
        boolean success = true;
        for (PotionEffect effect : effects) success &= addPotionEffect(effect);
        return success;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<PotionEffect>(effects.values()); }

    protected void clearPotionEffects() { effects.clear(); }

    // An egg leaves the eyes at 1.5 blocks a tick along the look direction.
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        // Only eggs can be launched here; CraftBukkit also launches snowballs, arrows, ender
        // pearls, fireballs and other projectiles.
        if (!Egg.class.isAssignableFrom(projectile)) throw new IllegalArgumentException("Cannot launch " + projectile.getName());
        CraftEgg egg = new CraftEgg(getEyeLocation(), this);
        egg.setVelocity(getLocation().getDirection().multiply(1.5));
        return (T) ((CraftWorld) getWorld()).addEntity(egg);
    }

    @Override
    public void tick() {
        super.tick();
        for (PotionEffect e : new ArrayList<PotionEffect>(effects.values())) {
            if (e.getDuration() <= 1) effects.remove(e.getType());
            else effects.put(e.getType(), new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier()));
        }
    }
}
