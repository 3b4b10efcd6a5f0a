/*
 * Runs the client through scripted input (joining, ticks, key presses, clicks, typed text, chat
 * commands) against the sample players, and checks the printed log together with the cache file
 * each run leaves. The jobs covered are startup registration, fetching with the daily request
 * counter, keys and screens, the leaderboard, and how tier tags are added to nametags, labels,
 * custom names, text displays and the tab list.
 */
package tiers.iron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** One test a job of the mod, each in a new client on the sample players. */
class JobsTest extends ClientRun {
    /**
     * Left-side tag for Steve: a glyph, HT1 in yellow, then a grey separator; the doubled
     * backslash keeps the glyph as literal escaped text, which is how the log prints it.
     */
    private static final String STEVE_TAG = "[white]\\uE001[/] [#FFFF55]HT1[/][gray] | [/]";

    @Test
    void loadRegistersEverythingAndResetsTheDailyCounter() throws Exception {
        // A stale date with 50 requests already used, so loading must roll the date forward and
        // clear the count.
        this.writeCache("{\"date\": \"2000-01-01\", \"requestCount\": 50, \"nametagsEnabled\": false, \"players\": {}}");
        String out = this.play();
        // Mixin lines come first because launch registers mixins before it creates entrypoints;
        // the targets are printed under their intermediary names.
        assertInOrder(out, "mixin EntityCustomNameMixin: net.minecraft.class_1297.method_5797 at RETURN, cancellable",
                "mixin EntityRendererMixin: net.minecraft.class_897.method_62354 at RETURN",
                "mixin PlayerListHudMixin: net.minecraft.class_355.method_1918 at RETURN, cancellable",
                "mixin TextDisplayEntityMixin: net.minecraft.class_8113$class_8123.method_48915 at RETURN, cancellable",
                "entrypoint main: tiers.iron.Irontiers", "entrypoint client: tiers.iron.client.IronTiersClient",
                "pack irontiers:irontiers-assets ALWAYS_ENABLED", "key I: Open IronTiers Menu (IronTiers)",
                "key O: Open Leaderboard (IronTiers)", "key K: Toggle Tier Tags (IronTiers)", "handlers: 2 end tick, 1 join, 1 command");
        JsonObject cache = this.cache();
        assertEquals(TODAY, cache.get("date").getAsString());
        assertEquals(0, cache.get("requestCount").getAsInt());
        // The reset only touches the date and the counter, so the saved disabled setting survives.
        assertFalse(cache.get("nametagsEnabled").getAsBoolean());
    }

    @Test
    void joiningFetchesEveryPlayerOnce() throws Exception {
        long before = System.currentTimeMillis();
        // The wait gives the join fetch time to finish before input ends.
        this.play("join", "wait 500");
        JsonObject cache = this.cache();
        assertEquals(List.of("alex", "herobrine", "jeb_", "notch", "steve"), cache.getAsJsonObject("players").keySet().stream().sorted().toList());
        // All five sample players arrive from a single request.
        assertEquals(1, cache.get("requestCount").getAsInt());
        long next = cache.get("nextUpdateTime").getAsLong();
        // 60 * 60000 ms is one hour: the next update must be at least one hour after the start and
        // less than two hours after the end.
        assertTrue(next >= before + 60 * 60000L && next < System.currentTimeMillis() + 120 * 60000L, "next update " + next);
    }

    @Test
    void nearbyPlayersAreFetchedOnceASecondWithoutRepeats() throws Exception {
        // A far-future nextUpdateTime keeps the join fetch from running, so only the nearby-player
        // path can make requests.
        this.writeCache("{\"date\": \"" + TODAY + "\", \"nextUpdateTime\": 9000000000000000, \"players\": {}}");
        // Age 19 fetches nothing; the press of O runs the tick at age 20, which asks for Steve once.
        String out = this.play("join", "spawn Steve", "spawn steve", "tick 19", "wait 300", "press O", "screen", "wait 500");
        assertTrue(out.contains("Select a player in the list"), out);
        // Steve and steve spawned separately still cost one request, and the cache key is
        // lower-case.
        assertEquals(1, this.cache().get("requestCount").getAsInt());
        assertTrue(this.cache().getAsJsonObject("players").has("steve"));
    }

