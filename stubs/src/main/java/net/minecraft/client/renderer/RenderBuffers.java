// Stand-in for Minecraft 1.21.1's RenderBuffers: the outline buffers alone.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final OutlineBufferSource outlineBufferSource = new OutlineBufferSource();

    public OutlineBufferSource outlineBufferSource() { return outlineBufferSource; }
}
