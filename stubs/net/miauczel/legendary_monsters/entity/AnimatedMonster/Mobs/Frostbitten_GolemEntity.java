// Stand-in for the boss mod's Frostbitten Golem, a mini boss that heals itself while idle.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.Mobs;

import net.miauczel.legendary_monsters.config.ModConfig;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.OriginClasses.IAnimatedMiniBoss;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Frostbitten_GolemEntity extends IAnimatedMiniBoss {
    public Frostbitten_GolemEntity(EntityType entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (ModConfig.MOB_CONFIG.AllowBossNatureHeal.get()) {
            regainHealthWithoutTarget(1.0F, 20.0F);
        }
    }
}
