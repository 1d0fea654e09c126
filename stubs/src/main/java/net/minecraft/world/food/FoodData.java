// Stand-in for Minecraft: a player's hunger.
package net.minecraft.world.food;

public final class FoodData {
    private int foodLevel = 20;

    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
}
