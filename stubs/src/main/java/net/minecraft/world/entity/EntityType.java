// Stand-in for Minecraft 1.21.1's EntityType: the player's type, registered under its key.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class EntityType<T extends Entity> {
    public static final EntityType<?> PLAYER =
            BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace("player"), new EntityType<>());
}
