/*
 * Builds an unstackable wearable item. The constructor copies a leather helmet's equippable
 * component, passes it through modifyArmor, then sets the slot and an optional model and writes it
 * into the template meta. The attribute list is only stored at first: it becomes additive
 * modifiers in afterInitKey, once initKey has fixed the key. The shorter constructors default to a
 * stick base and to no attributes.
 */
package me.melnozo.sUHCore.items.modItems.newItems;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.components.EquippableComponent;

public abstract class FItemArmor extends FItemStask {
    private List<ArmAtt> attributes;

    public record ArmAtt(
            Attribute attribute,
            double amount
    ) {}


    public FItemArmor(EquipmentSlot slot, Material material, String armorModel, List<ArmAtt> attributes) {
        super(material);

        this.attributes = attributes;
        // A leather helmet's meta supplies a ready equippable component to start from. modifyArmor
        // runs inside this constructor, so an override sees its subclass's own fields still unset.
        EquippableComponent component = modifyArmor(new ItemStack(Material.LEATHER_HELMET).getItemMeta().getEquippable());

        itemStack.editMeta(m -> {
            m.setMaxStackSize(1);

            if (armorModel != null) {
                component.setModel(new NamespacedKey("suhcore", armorModel));

            }
            component.setSlot(slot);

            m.setEquippable(component);
        });
    }

    public FItemArmor(EquipmentSlot slot, String armorModel) {
        this(slot,armorModel,null);
    }

    public FItemArmor(EquipmentSlot slot, String armorModel, List<ArmAtt> attributes) {
        this(slot, Material.STICK,armorModel, attributes);
    }


    @Override
    protected void afterInitKey() {

        itemStack.editMeta(m -> {
                  if (attributes!=null) {
                      // The modifier name comes from getKey(), so this step only works after
                      // initKey. No slot group is passed here, unlike the sword variant.
                      attributes.forEach(attribute ->  m.addAttributeModifier(attribute.attribute, new AttributeModifier(new NamespacedKey("suhcore", getKey()), attribute.amount, AttributeModifier.Operation.ADD_NUMBER)));
                  }
                });

    }

    public EquippableComponent modifyArmor(EquippableComponent component) {
        return component;
    }

}
