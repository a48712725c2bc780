/*
 * Adds a head hook to the Endersent's hurt method that asks BossHooks, with the damage source and
 * the key "endersent", whether to skip the entity's own damage handling. When the hook says yes,
 * the damage goes straight to the AbstractChorusling implementation.
 */
package com.fentelio.bossfix.mixin;

import com.fentelio.bossfix.coremod.BossHooks;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.AbstractChorusling;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs.Chorusling.EndersentEntity", remap = false)
public abstract class EndersentMixin extends AbstractChorusling {
    /**
     * Exists only so the mixin compiles as a subclass of AbstractChorusling, which is what lets
     * super reach that class's hurt.
     */
    protected EndersentMixin(EntityType entityType, Level world) {
        super(entityType, world);
    }

    @Inject(method = {"hurt", "m_6469_"}, at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void pinebossfix$bypassConcreteHurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (BossHooks.bypassConcreteHurt(this, source, "endersent")) {
            // super reaches AbstractChorusling's hurt, so the Endersent's own hurt body is skipped
            // and the parent's result is returned. When the hook returns false, the original
            // method runs unchanged.
            cir.setReturnValue(super.m_6469_(source, amount));
        }
    }
}
