/*
 * Wooden-sword base. It forces LEFT_CLICK_ENTITY_EVENT so that attacks reach onLeftClickAtEntity,
 * and sets the durability in the constructor. After initKey it adds main-hand attribute modifiers
 * taken from setAttributes().
 */
package me.melnozo.sUHCore.items.modItems.newItems;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.meta.Damageable;

public abstract class FItemSword extends FItemEvent {

    public FItemSword(Integer maxdamage) {
        super(Material.WOODEN_SWORD);
        // This overrides whatever setEvents() returned, since the parent constructor has already
        // read it.
        LEFT_CLICK_ENTITY_EVENT=true;

            itemStack.editMeta(m -> {

                if (m instanceof Damageable damageable) {
                    // A positive maxdamage sets the durability, for example 250 gives 250 uses.
                    // Zero or a negative value makes the sword unbreakable.
                    if (maxdamage > 0) {damageable.setMaxDamage(maxdamage);} else {m.setUnbreakable(true);}
                }
            });

    }

    @Override
    protected void afterInitKey() {

        itemStack.editMeta(m -> {
            for (ItemAttribute attribute : setAttributes()) {
                // The MAINHAND group applies each bonus only while the sword is held in the main
                // hand. Every modifier is named after the item key.
                m.addAttributeModifier(attribute.attribute, new AttributeModifier(new NamespacedKey("suhcore", getKey()), attribute.amount, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlotGroup.MAINHAND));
            }
        });

    }


    public record ItemAttribute(
            Attribute attribute,
            double amount
    ) {}

    protected List<ItemAttribute> setAttributes() {
        return List.of();
    }

}
