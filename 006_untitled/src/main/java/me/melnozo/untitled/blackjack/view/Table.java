/*
 * Models a blackjack table as a main armor stand plus the UUIDs of its chair stands, and adds each
 * new table to Loaded.tables. One constructor rebuilds a table from saved UUIDs. The other spawns
 * the table and three chairs around it. The seating methods resolve chairs by UUID in a world and
 * walk the first three in list order.
 */
package me.melnozo.untitled.blackjack.view;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.untitled.blackjack.loader.Loaded;
import me.melnozo.untitled.utils.UtilsF;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class Table {

    /**
     * Seat order matters: the seating methods read indices 0 to 2, so fewer than three entries
     * throws IndexOutOfBoundsException.
     */
    private final List<UUID> chairs = new ArrayList<>();
    private ArmorStand bj;

    /**
     * The passed list is copied into this table's own list.
     */
    public Table(ArmorStand bj, List<UUID> chairs){
        this.chairs.addAll(chairs);
        this.bj = bj;
        Loaded.tables.add(this);
    }

    public Table(Location location) {
        summonTable(location);
        Loaded.tables.add(this);
    }

    /**
     * Adds one entry per chair found in the world: its first passenger cast to Player, or null
     * when empty. A chair that isn't found adds nothing, so later seats shift down; with chair 2
     * missing and chair 3 occupied, the result is [seat1, player3].
     */
    public List<Player> sittedPlayers() {
        List<Player> players = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            Entity silla = bj.getWorld().getEntity(getChairs().get(i));
            // si no es nula
            if (silla != null && !silla.getPassengers().isEmpty()) {
                players.add((Player) silla.getPassengers().getFirst());
            }
            else if (silla != null && silla.getPassengers().isEmpty()) {
                players.add(null);
            }
        }
        return players;
    }

    /**
     * Seats the player on the first chair, in seat order, that exists in the player's world and
     * has no passenger; if there is none, nothing happens.
     */
    public void sitAPlayer(Player player) {
        for (int i = 0; i < 3; i++) {
            Entity silla = player.getWorld().getEntity(getChairs().get(i));
            if (silla != null && silla.getPassengers().isEmpty()) {
                silla.addPassenger(player);
                return;
            }
        }
    }

    private void summonTable(Location location) {
        // Yaw is snapped and pitch zeroed before spawning; the chair offsets are then taken from
        // the spawned stand's location.
        int NearestYaw = UtilsF.getNearestYawAngle(location.getYaw());
        location.setYaw(NearestYaw);
        location.setPitch(0);

        bj = (ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);

        bj.getEquipment().setHelmet(SUHItems.valueOf("CASINE_BLACKJACK").getItemStack());
        bj.getAttribute(Attribute.SCALE).setBaseValue(1.4);

        // Offsets (-1.5, 0, 1.5), (0, 0, 2) and (1.5, 0, 1.5) are passed to getRelativePos; the
        // order of the adds below fixes the seat order.
        Chairs chair1 = new Chairs(UtilsF.getRelativePos(bj.getLocation(), -1.5, 0.0, 1.5), bj);
        Chairs chair2 = new Chairs(UtilsF.getRelativePos(bj.getLocation(), 0.0, 0.0, 2.0), bj);
        Chairs chair3 = new Chairs(UtilsF.getRelativePos(bj.getLocation(), 1.5, 0.0, 1.5), bj);

        this.chairs.add(chair1.getChair().getUniqueId());
        this.chairs.add(chair2.getChair().getUniqueId());
        this.chairs.add(chair3.getChair().getUniqueId());
        UtilsF.setCustomArmor("bj", bj);
    }

    public ArmorStand getBj() {
        return bj;
    }

    public List<UUID> getChairs() {
        return chairs;
    }
}
