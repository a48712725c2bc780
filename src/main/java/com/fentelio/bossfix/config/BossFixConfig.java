/*
 * Keeps one shared boss settings object that Gson reads from, and writes back to, a JSON file in
 * the Forge config directory. load() parses the file, or starts from built-in defaults when the
 * file is absent, unreadable or empty. normalize() then fills every gap from the defaults, and
 * save() writes the completed result back, so the file lists each built-in boss with every field
 * filled. get() returns the shared instance and loads it on first use. settingsFor() maps a boss
 * key to its entry or to the global settings, and BossSettings supplies the nullable values plus
 * the factory, copy and merge helpers that normalize() relies on.
 */
package com.fentelio.bossfix.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

public class BossFixConfig {

    /**
     * Pretty printing writes the file indented, so it stays readable when edited by hand.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    /**
     * Resolved once, when the class is first used, inside the config directory the mod loader
     * provides; load() and save() read and write only this path.
     */
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("bossfix.json");

    /**
     * Gson builds the object through the no-argument constructor, so a key absent from the JSON
     * keeps this initializer value, while an explicit null leaves the field null until normalize()
     * runs.
     */
    public BossSettings global = BossSettings.globalDefaults();
    /**
     * A bosses object in the JSON replaces this whole map and keeps only the keys written there;
     * normalize() then adds back each missing built-in boss.
     */
    public Map<String, BossSettings> bosses = defaultBosses();

    /**
     * Shared instance behind get(); it is replaced on every load() and stays null until the first
     * one.
     */
    private static BossFixConfig INSTANCE;

    /**
     * The first call loads, which also rewrites the file; later calls return the same object until
     * load() runs again.
     */
    public static BossFixConfig get() {
        if (INSTANCE == null) {
            load();
        }
        return INSTANCE;
    }

