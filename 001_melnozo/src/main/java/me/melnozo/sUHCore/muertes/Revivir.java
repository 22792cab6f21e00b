/*
 * Keeps the players who have been revived but not yet restored in game, saved under "revividos" in
 * SUHCore.FILErevividos. revivirNoConectado moves a UUID from the dead list into this set. revivir
 * later takes the online Player, consumes the entry, and returns them to survival at the spawn
 * location. load must run before any lookup, and save writes the set back.
 */
package me.melnozo.sUHCore.muertes;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.config.SUHGenericConfig;
import me.melnozo.sUHCore.utils.OffTopic;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.json.JSONArray;

public class Revivir {

    /**
     * Because this is a set, reviving the same UUID twice leaves a single entry.
     */
    public static Set<UUID> usuariosRevividosNoConectados = new HashSet<>();



    public static void load(){
        if (SUHCore.FILErevividos.has("revividos")) {
            JSONArray array = SUHCore.FILErevividos.getJSONArray("revividos");
            array.forEach(uuid -> usuariosRevividosNoConectados.add(UUID.fromString(uuid.toString())));
        } else {
            SUHCore.FILErevividos.put("revividos", new JSONArray());
        }
    }

    public static void save(){
        JSONArray array = new JSONArray();
        usuariosRevividosNoConectados.forEach(uuid -> array.put(uuid.toString()));
        SUHCore.FILErevividos.put("revividos", array);
    }

    public static void adduser(UUID uuid){
        usuariosRevividosNoConectados.add(uuid);
    }

    public static void removeuser(UUID uuid){
        usuariosRevividosNoConectados.remove(uuid);
    }

    public static boolean isRevivido(UUID uuid){
        return usuariosRevividosNoConectados.contains(uuid);
    }



    /**
     * Does nothing unless the UUID is pending. Removing it first means a second call is a no-op.
     * The slow-falling effect lasts 10 ticks at amplifier 0, with the ambient, particle and icon
     * flags all false.
     */
    public static void revivir(Player player){
        if (isRevivido(player.getUniqueId())){
            removeuser(player.getUniqueId());
            player.teleport(SUHGenericConfig.SPAWN_LOC.getConfig().parseToLocation());
            player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 10,0,false,false,false));
            player.setGameMode(GameMode.SURVIVAL);
            OffTopic.blockPlayerSlots(player);

        }
    }


    /**
     * Acts only when the UUID is not already pending, so repeated calls leave the dead list
     * untouched after the first.
     */
    public static void revivirNoConectado(UUID uuid){
        if (!isRevivido(uuid)){
            adduser(uuid);
            Muertos.removeMuerto(uuid);
        }
    }

}
