// Stand-in for the Paper server: the equippable data component (the slot an item is worn in).
package io.papermc.paper.datacomponent.item;

import io.papermc.paper.datacomponent.DataComponentBuilder;

import net.kyori.adventure.key.Key;

import org.bukkit.inventory.EquipmentSlot;

/**
 * assetId names the model drawn when worn; null when none was given.
 */
public record Equippable(EquipmentSlot slot, Key assetId) {
    public static Builder equippable(EquipmentSlot slot) {
        return new Builder(slot);
    }

    public static final class Builder implements DataComponentBuilder<Equippable> {
        private final EquipmentSlot slot;
        private Key assetId;

        private Builder(EquipmentSlot slot) {
            this.slot = slot;
        }

        public Builder assetId(Key assetId) {
            this.assetId = assetId;
            return this;
        }

        @Override
        public Equippable build() {
            return new Equippable(slot, assetId);
        }
    }
}
