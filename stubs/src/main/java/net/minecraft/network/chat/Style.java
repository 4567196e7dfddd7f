// Stand-in for Minecraft 1.21.1's Style: a text colour, or none.
package net.minecraft.network.chat;

public record Style(TextColor getColor) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(TextColor color) { return new Style(color); }
}
