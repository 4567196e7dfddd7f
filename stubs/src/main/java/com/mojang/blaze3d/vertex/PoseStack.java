// Stand-in for Minecraft 1.21.1's PoseStack: a stack of poses whose transforms are left to the renderer, which is not rebuilt here.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    private int depth;

    public void pushPose() { depth++; }

    public void popPose() {
        if (depth-- == 0) {
            throw new IllegalStateException("popPose without pushPose");
        }
    }

    public void translate(double x, double y, double z) {}

    public void scale(float x, float y, float z) {}
}
