// Stand-in for Bukkit's org.bukkit.entity.LivingEntity (1.7.10 API): only what the plug-in and the stand-in server call.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Damageable {
    Location getEyeLocation();

    boolean addPotionEffect(PotionEffect effect);

    boolean addPotionEffects(Collection<PotionEffect> effects);

    void removePotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();

    <T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}
