// Stand-in for the Paper server: the meta of an item that can take damage.
package org.bukkit.inventory.meta;

/**
 * On the server every item's meta is one; Java 17 refuses `meta instanceof Damageable d` when the
 * meta's class already implements it, so no meta of the stand-in does.
 */
public interface Damageable {
    void setMaxDamage(Integer maxDamage);
}
