/*
 * Replaces the Possessed Paladin's damage cap, adaptation switch and adaptation factor with
 * BossHooks calls keyed "possessed_paladin_boss". Unlike most of the boss mixins here, this one
 * does not overwrite damageReductionSystem.
 */
package com.fentelio.bossfix.mixin;

import com.fentelio.bossfix.coremod.BossHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(targets = "net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.PossessedPaladin.PossessedPaladinEntity", remap = false)
public abstract class PossessedPaladinBossMixin {
    @Overwrite(remap = false)
    public double damageCap() {
        return BossHooks.damageCap(this, "possessed_paladin_boss");
    }

    @Overwrite(remap = false)
    public boolean damageAdaptationSystem() {
        return BossHooks.damageAdaptation(this, "possessed_paladin_boss");
    }

    @Overwrite(remap = false)
    public int adaptationFactor() {
        return BossHooks.adaptationFactor(this, "possessed_paladin_boss");
    }
}
