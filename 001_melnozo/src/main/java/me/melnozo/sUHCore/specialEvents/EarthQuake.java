/*
 * Broadcasts a screen shake to every online player through a "shake" client message, with a
 * fade-in and fade-out of 2 and a duration of 10, and plays the quake sound where each player
 * stands.
 */
package me.melnozo.sUHCore.specialEvents;

import me.melnozo.sUHCore.sever_client.ClientUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class EarthQuake {

    private final String strength, speed, fadein, duration, fadeout;

    public EarthQuake(String speed, String strength) {
        this.speed = speed;
        this.strength = strength;
        this.fadeout = "2";
        this.fadein = "2";
        this.duration = "10";
    }

    public void start() {
        Bukkit.getOnlinePlayers().forEach(p -> {
            // Arguments go strength first, then speed, which is the reverse of the constructor's
            // parameter order.
            ClientUtils.sendDataToClient(p, "shake", strength, speed, fadein, duration, fadeout);
            p.playSound(p.getLocation(), "minecraft:ambient.quake", 100f, 1f);
        });
    }

}
