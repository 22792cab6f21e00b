/*
 * Registers each instance as a Bukkit listener and passes click, entity-click and attack events
 * made with this item in the main hand to overridable hooks. Which handlers act depends on flags
 * read once from setEvents() in the constructor. Subclasses can also set the flags directly after
 * super() returns. Every instance receives every event, and isThisItem filters out the other
 * items.
 */
package me.melnozo.sUHCore.items.modItems.newItems;

import java.util.Set;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.items.modItems.newItems.en.FItemEvents;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public abstract class FItemEvent extends FItemStask implements Listener {

    protected boolean RIGHT_CLICK_EVENT;
    protected boolean RIGHT_CLICK_ENTITY_EVENT;
    protected boolean LEFT_CLICK_ENTITY_EVENT;
    protected boolean LEFT_CLICK_EVENT;
    protected boolean EAT_EVENT;

    protected boolean RESURRECT_EVENT;

    public FItemEvent(Material material) {
        super(material);
        // Registration happens before initKey, but the handlers match nothing until the key is
        // set. setEvents() is called during super construction, so an override must not depend on
        // its subclass's fields.
        SUHCore.instance.getServer().getPluginManager().registerEvents(this, SUHCore.instance);
        RIGHT_CLICK_EVENT =  setEvents().contains(FItemEvents.RIGHT_CLICK_EVENT);
        RIGHT_CLICK_ENTITY_EVENT =  setEvents().contains(FItemEvents.RIGHT_CLICK_ENTITY_EVENT);
        LEFT_CLICK_ENTITY_EVENT =  setEvents().contains(FItemEvents.LEFT_CLICK_ENTITY_EVENT);
        LEFT_CLICK_EVENT =  setEvents().contains(FItemEvents.LEFT_CLICK_EVENT);
        EAT_EVENT =  setEvents().contains(FItemEvents.EAT_EVENT);
        RESURRECT_EVENT =  setEvents().contains(FItemEvents.RESURRECT_EVENT);
    }

    protected Set<FItemEvents> setEvents() {
        // The default empty set leaves every flag false.
        return Set.of();
    }
    @EventHandler
    public final void onRightClick(PlayerInteractEvent event) {
        // One handler serves both flags. Either one enables both branches, so setting only
        // LEFT_CLICK_EVENT still reaches onRightClickAirEvent.
        if (RIGHT_CLICK_EVENT || LEFT_CLICK_EVENT) {
            ItemStack hand=event.getPlayer().getInventory().getItemInMainHand();
            // The HAND check skips the separate off-hand firing of the same interaction.
            if (isThisItem(hand) && event.getHand() == EquipmentSlot.HAND) {


                // Only right-clicks are gated by the item's cooldown. Left-clicks always reach
                // their hook.
                if (event.getAction() == Action.RIGHT_CLICK_AIR && !event.getPlayer().hasCooldown(hand)) {onRightClickAirEvent(event.getPlayer(), hand,event);}
                else if (event.getAction() == Action.LEFT_CLICK_AIR) {onLeftClickAirEvent(event.getPlayer(), hand,event);}
                // Every interaction with this item in the main hand is cancelled, including block
                // clicks and cases where no hook ran.
                event.setCancelled(true);
            }
        }

    }

    public void onRightClickAirEvent(Player player, ItemStack currentItem,PlayerInteractEvent event) {}
    public void onLeftClickAirEvent(Player player, ItemStack currentItem, PlayerInteractEvent event) {}


    @EventHandler
    public final void onRightClickAtEntity(PlayerInteractAtEntityEvent event) {
        if (RIGHT_CLICK_ENTITY_EVENT) {
            ItemStack hand=event.getPlayer().getInventory().getItemInMainHand();

            // Unlike the plain click handler, this one does not check which hand fired the event.
            if (isThisItem(hand) && !event.getPlayer().hasCooldown(hand)) {
                onRightClickAtEntityEvent(event.getPlayer(), event.getRightClicked(),hand,event);
            }
        }

    }

    public void onRightClickAtEntityEvent(Player player, Entity entity, ItemStack hand ,PlayerInteractAtEntityEvent event) {}


    @EventHandler
    public final void onPlayerAttack(EntityDamageByEntityEvent event) {
        if (LEFT_CLICK_ENTITY_EVENT) {
            // Only a player attacking a living entity while holding this item triggers the hook.
            // The damage itself goes through unless the hook cancels it.
            if (event.getDamager() instanceof Player player) {
                if (isThisItem(player.getInventory().getItemInMainHand())) {
                    if (event.getEntity() instanceof LivingEntity monster) {
                        onLeftClickAtEntity(player, monster, event);
                    }
                }
            }
        }

    }

    public void onLeftClickAtEntity(Player player, Entity monster, EntityDamageByEntityEvent event) {}

    /**
     * Used by subclasses that must force a flag on regardless of setEvents().
     */
    public void setEAT_EVENT(boolean EAT_EVENT) {
        this.EAT_EVENT = EAT_EVENT;
    }

    public void setRESURRECT_EVENT(boolean RESURRECT_EVENT) {
        this.RESURRECT_EVENT = RESURRECT_EVENT;
    }
}
