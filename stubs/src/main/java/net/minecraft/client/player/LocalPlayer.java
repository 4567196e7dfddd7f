// Stand-in for Minecraft 1.21.1's LocalPlayer: the client's player, who sees system messages and hears sounds, printed here.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class LocalPlayer extends LivingEntity {
    public LocalPlayer(Level level) { super(EntityType.PLAYER, level); }

    @Override
    public void sendSystemMessage(Component message) { System.out.println("[chat] " + message.getString()); }

    @Override
    public void playSound(SoundEvent sound, float volume, float pitch) {
        System.out.println("[sound] " + sound.getLocation() + " volume " + volume + " pitch " + pitch);
    }
}
