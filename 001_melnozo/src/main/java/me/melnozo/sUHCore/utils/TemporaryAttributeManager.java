package me.melnozo.sUHCore.utils;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import me.melnozo.sUHCore.SUHCore;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Tracks attribute modifiers per player so they can be expired, refreshed or cleared. Entries are
 * matched by player UUID plus key.
 */
public class TemporaryAttributeManager implements Listener {
    /**
     * Entries are records, so removal relies on record equality of UUID, task and buff together.
     */
    private static final Set<PlayerBuff> buffs = ConcurrentHashMap.newKeySet(); // thread-safe set

    public record PlayerBuff(UUID playerUUID, BukkitTask task, Buff buff) {}
    public record Buff(AttributeModifier modifier, double value, NamespacedKey key, Attribute attribute) {}

    /**
     * Registra (o refresca) un buff temporal. Si el buff ya existe para ese jugador lo resetea (cancela la task vieja
     * y agenda una nueva para 200 ticks).
     */
    public static void registerBuff(Player player, Attribute attribute, double value, String stringKey) {
        if (player == null || player.getAttribute(attribute) == null) return;

        NamespacedKey nsKey = new NamespacedKey("suhbuff", stringKey + attribute.getKey().getKey());

        // Busca un buff existente
        PlayerBuff existing = null;
        for (PlayerBuff pb : buffs) {
            if (pb.playerUUID().equals(player.getUniqueId()) && pb.buff().key().equals(nsKey)) {
                existing = pb;
                break;
            }
        }

        // On refresh, only the timer restarts. The first modifier and value stay on the player,
        // and the new value argument is not applied.
        if (existing != null) {
            // cancelar la task existente
            BukkitTask oldTask = existing.task();
            if (oldTask != null) oldTask.cancel();

            // Necesitamos capturar un handle mutable para que el runnable pueda referenciar la entrada actual (y borrarla cuando acabe).
            AtomicReference<PlayerBuff> holder = new AtomicReference<>(existing);
            BukkitRunnable runnable = new BukkitRunnable() {
                @Override
                public void run() {
                    PlayerBuff pb = holder.get();
                    if (pb != null) {
                        buffs.remove(pb);

                        // quitar modificador del jugador
                        AttributeInstance inst = player.getAttribute(pb.buff().attribute());
                        if (inst != null) {
                            inst.removeModifier(pb.buff().modifier());
                        }
                    }
                }
            };
            // 200 ticks, about 10 seconds at 20 TPS.
            BukkitTask newTask = runnable.runTaskLater(SUHCore.instance, 200L);

            // crear PlayerBuff final con la nueva task y reemplazar la entrada en el set
            PlayerBuff newBuff = new PlayerBuff(player.getUniqueId(), newTask, existing.buff());
            // Reemplazo: removemos el viejo y añadimos el nuevo (seguro para un Set)
            buffs.remove(existing);
            buffs.add(newBuff);

            // actualizar holder para que, cuando el runnable se ejecute, busque el nuevo objeto
            holder.set(newBuff);

            return;
        }

        // Si no existe un buff previo, creamos uno nuevo.
        AttributeInstance attributeInstance = player.getAttribute(attribute);
        // The modifier's key is nsKey, and removal later passes this same modifier instance.
        AttributeModifier modifier = new AttributeModifier(nsKey, value, AttributeModifier.Operation.ADD_NUMBER);
        attributeInstance.addModifier(modifier);

        AtomicReference<PlayerBuff> holder = new AtomicReference<>();
        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                // Al ejecutar: borrar el PlayerBuff del set (si sigue ahí) y remover el modificador.
                PlayerBuff pb = holder.get();
                if (pb != null) {
                    buffs.remove(pb);
                }
                // The modifier is removed even if the entry already left the set. Removal is
                // harmless when the modifier is absent.
                AttributeInstance inst = player.getAttribute(attribute);
                if (inst != null) inst.removeModifier(modifier);
            }
        };

        BukkitTask task = runnable.runTaskLater(SUHCore.instance, 200L);
        PlayerBuff newBuff = new PlayerBuff(player.getUniqueId(), task, new Buff(modifier, value, nsKey, attribute));
        holder.set(newBuff);
        buffs.add(newBuff);
    }

    /**
     * Registra un buff que no expira (task = null).
     * Si ya existe, lo reemplazamos.
     */
    public static void registerInfiniteBuff(Player player, Attribute attribute, double value, String stringKey) {
        if (player == null || player.getAttribute(attribute) == null) return;

        NamespacedKey nsKey = new NamespacedKey("suhbuff", stringKey + attribute.getKey().getKey());

        // Buscar si ya existe
        PlayerBuff existing = null;
        for (PlayerBuff pb : buffs) {
            if (pb.playerUUID().equals(player.getUniqueId()) && pb.buff().key().equals(nsKey)) {
                existing = pb;
                break;
            }
        }

        // The old modifier is removed first, so the attribute does not get two modifiers.
        if (existing != null) {
            // Quitarlo antes de reemplazar
            BukkitTask oldTask = existing.task();
            if (oldTask != null) oldTask.cancel();
            AttributeInstance oldInst = player.getAttribute(existing.buff().attribute());
            if (oldInst != null) oldInst.removeModifier(existing.buff().modifier());
            buffs.remove(existing);
        }

        // Crear el modificador
        AttributeInstance attributeInstance = player.getAttribute(attribute);
        AttributeModifier modifier = new AttributeModifier(nsKey, value, AttributeModifier.Operation.ADD_NUMBER);
        attributeInstance.addModifier(modifier);

        // Crear nuevo buff infinito (sin task)
        PlayerBuff newBuff = new PlayerBuff(player.getUniqueId(), null, new Buff(modifier, value, nsKey, attribute));
        buffs.add(newBuff);
    }

    /**
     * Remueve buff para un jugador con la llave dada. Retorna true si lo removió.
     */
    public static boolean removeBuff(Player player, Attribute attribute, String stringKey) {
        if (player == null) return false;
        NamespacedKey nsKey = new NamespacedKey("suhbuff", stringKey + attribute.getKey().getKey());

        PlayerBuff target = null;
        for (PlayerBuff pb : buffs) {
            if (pb.playerUUID().equals(player.getUniqueId()) && pb.buff().key().equals(nsKey)) {
                target = pb;
                break;
            }
        }
        if (target == null) return false;

        // cancelar task si existe
        BukkitTask t = target.task();
        if (t != null) t.cancel();

        // remover modificador del jugador
        AttributeInstance inst = player.getAttribute(target.buff().attribute());
        if (inst != null) inst.removeModifier(target.buff().modifier());

        buffs.remove(target);
        return true;
    }

    public static void removeAllPlayerBuffs(Player player) {
        if (player == null) return;
        // remover todos los buffs de este jugador
        List<PlayerBuff> toRemove = buffs.stream().filter(pb -> pb.playerUUID().equals(player.getUniqueId())).toList();
        for (PlayerBuff pb : toRemove) {
            // cancelar task
            BukkitTask t = pb.task();
            if (t != null) t.cancel();
            // remover la modificación del jugador
            AttributeInstance inst = player.getAttribute(pb.buff().attribute());
            if (inst != null) inst.removeModifier(pb.buff().modifier());
            buffs.remove(pb);
        }
    }

    public static void removeAllBuffs() {
        // tomar copia del set antes de modificarlo
        List<PlayerBuff> snapshot = buffs.stream().toList();
        for (PlayerBuff pb : snapshot) {
            BukkitTask t = pb.task();
            if (t != null) t.cancel();

            // For offline players, the entry is still dropped and the task cancelled, but no
            // attribute is touched.
            Player p = SUHCore.instance.getServer().getPlayer(pb.playerUUID());
            if (p != null) {
                AttributeInstance inst = p.getAttribute(pb.buff().attribute());
                if (inst != null) inst.removeModifier(pb.buff().modifier());
            }
            buffs.remove(pb);
        }
    }

    /**
     * Clearing on join, quit, kick and death means no buff survives a session or a respawn.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        removeAllPlayerBuffs(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        removeAllPlayerBuffs(e.getPlayer());
    }

    @EventHandler
    public void onKick(PlayerKickEvent e) {
        removeAllPlayerBuffs(e.getPlayer());
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        removeAllPlayerBuffs(e.getEntity());
    }
}
