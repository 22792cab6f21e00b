/*
 * Tracks players marked as revived while offline, stored under "revividos" in the
 * SUHCore.FILErevividos JSON object through load and save. revivirNoConectado marks a UUID and
 * drops it from the Muertos dead list. revivir acts only on a marked player: it clears the mark,
 * restores the player at spawn and runs the "revivirAnim" task.
 */
package me.melnozo.sUHCore.muertes;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.config.SUHGenericConfig;
import me.melnozo.sUHCore.mobs.SUHMobs;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FInteraction;
import me.melnozo.sUHCore.sever_client.ClientUtils;
import me.melnozo.sUHCore.utils.OffTopic;
import me.melnozo.sUHCore.utils.logger.FLogger;

import org.bukkit.GameMode;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.json.JSONArray;

public class Revivir {

    /**
     * Because this is a set, adding a UUID twice has no effect.
     */
    public static Set<UUID> usuariosRevividosNoConectados = new HashSet<>();

    public static void load() {
        if (SUHCore.FILErevividos.has("revividos")) {
            JSONArray array = SUHCore.FILErevividos.getJSONArray("revividos");
            // A malformed stored string makes UUID.fromString throw IllegalArgumentException.
            array.forEach(uuid -> usuariosRevividosNoConectados.add(UUID.fromString(uuid.toString())));
        } else {
            SUHCore.FILErevividos.put("revividos", new JSONArray());
        }
    }

    public static void save() {
        JSONArray array = new JSONArray();
        usuariosRevividosNoConectados.forEach(uuid -> array.put(uuid.toString()));
        SUHCore.FILErevividos.put("revividos", array);
    }

    public static void adduser(UUID uuid) {
        usuariosRevividosNoConectados.add(uuid);
    }

    public static void removeuser(UUID uuid) {
        usuariosRevividosNoConectados.remove(uuid);
    }

    public static boolean isRevivido(UUID uuid) {
        return usuariosRevividosNoConectados.contains(uuid);
    }

    public static void revivir(Player player) {
        // The mark is removed first, so a second call for the same player does nothing.
        if (isRevivido(player.getUniqueId())) {
            removeuser(player.getUniqueId());
            player.teleport(SUHGenericConfig.SPAWN_LOC.getConfig().parseToLocation());
            // Slow falling lasts 10 ticks at amplifier 0, with no ambient flag, particles or icon.
            player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 10, 0, false, false, false));
            player.setGameMode(GameMode.SURVIVAL);
            OffTopic.blockPlayerSlots(player);
            SUHCore.TaskSender task = SUHCore.taskSenders.get("revivirAnim");
            // This runs only when the portal mob's FEntity is an FInteraction. It sends one
            // "entity" message per living UUID, as keyName_uuid, and it happens before the task
            // null check, so it is sent even when the task is missing.
            if (SUHMobs.SUH_PORTAL.getfEntity() instanceof FInteraction i) {
                i.getLivingOnes().forEach(uuid -> {
                    ClientUtils.sendDataToClient(player, "entity", i.getKeyName() + "_" + uuid);
                });
            }
            if (task == null) {
                FLogger.warning("UPsis, error");
                return;
            }
            // The player is passed as the only entity, with no string arguments.
            task.run(new Entity[]{player}, new String[0]);
        }
    }

    public static void revivirNoConectado(UUID uuid) {
        // The mark and the removal from the dead list happen only on the first call for a UUID.
        if (!isRevivido(uuid)) {
            adduser(uuid);
            Muertos.removeMuerto(uuid);
        }
    }
}
