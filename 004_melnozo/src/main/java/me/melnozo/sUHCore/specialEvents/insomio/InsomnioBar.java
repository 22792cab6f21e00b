/*
 * Tracks a night-time stamina value per player for the insomnia event. At night each shouldSleep
 * call lowers it by one and reports it to the client, low values bring slowness and blindness, and
 * at zero Insomnio.dormirUser puts the player to sleep. Daytime or a non-survival game mode
 * refills it to maxStamina, as hasDrinkCafe does.
 */
package me.melnozo.sUHCore.specialEvents.insomio;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.melnozo.sUHCore.events.SUHEvents;
import me.melnozo.sUHCore.sever_client.ClientUtils;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class InsomnioBar {

    private static final Map<UUID, Integer> insomioBar = new HashMap<>();
    public static Integer maxStamina = 20;

    /**
     * Only players who already have an entry are changed, and the sum is capped at maxStamina.
     */
    public static void addStamina(Player p, Integer amount) {
        Integer stamina = insomioBar.get(p.getUniqueId());
        if (stamina == null) return;
        int value = stamina + amount;
        if (value > maxStamina) value = maxStamina;
        insomioBar.put(p.getUniqueId(), value);
    }

    public static boolean isSleeping(Player p) {
        return insomioBar.containsKey(p.getUniqueId());
    }

    public static void hasDrinkCafe(Player p) {
        insomioBar.put(p.getUniqueId(), maxStamina);
    }

    public static void shouldSleep(Player p) {
        if (!SUHEvents.INSOMNIO.isEnabled()) return;
        // Day means getTime()/1000 is between 2 and 14, which covers ticks 2000 to 14999: at 13500
        // the quotient is 13 and the bar refills, while at 15000 it is 15 and stamina drains.
        if(p.getWorld().getTime() / 1000 <= 14 && p.getWorld().getTime() / 1000 >= 2 || p.getGameMode() != GameMode.SURVIVAL) {
            insomioBar.put(p.getUniqueId(), maxStamina);
            ClientUtils.sendDataToClientSILENT(p, "setinsomnio", 0);
            return;
        }
        ClientUtils.sendDataToClientSILENT(p, "setinsomnio", 1);
        if (insomioBar.containsKey(p.getUniqueId())) {
            Integer stamina = insomioBar.get(p.getUniqueId());
            // At zero the value is not decremented, so every later night call retries dormirUser,
            // which ignores players who are already asleep.
            if (stamina <= 0) {
                Insomnio.dormirUser(p);
                return;
            } else if (stamina <= 0.1 * maxStamina) {
                p.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 40, 1, false, false));
                p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 40, 1, false, false));
            } else if (stamina <= 0.2 * maxStamina) {
                p.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 40, 1, false, false));
            }
            int valor = insomioBar.get(p.getUniqueId()) - 1;
            insomioBar.put(p.getUniqueId() , valor);
            ClientUtils.sendDataToClientSILENT(p, "datainsomnio_" + valor, maxStamina);
        } else {
            insomioBar.put(p.getUniqueId(), maxStamina);
        }
    }

}
