/*
 * Fabric common entry point whose onInitialize does no work.
 */
package tiers.iron;

import net.fabricmc.api.ModInitializer;

public class Irontiers implements ModInitializer {

    @Override
    public void onInitialize() {
    }
}
