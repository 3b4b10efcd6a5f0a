/*
 * Decorates the name that method_1918 of class_355 returns for each class_640 entry. The profile
 * name is looked up in the IronTiersAPI cache first, and the returned text is scanned only as a
 * fallback. When data is found, the name is wrapped by buildTablistTierTag. Otherwise a fetch is
 * requested, so a later call can hit the cache.
 */
package tiers.iron.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tiers.iron.client.api.IronTiersAPI;
import tiers.iron.client.api.TierData;

/**
 * Injeta no HUD de lista de Tab (Tablist) para adicionar a tier aos nomes dos jogadores.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public class PlayerListHudMixin {

    @Inject(
            method = "method_1918",
            at = @At("RETURN"),
            cancellable = true
    )
    public void onGetPlayerName(class_640 entry, CallbackInfoReturnable<class_2561> cir) {
        String profileName = entry.method_2966().name();
        class_2561 original = cir.getReturnValue();

        // Tentar obter a tier pelo nome do perfil ou pelo texto original
        TierData data = IronTiersAPI.getCachedPlayer(profileName);
        if (data == null && original != null) {
            data = IronTiersAPI.extractPlayerFromText(original.getString());
        }

        if (data != null) {
            // A null original result is replaced by a literal built from the profile name, so the
            // tag still has a name to decorate.
            class_2561 namePart = original != null ? original : class_2561.method_43470(profileName);
            cir.setReturnValue(IronTiersAPI.buildTablistTierTag(namePart, data));
        } else {
            // Everything but letters, digits and underscore is stripped. For example, "Steve!"
            // becomes "Steve" and is fetched, while "a_" is shorter than 3 and is not.
            String cleanName = profileName.replaceAll("[^a-zA-Z0-9_]+", "");
            if (cleanName.length() >= 3) {
                IronTiersAPI.fetchPlayer(cleanName);
            }
        }
    }
}
