/*
 * Starts the mod three times against config/bossfix.json, and the order matters because all three
 * share that file. The first start has no file and must write a global section of 20 fields and 19
 * boss entries of 20 fields each. The second reads a hand-edited file and must keep the valid
 * edits while refilling whatever was removed, nulled or left out. The third reads broken JSON and
 * must put back exactly the first start's output.
 */
package com.fentelio.bossfix.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentelio.bossfix.BossFix;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

class BossFixConfigTest {
    static final Path FILE = Path.of("config", "bossfix.json");

    @Test
    void startingTheModWritesEveryFieldAndTheNextStartKeepsTheEdits() throws IOException {
        Files.deleteIfExists(FILE);
        new BossFix();
        JsonObject first = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
        JsonObject global = first.getAsJsonObject("global");
        JsonObject bosses = first.getAsJsonObject("bosses");
        assertEquals(20, global.size());
        assertEquals(19, bosses.size());
        for (Map.Entry<String, ?> boss : bosses.entrySet()) {
            assertEquals(20, bosses.getAsJsonObject(boss.getKey()).size(), boss.getKey());
        }

        // Edits a copy so that first stays the untouched defaults to compare against. The copy
        // keeps two values, removes one global field, nulls one boss entry and adds a new boss
        // with only two fields.
        JsonObject edited = first.deepCopy();
        edited.getAsJsonObject("bosses").getAsJsonObject("cloud_golem").addProperty("damageCapEnabled", true);
        edited.getAsJsonObject("bosses").getAsJsonObject("cloud_golem").addProperty("damageCap", 18.0);
        edited.getAsJsonObject("global").remove("potionEffects");
        edited.getAsJsonObject("bosses").add("lava_eater", JsonNull.INSTANCE);
        JsonObject custom = new JsonObject();
        custom.addProperty("damageCapEnabled", true);
        custom.addProperty("damageCap", 5.0);
        edited.getAsJsonObject("bosses").add("custom_boss", custom);
        Files.writeString(FILE, edited.toString());

        new BossFix();
        JsonObject second = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
        JsonObject cloud = second.getAsJsonObject("bosses").getAsJsonObject("cloud_golem");
        assertTrue(cloud.get("damageCapEnabled").getAsBoolean());
        assertEquals(18.0, cloud.get("damageCap").getAsDouble());
        // The removed potionEffects field is restored, so the global section equals the written
        // defaults again.
        assertEquals(global, second.getAsJsonObject("global"));
        // A boss entry set to null is replaced by its full default entry, not kept as null.
        assertEquals(bosses.get("lava_eater"), second.getAsJsonObject("bosses").get("lava_eater"));
        // A boss key missing from the defaults is kept. Its missing fields come from the global
        // section, and only its own two values differ.
        JsonObject filled = second.getAsJsonObject("bosses").getAsJsonObject("custom_boss");
        JsonObject expected = global.deepCopy();
        expected.addProperty("damageCapEnabled", true);
        expected.addProperty("damageCap", 5.0);
        assertEquals(expected, filled);
        // The 19 default entries plus custom_boss.
        assertEquals(20, second.getAsJsonObject("bosses").size());

        // Broken JSON, with no value after damageCap, must not survive a start.
        Files.writeString(FILE, "{\"global\": {\"damageCap\": ,}");
        new BossFix();
        assertEquals(first, JsonParser.parseString(Files.readString(FILE)));
    }
}
