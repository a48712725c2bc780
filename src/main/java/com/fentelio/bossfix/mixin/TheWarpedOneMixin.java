/*
 * Replaces the damage cap and the reduction and adaptation switches of TheWarpedOneOld with
 * BossHooks calls keyed "the_warped_one". remap = false makes Mixin look up the class and these
 * method names exactly as written.
 */
package com.fentelio.bossfix.mixin;

import com.fentelio.bossfix.coremod.BossHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(targets = "net.miauczel.legendary_monsters.entity.AnimatedMonster.Chorusling.TheWarpedOne.TheWarpedOneOld", remap = false)
public abstract class TheWarpedOneMixin {
    @Overwrite(remap = false)
    public double damageCap() {
        return BossHooks.damageCap(this, "the_warped_one");
    }

    @Overwrite(remap = false)
    public boolean damageReductionSystem() {
        return BossHooks.damageReduction(this, "the_warped_one");
    }

    @Overwrite(remap = false)
    public boolean damageAdaptationSystem() {
        return BossHooks.damageAdaptation(this, "the_warped_one");
    }
}
