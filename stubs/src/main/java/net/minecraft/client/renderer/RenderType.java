// Stand-in for Minecraft 1.21.1's RenderType: a named set of render states.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderType extends RenderStateShard {
    private RenderType(String name) { super(name); }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // Every argument but the name is ignored here, unlike Minecraft, whose type keeps its
        // format, mode and states for drawing.
        return new RenderType(name);
    }

    public static class CompositeState {
        public static CompositeStateBuilder builder() { return new CompositeStateBuilder(); }

        public static class CompositeStateBuilder {
            public CompositeStateBuilder setShaderState(RenderStateShard shard) { return this; }

            public CompositeStateBuilder setDepthTestState(RenderStateShard shard) { return this; }

            public CompositeStateBuilder setTransparencyState(RenderStateShard shard) { return this; }

            public CompositeStateBuilder setCullState(RenderStateShard shard) { return this; }

            public CompositeStateBuilder setLineState(RenderStateShard shard) { return this; }

            public CompositeState createCompositeState(boolean outline) { return new CompositeState(); }
        }
    }
}
