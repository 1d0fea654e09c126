// Stand-in for Minecraft: a block kind, solid or not.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final boolean solid;
    private final BlockState defaultState;

    public Block(String id, boolean solid) {
        this.id = id;
        this.solid = solid;
        this.defaultState = new BlockState(this, java.util.Map.of());
    }

    public BlockState defaultBlockState() { return defaultState; }

    public boolean isSolid() { return solid; }

    @Override
    public String toString() {
        // Minecraft prints Block{id}, while this stub prints the bare id.
        return "minecraft:" + id;
    }
}
