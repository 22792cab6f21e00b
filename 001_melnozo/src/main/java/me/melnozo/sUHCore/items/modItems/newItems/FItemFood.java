/*
 * Turns the base item into food. It starts from an apple's food component, lets setFoodComponent
 * adjust it, and attaches the consumable data component returned by setConsumable. EAT_EVENT is
 * forced on, so onEatThis passes this item's consume events to onPlayerConsumeThis.
 */
package me.melnozo.sUHCore.items.modItems.newItems;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.Consumable;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.components.FoodComponent;

public abstract class FItemFood extends FItemEvent {


    public FItemFood(Material material) {
        super(material);

        // This is set after the parent constructor has read setEvents(), so eat handling is active
        // whatever that set contains.
        super.setEAT_EVENT(true);

        FoodComponent foodComponent=setFoodComponent(new ItemStack(Material.APPLE).getItemMeta().getFood());

        itemStack.editMeta(m -> {
            m.setFood(foodComponent);
        });


        // A default-built consumable is passed in. Subclasses change eating behaviour by returning
        // a modified one.
        itemStack.setData(DataComponentTypes.CONSUMABLE, setConsumable(Consumable.consumable().build()));

    }

    protected FoodComponent setFoodComponent(FoodComponent foodComponent) {
        return foodComponent;
    }
    protected Consumable setConsumable(Consumable consumable) {
        return consumable;
    }

    @EventHandler
    public final void onEatThis(PlayerItemConsumeEvent event) {
        if (EAT_EVENT) {
            // event.getItem() is the stack being consumed, checked by type and stored key.
            if (isThisItem(event.getItem())) {
                onPlayerConsumeThis(event.getPlayer(), event.getItem(),event);
            }
        }
    }

    public void onPlayerConsumeThis(Player player, ItemStack currentItem, PlayerItemConsumeEvent event) {}


}
