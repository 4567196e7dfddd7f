// Stand-in for Minecraft 1.21.1's RenderStateShard: named render states; the renderer that applies them is not rebuilt here.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

public class RenderStateShard {
    public static final RenderStateShard NO_DEPTH_TEST = new RenderStateShard("depth_test");
    public static final RenderStateShard NO_CULL = new RenderStateShard("cull");
    public static final RenderStateShard RENDERTYPE_LINES_SHADER = new RenderStateShard("rendertype_lines_shader");

    protected final String name;

    public RenderStateShard(String name) { this.name = name; }

    public static class TransparencyStateShard extends RenderStateShard {
        /**
         * Setup and clear actions are dropped here, while the game runs them when applying the
         * state.
         */
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) { super(name); }
    }

    public static class LineStateShard extends RenderStateShard {
        public LineStateShard(OptionalDouble width) { super("line_width"); }
    }
}
