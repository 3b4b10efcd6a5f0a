// Stand-in for Minecraft's client launcher: loads the mod as Fabric does, then plays one typed action a
// line from standard input and prints what the game would show. See the README for the actions.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10017;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_355;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_7157;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_8113;
import net.minecraft.class_897;

public class Main {
    private static final class_310 CLIENT = class_310.method_1551();
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    /** Arguments: --gameDir DIR (default run). */
    public static void main(String[] args) throws Exception {
        // Only --gameDir as the first argument is read, defaulting to run, whereas Minecraft's
        // launcher parses its options in any order and defaults to the current directory.
        FabricLoader loader = FabricLoader.launch(Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run"));
        if (System.getProperty("fabric-api.datagen") != null) {
            for (DataGeneratorEntrypoint entrypoint : loader.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
                FabricDataGenerator generator = new FabricDataGenerator();
                entrypoint.onInitializeDataGenerator(generator);
                generator.run();
            }
            return;
        }
        ResourceManagerHelper.BUILTIN_PACKS.forEach((id, type) -> System.out.println("pack " + id + " " + type));
        for (class_304 key : KeyBindingHelper.KEYS) {
            String category = class_2561.method_43471("key.category." + key.category.id().namespace() + "." + key.category.id().path()).getString();
            System.out.println("key " + (char) key.code + ": " + class_2561.method_43471(key.id).getString() + " (" + category + ")");
        }
        System.out.println("handlers: " + ClientTickEvents.END_CLIENT_TICK.listeners().size() + " end tick, " + ClientPlayConnectionEvents.JOIN.listeners().size() + " join, " + ClientCommandRegistrationCallback.EVENT.listeners().size() + " command");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            class_437 before = CLIENT.screen;
            try {
                play(line.trim());
            } catch (Exception exception) {
                System.out.println("error: " + exception);
            }
            CLIENT.runTasks();
            if (CLIENT.screen != before) {
                System.out.println("screen: " + (CLIENT.screen == null ? "none" : CLIENT.screen.title.getString()));
            }
        }
    }

    private static void play(String line) throws Exception {
        String action = line.split(" ", 2)[0];
        String arg = line.substring(action.length()).trim();
        switch (action) {
            case "join" -> {
                CLIENT.field_1687 = new class_638();
                CLIENT.field_1724 = new class_746(new GameProfile("Player"));
                CLIENT.field_1687.method_18456().add(CLIENT.field_1724);
                dispatcher = new CommandDispatcher<>();
                ClientCommandRegistrationCallback.EVENT.listeners().forEach(callback -> callback.register(dispatcher, new class_7157()));
                // The packet sender is null here, whereas Fabric passes a real one to join
                // listeners.
                ClientPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(new class_634(), null, CLIENT));
            }
            case "spawn" -> CLIENT.field_1687.method_18456().add(new class_742(new GameProfile(arg)));
            case "tick" -> {
                for (int i = arg.isEmpty() ? 1 : Integer.parseInt(arg); i > 0; --i) {
                    tick();
                }
            }
            case "press" -> {
                // The press is handled by the tick that follows it.
                KeyBindingHelper.KEYS.stream().filter(key -> key.code == Character.toUpperCase(arg.charAt(0))).forEach(class_304::press);
                tick();
            }
            case "modmenu" -> CLIENT.method_1507(new class_437(class_2561.method_43470("Mods")) {
                @Override
                protected void method_25426() {
                    class_437 list = this;
                    for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                        this.method_37063(class_4185.method_46430(class_2561.method_43470("Config"), button -> CLIENT.method_1507(api.getModConfigScreenFactory().create(list))).method_46434(10, 40, 100, 20).method_46431());
                    }
                }
            });
            case "click" -> widget(class_4185.class, arg).press();
            case "type" -> widget(class_342.class, null).method_1852(arg);
            case "select" -> select(widget(class_4280.class, null), Integer.parseInt(arg));
            case "esc" -> CLIENT.screen.method_25419();
            case "screen" -> {
                class_332 context = new class_332();
                CLIENT.screen.method_25394(context, 0, 0, 0F);
                context.drawn.forEach(System.out::println);
            }
            case "nametag" -> System.out.println("nametag: " + label(new class_742(new GameProfile(arg))));
            case "label" -> {
                class_1297 entity = new class_1297(class_2561.method_43470("Zombie"));
                entity.customName = class_2561.method_43470(arg);
                System.out.println("label: " + label(entity));
            }
            case "customname" -> {
                class_1297 entity = new class_1297(class_2561.method_43470("Armor Stand"));
                entity.customName = class_2561.method_43470(arg);
                System.out.println("customname: " + entity.method_5797());
            }
            case "display" -> System.out.println("display: " + new class_8113.class_8123(class_2561.method_43470(arg)).method_48915());
            case "tab" -> System.out.println("tab: " + new class_355().method_1918(new class_640(new GameProfile(arg))));
            // No ticks happen during the wait, whereas a running client would keep ticking about
            // 20 times a second.
            case "wait" -> Thread.sleep(Long.parseLong(arg));
            default -> {
                if (!line.startsWith("/") || dispatcher == null) {
                    throw new IllegalArgumentException("unknown action: " + line);
                }
                dispatcher.execute(line.substring(1), () -> CLIENT);
            }
        }
    }

    /**
     * Only the local player's age advances and end-tick listeners run, whereas a real client tick
     * also updates the world and its entities.
     */
    private static void tick() {
        if (CLIENT.field_1724 != null) {
            ++CLIENT.field_1724.field_6012;
        }
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(CLIENT));
    }

    private static class_2561 label(class_1297 entity) {
        class_10017 state = new class_10017();
        // The label always comes from the entity's name here, whereas Minecraft's renderer uses
        // the display name and only when the entity should show a label.
        new class_897().method_62354(entity, state, 0F);
        return state.field_53337;
    }

    /** The open screen's visible widget of that type, with that label when one is given. */
    private static <T extends class_339> T widget(Class<T> type, String label) {
        return CLIENT.screen.method_25396().stream().filter(child -> child.field_22764 && type.isInstance(child) && (label == null || child.getMessage().getString().equals(label)))
                .map(type::cast).findFirst().orElseThrow(() -> new IllegalArgumentException("no visible " + type.getSimpleName() + (label == null ? "" : " " + label)));
    }

    /** Selects row n, counted from 1. */
    private static <E extends class_4280.class_4281<E>> void select(class_4280<E> list, int n) {
        list.method_25313(list.method_25396().get(n - 1));
    }
}
