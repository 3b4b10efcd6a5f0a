// Stand-in for Fabric API's ResourceManagerHelper: keeps the builtin packs that mods hold.
package net.fabricmc.fabric.api.resource;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class ResourceManagerHelper {
    public static final Map<class_2960, ResourcePackActivationType> BUILTIN_PACKS = new LinkedHashMap<>();

    /** Registers the pack at resourcepacks/<path> of the mod, and answers whether the mod holds it. */
    public static boolean registerBuiltinResourcePack(class_2960 id, ModContainer container, class_2561 displayName, ResourcePackActivationType activationType) {
        if (container.findPath("resourcepacks/" + id.path() + "/pack.mcmeta").isEmpty()) {
            return false;
        }
        BUILTIN_PACKS.put(id, activationType);
        return true;
    }
}
