/*
 * Catalogue of passive buffs, each a SpecialClass whose doThis changes only the monster and
 * ignores the player argument. Every effect is either an endless potion effect or a change to an
 * attribute base value, so it stays on the mob after the call.
 */
package me.melnozo.sUHCore.mobs.modMobs.mobs.special;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public enum SpecialPasive {

    PASIVE_REGENERATION(new SpecialClass(SpecialAbilities.Type.BASIC) {
        @Override
        public void doThis(Player player, Monster entity) {
            // Duration -1 is the API's infinite duration; amplifier 1 gives Regeneration II.
            entity.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, -1, 1));
        }
    }),
    PASIVE_SPEED(new SpecialClass(SpecialAbilities.Type.BASIC) {
        @Override
        public void doThis(Player player, Monster entity) {
            // Reads the effective value, modifiers included, and writes value plus 0.05 as the new
            // base; with base 0.23 and no modifiers the result is 0.28, and each further call adds
            // another 0.05.
            entity.getAttribute(Attribute.MOVEMENT_SPEED).setBaseValue(entity.getAttribute(Attribute.MOVEMENT_SPEED).getValue() + 0.05);
        }
    }),
    PASIVE_ARMOR(new SpecialClass(SpecialAbilities.Type.NORMAL) {
        @Override
        public void doThis(Player player, Monster entity) {
            // Same read-add-write pattern: armour 0 becomes 3, and repeated calls keep stacking.
            entity.getAttribute(Attribute.ARMOR).setBaseValue(entity.getAttribute(Attribute.ARMOR).getValue() + 3);
        }
    }),
    PASIVE_STRENGTH(new SpecialClass(SpecialAbilities.Type.SUPERIOR) {
        @Override
        public void doThis(Player player, Monster entity) {
            entity.getAttribute(Attribute.ATTACK_DAMAGE).setBaseValue(entity.getAttribute(Attribute.ATTACK_DAMAGE).getValue() + 2);
        }
    }),
    PASIVE_LOWER_KNOCKBACK(new SpecialClass(SpecialAbilities.Type.SUPERIOR) {
        @Override
        public void doThis(Player player, Monster entity) {
            // Sets rather than adds: 0.4 resists 40% of knockback, while PASIVE_NO_KNOCKBACK's
            // value 1 resists all of it, so whichever runs last wins.
            entity.getAttribute(Attribute.KNOCKBACK_RESISTANCE).setBaseValue(0.4);
        }
    }),
    PASIVE_NO_FALL_DAMAGE(new SpecialClass(SpecialAbilities.Type.SUPERIOR) {
        @Override
        public void doThis(Player player, Monster entity) {
            entity.getAttribute(Attribute.FALL_DAMAGE_MULTIPLIER).setBaseValue(0);
        }
    }),
    PASIVE_NO_KNOCKBACK(new SpecialClass(SpecialAbilities.Type.OP) {
        @Override
        public void doThis(Player player, Monster entity) {
            entity.getAttribute(Attribute.KNOCKBACK_RESISTANCE).setBaseValue(1);
        }
    });

    private final SpecialClass specialClass;

    private SpecialPasive(SpecialClass specialClass) {
        this.specialClass = specialClass;
    }

    public SpecialClass getSpecialClass() {
        return specialClass;
    }
}
