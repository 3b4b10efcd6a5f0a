// Stand-in for Minecraft's Entity: a name, a custom name and an age.
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;

public class class_1297 {
    public int field_6012;
    public class_2561 customName;
    private final class_2561 name;

    public class_1297(class_2561 name) {
        this.name = name;
    }

    /** The custom name when there is one, else the entity's own name. */
    public class_2561 method_5477() {
        class_2561 custom = this.method_5797();
        return custom != null ? custom : this.name;
    }

    public class_2561 method_5797() {
        return FabricLoader.atReturn(class_1297.class, "method_5797", this.customName);
    }
}
