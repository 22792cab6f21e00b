/*
 * Wraps one seat armor stand tied to a blackjack table's main stand. It either adopts an existing
 * stand or spawns, shrinks and equips a new one at a given location.
 */
package me.melnozo.untitled.blackjack.view;

import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.untitled.utils.UtilsF;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class Chairs {

    private final ArmorStand bj;
    /**
     * Not final because the location constructor assigns it inside summonChair.
     */
    private ArmorStand chair;

    public Chairs(ArmorStand stand, ArmorStand bj){
        this.bj = bj;
        this.chair = stand;
    }

    public Chairs(Location location, ArmorStand bj) {
        this.bj = bj;
        this.summonChair(location);
    }

    private void summonChair(Location location) {
        // The spawned entity is cast to ArmorStand, matching the requested entity type.
        this.chair = (ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
        UtilsF.setCustomArmor("chair", this.chair);
        this.chair.setSmall(true);
        this.chair.getEquipment().setHelmet(SUHItems.valueOf("CASINE_BLACKJACK_CHAIR").getItemStack());
        this.chair.getAttribute(Attribute.SCALE).setBaseValue(1);
    }

    public ArmorStand getBj() {
        return bj;
    }

    public ArmorStand getChair() {
        return chair;
    }
}
