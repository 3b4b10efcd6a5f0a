package tiers.iron.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import tiers.iron.client.api.IronTiersAPI;
import tiers.iron.client.api.TierData;

/**
 * Injeta na atualização do estado de renderização da entidade para substituir
 * o texto exibido pela tag de tier, ou pedir os dados do jogador se ainda não estiverem em cache.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public class EntityRendererMixin {

    @Inject(
            method = "method_62354",
            at = @At("RETURN")
    )
    public void onUpdateRenderState(class_1297 entity, class_10017 state, float tickDelta, CallbackInfo ci) {
        // Nothing is drawn as a name label when this is null, so there is nothing to replace or
        // look up.
        if (state.field_53337 == null) {
            return;
        }

        TierData data = null;
        String searchName = null;

        // Players use their profile name, which is exact; other entities only have label text to
        // search.
        if (entity instanceof class_1657) {
            class_1657 player = (class_1657) entity;
            searchName = player.method_7334().name();
            data = IronTiersAPI.getCachedPlayer(searchName);
        } else {
            String rawText = state.field_53337.getString();
            data = IronTiersAPI.extractPlayerFromText(rawText);
            // With no known player in the text, the last 3 to 16 character
            // alphanumeric-or-underscore word becomes the fetch candidate, e.g. "[VIP] Steve_1 ❤"
            // gives "Steve_1".
            if (data == null) {
                // Take the last word that looks like a username (3 to 16 characters)
                String[] words = rawText.split("[^a-zA-Z0-9_]+");
                for (int i = words.length - 1; i >= 0; i--) {
                    if (words[i].length() >= 3 && words[i].length() <= 16) {
                        searchName = words[i];
                        break;
                    }
                }
            }
        }

        if (data != null) {
            // The label is rewritten in the render state, not on the entity, so the entity's own
            // name stays as it was.
            state.field_53337 = IronTiersAPI.buildReplacedTierTag(state.field_53337, data);
        } else if (searchName != null && !searchName.isEmpty()) {
            // A fetch is requested only on a cache miss, so a later frame can pick up the result
            // once it is cached.
            IronTiersAPI.fetchPlayer(searchName);
        }
    }
}
