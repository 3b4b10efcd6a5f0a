// Stand-in for Minecraft's DisplayEntity, with its text display.
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;

public abstract class class_8113 extends class_1297 {
    protected class_8113(class_2561 name) {
        super(name);
    }

    public static class class_8123 extends class_8113 {
        private final class_2561 text;

        /**
         * Takes only the text, whereas Minecraft's constructor needs an entity type and a world.
         */
        public class_8123(class_2561 text) {
            super(class_2561.method_43470("Text Display"));
            this.text = text;
        }

        public class_2561 method_48915() {
            return FabricLoader.atReturn(class_8123.class, "method_48915", this.text);
        }
    }
}
