/*
 * Client entry point that wires key bindings, periodic work and a command to IronTiersAPI and
 * IronTiersScreen. onInitializeClient first calls IronTiersAPI.init, then registers a built-in
 * resource pack, three key bindings, two end-of-tick handlers and the irontagger client command.
 * The key bindings are kept in static fields so that the tick handler registered later can read
 * them on every tick. One tick handler opens IronTiersScreen in one of two modes or flips the
 * nametag flag held in IronTiersAPI. The other periodically asks IronTiersAPI to fetch each other
 * nearby player for whom getCachedPlayer returns null.
 */
package tiers.iron.client;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_742;

import org.lwjgl.glfw.GLFW;

import tiers.iron.client.api.IronTiersAPI;
import tiers.iron.client.gui.IronTiersScreen;

@Environment(EnvType.CLIENT)
public class IronTiersClient implements ClientModInitializer {

    /**
     * Each field is assigned once in onInitializeClient and then polled by the end-of-tick
     * handler, so it is null until initialization has run.
     */
    private static class_304 openMenuKeybind;
    private static class_304 openLeaderboardKeybind;
    private static class_304 toggleTiersKeybind;

    @Override
    public void onInitializeClient() {
        // Initialize API
        IronTiersAPI.init();

        // Register the builtin assets pack
        FabricLoader.getInstance().getModContainer("irontiers").ifPresent(modContainer -> {
            // ALWAYS_ENABLED makes the pack with id irontiers:irontiers-assets active without the
            // user choosing it. Registration is skipped entirely when no mod container named
            // irontiers is found.
            ResourceManagerHelper.registerBuiltinResourcePack(
                    class_2960.method_60655("irontiers", "irontiers-assets"),
                    modContainer,
                    class_2561.method_43470("IronTiers Assets"),
                    ResourcePackActivationType.ALWAYS_ENABLED
            );
        });

        // Register keybindings
        class_304.class_11900 generalCategory = class_304.class_11900.method_74698(class_2960.method_60655("irontiers", "general"));
        
        // All three bindings share generalCategory and the class_3675.class_307.field_1668 input
        // type; they differ only in translation key and GLFW key (I, O, K).
        openMenuKeybind = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.irontiers.open_menu",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_I,
            generalCategory
        ));
        
        openLeaderboardKeybind = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.irontiers.open_leaderboard",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_O,
            generalCategory
        ));
        
        toggleTiersKeybind = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.irontiers.toggle_tiers",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_K,
            generalCategory
        ));

        // Register client tick for keybinds
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // A while rather than an if handles every true result from method_1436 within one
            // tick, opening a new screen for each. The argument false here and true in the next
            // loop select the screen's two modes.
            while (openMenuKeybind.method_1436()) {
                client.method_1507(new IronTiersScreen(false));
            }
            while (openLeaderboardKeybind.method_1436()) {
                client.method_1507(new IronTiersScreen(true));
            }
            // method_1436 is evaluated before the null check, so it runs even when field_1724 is
            // null, but the toggle and message run only when field_1724 is non-null.
            while (toggleTiersKeybind.method_1436() && client.field_1724 != null) {
                // Toggle nametags
                IronTiersAPI.setNametagsEnabled(!IronTiersAPI.isNametagsEnabled());
                // The flag is read again after toggling, so both the text and the class_124 style
                // reflect the new state: field_1060 when enabled, field_1061 when disabled.
                class_2561 feedbackText = class_2561.method_43470("[IronTagger] Nametags " + (IronTiersAPI.isNametagsEnabled() ? "Enabled" : "Disabled"))
                        .method_27692(IronTiersAPI.isNametagsEnabled() ? class_124.field_1060 : class_124.field_1061);
                client.field_1724.method_7353(feedbackText, true);
            }
        });

        // Once a second, fetch tier data for nearby players not yet cached
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The modulo passes one counter value in twenty, for example 0, 20 and 40 but not 21,
            // so the scan runs only on those ticks. Both null checks guard the dereferences below.
            if (client.field_1687 != null && client.field_1724 != null && client.field_1724.field_6012 % 20 == 0) {
                for (class_742 player : client.field_1687.method_18456()) {
                    // This is a reference comparison, so only the entry that is the same object as
                    // field_1724 is skipped.
                    if (player != client.field_1724) {
                        String playerName = player.method_5477().getString();
                        var cachedData = IronTiersAPI.getCachedPlayer(playerName);
                        
                        // Only a null cache result triggers fetchPlayer. A player who still
                        // returns null on the next qualifying tick is requested again.
                        if (cachedData == null) {
                            // Fetch data for this player
                            IronTiersAPI.fetchPlayer(playerName);
                        }
                    }
                }
            }
        });

        // Register commands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommandManager.literal("irontagger")
                    .executes(context -> {
                        // The screen is opened inside a lambda passed to method_63588 rather than
                        // directly in the command callback, and the command returns 1 without
                        // waiting for it.
                        context.getSource().getClient().method_63588(() -> {
                            context.getSource().getClient().method_1507(new IronTiersScreen());
                        });
                        return 1;
                    })
                    .then(ClientCommandManager.argument("player", StringArgumentType.word())
                            .executes(context -> {
                                // StringArgumentType.word() reads a single unquoted word, so a
                                // name containing a space cannot be given here.
                                String playerName = StringArgumentType.getString(context, "player");
                                context.getSource().getClient().method_63588(() -> {
                                    context.getSource().getClient().method_1507(new IronTiersScreen(playerName));
                                });
                                return 1;
                            })));
        });

    }
}
