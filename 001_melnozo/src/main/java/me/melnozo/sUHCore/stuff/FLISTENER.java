/*
 * Handles Bukkit events for the game mode, switching each behaviour on the toggles in SUHEvents
 * and the values in SUHGenericConfig. It multiplies natural monster spawns, spawns cave spiders
 * from destroyed cobwebs, blocks portal travel, runs a combat timer, sets up players on join,
 * refuses dead players at login, replaces vanilla death and restricts crafting with custom items.
 * State is held elsewhere: ClientUtils.inPvpPlayers maps each player's UUID to their pending timer
 * task. The revive menus are kept in RevivirIntefaz, which is consulted on every inventory click
 * and cleared on every inventory close.
 */
package me.melnozo.sUHCore.stuff;

import com.destroystokyo.paper.event.block.BlockDestroyEvent;

import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.config.SUHGenericConfig;
import me.melnozo.sUHCore.events.SUHEvents;
import me.melnozo.sUHCore.items.modItems.CrearItem;
import me.melnozo.sUHCore.muertes.Muertos;
import me.melnozo.sUHCore.muertes.Revivir;
import me.melnozo.sUHCore.muertes.interfaz.RevivirIntefaz;
import me.melnozo.sUHCore.sever_client.ClientUtils;
import me.melnozo.sUHCore.utils.OffTopic;
import me.melnozo.sUHCore.utils.Texto;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class FLISTENER implements Listener {

    @EventHandler
    public final void onEntittySpawn(CreatureSpawnEvent e){
        if (e.getSpawnReason() == CreatureSpawnEvent.SpawnReason.NATURAL && e.getEntity() instanceof Monster) {
            if (SUHEvents.MULTIPLICADOR_DE_MOBS.isEnabled()){
                // If MOBSPOR holds anything other than an Integer, the pattern match fails and no
                // extra monsters spawn.
                if (SUHGenericConfig.MOBSPOR.getValue() instanceof Integer multiplier){
                    if (multiplier > 1) {
                        // The original spawn counts as one, so multiplier = 3 adds two more and gives
                        // three monsters in total. Values of 1 or less add nothing.
                        for (int i = 1; i < multiplier; i++) {
                            // The extra monsters are spawned through the API, so their spawn
                            // reason is not NATURAL and this handler does not multiply them again.
                            e.getEntity().getWorld().spawnEntity(e.getLocation(), e.getEntityType());
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public final void onPlayerDestroyBlock(BlockDestroyEvent event){
        if(event.getBlock().getType() == Material.COBWEB){
            if (SUHEvents.SPIDERS_ON_COBWEB.isEnabled()){
                // Each cobweb destroyed while the toggle is on yields exactly one cave spider at
                // the block's location.
                event.getBlock().getLocation().getWorld().spawn(event.getBlock().getLocation(), CaveSpider.class);
            }
        }
    }

    @EventHandler
    public final void onPlayerTeleport(PlayerTeleportEvent event){
        // Only the nether and end portal causes are checked; teleports from any other cause always
        // go through.
        if(event.getCause().equals(PlayerTeleportEvent.TeleportCause.NETHER_PORTAL) && !SUHEvents.ALLOW_NETHER.isEnabled()){
            event.setCancelled(true);
        } else if (event.getCause().equals(PlayerTeleportEvent.TeleportCause.END_PORTAL) && !SUHEvents.ALLOW_END.isEnabled()) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent event) {
        if (event.getEntity() instanceof Player player) {
            UUID playerUUID = player.getUniqueId();
            // Any damage to a player, whatever its cause, creates a fresh task that, when it runs,
            // ends the player's timer entry and tells them so.
            BukkitRunnable task = new BukkitRunnable() {
                @Override
                public void run() {
                    ClientUtils.inPvpPlayers.remove(playerUUID);
                    player.sendMessage("Tu tiempo ha expirado.");
                }
            };

            // Restart the combat timer on every hit
            if (ClientUtils.inPvpPlayers.containsKey(playerUUID)) {
                ClientUtils.inPvpPlayers.get(playerUUID).cancel();
            }
            // 10 * 20 = 200 ticks, which is ten seconds at the normal rate of 20 ticks per second.
            task.runTaskLater(SUHCore.instance, 10 * 20);
            // This replaces the map entry, so the map holds only the newest task and the cancelled
            // one is dropped.
            ClientUtils.inPvpPlayers.put(playerUUID, task);
        }
    }

    @EventHandler
    public final void onInventoryClick(InventoryClickEvent event){
        // The clicker is cast to Player. isInList returns null unless this player has a revive
        // menu open, so all other clicks are ignored.
        RevivirIntefaz ri = RevivirIntefaz.isInList((Player) event.getWhoClicked());
        if(ri != null)
            ri.onSelectEvent(event);
    }

    @EventHandler
    public final void onInvnetoryClose(InventoryCloseEvent event){
        // Closing any inventory drops the player's revive menu, so later clicks in other
        // inventories are not routed to it.
        RevivirIntefaz.deletoFrom((Player) event.getPlayer());
    }

    @EventHandler
    public final void onPlayerJoin(PlayerJoinEvent event){
        // First-time players skip the slot blocking and the teleport to the configured spawn
        // location.
        if(event.getPlayer().hasPlayedBefore()){
            OffTopic.blockPlayerSlots(event.getPlayer());
            event.getPlayer().teleport(SUHGenericConfig.SPAWN_LOC.getConfig().parseToLocation());
        }
        if(Revivir.isRevivido(event.getPlayer().getUniqueId())){
            Revivir.revivir(event.getPlayer());
        }
        // Each enabled weather event is sent to the client one second after join, through
        // runeable.
        if (SUHEvents.BLOOD_MOON.isEnabled())
            runeable("isBloodMoon", event.getPlayer());
        if (SUHEvents.ACID_RAIN.isEnabled()){
           runeable("isAcidRain", event.getPlayer());
        }
        // Jump strength is reset to the attribute's default and base speed to 0.1 on every join,
        // so a changed base value does not carry over from an earlier session.
        event.getPlayer().getAttribute(Attribute.JUMP_STRENGTH).setBaseValue(event.getPlayer().getAttribute(Attribute.JUMP_STRENGTH).getDefaultValue());
        event.getPlayer().getAttribute(Attribute.MOVEMENT_SPEED).setBaseValue(0.1);
    }

    /**
     * Sends data with the value 1 to the player's client after 20 ticks (one second).
     */
    final void runeable(String data, Player player){
        new BukkitRunnable() {
            @Override
            public void run() {
                ClientUtils.sendDataToClient(player, data, 1);
            }
        }.runTaskLater(SUHCore.instance, 20L);
    }

    @EventHandler
    public final void onPlayerLogin(PlayerLoginEvent event){
        if(Muertos.isMuerto(event.getPlayer().getUniqueId())){
            if(!SUHEvents.MUERTOS_PUEDEN_ENTRAR.isEnabled()){
                // The login is refused with the whitelist kick result and a colour-coded message,
                // unless the toggle lets dead players join.
                event.disallow(PlayerLoginEvent.Result.KICK_WHITELIST, Component.text(Texto.aColor("&5estas muerto")));
            }
        }
    }

    @EventHandler
    public final void onPlayerDeath(PlayerDeathEvent event){
        // Cancelling the event keeps vanilla death from happening. Players with the "admin"
        // permission are then also never recorded by Muertos.
        event.setCancelled(true);
        if(!event.getPlayer().hasPermission("admin"))
            Muertos.playerDead(event.getPlayer());
    }

    // Custom items may only be used in recipes whose result is itself a custom item
    @EventHandler
    public final void onPrepareCraft(PrepareItemCraftEvent event){
        CraftingInventory inventory = event.getInventory();

        // Empty grid slots may come back as null or AIR, and both are skipped.
        for (ItemStack item : inventory.getMatrix()) {
            if (item == null || item.getType() == Material.AIR) continue;

            ItemMeta meta = item.getItemMeta();
            if (meta == null) continue;

            // An ingredient counts as custom if it has custom model data or the custom-item key.
            // The result is cleared when it lacks that key; a vanilla result has no meta of its
            // own, so the meta read here is a fresh one without the key.
            if (meta.hasCustomModelData() || meta.getPersistentDataContainer().has(CrearItem.customItemKey)){
                if(inventory.getResult() != null){
                    if(inventory.getResult().getItemMeta() != null){
                        if (!inventory.getResult().getItemMeta().getPersistentDataContainer().has(CrearItem.customItemKey)) {
                            inventory.setResult(null);
                            // One custom ingredient is enough to decide the outcome, so the scan
                            // stops once the result is cleared.
                            return;
                        }
                    }
                }
            }
        }
    }




}
