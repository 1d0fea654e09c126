// Stand-in for Minecraft: the one client of this process; it shows screens and receives what the server sends.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    public Level level;
    public Player player;
    public final Font font = new Font();
    /** Chat lines, titles and subtitles in the order they reached the client. */
    public final List<Component> received = new ArrayList<>();
    public final Set<BossEvent> bossBars = new LinkedHashSet<>();
    /** How many times each particle was sent to this client. */
    public final Map<SimpleParticleType, Integer> particles = new HashMap<>();
    public Consumer<String> log = line -> {};
    /**
     * The window is a fixed 1920 by 1080 at GUI scale 2, so screens open at 960 by 540;
     * Minecraft's size and scale follow the real window and options.
     */
    private final Window window = new Window(1920, 1080, 2);
    private ClientPacketListener connection;

    public static Minecraft getInstance() { return INSTANCE; }

    public Window getWindow() { return window; }

    public ClientPacketListener getConnection() { return connection; }

    /** Opens a screen at the window's GUI size and posts ScreenEvent.Init.Post; null closes it. */
    public void setScreen(Screen next) {
        // Null here just clears the screen, and the old screen's removed() is not called;
        // Minecraft calls it and shows the title screen when null arrives with no level loaded.
        screen = next;
        if (next == null) return;
        next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(next));
    }

    public void connect(ServerPlayer serverPlayer) {
        player = serverPlayer;
        level = serverPlayer.level();
        connection = new ClientPacketListener(serverPlayer);
        serverPlayer.connection.client = this::receive;
    }

    public void disconnect() {
        if (connection != null) connection.player.connection.client = packet -> {};
        player = null;
        level = null;
        connection = null;
        screen = null;
        bossBars.clear();
        particles.clear();
    }

    private void receive(Object packet) {
        if (packet instanceof CustomPacketPayload payload) {
            PayloadRegistrar.deliver(true, payload, player);
        } else if (packet instanceof Component chat) {
            show(chat, "");
        } else if (packet instanceof SimpleParticleType particle) {
            particles.merge(particle, 1, Integer::sum);
        } else if (packet instanceof ServerBossEvent bar) {
            if (bar.getPlayers().contains(player)) bossBars.add(bar);
            else bossBars.remove(bar);
        } else if (packet instanceof ClientboundSetTitleTextPacket title) {
            show(title.text(), "[title] ");
        } else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
            show(subtitle.text(), "[subtitle] ");
        }
    }

    private void show(Component text, String prefix) {
        received.add(text);
        log.accept(prefix + text.getString());
    }
}
