// Stand-in for Minecraft 1.21.1 (not the real game): only what the servant mod calls.
package net.minecraft.world.entity.monster;

import java.util.Comparator;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    private int attackCooldown;

    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.FOLLOW_RANGE, 35.0).add(Attributes.MOVEMENT_SPEED, 0.23).add(Attributes.ATTACK_DAMAGE, 3.0).add(Attributes.ARMOR, 2.0);
    }

    /**
     * Picks the nearest player or last attacker, then walks to it and hits it; Minecraft's zombie
     * does this through its goal selector.
     */
    @Override protected void customServerAiStep() {
        if (attackCooldown > 0) attackCooldown--;
        double range = getAttributeValue(Attributes.FOLLOW_RANGE);
        LivingEntity target = level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(range),
                        e -> e.isAlive() && e != this && (e instanceof Player || e == getLastHurtByMob()) && distanceToSqr(e) <= range * range)
                .stream().min(Comparator.comparingDouble(this::distanceToSqr)).orElse(null);
        setTarget(target);
        if (target == null) { getNavigation().stop(); return; }
        double reach = getBbWidth() * 2.0 * getBbWidth() * 2.0 + target.getBbWidth();
        if (distanceToSqr(target) > reach) { getNavigation().moveTo(target, 1.0); return; }
        getNavigation().stop();
        if (attackCooldown == 0) { doHurtTarget(target); attackCooldown = 20; }
    }
}
