/*
 * Enum of custom item drops. Each constant is built once from a CrearItem when the enum
 * initializes, and it caches that item's stack and key string.
 */
package me.melnozo.sUHQuests.misions.onKills.stuff;

import me.melnozo.sUHCore.items.modItems.CrearItem;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public enum Drops {
	DROP_SKELETONTP(new CrearItem(Material.DIAMOND, "skeTPDROP") {
		@Override
		protected void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key) {
			meta.setDisplayName("asadas");
		}
	});

	private final CrearItem crearItem;
	private final ItemStack itemStack;
	private final String keyName;

	/**
	 * The stack and key name are fetched once here, and the getters return these stored values
	 * instead of asking crearItem again.
	 */
	Drops(CrearItem crearItem) {
		this.crearItem = crearItem;
		this.itemStack = crearItem.getItem();
		this.keyName = crearItem.getKey().getKey();
	}

	public CrearItem getCrearItem() {
		return crearItem;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}

	public String getKeyName() {
		return keyName;
	}

}
