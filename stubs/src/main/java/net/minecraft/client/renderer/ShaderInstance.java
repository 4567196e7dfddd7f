// Stand-in for Minecraft 1.21.1's ShaderInstance: the uniform the mod sets; no shader program is compiled here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;

public class ShaderInstance {
    public final Uniform COLOR_MODULATOR = new Uniform();
}
