/*
 * Downloads the whole ranking collection over HTTP, merges every player into a shared map keyed by
 * lowercase username, and saves that map to a JSON file in the config directory. The same file
 * also holds a daily request counter and two display toggles. init must run first: it sets the
 * file path, loads the file and hooks server joins to a bulk fetch that waits for nextUpdateTime.
 * Each tier string becomes a number plus a high/low flag, which gives its abbreviation, color,
 * weight and points. createTierTag picks the heaviest mode, and the build methods attach that tag
 * to text after removing any earlier tag.
 */
package tiers.iron.client.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

@Environment(EnvType.CLIENT)
public class IronTiersAPI {
    /**
     * Every request fetches this one collection, and the player filtering happens on the client.
     * The irontiers.apiUrl system property points it at another server.
     */
    private static final String BASE_URL = System.getProperty("irontiers.apiUrl", "https://rankings.example/api/apps/YOUR_APP_ID/entities/Player");
    /**
     * One client with a ten-second connect timeout is shared by the bulk fetch and the per-player
     * fetch.
     */
    private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10L)).build();
    private static final Gson GSON = new Gson();
    /**
     * Fetched entries are stored under username.toLowerCase(), and saveCache writes this same map
     * object as the file's player list. Lookups must therefore lowercase the name first.
     */
    private static final Map<String, TierData> TIER_CACHE = new ConcurrentHashMap<>();
    /**
     * Holds the trimmed, lowercased names with a fetchPlayer call in flight. The set blocks a
     * second request for the same name, and its size counts against the daily cap.
     */
    private static final Set<String> PENDING_REQUESTS = ConcurrentHashMap.newKeySet();
    private static final String[] MODES = {"sword", "axe", "uhc", "smp", "pot", "og_vanilla", "spear_mace", "crystal"};
    /**
     * cleanOriginalText looks for these characters to spot a tag added earlier, and every
     * character that getModeUnicode returns is in this array.
     */
    public static final String[] UNICODES = {"\ue001", "\ue002", "\ue003", "\ue004", "\ue005", "\ue006", "\ue007", "\ue008", "\ue009", "\ue00a"};
    private static Path cacheFilePath;
    /**
     * The static block gives this a default at class load, so the getters work before init and
     * when no file exists. loadCache replaces it when the file parses.
     */
    private static LocalCacheData localCache;

    /**
     * Gson reads and writes the cache file in this shape. The date field holds LocalDate.toString
     * of the day the counter belongs to. requestCount counts that day's successful fetches, and
     * nextUpdateTime is the epoch millisecond before which a join skips the bulk fetch.
     */
    @Environment(EnvType.CLIENT)
    private static class LocalCacheData {
        public String date = "";
        public int requestCount = 0;
        /**
         * A value of zero makes the first join after a fresh start fetch at once.
         */
        public long nextUpdateTime = 0L;
        public boolean nametagsEnabled = true;
        public boolean tagPositionLeft = true;
        public Map<String, TierData> players = new ConcurrentHashMap<>();
    }

    /**
     * The steps run in a fixed order: the path must be set before loadCache reads it, and the
     * cache must be loaded before a join reads nextUpdateTime.
     */
    public static void init() {
        cacheFilePath = FabricLoader.getInstance().getConfigDir().resolve("irontiers_cache.json");
        IronTiersAPI.loadCache();
        // The hook runs on every server join, but checkAndFetchBulk only fetches once the stored
        // refresh time has passed.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> IronTiersAPI.checkAndFetchBulk());
    }

    public static boolean isNametagsEnabled() {
        return localCache.nametagsEnabled;
    }

    /**
     * Each toggle change is written to disk at once, together with all cached players.
     */
    public static void setNametagsEnabled(boolean val) {
        localCache.nametagsEnabled = val;
        IronTiersAPI.saveCache();
    }

    public static boolean isTagPositionLeft() {
        return localCache.tagPositionLeft;
    }

    public static void setTagPositionLeft(boolean val) {
        localCache.tagPositionLeft = val;
        IronTiersAPI.saveCache();
    }

    /**
     * A missing file keeps the default data. A file that parses to null, or that has no player
     * map, is replaced by fresh defaults, which also drops its toggles and counter. Read or parse
     * errors are ignored and leave the current data in place.
     */
    private static void loadCache() {
        try {
            if (Files.exists(cacheFilePath)) {
                String content = Files.readString(cacheFilePath);
                localCache = GSON.fromJson(content, LocalCacheData.class);
                if (localCache != null && localCache.players != null) {
                    TIER_CACHE.putAll(localCache.players);
                } else {
                    localCache = new LocalCacheData();
                }
            }
        } catch (Exception exception) {
        }
        String today = LocalDate.now().toString();
        // A stored date other than today resets the counter to zero and saves it. The cap
        // therefore applies per local calendar day.
        if (!today.equals(localCache.date)) {
            localCache.date = today;
            localCache.requestCount = 0;
            IronTiersAPI.saveCache();
        }
    }

    /**
     * Synchronized because the setters, the date reset and the HTTP completion handlers can all
     * call it, and the callbacks may run on other threads.
     */
    private static synchronized void saveCache() {
        try {
            if (cacheFilePath.getParent() != null) {
                Files.createDirectories(cacheFilePath.getParent());
            }
            // Points the serialized field at the live map, so the written file holds every player
            // cached so far.
            localCache.players = TIER_CACHE;
            Files.writeString(cacheFilePath, GSON.toJson(localCache));
        } catch (Exception exception) {
        }
    }

    // Requests are capped per day, counting player requests still in flight; the counter resets
    // when the date changes.
    private static boolean canMakeApiRequest() {
        String today = LocalDate.now().toString();
        if (!today.equals(localCache.date)) {
            localCache.date = today;
            localCache.requestCount = 0;
            IronTiersAPI.saveCache();
        }
        // For example, 48 counted requests plus 2 pending player lookups gives 50, so no more
        // requests are allowed. A bulk fetch is not added to the pending set, so only its
        // completion counts.
        return localCache.requestCount + PENDING_REQUESTS.size() < 50;
    }

    /**
     * Only called after a 200 response whose body is a JSON array. Failed or non-array responses
     * therefore use up none of the quota.
     */
    private static synchronized void registerSuccessfulRequest() {
        ++localCache.requestCount;
        IronTiersAPI.saveCache();
    }

    public static void checkAndFetchBulk() {
        // Only a successful bulk fetch moves nextUpdateTime forward, so after a failure the next
        // join tries again.
        if (System.currentTimeMillis() >= localCache.nextUpdateTime) {
            IronTiersAPI.fetchAllTiers();
        }
    }

    /**
     * The mode is matched without regard to case. A null mode gives an empty string, and any
     * unlisted mode gets the same character as sword.
     */
    public static String getModeUnicode(String mode) {
        if (mode == null) {
            return "";
        }
        switch (mode.toLowerCase()) {
            case "sword": {
                return "\ue001";
            }
            case "pot": {
                return "\ue002";
            }
            case "axe": {
                return "\ue004";
            }
            case "uhc": {
                return "\ue005";
            }
            case "smp": {
                return "\ue006";
            }
            case "crystal": {
                return "\ue007";
            }
            case "og_vanilla": {
                return "\ue008";
            }
            case "spear_mace": {
                return "\ue00a";
            }
        }
        return "\ue001";
    }

    /**
     * Returns the first cached player whose exact username appears anywhere in the text. If
     * several names occur, which one is returned depends on the map's iteration order.
     */
    public static TierData extractPlayerFromText(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        for (TierData data : TIER_CACHE.values()) {
            if (data.username == null || !text.contains(data.username)) continue;
            return data;
        }
        return null;
    }

    public static boolean isRetired(TierData data, String mode) {
        if (data == null || data.retired_tiers == null) {
            return false;
        }
        // A mode counts as retired only when its entry is Boolean.TRUE. A missing, null or false
        // entry means active.
        return data.retired_tiers.containsKey(mode) && Boolean.TRUE.equals(data.retired_tiers.get(mode));
    }

    // Strips a previously added tier tag (first or last sibling holding a mode icon).
    public static class_2561 cleanOriginalText(class_2561 text) {
        if (text == null) {
            return null;
        }
        // The check first looks at the whole flattened string, so text without any tag character
        // is returned untouched before the siblings are inspected.
        String raw = text.getString();
        boolean hasUnicode = false;
        for (String u : UNICODES) {
            if (!raw.contains(u)) continue;
            hasUnicode = true;
            break;
        }
        if (!hasUnicode) {
            return text;
        }
        List<class_2561> siblings = text.method_10855();
        // Text with no siblings is returned unchanged even if it contains a tag character.
        if (!siblings.isEmpty()) {
            String firstStr = siblings.get(0).getString();
            boolean leftTagged = false;
            for (String u : UNICODES) {
                if (!firstStr.contains(u)) continue;
                leftTagged = true;
                break;
            }
            if (leftTagged) {
                // With exactly two siblings, the untagged one is returned on its own instead of
                // being wrapped.
                if (siblings.size() == 2) {
                    return siblings.get(1);
                }
                // With more siblings, a new text is built from every sibling after the tagged
                // first one.
                class_5250 result = class_2561.method_43473();
                for (int i = 1; i < siblings.size(); ++i) {
                    result.method_10852(siblings.get(i));
                }
                return result;
            }
            // The right-hand check only runs when the first sibling is untagged, so one call
            // removes at most one tag.
            String lastStr = siblings.get(siblings.size() - 1).getString();
            boolean rightTagged = false;
            for (String u : UNICODES) {
                if (!lastStr.contains(u)) continue;
                rightTagged = true;
                break;
            }
            if (rightTagged) {
                if (siblings.size() == 2) {
                    return siblings.get(0);
                }
                class_5250 result = class_2561.method_43473();
                for (int i = 0; i < siblings.size() - 1; ++i) {
                    result.method_10852(siblings.get(i));
                }
                return result;
            }
        }
        return text;
    }

    /**
     * The original is always cleaned first, so calling this again on its own output replaces the
     * tag instead of adding a second one. With tags disabled, only the cleaned text is returned.
     */
    public static class_2561 buildReplacedTierTag(class_2561 original, TierData data) {
        class_2561 clean = IronTiersAPI.cleanOriginalText(original);
        if (!localCache.nametagsEnabled) {
            return clean;
        }
        class_2561 tag = IronTiersAPI.createTierTag(data, localCache.tagPositionLeft);
        if (tag != null) {
            if (localCache.tagPositionLeft) {
                return class_2561.method_43473().method_10852(tag).method_10852(clean);
            }
            return class_2561.method_43473().method_10852(clean).method_10852(tag);
        }
        return clean;
    }

    /**
     * Unlike buildReplacedTierTag, this always places the tag on the left and ignores the position
     * setting.
     */
    public static class_2561 buildTablistTierTag(class_2561 original, TierData data) {
        class_2561 clean = IronTiersAPI.cleanOriginalText(original);
        if (!localCache.nametagsEnabled) {
            return clean;
        }
        class_2561 tag = IronTiersAPI.createTierTag(data, true);
        if (tag != null) {
            return class_2561.method_43473().method_10852(tag).method_10852(clean);
        }
        return clean;
    }

    /**
     * Picks the mode with the highest getTierWeight. Because maxWeight starts at 0 and must be
     * strictly exceeded, unranked or unrecognized modes are never picked, and a player with none
     * gets null. For example, sword HT3 (60) loses to axe LT2 (70). data and data.tiers must be
     * non-null.
     */
    public static class_2561 createTierTag(TierData data, boolean positionLeft) {
        String highestMode = null;
        int maxWeight = 0;
        boolean highestRetired = false;
        for (String mode : data.tiers.keySet()) {
            String tierBase = data.tiers.get(mode);
            String division = data.tier_divisions != null ? data.tier_divisions.get(mode) : null;
            int weight = IronTiersAPI.getTierWeight(tierBase, division);
            boolean retired = IronTiersAPI.isRetired(data, mode);
            if (weight > maxWeight) {
                maxWeight = weight;
                highestMode = mode;
                highestRetired = retired;
                continue;
            }
            // On equal weight, an active tier wins over a retired one.
            if (weight != maxWeight || highestMode == null || !highestRetired || retired) continue;
            // For example, a retired sword LT2 seen first is replaced by an active pot LT2 with
            // the same weight 70.
            highestMode = mode;
            highestRetired = false;
        }
        if (highestMode != null) {
            String tierBase = data.tiers.get(highestMode);
            String division = data.tier_divisions != null ? data.tier_divisions.get(highestMode) : null;
            String abbreviatedTier = IronTiersAPI.getAbbreviatedTier(tierBase, division);
            if (abbreviatedTier != null) {
                int tierColor = IronTiersAPI.getTierColor(tierBase, division);
                String unicodeChar = IronTiersAPI.getModeUnicode(highestMode);
                class_5250 tag = class_2561.method_43473();
                // Left layout: icon, a space, an optional "R-" for a retired tier, the colored
                // tier, then " | ". The right layout starts with the separator and ends with a
                // space.
                if (positionLeft) {
                    tag.method_10852(class_2561.method_43470(unicodeChar).method_27692(class_124.field_1068)).method_10852(class_2561.method_43470(" "));
                    if (highestRetired) {
                        tag.method_10852(class_2561.method_43470("R-").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x555555))));
                    }
                    tag.method_10852(class_2561.method_43470(abbreviatedTier).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(tierColor)))).method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1080));
                } else {
                    tag.method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1080)).method_10852(class_2561.method_43470(unicodeChar).method_27692(class_124.field_1068)).method_10852(class_2561.method_43470(" "));
                    if (highestRetired) {
                        tag.method_10852(class_2561.method_43470("R-").method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x555555))));
                    }
                    tag.method_10852(class_2561.method_43470(abbreviatedTier).method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(tierColor)))).method_10852(class_2561.method_43470(" "));
                }
                return tag;
            }
        }
        return null;
    }

    /**
     * The tests run from 1 to 5 and the first match wins, by keyword or by any digit in the
     * string. So "ht3" and "diamond" both give 3, but "iron1" gives 1. Unmatched strings give -1.
     */
    public static int getTierNumber(String tierBase) {
        if (tierBase == null) {
            return -1;
        }
        String s = tierBase.toLowerCase();
        if (s.contains("sapphire") || s.contains("1")) {
            return 1;
        }
        if (s.contains("emerald") || s.contains("2")) {
            return 2;
        }
        if (s.contains("diamond") || s.contains("3")) {
            return 3;
        }
        if (s.contains("iron") || s.contains("4")) {
            return 4;
        }
        if (s.contains("bronze") || s.contains("5")) {
            return 5;
        }
        return -1;
    }

    /**
     * High when the division contains "high" or "ht", or when the tier string itself contains
     * "ht". For example, ("LT2", null) is low, while ("2", "High") is high.
     */
    public static boolean isHighTier(String tierBase, String division) {
        if (division != null && (division.toLowerCase().contains("high") || division.toLowerCase().contains("ht"))) {
            return true;
        }
        return tierBase != null && tierBase.toLowerCase().contains("ht");
    }

    /**
     * Tiers with a known number become "HT"/"LT" plus the digit. Any other string is kept whole
     * with a suffix, so "Gold" with no division becomes "Gold LT".
     */
    public static String formatTier(String tierBase, String division) {
        if (tierBase == null || tierBase.equalsIgnoreCase("null") || tierBase.isEmpty() || tierBase.equalsIgnoreCase("unranked")) {
            return null;
        }
        int t = IronTiersAPI.getTierNumber(tierBase);
        boolean isHigh = IronTiersAPI.isHighTier(tierBase, division);
        if (t != -1) {
            return isHigh ? "HT" + t : "LT" + t;
        }
        return tierBase + (isHigh ? " HT" : " LT");
    }

    /**
     * Same rules as formatTier, except that an unknown tier shrinks to its first letter: "gold"
     * becomes "G-LT".
     */
    public static String getAbbreviatedTier(String tierBase, String division) {
        if (tierBase == null || tierBase.isEmpty() || tierBase.equalsIgnoreCase("null") || tierBase.equalsIgnoreCase("unranked")) {
            return null;
        }
        int t = IronTiersAPI.getTierNumber(tierBase);
        boolean isHigh = IronTiersAPI.isHighTier(tierBase, division);
        if (t != -1) {
            return isHigh ? "HT" + t : "LT" + t;
        }
        String firstLetter = tierBase.substring(0, 1).toUpperCase();
        return firstLetter + (isHigh ? "-HT" : "-LT");
    }

    /**
     * Each tier number has a brighter high color and a darker low color. An unknown tier falls
     * back to white.
     */
    public static int getTierColor(String tierBase, String division) {
        int t = IronTiersAPI.getTierNumber(tierBase);
        boolean isHigh = IronTiersAPI.isHighTier(tierBase, division);
        if (t == 1) {
            return isHigh ? 0xFFFF55 : 0xFFAA00;
        }
        if (t == 2) {
            return isHigh ? 0xFFFFFF : 0xCCCCCC;
        }
        if (t == 3) {
            return isHigh ? 0xCD7F32 : 0x8B5A2B;
        }
        if (t == 4) {
            return isHigh ? 0xAAAAAA : 0x888888;
        }
        if (t == 5) {
            return isHigh ? 0x777777 : 0x555555;
        }
        return 0xFFFFFF;
    }

    /**
     * Weights fall from 100 for HT1 to 10 for LT5 in steps of 10, so a high tier ranks just above
     * the low tier of the same number and below the next better one. An unknown tier weighs 0.
     */
    public static int getTierWeight(String tierBase, String division) {
        int t = IronTiersAPI.getTierNumber(tierBase);
        boolean isHigh = IronTiersAPI.isHighTier(tierBase, division);
        if (t == 1) {
            return isHigh ? 100 : 90;
        }
        if (t == 2) {
            return isHigh ? 80 : 70;
        }
        if (t == 3) {
            return isHigh ? 60 : 50;
        }
        if (t == 4) {
            return isHigh ? 40 : 30;
        }
        if (t == 5) {
            return isHigh ? 20 : 10;
        }
        return 0;
    }

    /**
     * Points fall much faster than weights. A player with HT1 and LT3 totals 55 + 10 = 65.
     */
    public static int getTierPoints(String tierBase, String division) {
        int t = IronTiersAPI.getTierNumber(tierBase);
        boolean isHigh = IronTiersAPI.isHighTier(tierBase, division);
        if (t == 1) {
            return isHigh ? 55 : 42;
        }
        if (t == 2) {
            return isHigh ? 30 : 22;
        }
        if (t == 3) {
            return isHigh ? 15 : 10;
        }
        if (t == 4) {
            return isHigh ? 6 : 4;
        }
        if (t == 5) {
            return isHigh ? 2 : 1;
        }
        return 0;
    }

    public static int getPlayerTotalPoints(TierData data) {
        if (data == null || data.tiers == null) {
            return 0;
        }
        int total = 0;
        for (String mode : data.tiers.keySet()) {
            total += IronTiersAPI.getTierPoints(data.tiers.get(mode), data.tier_divisions != null ? data.tier_divisions.get(mode) : null);
        }
        return total;
    }

    /**
     * Counts every mode whose tier is not blank, "null" or "unranked", including tier strings that
     * getTierNumber does not recognize.
     */
    public static int getPlayerTestedModesCount(TierData data) {
        if (data == null || data.tiers == null) {
            return 0;
        }
        int count = 0;
        for (String mode : data.tiers.keySet()) {
            String tierBase = data.tiers.get(mode);
            if (tierBase == null || tierBase.equalsIgnoreCase("null") || tierBase.isEmpty() || tierBase.equalsIgnoreCase("unranked")) continue;
            ++count;
        }
        return count;
    }

    /**
     * Sorts all cached players by total points, highest first, and returns the target's 1-based
     * position, or 0 when the target is not cached. The order among tied players comes from map
     * iteration order.
     */
    public static int getPlayerLeaderboardRank(TierData target) {
        if (target == null || target.username == null) {
            return 0;
        }
        List<TierData> sorted = TIER_CACHE.values().stream().sorted((a, b) -> Integer.compare(IronTiersAPI.getPlayerTotalPoints(b), IronTiersAPI.getPlayerTotalPoints(a))).collect(Collectors.toList());
        for (int i = 0; i < sorted.size(); ++i) {
            if (!sorted.get(i).username.equalsIgnoreCase(target.username)) continue;
            return i + 1;
        }
        return 0;
    }

    /**
     * When the cap is reached, returns an already completed future. Transport errors complete
     * normally with null, and a non-200 status, a non-array body or a parse error leaves the
     * cache, the counter and the refresh time unchanged.
     */
    public static CompletableFuture<Void> fetchAllTiers() {
        if (!IronTiersAPI.canMakeApiRequest()) {
            return CompletableFuture.completedFuture(null);
        }
        HttpRequest request = HttpRequest.newBuilder().uri(URI.create(BASE_URL)).header("Accept", "application/json").GET().build();
        return HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenAccept(response -> {
            if (response.statusCode() == 200) {
                try {
                    String body = response.body();
                    if (body.trim().startsWith("[")) {
                        List<TierData> rawPlayers = GSON.fromJson(body, new TypeToken<List<TierData>>(){}.getType());
                        for (TierData td : rawPlayers) {
                            if (td == null || td.username == null) continue;
                            TIER_CACHE.put(td.username.toLowerCase(), td);
                        }
                        IronTiersAPI.registerSuccessfulRequest();
                        // Next bulk refresh in one hour plus up to 59 random minutes.
                        localCache.nextUpdateTime = System.currentTimeMillis() + 3600000L + new Random().nextInt(60) * 60 * 1000;
                        IronTiersAPI.saveCache();
                    }
                } catch (Exception exception) {
                }
            }
        }).exceptionally(e -> null);
    }

    /**
     * Fetches the same full collection as the bulk fetch and caches every player in it, then
     * returns the one whose name matches the trimmed input regardless of case, or null. username
     * must be non-null.
     */
    public static CompletableFuture<TierData> fetchPlayer(String username) {
        if (!IronTiersAPI.canMakeApiRequest()) {
            return CompletableFuture.completedFuture(null);
        }
        String cleanName = username.trim();
        if (cleanName.isEmpty() || PENDING_REQUESTS.contains(cleanName.toLowerCase())) {
            return CompletableFuture.completedFuture(null);
        }
        PENDING_REQUESTS.add(cleanName.toLowerCase());
        HttpRequest request = HttpRequest.newBuilder().uri(URI.create(BASE_URL)).header("Accept", "application/json").GET().build();
        return HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenApply(response -> {
            // The pending entry is removed as soon as a response arrives, and in the exceptionally
            // branch on transport failure, so the name is freed on both paths.
            PENDING_REQUESTS.remove(cleanName.toLowerCase());
            if (response.statusCode() == 200) {
                try {
                    String body = response.body();
                    if (body.trim().startsWith("[")) {
                        List<TierData> rawPlayers = GSON.fromJson(body, new TypeToken<List<TierData>>(){}.getType());
                        TierData matched = null;
                        for (TierData td : rawPlayers) {
                            if (td == null || td.username == null) continue;
                            TIER_CACHE.put(td.username.toLowerCase(), td);
                            // If several entries match, the last one in the list is returned.
                            if (!td.username.equalsIgnoreCase(cleanName)) continue;
                            matched = td;
                        }
                        IronTiersAPI.registerSuccessfulRequest();
                        IronTiersAPI.saveCache();
                        if (matched != null) {
                            return matched;
                        }
                    }
                } catch (Exception exception) {
                }
            }
            return null;
        }).exceptionally(e -> {
            PENDING_REQUESTS.remove(cleanName.toLowerCase());
            return null;
        });
    }

    /**
     * Only lowercases the name, with no trimming, to match the keys used by the fetches. A null
     * name throws.
     */
    public static TierData getCachedPlayer(String username) {
        return TIER_CACHE.get(username.toLowerCase());
    }

    /**
     * Returns the live map itself, so callers see later fetches, and any change they make is
     * written by the next save.
     */
    public static Map<String, TierData> getAllCachedTiers() {
        return TIER_CACHE;
    }

    static {
        localCache = new LocalCacheData();
    }
}
