// Stand-in for Minecraft's PlayerListHud: the tab-list name of an entry is its profile name.
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;

public class class_355 {
    public class_2561 method_1918(class_640 entry) {
        return FabricLoader.atReturn(class_355.class, "method_1918", class_2561.method_43470(entry.method_2966().name()), entry);
    }
}
