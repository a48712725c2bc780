/*
 * Registers the mod under MOD_ID and, when the mod loader constructs it, loads the boss settings
 * file and logs that it did.
 */
package com.fentelio.bossfix;

import com.mojang.logging.LogUtils;
import com.fentelio.bossfix.config.BossFixConfig;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(BossFix.MOD_ID)
public class BossFix {
    public static final String MOD_ID = "pinebossfix";
    public static final Logger LOGGER = LogUtils.getLogger();

    public BossFix() {
        BossFixConfig.load();
        LOGGER.info("[BossFix] Mod initialized! Config loaded.");
    }
}
