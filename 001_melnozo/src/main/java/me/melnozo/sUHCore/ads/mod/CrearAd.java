/*
 * Announces a named advertisement to every online player. It starts the linked animation, either
 * on each client or as server-sent titles, then after a delay of frames ticks sends a bold name
 * line, the message and a sound.
 */
package me.melnozo.sUHCore.ads.mod;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.animaciones.SUHAnim;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.scheduler.BukkitRunnable;

public class CrearAd {

    private final SUHAnim anim;
    private final ChatColor color;
    private final Sound sound;
    private final String customSound;
    private final String name;
    /**
     * Delay in server ticks before the chat lines and sound go out; passed straight to
     * runTaskLater.
     */
    private final Long frames;

    /**
     * Each constructor sets only one of sound and customSound and leaves the other null; msg plays
     * whichever is non-null.
     */
    public CrearAd(SUHAnim anim, ChatColor color, Sound sound, String name, Long frames) {
        this.anim = anim;
        this.color = color;
        this.sound = sound;
        this.frames = frames;
        this.customSound = null;
        this.name = name;
    }
    public CrearAd(SUHAnim anim, ChatColor color, String sound, String name, Long frames) {
        this.anim = anim;
        this.color = color;
        this.frames = frames;
        this.sound = null;
        this.customSound = sound;
        this.name = name;
    }

    public void sendAdvertisement(String msg){
        // With no name the whole advertisement is skipped, animation included.
        if (name == null) return;
        if (anim.getSide() == SUHAnim.Side.CLIENT)
            Bukkit.getOnlinePlayers().forEach(p -> anim.getAnim().CLIENTsendAnimation(p, false));
        else
            anim.getAnim().sendToAllTittle();
        msg(msg);
    }

    private void msg(String msg){
        new BukkitRunnable() {
            @Override
            public void run() {
                Bukkit.getOnlinePlayers().forEach(player -> {
                    // The ChatColor values become legacy formatting codes through string
                    // concatenation before Component.text wraps the text.
                    player.sendMessage(Component.text(color + "" + ChatColor.BOLD + name));
                    player.sendMessage(Component.text(color + msg));
                    if (sound != null)
                        player.playSound(player, sound, 1.0f, 1.0f);
                    else if (customSound != null)
                        player.playSound(player, customSound, 1.0f, 1.0f);
                });
            }
        }.runTaskLater(SUHCore.instance, frames);
    }

}
