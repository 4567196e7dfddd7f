// Stand-in for Minecraft 1.21.1's GlStateManager: the blend factors the mod names, with their GL values.
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL11;

public class GlStateManager {
    public enum SourceFactor {
        SRC_ALPHA(GL11.GL_SRC_ALPHA);
        public final int value;
        SourceFactor(int value) { this.value = value; }
    }

    public enum DestFactor {
        ONE_MINUS_SRC_ALPHA(GL11.GL_ONE_MINUS_SRC_ALPHA);
        public final int value;
        DestFactor(int value) { this.value = value; }
    }
}
