// Stand-in for Minecraft 1.21.1's SoundEvents: the bell sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent BELL_BLOCK = new SoundEvent(ResourceLocation.withDefaultNamespace("block.bell.use"));
}
