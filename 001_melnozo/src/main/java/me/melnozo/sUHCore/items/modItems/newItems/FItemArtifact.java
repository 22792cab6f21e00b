/*
 * Makes a glinting, unbreakable, unstackable item whose effect is driven by a timer. Each
 * constructed instance starts its own repeating task, which calls schedule for every online player
 * holding the item in hotbar slots 0 to 8.
 */
package me.melnozo.sUHCore.items.modItems.newItems;

import me.melnozo.sUHCore.SUHCore;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class FItemArtifact extends FItemEvent {

    public FItemArtifact(Material material) {
        super(material);
        itemStack.editMeta(m -> {
            m.setEnchantmentGlintOverride(true);
            m.setUnbreakable(true);
            m.setMaxStackSize(1);

        });


        // Periodically runs the artifact effect for players carrying it in the hotbar
        new BukkitRunnable() {
            @Override
            public void run() {
                // The timer first runs after 20 ticks, then every 140 ticks (7 seconds at 20 ticks
                // per second). Until initKey sets the key, isThisItem matches nothing.
                Bukkit.getOnlinePlayers().forEach(player -> {
                    if (hasPlayerThisItemInHotbar(player)) {schedule(player);}
                });
            }
        }.runTaskTimer(SUHCore.instance, 20L, 140L);

    }
    public abstract void schedule(Player player);


}
