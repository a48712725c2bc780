/*
 * Replaces the shared configuration getters of the IAnimatedBoss base class with BossHooks calls
 * keyed "animated_boss". These getters cover damage cap, reduction, adaptation, anti-cheese
 * distance and invulnerability. Two head hooks are added as well: one decides whether potion
 * effects apply at all, and the other can route hurt past the boss class to IAnimatedMonster.
 * Every hook receives this entity, so BossHooks can look at the concrete boss as well as the key.
 */
package com.fentelio.bossfix.mixin;

import com.fentelio.bossfix.coremod.BossHooks;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedMonster;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedBoss", remap = false)
public abstract class IAnimatedBossMixin extends IAnimatedMonster {
    protected IAnimatedBossMixin(EntityType entityType, Level world) {
        super(entityType, world);
    }

    @Overwrite(remap = false)
    public double damageCap() {
        return BossHooks.damageCap(this, "animated_boss");
    }

    @Overwrite(remap = false)
    public float damageReduction() {
        return BossHooks.damageReductionMultiplier(this, "animated_boss");
    }

    @Overwrite(remap = false)
    public double antiCheeseDistance() {
        return BossHooks.antiCheeseDistance(this, "animated_boss");
    }

    @Overwrite(remap = false)
    public boolean damageReductionSystem() {
        return BossHooks.damageReduction(this, "animated_boss");
    }

    @Overwrite(remap = false)
    public boolean damageAdaptationSystem() {
        return BossHooks.damageAdaptation(this, "animated_boss");
    }

    @Overwrite(remap = false)
    public int adaptationFactor() {
        return BossHooks.adaptationFactor(this, "animated_boss");
    }

    @Overwrite(remap = false)
    public boolean getInvulnerabilityConfig() {
        return BossHooks.invulnerability(this, "animated_boss");
    }

    /**
     * Runs before addEffect. Both branches set a return value, which cancels the call, so this
     * class's own addEffect body never runs in either case.
     */
    @Inject(method = {"addEffect", "m_147207_"}, at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void pinebossfix$gatePotionEffects(MobEffectInstance effect, Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (BossHooks.potionEffects(this, "animated_boss")) {
            // When effects are allowed, the effect is applied through IAnimatedMonster's
            // addEffect, and its result is returned.
            cir.setReturnValue(super.m_147207_(effect, entity));
        } else {
            // When effects are refused, the effect is reported as not applied.
            cir.setReturnValue(false);
        }
    }

    /**
     * If BossHooks says to bypass for this damage source, IAnimatedMonster handles hurt and its
     * result is returned. Otherwise the boss's own hurt runs normally.
     */
    @Inject(method = {"hurt", "m_6469_"}, at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void pinebossfix$bypassSharedDefenses(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (BossHooks.bypassConcreteHurt(this, source, "animated_boss")) {
            cir.setReturnValue(super.m_6469_(source, amount));
        }
    }
}
