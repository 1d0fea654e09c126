// Stand-in for Minecraft: display entities; a text display shows a chat text.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Display extends Entity {
    public Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    public static class TextDisplay extends Display {
        private Component text = Component.empty();
        private float scale = 1;

        public TextDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public Component getText() { return text; }

        public void setText(Component text) { this.text = text; }

        public float getScale() { return scale; }

        public void setScale(float scale) { this.scale = scale; }
    }
}
