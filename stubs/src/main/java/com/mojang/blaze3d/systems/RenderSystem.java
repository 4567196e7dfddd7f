// Stand-in for Minecraft 1.21.1's RenderSystem: each call goes straight to the GL state it names.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import org.lwjgl.opengl.GL11;

public class RenderSystem {
    public static void enableBlend() { GL11.glEnable(GL11.GL_BLEND); }

    public static void disableBlend() { GL11.glDisable(GL11.GL_BLEND); }

    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) {
        GL11.glBlendFunc(source.value, dest.value);
    }

    /** The renderer that would draw with the shader is not rebuilt here. */
    public static void setShader(Supplier<ShaderInstance> supplier) {}

    public static void depthFunc(int func) { GL11.glDepthFunc(func); }

    public static void enableCull() { GL11.glEnable(GL11.GL_CULL_FACE); }

    public static void disableCull() { GL11.glDisable(GL11.GL_CULL_FACE); }

    public static void enableDepthTest() { GL11.glEnable(GL11.GL_DEPTH_TEST); }

    public static void disableDepthTest() { GL11.glDisable(GL11.GL_DEPTH_TEST); }

    public static void depthMask(boolean flag) { GL11.glDepthMask(flag); }
}
