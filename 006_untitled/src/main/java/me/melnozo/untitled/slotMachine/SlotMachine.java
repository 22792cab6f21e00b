/*
 * Spawns and holds the six entities of a slot machine: an invisible armor stand body and five item
 * displays (bottom, top and three reels), all placed from one snapped location. Each display is
 * tagged with the body's UUID string. spin starts the three reel animations and returns their
 * faces at once. remove despawns all six entities.
 */
package me.melnozo.untitled.slotMachine;

import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import me.melnozo.untitled.Untitled;
import me.melnozo.untitled.utils.UtilsF;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.inventory.EquipmentSlot;

public class SlotMachine {

    /**
     * Taken from the body at construction and not updated afterward.
     */
    private final Location location;

    private final ItemDisplay bottom;
    private final ItemDisplay top;
    private final ItemDisplay spin1;
    private final ItemDisplay spin2;
    private final ItemDisplay spin3;

    private final ArmorStand body;

    /**
     * Adopts entities that already exist; only create spawns them.
     */
    public SlotMachine(ItemDisplay bottom, ItemDisplay top, ItemDisplay spin1, ItemDisplay spin2, ItemDisplay spin3, ArmorStand body) {
        this.bottom = bottom;
        this.top = top;
        this.spin1 = spin1;
        this.spin2 = spin2;
        this.spin3 = spin3;
        this.body = body;
        this.location = body.getLocation();
    }

    public static SlotMachine create(Location location, boolean center) {
        // l is the caller's Location, not a copy, so the yaw, pitch and centering below also
        // change the caller's object.
        Location l = location;
        int NearestYaw = UtilsF.getNearestYawAngle(l.getYaw()); // obtiene el yaw redondeado
        l.setPitch(0);
        l.setYaw(NearestYaw); // establece el yaw redondeado

        // Centering example: (10.3, 64.8, -2.7) becomes (10.5, 64, -2.5), since Y is floored to
        // the block.
        if (center) { // si center esta activado, centra en el bloque
            int x = l.getBlockX();
            int z = l.getBlockZ();
            int y = l.getBlockY();

            l.setX(x + 0.5);
            l.setZ(z + 0.5);
            l.setY(y);
        }

        ArmorStand body = (ArmorStand) l.getWorld().spawnEntity(l, EntityType.ARMOR_STAND);
        ItemDisplay bottom = (ItemDisplay) l.getWorld().spawnEntity(l, EntityType.ITEM_DISPLAY);
        ItemDisplay top = (ItemDisplay) l.getWorld().spawnEntity(l, EntityType.ITEM_DISPLAY);
        ItemDisplay spin1 = (ItemDisplay) l.getWorld().spawnEntity(l, EntityType.ITEM_DISPLAY);
        ItemDisplay spin2 = (ItemDisplay) l.getWorld().spawnEntity(l, EntityType.ITEM_DISPLAY);
        ItemDisplay spin3 = (ItemDisplay) l.getWorld().spawnEntity(l, EntityType.ITEM_DISPLAY);

        // Scale 2.2 enlarges the body; requireNonNull throws NullPointerException if the stand has
        // no scale attribute.
        Objects.requireNonNull(body.getAttribute(Attribute.SCALE)).setBaseValue(2.2);
        body.setVisible(false);
        // Disabling all four armour slots stops players from taking equipment from the hidden
        // stand or putting equipment on it.
        body.addDisabledSlots(EquipmentSlot.HEAD);
        body.addDisabledSlots(EquipmentSlot.CHEST);
        body.addDisabledSlots(EquipmentSlot.LEGS);
        body.addDisabledSlots(EquipmentSlot.FEET);
        body.setGravity(false);
        body.setInvulnerable(true);
        // The "slot" tag marks the body; the displays are tied to this machine through the body's
        // UUID tag added below.
        body.addScoreboardTag("slot");

        // One transformation is taken from bottom, its translation is set to 0.5 up, and it is
        // applied to both bottom and top.
        var transformation = bottom.getTransformation();

        transformation.getTranslation().set(0, 0.5, 0f);

        bottom.setTransformation(transformation);
        top.setTransformation(transformation);

        UtilsF.setCMDtoItem("top", top);
        UtilsF.setCMDtoItem("spin", spin1);
        UtilsF.setCMDtoItem("spin", spin2);
        UtilsF.setCMDtoItem("spin", spin3);

        bottom.addScoreboardTag(body.getUniqueId().toString());
        top.addScoreboardTag(body.getUniqueId().toString());
        spin1.addScoreboardTag(body.getUniqueId().toString());
        spin2.addScoreboardTag(body.getUniqueId().toString());
        spin3.addScoreboardTag(body.getUniqueId().toString());

        int relativeOpositeYaw = UtilsF.getOpsiteYaw(NearestYaw); // obtener el yaw opuesto al actual
        // Top sits 1 block up and the reels 1.5 up. spin2 is centred, while spin1 and spin3 use
        // getRelativeLoForSpins with the opposite yaw and the snapped yaw, and only the X and Z of
        // those results are used.
        top.teleport(l.clone().add(0 ,1, 0));

        // Posicion relativa de spin1
        double[] rSpin1 = UtilsF.getRelativeLoForSpins(relativeOpositeYaw);

        spin1.teleport(l.clone().add(rSpin1[0], 1.5, rSpin1[2]));

        spin2.teleport(l.clone().add(0 , 1.5, 0));

        double[] rSpin2 = UtilsF.getRelativeLoForSpins(NearestYaw);

        spin3.teleport(l.clone().add(rSpin2[0], 1.5, rSpin2[2]));

        return new SlotMachine(bottom, top, spin1, spin2, spin3, body);
    }

    public void remove() {
        bottom.remove();
        top.remove();
        spin1.remove();
        spin2.remove();
        spin3.remove();
        body.remove();
    }

    /**
     * Each reel gets a random direction and 8 turns, with durations of 120, 115 and 110 ticks
     * after delays of 0, 5 and 10, so all three stop at tick 120. Faces (1 to 8, or 0 when
     * SlotSpins returns early) are known before the animation ends.
     */
    public int[] spin(Untitled plugin){
        int num1 = SlotSpins.spin(plugin, spin1, new Random().nextBoolean(), 8, 120, 0);
        int num2 = SlotSpins.spin(plugin, spin2, new Random().nextBoolean(), 8, 115, 5);
        int num3 = SlotSpins.spin(plugin, spin3, new Random().nextBoolean(), 8, 110, 10);

        return new int[]{num1, num2, num3};
    }

    /**
     * Searches the worlds in Bukkit.getWorlds() order and returns the first match, or null if none
     * is found.
     */
    private Entity findEntityByUUID(UUID uuid) {
        for (World world : Bukkit.getWorlds()) {
            Entity entity = world.getEntity(uuid);
            if (entity != null) {
                return entity;
            }
        }
        return null; // No se encontró la entidad
    }

    public ItemDisplay getBottom() {
        return bottom;
    }

    public ItemDisplay getTop() {
        return top;
    }

    public ItemDisplay getSpin1() {
        return spin1;
    }

    public ItemDisplay getSpin2() {
        return spin2;
    }

    public ItemDisplay getSpin3() {
        return spin3;
    }

    public ArmorStand getBody() {
        return body;
    }

    public Location getLocation() {
        return location;
    }
}
