// Stand-in for Minecraft 1.21.1's GameRenderer: the lines shader and the block outline switch, which the renderer,
// not rebuilt here, would read.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance RENDERTYPE_LINES_SHADER = new ShaderInstance();

    public static ShaderInstance getRendertypeLinesShader() { return RENDERTYPE_LINES_SHADER; }

    public void setRenderBlockOutline(boolean renderBlockOutline) {}
}
