/*
 * Adds a pause-menu button under the id "well", drawn in the red scheme. Its action sends the
 * unsigned command "well go" through the current connection, and it does nothing when there is no
 * connection. init must run before the button can appear.
 */
package dev.jalvatec.well.client;

import dev.jalvatec.cases.client.GradientButtons;
import dev.jalvatec.cases.client.PauseMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

/** Клиент колодца: кнопка «Подземелье» в меню паузы отправляет команду «well go». */
public final class WellClient {

    private WellClient() {}

    public static void init() {
        PauseMenu.register("well", new PauseMenu.Button(
                "well",
                "Подземелье",
                "Портал в Колодец — бесконечное подземелье вниз",
                GradientButtons.Scheme.RED,
                true,
                () -> {
                    ClientPacketListener connection = Minecraft.getInstance().getConnection();
                    if (connection != null) {
                        connection.sendUnsignedCommand("well go");
                    }
                }));
    }
}
