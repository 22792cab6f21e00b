// Stand-in for the Paper server: the food data component (hunger and saturation restored).
package io.papermc.paper.datacomponent.item;

import io.papermc.paper.datacomponent.DataComponentBuilder;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
    public static Builder food() {
        return new Builder();
    }

    public static final class Builder implements DataComponentBuilder<FoodProperties> {
        private int nutrition;
        private float saturation;
        private boolean canAlwaysEat;

        private Builder() {
        }

        public Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder saturation(float saturation) {
            this.saturation = saturation;
            return this;
        }

        public Builder canAlwaysEat(boolean canAlwaysEat) {
            this.canAlwaysEat = canAlwaysEat;
            return this;
        }

        @Override
        public FoodProperties build() {
            return new FoodProperties(nutrition, saturation, canAlwaysEat);
        }
    }
}
