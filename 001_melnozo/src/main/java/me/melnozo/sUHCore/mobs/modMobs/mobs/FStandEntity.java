/*
 * Turns spawned armor stands into hidden, fixed, invulnerable props tagged as this kind, then lets
 * the subclass add its own setup and react when players right-click them.
 */
package me.melnozo.sUHCore.mobs.modMobs.mobs;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * ArmorStand sin visibilidad del mod.
 */
public abstract class FStandEntity extends FEntity<ArmorStand> implements Listener {

    public FStandEntity(String keyName) {
        super(ArmorStand.class, keyName);
    }

    @Override
    protected final void initViewEntity(ArmorStand entity) {


        // Locking all four armour slots stops players from taking or placing equipment on the
        // stand.
        entity.addDisabledSlots(EquipmentSlot.HEAD);
        entity.addDisabledSlots(EquipmentSlot.CHEST);
        entity.addDisabledSlots(EquipmentSlot.LEGS);
        entity.addDisabledSlots(EquipmentSlot.FEET);
        entity.setGravity(false);
        entity.setBasePlate(false);
        entity.setArms(false);
        entity.setVisible(false);
        entity.setInvulnerable(true);

        // Runs after the base setup, so a subclass can override any of these settings.
        this.initViewStand(entity);
    }

    @EventHandler
    public final void onRightClickAtEntity(PlayerInteractAtEntityEvent event) {

        if (!(this.isThisEntity(event.getRightClicked()))) {
            return;
        }
        // The cast holds because isThisEntity has already checked that the entity is an ArmorStand
        // carrying this tag.
        this.onRightClickAtEntityEvent(event.getPlayer(), (ArmorStand) event.getRightClicked(), event);
    }

    protected abstract void initViewStand(ArmorStand entity);

    /**
     * Cuando un jugador hace click a la entidad.
     *
     * @param player: Jugador,.
     * @param entity: Entidad,
     */
    protected void onRightClickAtEntityEvent(Player player, ArmorStand entity, PlayerInteractAtEntityEvent event) {
    }
}
