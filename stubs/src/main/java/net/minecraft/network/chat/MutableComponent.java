// Stand-in for Minecraft 1.21.1's MutableComponent: contents with a style.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private Style style = Style.EMPTY;

    private MutableComponent(ComponentContents contents) { this.contents = contents; }

    public static MutableComponent create(ComponentContents contents) { return new MutableComponent(contents); }

    public MutableComponent withStyle(Style style) {
        // Replaces the style outright; Minecraft merges the given style over the current one.
        this.style = style;
        return this;
    }

    @Override
    public String getString() { return contents.text(); }
}
