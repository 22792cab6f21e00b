/*
 * Broadcasts an announcement in two stages. sendAdvertisement first plays the SUHAnim animation:
 * per player with a custom sound when its side is CLIENT, otherwise as a title to everyone. msg
 * then sends the bold name and the text after frames ticks, so the words follow the animation.
 * When the animation constant is CAMBIODIF, the text is also forwarded through SUHCore's socket.
 */
package me.melnozo.sUHCore.ads.mod;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.animaciones.SUHAnim;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.scheduler.BukkitRunnable;

public class CrearAd {

    private final SUHAnim anim;
    private final ChatColor color;
    private final String name;
    private final Long frames;


    public CrearAd(SUHAnim animborder, ChatColor color, String name, Long frames){

        anim = animborder;
        this.color = color;
        this.frames = frames;
        this.name = name;
    }

    public void sendAdvertisement(String msg){

        // A null name skips everything: no animation, no sound and no text.
        if (name == null){
            return;
        }

        if (anim.getSide() == SUHAnim.Side.CLIENT){
            Bukkit.getOnlinePlayers().forEach(p -> {
                anim.getAnim().CLIENTsendAnimation(p, false);
                p.playSound(p, "minecraft:effect.anuncio", 1, 1);
            });
        }else{
            anim.getAnim().sendToAllTittle();
        }
        msg(msg);
    }

    private void msg(String msg){
        new BukkitRunnable() {
            public void run(){

                // Compares the enum constant's name without regard to case.
                if (anim.name().equalsIgnoreCase("CAMBIODIF")){
                    SUHCore.instance.getSocketIO().sendCambioDif(msg);
                }


                Bukkit.getOnlinePlayers().forEach(player -> {
                    // The ChatColor values become legacy colour codes inside the plain text
                    // component.
                    player.sendMessage(Component.text(color + String.valueOf(ChatColor.BOLD) + name));
                    player.sendMessage(Component.text(color + msg));
                });
            }
        }.runTaskLater(SUHCore.instance, frames);
    }
}
