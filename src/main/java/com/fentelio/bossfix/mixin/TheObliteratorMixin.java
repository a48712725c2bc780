/*
 * Replaces five of The Obliterator's defense getters with BossHooks calls keyed "the_obliterator".
 * These cover its damage cap, anti-cheese distance, reduction and adaptation switches and
 * adaptation factor. Each @Overwrite discards the original body, so these values change only
 * through the hooks, and remap = false makes Mixin match the method names exactly as written.
 */
package com.fentelio.bossfix.mixin;

import com.fentelio.bossfix.coremod.BossHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(targets = "net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.TheObliterator.TheObliteratorEntity", remap = false)
public abstract class TheObliteratorMixin {
    @Overwrite(remap = false)
    public double damageCap() {
        return BossHooks.damageCap(this, "the_obliterator");
    }

    @Overwrite(remap = false)
    public double antiCheeseDistance() {
        return BossHooks.antiCheeseDistance(this, "the_obliterator");
    }

    @Overwrite(remap = false)
    public boolean damageReductionSystem() {
        return BossHooks.damageReduction(this, "the_obliterator");
    }

    @Overwrite(remap = false)
    public boolean damageAdaptationSystem() {
        return BossHooks.damageAdaptation(this, "the_obliterator");
    }

    @Overwrite(remap = false)
    public int adaptationFactor() {
        return BossHooks.adaptationFactor(this, "the_obliterator");
    }
}
