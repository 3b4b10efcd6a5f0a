/*
 * Holds one player's record as Gson parses it from the ranking collection or cache file; each map
 * is keyed by mode name.
 */
package tiers.iron.client.api;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class TierData {
    public String username;
    public String region;
    public Map<String, String> tiers = new HashMap<>();
    public Map<String, String> tier_divisions = new HashMap<>();
    public Map<String, Boolean> retired_tiers = new HashMap<>();
}
