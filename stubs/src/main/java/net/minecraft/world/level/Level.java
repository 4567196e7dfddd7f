// Stand-in for Minecraft 1.21.1's client level: blocks that were set, air elsewhere; chunks within 12 chunks of the player's are loaded.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private static final int LOADED_CHUNK_RADIUS = 12;

    public final boolean isClientSide = true;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Block.AIR.defaultBlockState());
    }

    /**
     * Flags are ignored and true is always returned; Minecraft applies the flags' updates and
     * gives false where the block isn't placed.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.getBlock() == Block.AIR) {
            blocks.remove(pos);
        } else {
            blocks.put(new BlockPos(pos), state);
        }
        return true;
    }

    public boolean isLoaded(BlockPos pos) {
        var player = Minecraft.getInstance().player;
        if (player == null) {
            return false;
        }
        BlockPos at = player.blockPosition();
        return Math.abs((pos.getX() >> 4) - (at.getX() >> 4)) <= LOADED_CHUNK_RADIUS
                && Math.abs((pos.getZ() >> 4) - (at.getZ() >> 4)) <= LOADED_CHUNK_RADIUS;
    }
}
