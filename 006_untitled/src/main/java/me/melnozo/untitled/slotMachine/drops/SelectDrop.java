package me.melnozo.untitled.slotMachine.drops;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SelectDrop {

    /**
     * Owner UUID to the UUIDs of items dropped for that owner. Entries are only ever added here.
     */
    public static HashMap<UUID, ArrayList<UUID>> hashmapOwnerAndDrop = new HashMap<>();
    public static ArrayList<Item> itemsProtegidosList = new ArrayList<>();

    private static void addItemProtected(UUID playerUUID, UUID itemUUID) {
        hashmapOwnerAndDrop
                .computeIfAbsent(playerUUID, k -> new ArrayList<>())
                .add(itemUUID);
    }

    // Método para sumonar la lista de drops a la ubicación del jugador
    private static void summonItemsToPlayer(ArrayList<ItemStack> items, Player player) {
        Location location = player.getLocation();
        for (ItemStack item : items) {
            if (item != null) {
                // The returned entity is what gets recorded, so pickup checks compare against the
                // dropped entity rather than the ItemStack.
                Item itemDrop = player.getWorld().dropItemNaturally(location, item);

                // Agregar el item y el owner al HashMap
                addItemProtected(player.getUniqueId(), itemDrop.getUniqueId());
                itemsProtegidosList.add(itemDrop);
                player.sendMessage("Has ganado " + item.getAmount() + "x " + item.getType().name() + "!");
            }
        }
    }

    /**
     * Throws for a tier with no Drops entries, because the random bound would be 0.
     */
    public static void sendDrop(int tier, Player player) {
        Drops drop = elegirAlAzar(tier);
        ArrayList<ItemStack> items = drop.getDropContainer().getListDrops();
        summonItemsToPlayer(items,player);
        player.sendMessage("Has ganado " + drop.getDropContainer().getProbability() + " % de " + drop.name());
    }

    private static Drops elegirAlAzar(int tier) {

        double total = 0.0;

        // Calcular la suma total de las probabilidades.
        for (Drops r : Drops.values()) {
            if (r.getTier() == tier)
                total += r.getProbability();
        }

        // Generar un valor aleatorio entre 0 y el total de probabilidades.
        double aleatorio = ThreadLocalRandom.current().nextDouble(0, total);

        // Encontrar el primer elemento cuyo peso acumulado es mayor o igual al valor aleatorio.
        double acumulado = 0.0;
        // Example for tier 1: total 4.0. A draw of 2.5 passes t1_1 (1.0) and t1_2 (2.0) and stops
        // at t1_3 (3.0).
        for (Drops r : Drops.values()) {
            if (r.getTier() == tier) {
                acumulado += r.getProbability();
                if (aleatorio <= acumulado)
                    return r;
            }
        }

        // Esto no debería pasar si las probabilidades están bien calculadas.
        throw new IllegalStateException("No se pudo seleccionar un resultado.");
    }

}
