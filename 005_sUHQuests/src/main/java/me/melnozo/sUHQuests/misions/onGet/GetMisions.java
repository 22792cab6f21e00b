/*
 * Defines the collection missions as enum constants. Each constant wraps an anonymous GetMision
 * that supplies the required items, reward items and description lines; the base constructor calls
 * these hooks once and keeps the results.
 */
package me.melnozo.sUHQuests.misions.onGet;

import java.util.List;

import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHQuests.misions.onGet.stuff.GetMision;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public enum GetMisions {
    /**
     * false means the items are not removed: completing the mission tags the matching stacks as
     * redeemed instead. One stack of at least 30 iron bars and one of at least 10 coal earn the
     * EXPANSION_SLOT reward.
     */
    PRIMERAMISION(new GetMision("primeramision", false) {
        @Override
        protected List<ItemStack> neededItems(List<ItemStack> items) {
            return List.of(
                    new ItemStack(Material.IRON_BARS, 30),
                    new ItemStack(Material.COAL, 10)
            );
        }

        @Override
        protected List<ItemStack> loot(List<ItemStack> loot) {
            return List.of(
                     SUHItems.valueOf("EXPANSION_SLOT").getItemStack()
            );
        }

        @Override
        protected List<String> description(List<String> lines) {
            return List.of(
                    "Nesesitamos 30 menas de hierro crudas y 10 de carbon, trae los minerales y se te recompensará en el spawn"
            );
        }
    })
    ;

    private final GetMision getMision;

    GetMisions(GetMision getMision) {
        this.getMision = getMision;
    }

    public GetMision getMision() {
        return getMision;
    }
}
