// Stand-in for Minecraft's EntityRenderer: fills the render state's label from the entity's name.
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;

public class class_897 {
    public void method_62354(class_1297 entity, class_10017 state, float tickDelta) {
        // Always set here; Minecraft uses the display name, and null when the entity shows no
        // label.
        state.field_53337 = entity.method_5477();
        FabricLoader.atReturn(class_897.class, "method_62354", null, entity, state, tickDelta);
    }
}
