/*
 * Calls IronTiersAPI directly to check tag building, tier text and colours, points, tested-mode
 * counts and ranks. It also runs the client to check the daily request cap, which server answers
 * count as requests, and how a broken cache file is read. The API's static state (tag side,
 * enabled flag, cached tiers) lives in this JVM across tests, so oldTagsAreRemovedSoTagsNeverStack
 * puts the side and the flag back.
 */
package tiers.iron.client.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2561;

import org.junit.jupiter.api.Test;

import tiers.iron.ClientRun;

/** The rules the jobs rest on. */
class RulesTest extends ClientRun {
    /**
     * Tiers are copied into a LinkedHashMap so a test can add modes afterwards in a known order;
     * divisions and retired maps are used as given, nulls included.
     */
    private static TierData player(String name, Map<String, String> tiers, Map<String, String> divisions, Map<String, Boolean> retired) {
        TierData data = new TierData();
        data.username = name;
        data.tiers = new LinkedHashMap<>(tiers);
        data.tier_divisions = divisions;
        data.retired_tiers = retired;
        return data;
    }

    @Test
    void bestTagHasTheHighestWeightAndPrefersActiveTiers() {
        // Sapphire with a high division outranks Iron, so the axe gives HT1 and its glyph.
        assertEquals("\ue004 HT1 | ", IronTiersAPI.createTierTag(player("A", Map.of("sword", "Iron", "axe", "Sapphire"), Map.of("axe", "high"), Map.of()), true).getString());
        // The retired mode comes first, so the active one of equal weight must replace it.
        TierData tie = player("B", Map.of(), Map.of("pot", "ht", "crystal", "ht"), Map.of("pot", true));
        tie.tiers.put("pot", "Emerald");
        tie.tiers.put("crystal", "Emerald");
        // Both modes are Emerald ht and weigh the same, and the active crystal mode wins over the
        // retired pot.
        assertEquals("\ue007 HT2 | ", IronTiersAPI.createTierTag(tie, true).getString());
        // With false the tag goes on the right: the separator first, then the glyph, and the
        // retired mode gets R-.
        assertEquals(" | \ue002 R-HT2 ", IronTiersAPI.createTierTag(player("C", Map.of("pot", "Emerald"), Map.of("pot", "high"), Map.of("pot", true)), false).getString());
        // Null division and retired maps are accepted, and with nothing rankable the tag is null.
        assertNull(IronTiersAPI.createTierTag(player("D", Map.of("sword", "Gold", "axe", "Unranked"), null, null), true));
    }

    @Test
    void oldTagsAreRemovedSoTagsNeverStack() {
        TierData steve = player("Steve", Map.of("sword", "Sapphire"), Map.of(), Map.of());
        for (boolean left : new boolean[]{true, false}) {
            IronTiersAPI.setTagPositionLeft(left);
            class_2561 once = IronTiersAPI.buildReplacedTierTag(class_2561.method_43470("Steve"), steve);
            // Rebuilding an already tagged name gives the same text, on both sides.
            assertEquals(once.getString(), IronTiersAPI.buildReplacedTierTag(once, steve).getString());
            IronTiersAPI.setNametagsEnabled(false);
            // With tags disabled, both builders strip an existing tag back to the bare name.
            assertEquals("Steve", IronTiersAPI.buildReplacedTierTag(once, steve).getString());
            assertEquals("Steve", IronTiersAPI.buildTablistTierTag(once, steve).getString());
            IronTiersAPI.setNametagsEnabled(true);
        }
        // Restores the default left side for later tests in this JVM.
        IronTiersAPI.setTagPositionLeft(true);
    }

