// Stand-in for the Minecraft server's EntityPlayer (1.7.10, v1_7_R4): the server side of a CraftPlayer.
package net.minecraft.server.v1_7_R4;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;

public class EntityPlayer {
    public PlayerConnection playerConnection;
    private final CraftPlayer bukkitEntity;

    public EntityPlayer(CraftPlayer bukkitEntity) {
        this.bukkitEntity = bukkitEntity;
        this.playerConnection = new PlayerConnection(this);
    }

    public CraftPlayer getBukkitEntity() { return bukkitEntity; }

    public float getHealth() { return (float) bukkitEntity.getHealth(); }
}
