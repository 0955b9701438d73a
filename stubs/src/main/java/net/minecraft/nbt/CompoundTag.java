// Stand-in for Minecraft.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    /**
     * A value of another type throws ClassCastException here, where Minecraft returns the default.
     */
    public String getString(String key) {
        return (String) values.getOrDefault(key, "");
    }

    public int getInt(String key) {
        return (Integer) values.getOrDefault(key, 0);
    }

    public double getDouble(String key) {
        return (Double) values.getOrDefault(key, 0.0);
    }

    public CompoundTag getCompound(String key) {
        return (CompoundTag) values.getOrDefault(key, new CompoundTag());
    }

    public ListTag getList(String key, int type) {
        // The type argument is ignored.
        return (ListTag) values.getOrDefault(key, new ListTag());
    }
}
