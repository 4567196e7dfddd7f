// Stand-in for Minecraft 1.21.1's Uniform: keeps the value set, as no shader program is compiled here.
package com.mojang.blaze3d.shaders;

public class Uniform {
    private float value;

    public void set(float value) { this.value = value; }
}
