// Stand-in for Minecraft 1.21.1's GameRenderer: the lines shader and the block outline switch.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance RENDERTYPE_LINES_SHADER = new ShaderInstance();

    private boolean renderBlockOutline = true;

    public static ShaderInstance getRendertypeLinesShader() { return RENDERTYPE_LINES_SHADER; }

    public void setRenderBlockOutline(boolean renderBlockOutline) { this.renderBlockOutline = renderBlockOutline; }
}
