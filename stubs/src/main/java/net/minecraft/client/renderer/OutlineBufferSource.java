// Stand-in for Minecraft 1.21.1's OutlineBufferSource: hands out a buffer for each render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class OutlineBufferSource {
    public VertexConsumer getBuffer(RenderType renderType) { return new VertexConsumer() {}; }
}
