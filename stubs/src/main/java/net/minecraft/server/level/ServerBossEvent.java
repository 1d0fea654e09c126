// Stand-in for Minecraft: a boss bar and the players who see it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    /** Each change is sent to the players concerned; their client shows the bar while they are in it. */
    public void addPlayer(ServerPlayer player) {
        if (players.contains(player)) return;
        players.add(player);
        player.connection.send(this);
    }

    public void removeAllPlayers() {
        List<ServerPlayer> old = List.copyOf(players);
        players.clear();
        old.forEach(p -> p.connection.send(this));
    }

    public Collection<ServerPlayer> getPlayers() { return List.copyOf(players); }
}
