// Stand-in for Minecraft 1.21.1's VertexFormat: a name and the draw modes the mod names.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { LINES }

    public final String name;

    public VertexFormat(String name) { this.name = name; }
}