    /**
     * The steps run in order: parse or fall back, guard against a null result, normalize, then
     * save, so an existing file is rewritten with the completed settings.
     */
    public static void load() {
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = new FileReader(CONFIG_PATH.toFile())) {
                INSTANCE = GSON.fromJson(reader, BossFixConfig.class);
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                INSTANCE = new BossFixConfig();
            }
        } else {
            INSTANCE = new BossFixConfig();
        }

        // Gson returns null for an empty file or a bare null, and neither branch above replaces
        // that result.
        if (INSTANCE == null) {
            INSTANCE = new BossFixConfig();
        }

        // normalize() must run before save() so the written file holds every built-in boss and no
        // null fields; a failed save only prints its stack trace and leaves INSTANCE loaded.
        INSTANCE.normalize();
        save();
    }

    /**
     * Creates a default instance when nothing was loaded, so calling save() before load() writes
     * the defaults instead of failing; I/O errors are printed, not rethrown.
     */
    public static void save() {
        if (INSTANCE == null) {
            INSTANCE = new BossFixConfig();
        }

        try {
            // Creates the config directory when it does not exist yet, so the FileWriter below can
            // open the file.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = new FileWriter(CONFIG_PATH.toFile())) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls normalize() first, so the lookup sees no null entry even if the public fields changed
     * since load(). A key such as cloud_golem returns its own entry, while an unknown key returns
     * the global object itself, not a copy, so edits to that result change global.
     */
    public BossSettings settingsFor(String bossKey) {
        normalize();
        BossSettings settings = bosses.get(bossKey);
        return settings != null ? settings : global;
    }

    /**
     * Repeatable: afterwards global, the bosses map and every entry in it are non-null, with all
     * fields set. Global is completed first because entries without a built-in default take their
     * missing fields from it.
     */
    private void normalize() {
        if (global == null) {
            global = BossSettings.globalDefaults();
        }
        global.fillMissing(BossSettings.globalDefaults());

        Map<String, BossSettings> defaults = defaultBosses();

        if (bosses == null) {
            bosses = new LinkedHashMap<>();
        }

        // Map.putIfAbsent also fills a key that maps to null, so a built-in boss written as null
        // in the JSON gets a fresh default object here.
        for (Map.Entry<String, BossSettings> entry : defaults.entrySet()) {
            bosses.putIfAbsent(entry.getKey(), entry.getValue());
        }

        // Entries without a built-in default fall back to the global settings.
        for (Map.Entry<String, BossSettings> entry : bosses.entrySet()) {
            // Built-in entries inserted just above are filled from themselves, which changes
            // nothing.
            BossSettings fallback = defaults.getOrDefault(entry.getKey(), global);
            if (entry.getValue() == null) {
                // A copy is stored so a null entry never becomes the same object as global, where
                // editing one would change the other; setValue during iteration is allowed because
                // it does not change the map's structure.
                entry.setValue(fallback.copy());
            } else {
                entry.getValue().fillMissing(fallback);
            }
        }
    }

    /**
     * Builds a new map of new objects on each call, so callers may store or edit the results
     * without affecting later defaults. Insertion order sets the order of bosses in a newly
     * created file.
     */
    private static Map<String, BossSettings> defaultBosses() {
        Map<String, BossSettings> map = new LinkedHashMap<>();

        map.put("animated_boss", BossSettings.large(
                "Shared fallback for large bosses. Controls common damage cap, anti-cheese, adaptation, invulnerability, healing and return-to-spawn logic.",
                21.0, true,
                30, false,
                1.0, false,
                10, false));

        map.put("animated_mini_boss", BossSettings.mini(
                "Shared fallback for mini bosses. Controls common mini-boss damage cap, anti-cheese, reduction, healing and return-to-spawn logic.",
                21.0));

        map.put("cloud_golem", BossSettings.large(
                "Cloud Golem. Has special hurt defenses, projectile throttling, invulnerability time, damage cap, natural healing and tick buff clearing.",
                18.0, true,
                10, true,
                0.5, false,
                10, true));

        map.put("possessed_paladin_boss", BossSettings.large(
                "Possessed Paladin boss. Has special hurt defenses, damage cap, invulnerability time and adaptation-style mechanics.",
                20.0, true,
                10, false,
                1.0, true,
                20, false));

        map.put("new_possessed_paladin", BossSettings.large(
                "New Possessed Paladin boss. Uses large-boss common mechanisms plus its own combat logic where present.",
                20.0, true,
                30, false,
                1.0, false,
                10, false));

        map.put("the_obliterator", BossSettings.large(
                "The Obliterator. Has special hurt defenses, damage cap, adaptation, phase reduction and invulnerability time.",
                21.0, true,
                10, false,
                1.0, true,
                20, true));

        map.put("the_warped_one", BossSettings.large(
                "The Warped One. Uses large-boss common mechanisms plus its own combat logic where present.",
                18.0, true,
                30, false,
                1.0, false,
                10, false));

        // Entries that take only a note go through mini(note), which passes a cap of 21.0 to the
        // two-argument form.
        map.put("ancient_guardian", BossSettings.mini("Ancient Guardian."));
        map.put("annihilation_pursuer", BossSettings.mini("Annihilation Pursuer."));
        map.put("beheaded_knight", BossSettings.mini("Beheaded Knight."));
        map.put("endersent", BossSettings.mini("Endersent. Not a mini-boss subclass in LM 2.1.15, but has its own potion and projectile defenses."));
        map.put("frostbitten_golem", BossSettings.mini("Frostbitten Golem."));
        map.put("lava_eater", BossSettings.mini("Lava Eater."));
        map.put("overgrown_colossus", BossSettings.mini("Overgrown Colossus."));
        map.put("posessed_paladin", BossSettings.mini("Mini Posessed Paladin."));
        map.put("resurrected_knight", BossSettings.mini("Resurrected Knight."));
        map.put("shulker_mimic", BossSettings.mini("Shulker Mimic."));
        map.put("skeletosaurus", BossSettings.mini("Skeletosaurus."));
        map.put("withered_abomination", BossSettings.mini("Withered Abomination."));

        return map;
    }

    /**
     * Every field uses a boxed type, so a key missing from the JSON stays null, and fillMissing()
     * can tell it apart from an explicit false or 0; after normalize() no field is null.
     */
    public static class BossSettings {
        public String note;

        public Boolean potionEffects;

        public Boolean damageCapEnabled;
        public Double damageCap;

        public Boolean antiCheeseEnabled;
        public Double antiCheeseDistance;

        public Boolean projectileImmunity;

        public Boolean invulnerability;
        public Integer invulnerabilityTicks;

        public Boolean damageReduction;
        public Double damageReductionMultiplier;

        public Boolean damageAdaptation;
        public Integer adaptationFactor;

        public Boolean phaseDamageReduction;
        public Double phaseDamageReductionMultiplier;

        public Boolean naturalHealing;
        public Double naturalHealingAmount;
        public Double naturalHealingIntervalTicks;

        public Boolean returnToSpawn;
        public Boolean resetPhases;

        /**
         * Returns a new object on each call, so the instance stored in global is never shared with
         * another caller.
         */
        public static BossSettings globalDefaults() {
            return BossSettings.noDefense("Global fallback used when a boss has no explicit entry. Testing default: all defensive mechanics disabled.");
        }

        // The preset values are currently ignored; every preset uses the no-defense settings.
        public static BossSettings large(
                String note,
                double damageCap,
                boolean invulnerability,
                int invulnerabilityTicks,
                boolean damageReduction,
                double damageReductionMultiplier,
                boolean damageAdaptation,
                int adaptationFactor,
                boolean phaseDamageReduction) {
            return BossSettings.noDefense(note);
        }

        /**
         * Delegates to the two-argument form with a cap of 21.0.
         */
        public static BossSettings mini(String note) {
            return BossSettings.mini(note, 21.0);
        }

        public static BossSettings mini(String note, double damageCap) {
            return BossSettings.noDefense(note);
        }

        /**
         * Arguments map in order onto the parameters of of(): potionEffects is the only true
         * toggle, naturalHealingAmount is 0.0 and naturalHealingIntervalTicks is 20.0.
         */
        public static BossSettings noDefense(String note) {
            return BossSettings.of(
                    note,
                    true,
                    false, 999999.0,
                    false, 999999.0,
                    false,
                    false, 0,
                    false, 1.0,
                    false, 0,
                    false, 1.0,
                    false, 0.0, 20.0,
                    false, false);
        }

        /**
         * Positional factory that boxes each argument into the field of the same name and sets
         * every field non-null; swapping two neighbouring arguments of the same type still
         * compiles but changes the settings.
         */
        public static BossSettings of(
                String note,
                boolean potionEffects,
                boolean damageCapEnabled, double damageCap,
                boolean antiCheeseEnabled, double antiCheeseDistance,
                boolean projectileImmunity,
                boolean invulnerability, int invulnerabilityTicks,
                boolean damageReduction, double damageReductionMultiplier,
                boolean damageAdaptation, int adaptationFactor,
                boolean phaseDamageReduction, double phaseDamageReductionMultiplier,
                boolean naturalHealing, double naturalHealingAmount, double naturalHealingIntervalTicks,
                boolean returnToSpawn, boolean resetPhases) {

            BossSettings s = new BossSettings();
            s.note = note;

            s.potionEffects = potionEffects;

            s.damageCapEnabled = damageCapEnabled;
            s.damageCap = damageCap;

            s.antiCheeseEnabled = antiCheeseEnabled;
            s.antiCheeseDistance = antiCheeseDistance;

            s.projectileImmunity = projectileImmunity;

            s.invulnerability = invulnerability;
            s.invulnerabilityTicks = invulnerabilityTicks;

            s.damageReduction = damageReduction;
            s.damageReductionMultiplier = damageReductionMultiplier;

            s.damageAdaptation = damageAdaptation;
            s.adaptationFactor = adaptationFactor;

            s.phaseDamageReduction = phaseDamageReduction;
            s.phaseDamageReductionMultiplier = phaseDamageReductionMultiplier;

            s.naturalHealing = naturalHealing;
            s.naturalHealingAmount = naturalHealingAmount;
            s.naturalHealingIntervalTicks = naturalHealingIntervalTicks;

            s.returnToSpawn = returnToSpawn;
            s.resetPhases = resetPhases;

            return s;
        }

        /**
         * Copies field by field. Every field holds a String or a boxed value, neither of which can
         * be changed in place, so the copy and the original can be edited independently. A new
         * field has to be added here, in of() and in fillMissing().
         */
        public BossSettings copy() {
            BossSettings s = new BossSettings();
            s.note = note;

            s.potionEffects = potionEffects;

            s.damageCapEnabled = damageCapEnabled;
            s.damageCap = damageCap;

            s.antiCheeseEnabled = antiCheeseEnabled;
            s.antiCheeseDistance = antiCheeseDistance;

            s.projectileImmunity = projectileImmunity;

            s.invulnerability = invulnerability;
            s.invulnerabilityTicks = invulnerabilityTicks;

            s.damageReduction = damageReduction;
            s.damageReductionMultiplier = damageReductionMultiplier;

            s.damageAdaptation = damageAdaptation;
            s.adaptationFactor = adaptationFactor;

            s.phaseDamageReduction = phaseDamageReduction;
            s.phaseDamageReductionMultiplier = phaseDamageReductionMultiplier;

            s.naturalHealing = naturalHealing;
            s.naturalHealingAmount = naturalHealingAmount;
            s.naturalHealingIntervalTicks = naturalHealingIntervalTicks;

            s.returnToSpawn = returnToSpawn;
            s.resetPhases = resetPhases;

            return s;
        }

        /**
         * Takes from fallback only the fields that are null, so user values win, including false
         * and 0. Example: an entry whose JSON sets only damageCapEnabled true keeps that and takes
         * damageCap 999999.0 and every other field from its fallback.
         */
        public void fillMissing(BossSettings fallback) {
            if (note == null) note = fallback.note;

            if (potionEffects == null) potionEffects = fallback.potionEffects;

            if (damageCapEnabled == null) damageCapEnabled = fallback.damageCapEnabled;
            if (damageCap == null) damageCap = fallback.damageCap;

            if (antiCheeseEnabled == null) antiCheeseEnabled = fallback.antiCheeseEnabled;
            if (antiCheeseDistance == null) antiCheeseDistance = fallback.antiCheeseDistance;

            if (projectileImmunity == null) projectileImmunity = fallback.projectileImmunity;

            if (invulnerability == null) invulnerability = fallback.invulnerability;
            if (invulnerabilityTicks == null) invulnerabilityTicks = fallback.invulnerabilityTicks;

            if (damageReduction == null) damageReduction = fallback.damageReduction;
            if (damageReductionMultiplier == null) damageReductionMultiplier = fallback.damageReductionMultiplier;

            if (damageAdaptation == null) damageAdaptation = fallback.damageAdaptation;
            if (adaptationFactor == null) adaptationFactor = fallback.adaptationFactor;

            if (phaseDamageReduction == null) phaseDamageReduction = fallback.phaseDamageReduction;
            if (phaseDamageReductionMultiplier == null) phaseDamageReductionMultiplier = fallback.phaseDamageReductionMultiplier;

            if (naturalHealing == null) naturalHealing = fallback.naturalHealing;
            if (naturalHealingAmount == null) naturalHealingAmount = fallback.naturalHealingAmount;
            if (naturalHealingIntervalTicks == null) naturalHealingIntervalTicks = fallback.naturalHealingIntervalTicks;

            if (returnToSpawn == null) returnToSpawn = fallback.returnToSpawn;
            if (resetPhases == null) resetPhases = fallback.resetPhases;
        }
    }
}
