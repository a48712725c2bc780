// Stand-in for Minecraft's LivingEntity: health, hurt, addEffect and the active effects, under the
// game's runtime names.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float health = 100.0F;
    private final List<MobEffectInstance> activeEffects = new ArrayList<>();

    public LivingEntity(EntityType entityType, Level level) {
        super(entityType, level);
    }

    /** hurt: the whole amount comes off the health. */
    public boolean m_6469_(DamageSource source, float amount) {
        health -= amount;
        return true;
    }

    /** addEffect */
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        return activeEffects.add(effect);
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects;
    }
}
