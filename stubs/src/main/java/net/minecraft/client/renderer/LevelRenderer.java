// Stand-in for Minecraft 1.21.1's LevelRenderer: prints each line box drawn, with its corners and colour.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Locale;

public class LevelRenderer {
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY, double minZ,
            double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        System.out.printf(Locale.ROOT, "[box] (%s, %s, %s) to (%s, %s, %s) rgba %.3f %.3f %.3f %.3f%n",
                minX, minY, minZ, maxX, maxY, maxZ, red, green, blue, alpha);
    }
}
