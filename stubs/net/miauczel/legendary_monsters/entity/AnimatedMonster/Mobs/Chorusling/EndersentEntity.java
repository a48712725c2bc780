// Stand-in for the boss mod's Endersent: no mini boss, with its own potion and projectile defences.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs.Chorusling;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.AbstractChorusling;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class EndersentEntity extends AbstractChorusling {
    public EndersentEntity(EntityType entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        lastAttacker = source.m_7640_();
        if (source.m_7640_() instanceof Projectile) {
            return false;
        }
        // In these stubs this ends at LivingEntity, which always returns true; Minecraft's hurt
        // can refuse a hit.
        return super.m_6469_(source, amount);
    }
}
