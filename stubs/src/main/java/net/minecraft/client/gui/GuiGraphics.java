// Stand-in for Minecraft 1.21.1's GuiGraphics: prints each string drawn on the HUD with where it was drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        System.out.println("[hud] " + text.getString() + " @" + x + "," + y);
        return x;
    }
}
