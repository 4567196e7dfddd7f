// Stand-in for Minecraft 1.21.1's VertexConsumer: what a render type's buffer is handed out as.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
