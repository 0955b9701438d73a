// Stand-in for NeoForge.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/**
 * Has only CONFIGDIR, unlike FML's fuller enum.
 */
public enum FMLPaths {
    CONFIGDIR;

    private static Path root = Path.of(".");

    public static void loadAbsolutePaths(Path rootPath) {
        root = rootPath;
    }

    public Path get() {
        return root.resolve("config");
    }
}
