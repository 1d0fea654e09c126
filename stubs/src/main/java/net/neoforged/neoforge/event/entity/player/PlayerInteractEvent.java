// Stand-in for NeoForge: a player's right-click with the held item.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
    protected PlayerInteractEvent(Player player) {
        super(player);
    }

    /**
     * Always the main-hand item here, while NeoForge gives the item in the hand the event names.
     */
    public ItemStack getItemStack() { return getEntity().getMainHandItem(); }

    public static class RightClickItem extends PlayerInteractEvent implements ICancellableEvent {
        private InteractionResult result = InteractionResult.PASS;

        public RightClickItem(Player player) {
            super(player);
        }

        public void setCancellationResult(InteractionResult result) { this.result = result; }
    }
}
