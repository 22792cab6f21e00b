/*
 * Checks recipe registration against a crafting.json whose blackList names UMBRELLA. Every
 * SUHItems constant still gets an ItemStack in CrearItem's map, but only items with a shape get a
 * recipe and the black-listed one gets none. Armour pieces take their ore as ingredient and carry
 * their equip slot, and shutdown removes every recipe key.
 */
package me.melnozo.sUHCore.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.papermc.paper.datacomponent.DataComponentTypes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.items.modItems.CrearItem;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SUHItemsRecipesTest {
    @TempDir
    Path dir;

    @Test
    void recipesAreRegisteredExceptBlackListedAndRemovedOnDisable() throws Exception {
        Path crafting = dir.resolve("SUHCore/config/crafting.json");
        Files.createDirectories(crafting.getParent());
        // The file is written before the start, so loading reads this blackList instead of
        // creating a fresh file.
        Files.writeString(crafting, "{\"blackList\":[\"UMBRELLA\"]}");
        Server server = BehindGate.server(dir.toFile());
        BehindGate.startSUHCore(server);

        // One map entry per enum constant, the black-listed one included: the blackList only keeps
        // back the recipe.
        assertEquals(SUHItems.values().length, CrearItem.itemStackHashMap.size());
        // TELAR, UMBRELLA_HAT and the eight armour pieces: the items that give a shape
        assertEquals(10, Arrays.stream(SUHItems.values()).filter(i -> Bukkit.getRecipe(i.getCrearItem().getKey()) != null).count());
        assertNull(Bukkit.getRecipe(SUHItems.UMBRELLA.getCrearItem().getKey()), "black-listed");
        assertNull(Bukkit.getRecipe(SUHItems.CAFE.getCrearItem().getKey()), "no shape, not craftable");
        ShapedRecipe hat = (ShapedRecipe) Bukkit.getRecipe(SUHItems.UMBRELLA_HAT.getCrearItem().getKey());
        assertTrue(SUHItems.UMBRELLA_HAT.isThisItem(hat.getResult()));
        // Both checks use isThisItem, so the recipe has to give the custom hat and take the custom
        // umbrella under key 'U', not just items of the same material.
        assertTrue(SUHItems.UMBRELLA.isThisItem(hat.getIngredientMap().get('U')));

        // armour sets: each piece is made of its ore and worn in its own slot
        for (SUHItems piece : new SUHItems[]{SUHItems.TITANIUM_HELMET, SUHItems.SPECTRE_BOOTS}) {
            ShapedRecipe recipe = (ShapedRecipe) Bukkit.getRecipe(piece.getCrearItem().getKey());
            assertTrue(piece.isThisItem(recipe.getResult()));
            SUHItems ore = piece == SUHItems.TITANIUM_HELMET ? SUHItems.ORE_TITANIUM : SUHItems.ORE_SCECTER;
            // Both shapes use key 't' for the ore: titanium for the helmet, ORE_SCECTER for the
            // spectre boots.
            assertTrue(ore.isThisItem(recipe.getIngredientMap().get('t')));
        }
        assertEquals(EquipmentSlot.HEAD, SUHItems.TITANIUM_HELMET.getItemStack().getData(DataComponentTypes.EQUIPPABLE).slot());
        assertEquals(EquipmentSlot.FEET, SUHItems.SPECTRE_BOOTS.getItemStack().getData(DataComponentTypes.EQUIPPABLE).slot());

        // After shutdown getRecipe is null for every item key, so recipes don't outlive the
        // plugin.
        server.shutdown();
        for (SUHItems item : SUHItems.values()) {
            assertNull(Bukkit.getRecipe(item.getCrearItem().getKey()), item.name());
        }
    }
}