    @Test
    void tiersFormatAbbreviateAndColour() {
        assertEquals("HT1", IronTiersAPI.formatTier("Sapphire", "High"));
        // A null division abbreviates as low, so "Tier 3" becomes LT3.
        assertEquals("LT3", IronTiersAPI.getAbbreviatedTier("Tier 3", null));
        // A tier name the mapping does not know keeps the name and adds the division in capitals;
        // abbreviated, it keeps only the first letter.
        assertEquals("Gold HT", IronTiersAPI.formatTier("Gold", "ht"));
        assertEquals("G-LT", IronTiersAPI.getAbbreviatedTier("gold", "low"));
        // Null, empty, the text "null" and any case of unranked all count as no tier.
        for (String blank : new String[]{null, "", "null", "UNRANKED"}) {
            assertNull(IronTiersAPI.formatTier(blank, "high"));
            assertNull(IronTiersAPI.getAbbreviatedTier(blank, "high"));
        }
        assertEquals(0xFFFF55, IronTiersAPI.getTierColor("Sapphire", "high"));
        assertEquals(0xFFAA00, IronTiersAPI.getTierColor("Sapphire", "low"));
        assertEquals(0x555555, IronTiersAPI.getTierColor("Bronze", null));
        // Sapphire is yellow when high and gold when low, Bronze is dark grey, and Gold falls back
        // to white.
        assertEquals(0xFFFFFF, IronTiersAPI.getTierColor("Gold", "high"));
    }

    @Test
    void pointsTestedModesAndRank() {
        TierData first = player("First", Map.of("sword", "Sapphire", "axe", "Diamond", "uhc", "unranked", "pot", "Gold"), Map.of("sword", "high"), null);
        TierData second = player("Second", Map.of("smp", "HT2"), null, null);
        assertEquals(65, IronTiersAPI.getPlayerTotalPoints(first));
        // The unranked uhc entry is not counted, which leaves sword, axe and pot as the three
        // tested modes.
        assertEquals(3, IronTiersAPI.getPlayerTestedModesCount(first));
        // These entries go into the live shared cache that rank is computed from.
        IronTiersAPI.getAllCachedTiers().put("first", first);
        IronTiersAPI.getAllCachedTiers().put("second", second);
        assertEquals(1, IronTiersAPI.getPlayerLeaderboardRank(first));
        // The name lookup ignores case, so SECOND finds Second at rank 2, and a player not in the
        // cache ranks 0.
        assertEquals(2, IronTiersAPI.getPlayerLeaderboardRank(player("SECOND", Map.of(), null, null)));
        assertEquals(0, IronTiersAPI.getPlayerLeaderboardRank(player("Absent", Map.of(), null, null)));
    }

    @Test
    void fiftyRequestsADayAreTheCap() throws Exception {
        this.writeCache("{\"date\": \"" + TODAY + "\", \"requestCount\": 50, \"players\": {}}");
        this.play("join", "nametag Steve", "wait 500");
        // With 50 already used today, no request is made and the counter stays at the cap.
        assertEquals(50, this.cache().get("requestCount").getAsInt());
        assertEquals(0, this.cache().getAsJsonObject("players").size());
    }

    @Test
    void answersThatAreNotArraysOrNot200AreNotCounted() throws Exception {
        // An object instead of an array is the first answer; the deleted file then gives the
        // second, and neither may count or schedule an update.
        Files.writeString(players, "{\"players\": []}");
        this.play("join", "nametag Steve", "wait 500");
        Files.delete(players);
        this.play("join", "nametag Steve", "wait 500");
        assertEquals(0, this.cache().get("requestCount").getAsInt());
        assertEquals(0, this.cache().get("nextUpdateTime").getAsLong());
    }

    @Test
    void malformedCacheFileLeavesTheDefaults() throws Exception {
        // Truncated JSON is ignored entirely, so even the false setting before the break is lost
        // and defaults are saved.
        this.writeCache("{\"nametagsEnabled\": false, \"players\": [");
        assertTrue(this.play("press I", "screen").contains("Disable Tiers"));
        assertTrue(this.cache().get("nametagsEnabled").getAsBoolean());
    }
}
