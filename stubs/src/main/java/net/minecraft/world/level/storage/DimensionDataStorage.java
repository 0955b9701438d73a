// Stand-in for Minecraft: saved data kept in a folder, a file a name.
package net.minecraft.world.level.storage;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = dataFolder.resolve(n + ".dat");
            if (!Files.exists(file)) return factory.constructor().get();
            // Reads a Java-serialized tag with null registries, not Minecraft's compressed NBT.
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                return factory.deserializer().apply((CompoundTag) in.readObject(), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(
                    Files.createDirectories(dataFolder).resolve(name + ".dat")))) {
                out.writeObject(data.save(new CompoundTag(), null));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
