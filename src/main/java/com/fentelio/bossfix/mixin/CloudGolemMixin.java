/*
 * Redirects each Collection.clear() call inside the Cloud Golem's tick method to BossHooks with
 * the key "cloud_golem", so the entity's effect collection is emptied only through that hook.
 */
package com.fentelio.bossfix.mixin;

import com.fentelio.bossfix.coremod.BossHooks;

import java.util.Collection;

import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "net.miauczel.legendary_monsters.entity.AnimatedMonster.IAnimatedBoss.CloudGolem.Cloud_GolemEntity", remap = false)
public abstract class CloudGolemMixin {
    /**
     * Both the readable name and the SRG name of tick are listed, so one of them matches in either
     * environment. require = 0 lets loading continue if no clear() call is found.
     */
    @Redirect(method = {"tick", "m_8119_"}, at = @At(value = "INVOKE", target = "Ljava/util/Collection;clear()V"), remap = false, require = 0)
    private void pinebossfix$gateEffectClear(Collection<MobEffectInstance> effects) {
        BossHooks.clearEffectsIfDisabled(effects, this, "cloud_golem");
    }
}
