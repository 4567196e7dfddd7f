// Stand-in for Minecraft 1.21.1's Uniform: no shader program is compiled here, so a value set goes nowhere.
package com.mojang.blaze3d.shaders;

public class Uniform {
    public void set(float value) {}
}
