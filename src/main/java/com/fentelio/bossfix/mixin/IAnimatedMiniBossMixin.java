/*
 * Points the mini-boss base class's damage cap, damage reduction multiplier and mob-effect check
 * at BossHooks with the key "animated_mini_boss". It also hooks hurt and
 * regainHealthWithoutTarget. Healing is controlled in two ways: a head hook can cancel the call
 * entirely, and two ModifyVariable hooks rewrite its amount and interval arguments before the body
 * reads them.
 */
package com.fentelio.bossfix.mixin;

import com.fentelio.bossfix.coremod.BossHooks;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedMob;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedMiniBoss", remap = false)
public abstract class IAnimatedMiniBossMixin extends IAnimatedMob {
    protected IAnimatedMiniBossMixin(EntityType entityType, Level world) {
        super(entityType, world);
    }

    @Overwrite(remap = false)
    public double damageCap() {
        return BossHooks.damageCap(this, "animated_mini_boss");
    }

    @Overwrite(remap = false)
    public float damageReduction() {
        return BossHooks.damageReductionMultiplier(this, "animated_mini_boss");
    }

    /**
     * The incoming effect instance is ignored. The answer depends only on this entity and the key,
     * so all effects are accepted or refused together.
     */
    @Overwrite(remap = false)
    public boolean canApplyMobEffect(MobEffectInstance instance) {
        return BossHooks.potionEffects(this, "animated_mini_boss");
    }

    /**
     * As with the boss hook, a true answer sends the damage to IAnimatedMob's hurt and skips this
     * class's own handling.
     */
    @Inject(method = {"hurt", "m_6469_"}, at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void pinebossfix$bypassMiniDefenses(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (BossHooks.bypassConcreteHurt(this, source, "animated_mini_boss")) {
            cir.setReturnValue(super.m_6469_(source, amount));
        }
    }

    /**
     * Cancelling at the head skips the whole healing step for this call whenever BossHooks reports
     * natural healing as off.
     */
    @Inject(method = "regainHealthWithoutTarget", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void pinebossfix$gateNaturalHealing(float amount, float intervalTicks, CallbackInfo ci) {
        if (!BossHooks.naturalHealing(this, "animated_mini_boss")) {
            ci.cancel();
        }
    }

    /**
     * ordinal 0 selects the first float argument, the heal amount. The caller's value is passed
     * in, and the hook's return replaces it.
     */
    @ModifyVariable(method = "regainHealthWithoutTarget", at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false, require = 0)
    private float pinebossfix$naturalHealingAmount(float value) {
        return BossHooks.naturalHealingAmount(this, "animated_mini_boss", value);
    }

    /**
     * ordinal 1 selects the second float argument, the interval in ticks, which is rewritten the
     * same way.
     */
    @ModifyVariable(method = "regainHealthWithoutTarget", at = @At("HEAD"), argsOnly = true, ordinal = 1, remap = false, require = 0)
    private float pinebossfix$naturalHealingInterval(float value) {
        return BossHooks.naturalHealingIntervalTicks(this, "animated_mini_boss", value);
    }
}
