// Stand-in for Minecraft 1.21.1's Component: text shown to the player.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.PlainTextContents;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return MutableComponent.create(new PlainTextContents.LiteralContents(text));
    }
}
