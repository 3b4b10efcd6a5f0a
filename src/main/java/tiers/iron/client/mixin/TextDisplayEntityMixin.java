/*
 * Applies the same tier-tag rewrite to the text returned by method_48915 of class_8113.class_8123.
 * When extractPlayerFromText finds tier data in the plain string, the return value is replaced by
 * buildReplacedTierTag's output. Unlike the tablist hook, nothing is fetched on a miss.
 */
package tiers.iron.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tiers.iron.client.api.IronTiersAPI;
import tiers.iron.client.api.TierData;

/**
 * Injeta no texto das display entities de texto para substituir as tags das tiers.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_8113.class_8123.class)
public class TextDisplayEntityMixin {

    @Inject(
            method = "method_48915",
            at = @At("RETURN"),
            cancellable = true
    )
    public void onGetText(CallbackInfoReturnable<class_2561> cir) {
        class_2561 original = cir.getReturnValue();
        // A null text has nothing to scan, so it is returned unchanged.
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
