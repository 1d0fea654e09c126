package dev.jalvatec.cases.client;

/** Gradient colour schemes for buttons and item cells, top colour to bottom colour. */
public final class GradientButtons {
    /**
     * The order is part of the contract: screens pick a scheme by its index in values().
     */
    public enum Scheme {
        GRAY(0xFF5E5E5E, 0xFF2B2B2B),
        BLUE(0xFF3A7BE0, 0xFF1A3A78),
        PURPLE(0xFF9A4DE0, 0xFF4A1F78),
        RED(0xFFE04848, 0xFF7A1E1E),
        GOLD(0xFFF0B43C, 0xFF8A5A10);

        final int top;
        final int bottom;

        Scheme(int top, int bottom) {
            this.top = top;
            this.bottom = bottom;
        }
    }

    private GradientButtons() {}
}
