// Stand-in for Minecraft 1.21.1's Window: a hidden GLFW window whose GL context is made current, as the game's is.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class Window {
    private final int width;
    private final int height;
    /**
     * The GUI scale is fixed at 2 here, while the game derives it from its options and the window
     * size.
     */
    private final int guiScale = 2;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: is there a display (xvfb-run -a)?");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        long handle = GLFW.glfwCreateWindow(width, height, "Minecraft 1.21.1", 0, 0);
        if (handle == 0) {
            throw new IllegalStateException("GLFW could not create a window with a GL context");
        }
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
    }

    public int getGuiScaledWidth() { return width / guiScale; }

    public int getGuiScaledHeight() { return height / guiScale; }
}
