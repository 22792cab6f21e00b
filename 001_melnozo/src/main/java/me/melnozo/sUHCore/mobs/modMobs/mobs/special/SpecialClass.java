/*
 * Base type for every special: it stores a Type tier and declares doThis(player, monster). The
 * nested SpecialDefense turns doThis into a final no-op and adds doThisEvent, which also receives
 * the damage event so a defence can cancel it or react to it.
 */
package me.melnozo.sUHCore.mobs.modMobs.mobs.special;

import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public abstract class SpecialClass {

    private final SpecialAbilities.Type type;

    public SpecialClass(SpecialAbilities.Type type) {
        this.type = type;
    }

    public SpecialAbilities.Type getType() {
        return type;
    }

    public abstract void doThis(Player player, Monster entity);

    public abstract static class SpecialDefense extends SpecialClass {

        public SpecialDefense(SpecialAbilities.Type type) {
            super(type);
        }

        //defenses react through doThisEvent instead
        @Override
        public final void doThis(Player player, Monster entity) {
        }

        public abstract void doThisEvent(Player player, Monster entity, EntityDamageByEntityEvent event);
    }

}
