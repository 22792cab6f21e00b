// Stand-in for the Paper server: an entity with health, attributes, potion effects and equipment.
package org.bukkit.entity;

import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.Attribute;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {
    double getHealth();

    void setHealth(double health);

    void damage(double amount);

    void damage(double amount, Entity source);

    AttributeInstance getAttribute(Attribute attribute);

    boolean addPotionEffect(PotionEffect effect);

    boolean hasPotionEffect(PotionEffectType type);

    void removePotionEffect(PotionEffectType type);

    EntityEquipment getEquipment();

    void setInvisible(boolean invisible);

    boolean isInvisible();

    void setAI(boolean ai);

    void setCanPickupItems(boolean pickup);

    Player getKiller();

    void setKiller(Player killer);
}
