/*
 * Runs a paging menu that lets a player pick one entry from Muertos.muertos and revive it. The
 * constructor opens the first page. Clicks reach onSelectEvent, which moves frame left or right
 * around the list or calls onDone. Each page change builds a fresh InventoryFrame and reopens it.
 * A static list of InventoryContainer, shared by every instance, records who has a menu open, and
 * isInList uses it to find a player's menu again.
 */
package me.melnozo.sUHCore.muertes.interfaz;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.mobs.SUHMobs;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FInteraction;
import me.melnozo.sUHCore.muertes.Muertos;
import me.melnozo.sUHCore.muertes.Revivir;
import me.melnozo.sUHCore.muertes.interfaz.inv.InventoryContainer;
import me.melnozo.sUHCore.muertes.interfaz.inv.InventoryFrame;
import me.melnozo.sUHCore.utils.Texto;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class RevivirIntefaz {
    public static List<InventoryContainer> playersThatHasOpenAnInventory = new ArrayList<>();
    private final Player player;

    /**
     * Matches by player UUID rather than container identity, so every container belonging to that
     * player is dropped.
     */
    public static void deletoFrom(Player player) {
        playersThatHasOpenAnInventory.removeIf(inventoryContainer -> inventoryContainer.getPlayer().getUniqueId().equals(player.getUniqueId()));
    }

    /**
     * Returns the menu of the first container whose player UUID matches, or null when there is
     * none.
     */
    public static RevivirIntefaz isInList(Player player) {
        for (InventoryContainer inventoryContainer : playersThatHasOpenAnInventory) {
            if (inventoryContainer.getPlayer().getUniqueId().equals(player.getUniqueId())) {
                return inventoryContainer.getRevivirIntefaz();
            }
        }
        return null;
    }



    /**
     * Index into Muertos.muertos of the entry on show; openInventory clamps it before use.
     */
    private int frame =0;
    private final InventoryContainer inventoryContainer;
    private UUID currentUUid;
    private final Interaction portal;

    public RevivirIntefaz(Player p, Interaction portal) {
        this.player = p;
        this.portal = portal;
        this.inventoryContainer = new InventoryContainer(player, this);
        openInventory();
    }
    /**
     * Every click is cancelled so no item can be taken out; only slots 19, 22 and 25 of the top
     * inventory act, the slots where InventoryFrame puts its buttons.
     */
    public void onSelectEvent(InventoryClickEvent event) {
        event.setCancelled(true);
        if (Objects.equals(event.getClickedInventory(), player.getOpenInventory().getTopInventory())) {
            if (event.getSlot() == 19) {
                onLeft();
            } else if (event.getSlot() == 25) {
                onRight();
            } else if (event.getSlot() == 22) {
                onDone();
            }
        }
    }

    final void onDirection() {
        player.playSound(player, Sound.UI_BUTTON_CLICK, 1, 1);
        openInventory();
    }
    void add() {
        // openInventory calls this on every page change, so without the check the same container
        // would pile up in the shared list.
        if (!playersThatHasOpenAnInventory.contains(inventoryContainer)) {
            playersThatHasOpenAnInventory.add(inventoryContainer);
        }
    }
    void openInventory() {
        // With nobody dead no menu opens, and currentUUid keeps whatever it held before.
        if (Muertos.muertos.isEmpty()) {
            return;
        }
        // frame indexes the live list, which may have shrunk while the menu was open.
        frame = Math.min(frame, Muertos.muertos.size() - 1);
        // Example: frame 4 after the list drops from 5 entries to 3 becomes min(4, 2) = 2.
        currentUUid = Muertos.muertos.get(frame);
        var offlinePlayer = Bukkit.getOfflinePlayer(currentUUid);
        var playerName = offlinePlayer.getName() != null ? offlinePlayer.getName() : "Unknown";

        InventoryFrame inv = new InventoryFrame(playerName);
        player.openInventory(inv.inventory());
        add();
    }

    void closeInventory() {
        playersThatHasOpenAnInventory.remove(inventoryContainer);
        player.closeInventory();
    }

    void onLeft() {
        // Wraps around: with 3 entries, frame 0 goes to 2.
        this.frame = frame > 0 ? frame - 1 : Muertos.muertos.size() - 1;
        onDirection();

    }
    void onRight() {
        // Wraps around: with 3 entries, frame 2 goes back to 0.
        this.frame = frame < Muertos.muertos.size() - 1 ? frame + 1 : 0;
        onDirection();
    }

    void onDone() {
        // Revives the player shown, before onDirection reads the list again; one revived
        // meanwhile from another menu costs no medallion.
        if (Muertos.isMuerto(currentUUid) && SUHItems.UTILS_MEDALLON_REVIVIR.hasPlayerThisItem(player, 1)) {
            Revivir.revivirNoConectado(currentUUid);
            // The animation plays only when the portal mob's entity is an FInteraction, and the
            // chain runs only if playAnimation returned a value.
            if (SUHMobs.SUH_PORTAL.getfEntity() instanceof FInteraction i) {
                FInteraction.PlayingAnimation pl = i.playAnimation("revive", portal, "hold");
                if (pl != null) pl
                        .speakToNearesPlayers("&cAlgo se est\u00e1 liberando...")
                        .then(180, "loop", "idle")
                        .end();
            }
        } else if (Muertos.isMuerto(currentUUid)) player.sendMessage(Texto.aColor("&cNo tienes un medallon para revivir"));
        // Reopens the menu so it reflects the updated list, then closes it and removes this
        // container from the shared list.
        onDirection();
        closeInventory();
    }


}