    @Test
    void keysOpenScreensAndToggleTags() throws Exception {
        // K before joining has no player and changes nothing; the three after it leave tags disabled.
        String out = this.play("press K", "join", "press K", "press K", "press K", "press I", "screen", "press O", "screen");
        assertInOrder(out, "handlers:", "hotbar: [red][IronTagger] Nametags Disabled[/]", "hotbar: [green][IronTagger] Nametags Enabled[/]",
                "hotbar: [red][IronTagger] Nametags Disabled[/]", "screen: IronTiers Config", "View Leaderboard", "screen: IronTiers Config", "Sort: Points");
        // The final toggle state is written to the cache.
        assertFalse(this.cache().get("nametagsEnabled").getAsBoolean());
    }

    @Test
    void commandOpensConfigOrFilteredLeaderboard() throws Exception {
        // With no argument the command opens the config; with a word it opens the leaderboard
        // searching for that text.
        String out = this.play("join", "wait 500", "/irontagger", "screen", "/irontagger ste", "screen");
        assertInOrder(out, "screen: IronTiers Config", "View Leaderboard", "screen: IronTiers Config", "text \"ste\"", "Steve (87 pts)");
        // Only the last screen dump, the filtered list, is checked, and Alex must be absent from
        // it.
        assertFalse(out.substring(out.lastIndexOf("screen: ")).contains("Alex (60 pts)"));
    }

    @Test
    void modMenuOpensConfigOverItsListAndReturns() throws Exception {
        // Esc returns to the Mods list that the config screen was opened over.
        assertInOrder(this.play("modmenu", "click Config", "esc"), "screen: Mods", "screen: IronTiers Config", "screen: Mods");
    }

    @Test
    void configScreenFlipsAndSavesSettings() throws Exception {
        String out = this.play("press I", "screen", "click Disable Tiers", "click Position: Left", "screen", "click View Leaderboard", "screen");
        // Button labels show the state a click switches to, so after the clicks they read Enable
        // Tiers and Position: Right, and the cache holds both settings as false.
        assertInOrder(out, "text \"IronTiers Config\" centered", "texture irontiers:textures/gui/icon.png 32x32 at 184,95\n",
                "Enable Tiers", "Position: Right", "Sort: Points");
        assertFalse(this.cache().get("nametagsEnabled").getAsBoolean());
        assertFalse(this.cache().get("tagPositionLeft").getAsBoolean());
    }

    @Test
    void leaderboardListsSortsFiltersAndShowsProfiles() throws Exception {
        String out = this.play("join", "wait 500", "press O", "screen", "click Sort: Points", "select 4", "screen", "type NOTC", "screen",
                "click Back to Config", "screen", "click View Leaderboard", "esc", "screen", "esc");
        // Sorted by points, Steve (87) comes first and Jeb_ (0) last; one click changes the sort
        // to Tested, where Notch precedes Herobrine.
        assertInOrder(out, "Steve (87 pts)", "op_sword.png", "axe.png", "uhc.png", "Alex (60 pts)", "Herobrine (55 pts)", "Notch (6 pts)",
                "Jeb_ (0 pts)\" at 20,164 #FFFFFFFF\nfill", "Name: Steve", "Points: 87 pts", "Region: EU  #1",
                "op_sword.png 12x12 at 220,74", "\"HT1\"", "axe.png 12x12", "\"LT3\"", "SMP:", "\"Unranked\"", "crystal.png 12x12 at 220,172",
                "Sort: Tested", "Notch (6 pts)", "Herobrine (55 pts)", "Name: Herobrine", "Region: AS  #3", "HT1 (Retired)",
                "Name: Notch", "Region: NA  #4", "View Leaderboard", "screen: none");
        // Looks back 800 characters from the last Notch profile, which covers the list filtered by
        // NOTC, where Alex must not appear.
        assertFalse(out.substring(out.lastIndexOf("Name: Notch") - 800).contains("Alex (60 pts)"));
        assertTrue(out.substring(out.lastIndexOf("Region: NA")).contains("View Leaderboard"));

        // Deleting the cache makes the next run start empty, so Alex can only show up through a
        // fetch that typing starts.
        Files.delete(this.cacheFile());
        assertTrue(this.play("press O", "type Alex", "wait 500", "screen").contains("Alex (60 pts)"));
        Files.delete(this.cacheFile());
        // Here the search text ends as Alexa before the wait, and the list after the wait does not
        // show Alex.
        assertFalse(this.play("press O", "type Alex", "type Alexa", "wait 500", "screen").contains("Alex (60 pts)"));
    }

