// Stand-in for Minecraft 1.21.1's Registry: entries under their keys.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public <V extends T> V register(ResourceLocation key, V value) {
        keys.put(value, key);
        return value;
    }

    public ResourceLocation getKey(T value) { return keys.get(value); }
}
