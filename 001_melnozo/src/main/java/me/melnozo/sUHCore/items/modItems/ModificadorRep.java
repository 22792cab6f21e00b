/*
 * Callback a lambda can implement to adjust a ShapedRecipe in place.
 */
package me.melnozo.sUHCore.items.modItems;

import org.bukkit.inventory.ShapedRecipe;

@FunctionalInterface
public interface ModificadorRep {
    public void mod(ShapedRecipe rep);
}
