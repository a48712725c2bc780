// Stand-in for the boss mod's ModConfig: the mob switches the boss patches replace, all on.
package net.miauczel.legendary_monsters.config;

import java.util.function.Supplier;

public final class ModConfig {
    public static final MobConfig MOB_CONFIG = new MobConfig();

    private ModConfig() {
    }

    /**
     * Every switch gives true here, with no config file read, while in the mod these come from its
     * config and can be turned off.
     */
    public static final class MobConfig {
        public final Supplier<Boolean> canBossesTeleportBackToSpawn = () -> true;
        public final Supplier<Boolean> canBossesResetPhases = () -> true;
        public final Supplier<Boolean> AllowBossNatureHeal = () -> true;
        public final Supplier<Boolean> CloudGolemInvulnerabilityTime = () -> true;
        public final Supplier<Boolean> PossessedPaladinInvulnerabilityTime = () -> true;
        public final Supplier<Boolean> TheObliteratorInvulnerabilityTime = () -> true;
    }
}
