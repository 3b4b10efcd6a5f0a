/*
 * Mod Menu hook whose config screen factory is IronTiersScreen's constructor, invoked with the
 * parent screen that Mod Menu supplies.
 */
package tiers.iron.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import tiers.iron.client.gui.IronTiersScreen;

@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return IronTiersScreen::new;
    }
}
