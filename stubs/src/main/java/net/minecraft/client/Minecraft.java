// Stand-in for Minecraft 1.21.1's Minecraft: the client's state that the mod reads; net.minecraft.client.main.Main drives it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    public Level level;
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Window window;

    /**
     * Takes a ready Window here, while the game's constructor takes a GameConfig and creates its
     * window itself.
     */
    public Minecraft(Window window) {
        this.window = window;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public RenderBuffers renderBuffers() { return renderBuffers; }
}
