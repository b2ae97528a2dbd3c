// Stand-in for Bukkit's org.bukkit.potion.PotionEffectType (1.7.10 API): the effects the plug-in gives.
package org.bukkit.potion;

/**
 * No ids or getByName lookup here, unlike Bukkit's registry.
 */
public final class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW");
    public static final PotionEffectType JUMP = new PotionEffectType("JUMP");
    public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
