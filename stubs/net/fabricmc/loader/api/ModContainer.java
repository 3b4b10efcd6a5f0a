// Stand-in for Fabric Loader's ModContainer: a loaded mod and the files it holds.
package net.fabricmc.loader.api;

import java.net.URI;
import java.nio.file.Path;
import java.util.Optional;

public class ModContainer {
    /** The mod's file at that path, from the classpath the mod is loaded from. */
    public Optional<Path> findPath(String file) {
        // Resolves the file from the classpath, not from the mod's own root paths as Fabric Loader
        // does.
        return Optional.ofNullable(ModContainer.class.getClassLoader().getResource(file)).map(url -> Path.of(URI.create(url.toString())));
    }
}
