/*
 * Plays one animation in one of two ways: it asks the client to run a named animation, or it steps
 * through private-use characters on the server as titles or action-bar text. The constructor used
 * fixes clientside, and each method for the other kind returns at once. Server playback uses
 * BukkitRunnable timers that show one frame every intermediario ticks, either once (send) or until
 * cancelLoop removes the player from loopPlayer. Both server paths set the client value nof1 to 1
 * at the start and to 0 forty ticks after they end.
 */
package me.melnozo.sUHCore.animaciones.modAnim;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.sever_client.ClientUtils;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CrearAnim {

    /**
     * Holds players with a running loop, and title and action-bar loops share it, so a player has
     * at most one loop per instance. Each loop task checks it on every run to know when to stop.
     */
    private final List<UUID> loopPlayer = new ArrayList<>();

    private List<Character> animationList;
    private int intermediario;
    /**
     * Playback ends or wraps when the step counter reaches this count; it stays 0 for client-side
     * instances.
     */
    int frames;
    @SuppressWarnings("FieldCanBeLocal")
    private int from;
    @SuppressWarnings("FieldCanBeLocal")
    private int until;
    public final boolean clientside;
    private String animationKey;

    public CrearAnim(int from, int until, int intermediario) {
        clientside = false;
        this.from = from;
        this.until = until;
        // Clamped to at least 1 because it is the timer period in ticks and half the title stay.
        // For SALTO (1, 2, 8) this gives frames U+E001 and U+E002, so frames is 2, with one frame
        // every 8 ticks.
        this.intermediario = intermediario <= 0 ? 1 : intermediario;
        animationList = Frames.getFramesChars(from, until);
        frames = animationList.size();
    }

    public CrearAnim(String animationKey) {
        clientside = true;
        this.animationKey = animationKey;
    }

    public void CLIENTsendAnimation(Player player, boolean loop) {
        if (!clientside) return;
        // The loop choice travels as 1 or 0 under the key sendAnimation_ plus the animation key.
        ClientUtils.sendDataToClient(player, "sendAnimation_"+animationKey, loop ? 1 : 0);
    }

    public void CLIENTcancelAnimation(Player player) {
        if (!clientside) return;
        ClientUtils.sendDataToClient(player, "cancelAnimation");
    }

    public void sendToAllTittle() {
        if (clientside) return;
        Bukkit.getOnlinePlayers().forEach(player -> send(player, true));
    }

    /**
     * Removing the UUID does not stop the task at once. The loop task finds the UUID gone on its
     * next run, cancels itself and resets nof1 forty ticks later, while the empty title and action
     * bars clear what is on screen now.
     */
    public void cancelLoop(Player player) {
        if (clientside) return;
        loopPlayer.remove(player.getUniqueId());
        player.sendTitle("", "", 0, 1, 0);
        player.sendActionBar("");
        player.sendActionBar(Component.text(""));
    }

    public void sendLoopTittle(Player player){
        if (clientside) return;
        sendLoop(player, true);
    }

    public void sendLoopAccionBar(Player player){
        if (clientside) return;
        sendLoop(player, false);
    }

    public void sendAccionBar(Player player){
        if (clientside) return;
        send(player, false);
    }

    public void sendTittle(Player player){
        if (clientside) return;
        send(player, true);
    }

    void sendLoop(Player player, boolean title){
        // A second call for a player who is already looping is ignored, even if it asks for the
        // other display.
        if (loopPlayer.contains(player.getUniqueId())) return;
        ClientUtils.sendDataToClient(player, "nof1", 1);
        loopPlayer.add(player.getUniqueId());
        if (title)
            new BukkitRunnable() {
                int time = 0;
                @Override
                public void run() {
                    if (!loopPlayer.contains(player.getUniqueId())){
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                ClientUtils.sendDataToClient(player, "nof1", 0);
                            }
                        }.runTaskLater(SUHCore.instance, 40);
                        cancel();
                        return;
                    }
                    // The stay is twice the period, so each title is still showing when the next
                    // frame replaces it; fade-in and fade-out are 0.
                    player.sendTitle(String.valueOf(animationList.get(time)), "",0,intermediario*2,0);
                    time++;
                    // Wraps to the first frame, so with 2 frames the title cycles E001, E002, E001
                    // and so on until cancelled.
                    if (time == frames) time = 0;
                }
            }.runTaskTimer(SUHCore.instance, 0, intermediario);
        else
            new BukkitRunnable() {
                int time = 0;
                @Override
                public void run() {
                    if (!loopPlayer.contains(player.getUniqueId())){
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                ClientUtils.sendDataToClient(player, "nof1", 0);
                            }
                        }.runTaskLater(SUHCore.instance, 40);
                        cancel();
                        return;
                    }
                    player.sendActionBar(Component.text(String.valueOf(animationList.get(time))));
                    time++;
                    if (time == frames) time = 0;
                }
            }.runTaskTimer(SUHCore.instance, 0, intermediario);
    }

    /**
     * Plays the frames once: title true uses titles, false the action bar.
     */
    void send(Player player, boolean title){
        List<Character> animationList = Frames.getFramesChars(from, until);
        ClientUtils.sendDataToClient(player, "nof1", 1);
        if (title)
            new BukkitRunnable() {
                int time = 0;
                @Override
                public void run() {
                    player.sendTitle(String.valueOf(animationList.get(time)), "",0,intermediario*2,0);
                    time++;
                    // After the last frame the task stops. With SALTO, frames show at ticks 0 and
                    // 8, and nof1 returns to 0 at tick 48.
                    if (time == frames) {
                        cancel();
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                ClientUtils.sendDataToClient(player, "nof1", 0);
                            }
                        }.runTaskLater(SUHCore.instance, 40);
                        return;
                    }
                }
            }.runTaskTimer(SUHCore.instance, 0, intermediario);
        else
            new BukkitRunnable() {
                int time = 0;
                @Override
                public void run() {
                    player.sendActionBar(Component.text(String.valueOf(animationList.get(time))));
                    time++;
                    if (time == frames) {
                        cancel();
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                ClientUtils.sendDataToClient(player, "nof1", 0);
                            }
                        }.runTaskLater(SUHCore.instance, 40);
                        return;
                    }
                }
            }.runTaskTimer(SUHCore.instance, 0, intermediario);
    }

    public int getFrames() {
        return frames;
    }

    public int getIntermediario() {
        return intermediario;
    }

    public int getFrom() {
        return from;
    }

    public int getUntil() {
        return until;
    }
}
