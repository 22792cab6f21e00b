// Stand-in for the Paper server: the consumable data component (use time, animation, sound).
package io.papermc.paper.datacomponent.item;

import io.papermc.paper.datacomponent.DataComponentBuilder;
import io.papermc.paper.datacomponent.item.consumable.ItemUseAnimation;

import net.kyori.adventure.key.Key;

public record Consumable(float consumeSeconds, ItemUseAnimation animation, Key sound) {
    /**
     * Starts from a food's usual values: 1.6 seconds, the eating animation and the eating sound.
     */
    public static Builder consumable() {
        return new Builder();
    }

    public static final class Builder implements DataComponentBuilder<Consumable> {
        private float consumeSeconds = 1.6f;
        private ItemUseAnimation animation = ItemUseAnimation.EAT;
        private Key sound = Key.key("entity.generic.eat");

        private Builder() {
        }

        public Builder consumeSeconds(float seconds) {
            this.consumeSeconds = seconds;
            return this;
        }

        public Builder animation(ItemUseAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder sound(Key sound) {
            this.sound = sound;
            return this;
        }

        @Override
        public Consumable build() {
            return new Consumable(consumeSeconds, animation, sound);
        }
    }
}
