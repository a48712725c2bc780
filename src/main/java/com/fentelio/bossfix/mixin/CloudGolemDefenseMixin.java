/*
 * Replaces three defense methods of the Cloud Golem entity with calls into BossHooks. Each call
 * passes this entity and the key "cloud_golem", so the damage cap and the reduction and adaptation
 * switches come from those hooks rather than from the entity's own bodies.
 */
package com.fentelio.bossfix.mixin;

import com.fentelio.bossfix.coremod.BossHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(targets = "net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.CloudGolem.Cloud_GolemEntity", remap = false)
public abstract class CloudGolemDefenseMixin {
    @Overwrite(remap = false)
    public double damageCap() {
        return BossHooks.damageCap(this, "cloud_golem");
    }

    @Overwrite(remap = false)
    public boolean damageReductionSystem() {
        return BossHooks.damageReduction(this, "cloud_golem");
    }

    @Overwrite(remap = false)
    public boolean damageAdaptationSystem() {
        return BossHooks.damageAdaptation(this, "cloud_golem");
    }
}
