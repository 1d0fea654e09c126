// Stand-in for Minecraft: a player on the server, with a game mode and a connection to its client.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level; }

    /**
     * Always returns true in this stub, even when the mode is unchanged; the game returns false
     * then and also sends the mode change to the client.
     */
    public boolean setGameMode(GameType mode) {
        gameMode.mode = mode;
        return true;
    }

    public boolean isSpectator() { return gameMode.mode == GameType.SPECTATOR; }

    public void sendSystemMessage(Component message) {
        connection.send(message);
    }

    /**
     * Empty here, so no sound reaches the client; the game sends a sound packet to this player
     * only.
     */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void teleportTo(ServerLevel to, double x, double y, double z, float yRot, float xRot) {
        if (to != level) {
            level.removeEntity(this);
            level = to;
            to.addEntity(this);
        }
        moveTo(x, y, z, yRot, xRot);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, serverLevel(), new Vec3(getX(), getY(), getZ()),
                new Vec2(getXRot(), getYRot()), permissionLevel, this, false);
    }
}
