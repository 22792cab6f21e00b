package me.melnozo.sUHCore.insomio;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.melnozo.sUHCore.events.SUHEvents;
import me.melnozo.sUHCore.sever_client.ClientUtils;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class InsomnioBar {
    private static final Map<UUID, Integer> insomioBar = new HashMap<>();
    public static Integer maxStamina = 30;

    /**
     * Stores the value as given, replacing any current count.
     */
    public static void addStamina(Player p, Integer amount) {
        insomioBar.put(p.getUniqueId(), amount);
    }

    /**
     * True for anyone with an entry, which shouldSleep creates for every player it sees.
     */
    public static boolean isSleeping(Player p) {
        return insomioBar.containsKey(p.getUniqueId());
    }

    /**
     * Se comienza a contar el tiempo en el que se deberá descansar
     * @param p El jugador al que darle el efecto
     */
    public static void hasDrinkCafe(Player p){
        insomioBar.put(p.getUniqueId(),maxStamina);
    }

    /**
     * En caso de que el jugador deberá de dormir, se comienza a contar el tiempo en el que
     * deberá hacerlo, en caso de no lograr hacerlo antes, se le impondrán penalizaciones
     * @param p El jugador a comprobar, si se encuentra en este es que tendrá que dormir
     */
    public static void shouldSleep(Player p) {
        if(!SUHEvents.INSOMNIO.isEnabled()){
            return;
        }

        // World time divided by 1000 in 2..14 (ticks 2000 to 14999) counts as day: the bar refills
        // to maxStamina and the client is told insomnio is off.
        if (p.getWorld().getTime() / 1000 <= 14 && p.getWorld().getTime() / 1000 >= 2) {
            insomioBar.put(p.getUniqueId(), maxStamina);
            ClientUtils.sendDataToClientSILENT(p, "setinsomnio", 0);
            return;
        } else {
            ClientUtils.sendDataToClientSILENT(p, "setinsomnio", 1);
        }
            // Outside that window each call spends one point; a player with no entry starts full
            // and loses nothing this call.
            if (insomioBar.containsKey(p.getUniqueId())) {
                Integer stamina = insomioBar.get(p.getUniqueId());
                // At zero or below the player is put to sleep and the counter is not lowered
                // further.
                if (stamina <= 0) {
                    Insomnio.dormirUser(p);
                } else {
                    // With maxStamina 30, 3 or fewer points gives slowness and blindness, 4 to 6
                    // gives slowness only; effects last 40 ticks.
                    if(stamina <= maxStamina * 0.1){
                        p.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 40, 1, false, false));
                        p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 40, 1, false, false));
                    }else if(stamina <= maxStamina * 0.2){
                        p.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 40, 1, false, false));
                    }
                    int valor = insomioBar.get(p.getUniqueId()) - 1;
                    insomioBar.put(p.getUniqueId(), valor);
                    // The remaining value travels inside the message key, with maxStamina as the
                    // payload.
                    ClientUtils.sendDataToClientSILENT(p, "datainsomnio_" + valor,maxStamina);
                }
            } else {
                insomioBar.put(p.getUniqueId(), maxStamina);
            }

    }
}
