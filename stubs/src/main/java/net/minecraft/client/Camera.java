// Stand-in for Minecraft 1.21.1's Camera: first person, at the player's eyes.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private static final double EYE_HEIGHT = 1.62;

    private final Vec3 position;

    public Camera(Entity entity) { this.position = entity.position().add(0, EYE_HEIGHT, 0); }

    public Vec3 getPosition() { return position; }
}
