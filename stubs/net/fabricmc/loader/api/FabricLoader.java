// Stand-in for Fabric Loader: reads fabric.mod.json, loads the language, registers the mixins'
// @Inject handlers and creates the entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_5250;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class FabricLoader {
    private static final Gson GSON = new Gson();
    /** Handlers by target, as "class.method". */
    private static final Map<String, List<Handler>> HANDLERS = new HashMap<>();
    /**
     * Null until launch runs; Fabric's getInstance returns the running loader.
     */
    private static FabricLoader instance;
    private final Path gameDir;
    private final String modId;
    private final Map<String, List<Object>> entrypoints = new LinkedHashMap<>();

    private record Handler(Object mixin, Method method, boolean cancellable) {
    }

    private FabricLoader(Path gameDir, String modId) {
        this.gameDir = gameDir;
        this.modId = modId;
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getConfigDir() {
        return this.gameDir.resolve("config");
    }

    public Optional<ModContainer> getModContainer(String id) {
        // Only the mod named in fabric.mod.json has a container here; Fabric also lists the game,
        // Java and the loader itself.
        return id.equals(this.modId) ? Optional.of(new ModContainer()) : Optional.empty();
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        return this.entrypoints.getOrDefault(key, List.of()).stream().map(type::cast).toList();
    }

    /** Loads the mod on the classpath the way Fabric does, then runs its main and client entrypoints. */
    public static FabricLoader launch(Path gameDir) throws Exception {
        JsonObject mod = read("fabric.mod.json", JsonObject.class);
        instance = new FabricLoader(gameDir, mod.get("id").getAsString());
        class_5250.LANGUAGE.putAll(read("assets/" + instance.modId + "/lang/en_us.json", new TypeToken<Map<String, String>>(){}.getType()));
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            JsonObject mixins = read(config.getAsString(), JsonObject.class);
            // A config's server list is never read here, though Mixin applies it on a dedicated
            // server.
            for (String side : new String[]{"mixins", "client"}) {
                if (mixins.has(side)) {
                    for (JsonElement name : mixins.getAsJsonArray(side)) {
                        register(Class.forName(mixins.get("package").getAsString() + "." + name.getAsString()));
                    }
                }
            }
        }
        for (Map.Entry<String, JsonElement> entry : mod.getAsJsonObject("entrypoints").entrySet()) {
            List<Object> created = new ArrayList<>();
            for (JsonElement name : entry.getValue().getAsJsonArray()) {
                // Every entrypoint is constructed at launch; Fabric creates an instance only when
                // its key is first requested.
                created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
                System.out.println("entrypoint " + entry.getKey() + ": " + name.getAsString());
            }
            instance.entrypoints.put(entry.getKey(), created);
        }
        instance.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        instance.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        return instance;
    }

    private static <T> T read(String resource, java.lang.reflect.Type type) throws Exception {
        try (InputStream in = FabricLoader.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("missing resource " + resource);
            }
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        }
    }

    /** @Mixin is kept only in the class file, so its targets are read with ASM. */
    private static void register(Class<?> mixin) throws Exception {
        List<Type> targets = new ArrayList<>();
        try (InputStream in = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    return !descriptor.equals(Type.getDescriptor(Mixin.class)) ? null : new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            // Only the class literals under value are collected; targets given as
                            // strings are skipped, though Mixin applies them.
                            return !name.equals("value") ? null : new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String unused, Object value) {
                                    targets.add((Type) value);
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        Object instance = mixin.getDeclaredConstructor().newInstance();
        for (Method method : mixin.getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            if (inject == null) {
                continue;
            }
            if (!inject.at()[0].value().equals("RETURN")) {
                throw new IllegalStateException("only RETURN injections are supported: " + method);
            }
            for (Type target : targets) {
                for (String name : inject.method()) {
                    HANDLERS.computeIfAbsent(target.getClassName() + "." + name, key -> new ArrayList<>()).add(new Handler(instance, method, inject.cancellable()));
                    System.out.println("mixin " + mixin.getSimpleName() + ": " + target.getClassName() + "." + name + " at RETURN" + (inject.cancellable() ? ", cancellable" : ""));
                }
            }
        }
    }

    /**
     * Called by a target method at its return: runs the handlers injected there, each with the
     * target's arguments and a new callback, and gives back the value last set on a callback.
     */
    @SuppressWarnings("unchecked")
    public static <R> R atReturn(Class<?> owner, String method, R value, Object... args) {
        for (Handler handler : HANDLERS.getOrDefault(owner.getName() + "." + method, List.of())) {
            Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
            boolean returns = handler.method().getParameterTypes()[args.length] == CallbackInfoReturnable.class;
            handlerArgs[args.length] = returns ? new CallbackInfoReturnable<>(method, handler.cancellable(), value) : new CallbackInfo(method, handler.cancellable());
            try {
                handler.method().invoke(handler.mixin(), handlerArgs);
            } catch (InvocationTargetException exception) {
                throw exception.getCause() instanceof RuntimeException cause ? cause : new RuntimeException(exception.getCause());
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
            // Every handler runs and receives the value the previous one left; under Mixin, a
            // handler that cancels returns at once, so later handlers at that point do not run.
            if (returns) {
                value = ((CallbackInfoReturnable<R>) handlerArgs[args.length]).getReturnValue();
            }
        }
        return value;
    }
}
