/*
 * Rewrites the text returned by method_5797 on class_1297 after it has been computed. The text is
 * read as a plain string and passed to IronTiersAPI.extractPlayerFromText. When that yields tier
 * data, the result is swapped for the text from buildReplacedTierTag, built from the original and
 * the data.
 */
package tiers.iron.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tiers.iron.client.api.IronTiersAPI;
import tiers.iron.client.api.TierData;

/**
 * Injeta na obtenção do nome customizado da entidade para substituir a tag de tier
 * quando o texto contém um jogador conhecido.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public class EntityCustomNameMixin {

    /**
     * Without cancellable = true, setReturnValue could not replace the result. A null result or a
     * miss leaves the returned name unchanged.
     */
    @Inject(
            method = "method_5797",
            at = @At("RETURN"),
            cancellable = true
    )
    public void onGetCustomName(CallbackInfoReturnable<class_2561> cir) {
        class_2561 original = cir.getReturnValue();
        if (original != null) {
            String text = original.getString();
            TierData data = IronTiersAPI.extractPlayerFromText(text);
            if (data != null) {
                class_2561 replaced = IronTiersAPI.buildReplacedTierTag(original, data);
                cir.setReturnValue(replaced);
            }
        }
    }
}
