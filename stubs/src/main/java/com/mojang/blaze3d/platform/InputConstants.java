// Stand-in for Mojang's blaze3d: the key codes the mod reads.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256, KEY_RETURN = 257, KEY_TAB = 258, KEY_BACKSPACE = 259;

    private InputConstants() {}
}
