// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) { this.msgId = msgId; this.causingEntity = causingEntity; }
    public Entity getEntity() { return causingEntity; }
    @Override public String toString() { return "DamageSource (" + msgId + ")"; }
}
