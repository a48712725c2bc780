/*
 * Replaces the New Possessed Paladin's damage cap and its reduction and adaptation switches with
 * BossHooks calls keyed "new_possessed_paladin". These three values are read from the hooks rather
 * than from the entity's own bodies.
 */
package com.fentelio.bossfix.mixin;

import com.fentelio.bossfix.coremod.BossHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(targets = "net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.PossessedPaladin.NewPossessedPaladin", remap = false)
public abstract class NewPossessedPaladinMixin {
    @Overwrite(remap = false)
    public double damageCap() {
        return BossHooks.damageCap(this, "new_possessed_paladin");
    }

    @Overwrite(remap = false)
    public boolean damageReductionSystem() {
        return BossHooks.damageReduction(this, "new_possessed_paladin");
    }

    @Overwrite(remap = false)
    public boolean damageAdaptationSystem() {
        return BossHooks.damageAdaptation(this, "new_possessed_paladin");
    }
}
