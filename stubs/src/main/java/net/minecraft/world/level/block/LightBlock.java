// Stand-in for Minecraft: the invisible light block and its level property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LightBlock extends Block {
    public static final IntegerProperty LEVEL = new IntegerProperty("level");

    public LightBlock() {
        super("light", false);
    }
}
