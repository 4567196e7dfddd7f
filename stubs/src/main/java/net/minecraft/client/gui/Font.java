// Stand-in for Minecraft 1.21.1's Font: the game's font, which only names the text's face here.
package net.minecraft.client.gui;

public class Font {
}
