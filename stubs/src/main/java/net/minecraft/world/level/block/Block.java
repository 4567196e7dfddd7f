// Stand-in for Minecraft 1.21.1's Block: a block known by its display name.
package net.minecraft.world.level.block;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final Block AIR = new Block("Air");

    private final String name;
    private final BlockState defaultState = new BlockState(this);

    public Block(String name) { this.name = name; }

    public MutableComponent getName() { return Component.literal(name); }

    public BlockState defaultBlockState() { return defaultState; }
}