    @Test
    void nametagsGetTheBestTierOnTheSetSide() throws Exception {
        // The first nametag comes before any fetch and stays plain, while the second is tagged;
        // after Position: Left is clicked the tag moves behind the name with a trailing space.
        String out = this.play("nametag Steve", "wait 500", "nametag Steve", "label [VIP] Herobrine", "press I", "click Position: Left", "nametag Steve");
        assertInOrder(out, "nametag: Steve\n", "nametag: " + STEVE_TAG + "Steve\n",
                "label: [white]\\uE00A[/] [#555555]R-[/][#FFFF55]HT1[/][gray] | [/][VIP] Herobrine\n",
                "nametag: Steve[gray] | [/][white]\\uE001[/] [#FFFF55]HT1[/] \n");
    }

    @Test
    void customNamesAndTextDisplaysTagCachedPlayersOnly() throws Exception {
        // Before joining nothing is cached, so the names stay plain; afterwards Steve's tag is
        // added, and a display gets the tag of the player named anywhere in its text.
        String out = this.play("customname Steve the Great", "display Steve", "wait 300", "join", "wait 500",
                "customname Steve the Great", "display Top: Alex", "customname Zombie");
        assertInOrder(out, "customname: Steve the Great\n", "display: Steve\n", "customname: " + STEVE_TAG + "Steve the Great\n",
                "display: [white]\\uE007[/] [#FFFFFF]HT2[/][gray] | [/]Top: Alex\n", "customname: Zombie\n");
        // A single request in total shows that custom names and displays never fetch on their own.
        assertEquals(1, this.cache().get("requestCount").getAsInt());
    }

    @Test
    void tabListTagsOnTheLeftAndFetchesUnknownNames() throws Exception {
        String out = this.play("tab Steve", "wait 500", "press I", "click Position: Left", "tab Steve", "tab x-y", "wait 300");
        // The tab entry keeps its tag before the name even after the side is switched, and x-y
        // stays plain.
        assertInOrder(out, "tab: Steve\n", "tab: " + STEVE_TAG + "Steve\n", "tab: x-y\n");
        // With the count at one, x-y was never requested; only Steve was.
        assertEquals(1, this.cache().get("requestCount").getAsInt());
    }

    @Test
    void disabledTagsShowPlainNames() throws Exception {
        String out = this.play("join", "wait 500", "press K", "nametag Steve", "label Alex", "customname Alex", "display Alex", "tab Steve");
        // After K disables tags, every kind of name prints unchanged.
        assertInOrder(out, "Disabled", "nametag: Steve\n", "label: Alex\n", "customname: Alex\n", "display: Alex\n", "tab: Steve\n");
    }

    @Test
    void dataGenerationRunsOneEmptyPack() throws Exception {
        // With the datagen property the run ends with data generation: one pack and no providers.
        assertTrue(this.play(List.of("-Dfabric-api.datagen"), "join").endsWith("datagen: pack 1 ran 0 providers\n"));
    }
}
