/*
 * Listens for two events: pickups of slot machine prizes and right-clicks on slot machine armor
 * stands. A click looks the machine up, first in the loaded list and then in the stored map. An
 * admin holding TARGET removes the machine, while a player holding the red chip starts a spin. A
 * 128-tick resistance effect on the stand marks it busy, and after the same 128 ticks the result
 * is turned into a tier and a drop is sent. Items in SelectDrop's protected list can be picked up
 * only by the player recorded as their owner.
 */
package me.melnozo.untitled.stuff;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.utils.logger.FLogger;
import me.melnozo.untitled.Untitled;
import me.melnozo.untitled.slotMachine.SlotMachine;
import me.melnozo.untitled.slotMachine.drops.SelectDrop;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Eventsss implements Listener {

    private Untitled plugin;

    public Eventsss(Untitled plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPickUp(EntityPickupItemEvent e) {

            // Items outside the protected list are not touched. Only player pickups are checked;
            // other entities pass through unchanged.
            if(SelectDrop.itemsProtegidosList.contains(e.getItem())) {
                if (e.getEntity() instanceof Player player) {

                    Item item = e.getItem();

                    // A player with no recorded drops cannot pick up any protected item.
                    if(SelectDrop.hashmapOwnerAndDrop.containsKey(player.getUniqueId())) {

                        ArrayList<UUID> items = SelectDrop.hashmapOwnerAndDrop.get(player.getUniqueId());
                        // For the owner, setCancelled(false) is set explicitly, which overrides a
                        // cancellation made by an earlier listener.
                        if (items.contains(item.getUniqueId())) e.setCancelled(false);
                        else e.setCancelled(true);
                    }
                    else e.setCancelled(true);
                }
            }
    }

    @EventHandler
    public void onEntityInteractAtEntity(PlayerInteractAtEntityEvent event) {

        if (!Untitled.instance.getInitServer().getEstadoDeLicencia()) return;

        if (event.getRightClicked() instanceof ArmorStand stand) {
            // Only armor stands tagged "slot" count as machines.
            if (stand.getScoreboardTags().contains("slot"))
                isSlotMachine(event.getPlayer(), stand);
        }
    }

    void isSlotMachine(Player player, ArmorStand stand) {

        if (!Untitled.instance.getInitServer().getEstadoDeLicencia()) return;

        SlotMachine slotMachine = obtenerSlotMachine(stand);
        ItemStack itemInHand = player.getInventory().getItemInMainHand();

        // Null means the stand is tagged but unknown, or its stored entities could not all be
        // found.
        if (slotMachine == null) {
            player.sendMessage("MAQUINA CORRUPTA, llama a un administrador");
            FLogger.warning("MAQUINA CORRUPTA, entity: " + stand.getUniqueId() + " location: " + stand.getLocation());
            return;
        }

        // Removes the machine from the stored map, then from the loaded list, then its entities.
        // The map change only reaches the JSON on the next save().
        if (itemInHand.getType() == Material.TARGET && player.hasPermission("sm.admin")) {
            plugin.getUnloadedArraySlotMachines().remove(slotMachine.getBody().getUniqueId().toString());
            plugin.getLoadedArraySlotMachines().remove(slotMachine);
            slotMachine.remove();
        } else if (SUHItems.CASINE_CHIP_RED.isThisItem(itemInHand)) {
            // El efecto de resistencia marca la máquina como ocupada mientras gira
            if (!stand.hasPotionEffect(PotionEffectType.RESISTANCE)) {
                // The spin sound plays for every online player, at the machine's location.
                Bukkit.getOnlinePlayers().forEach(p -> {
                    p.playSound(slotMachine.getLocation(), "minecraft:machine.spin", 1f, 1);
                });
                // 128 ticks, about 6.4 seconds at 20 ticks per second. This matches the delay
                // before the result, so the machine stays busy until the prize is handed out.
                stand.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 128, 1, false, false, false));
                // runTask runs the spin on the main thread on the next tick.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // MAIN TASK
                        int[] result = slotMachine.spin(plugin);
                        // Waits the same 128 ticks as the resistance effect before turning the
                        // result into a reward.
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // Players with the "wa" permission also see the raw three reel
                                // values.
                                if (player.hasPermission("wa")) {
                                    player.sendMessage("You have started the slot machine!");
                                    player.sendMessage(result[0] + " " + result[1] + " " + result[2]);
                                }
                                int tier = whichOneTier(result);

                                // Tier 1 plays no extra sound.
                                if (tier == 2) Bukkit.getOnlinePlayers().forEach(p -> p.playSound(slotMachine.getLocation(),"minecraft:machine.bon2",2f, 1));
                                else if(tier == 3) Bukkit.getOnlinePlayers().forEach(p -> p.playSound(slotMachine.getLocation(),"minecraft:machine.bon3",3f, 1));

                                SelectDrop.sendDrop(tier,player);
                            }
                        }.runTaskLater(plugin, 128);
                    }
                }.runTask(Untitled.instance);
            }
        }
    }

    /**
     * All three equal gives tier 3. When a differs from b and b differs from c, it gives tier 1,
     * so [1,2,1] is tier 1 even though a equals c. Any other case, such as [1,1,2] or [2,1,1],
     * gives tier 2. The result needs at least three elements.
     */
    private int whichOneTier(int[] result) {
        int a = result[0];
        int b = result[1];
        int c = result[2];

        if (a == b && b == c) {
            return 3;
        }
        if (a != b && b != c) {
            return 1;
        }
        return 2;
    }

    private SlotMachine obtenerSlotMachine(ArmorStand stand) {
        SlotMachine sm = null;
        boolean isLoaded = false;
        // The loaded list is searched first, by body UUID.
        for (SlotMachine slotMachine : plugin.getLoadedArraySlotMachines()) {
            if (slotMachine.getBody().getUniqueId().equals(stand.getUniqueId())){
                isLoaded = true;
                sm = slotMachine;
                break;
            }
        }

        if(!isLoaded) for (Map.Entry<String,ArrayList<String>> entry : plugin.getUnloadedArraySlotMachines().entrySet()) {
            // UUID.fromString throws on a malformed key in the stored map.
            UUID uuid = UUID.fromString(entry.getKey());
            if (uuid.equals(stand.getUniqueId())) {
                SlotMachine slotMachine = plugin.getUnloadedArraySlotMachines().findMachineByBodyUUID(uuid);
                // A rebuilt machine is cached in the loaded list, so later clicks find it in the
                // first loop. If it cannot be rebuilt, the method returns null.
                if (slotMachine != null) plugin.getLoadedArraySlotMachines().add(slotMachine);
                sm = slotMachine;
                break;
            }
        }

        return sm;
    }

}
