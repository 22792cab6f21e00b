package me.melnozo.sUHQuests.misions.onKills;

import java.util.List;

import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHQuests.misions.onKills.stuff.KillsMision;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/*
    Misiones de muertes:
        Constructor de la mision: nombre usado en el archivo, id del mob y cantidad necesitada de muertes.
        loot: recompensa que se le da al jugador al completar la mision.
        descripcion: lineas de descripcion de la mision.
*/

public enum KillsMisions {
    //Mision base
    ZOMBIE_KILL(new KillsMision("zombie_1_kill", "ZOMBIE", 10) {
        // Reward items handed to the player when the kill count is reached.
        @Override
        protected List<ItemStack> loot(List<ItemStack> loot) {
            return List.of(
                    SUHItems.valueOf("EXPANSION_SLOT").getItemStack(),
                    new ItemStack(Material.IRON_BARS, 10)
            );
        }

        // Lines shown to players as the mission description.
        @Override
        protected List<String> descripcion(List<String> lines) {
            return List.of(
                    "necesitamos comenzar a limpiar mas este mundo, encuentra y mata a 10 zombies para obtener tu recompenza"
            );
        }
    }),
    /**
     * The trailing comma before the semicolon lets new missions be added without editing this
     * line.
     */
    ;

    /**
     * "zombie_1_kill" in the constant above is the key in kills.json, so renaming it drops stored
     * progress.
     */
    private final KillsMision killsMision;

    KillsMisions(KillsMision killsMision) {
        this.killsMision = killsMision;
    }

    /**
     * Returns the shared mission instance that SUHQuests loads and saves through getKills().
     */
    public KillsMision getMision() {
        return killsMision;
    }
}
