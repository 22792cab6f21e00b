/*
 * A chest menu where a player pages through dead players and spends a revive medallion on one.
 * Construction opens it at index 0. Clicks passed to onSelectEvent step left or right with
 * wrap-around, or confirm the shown player. Each open registers this menu's InventoryContainer in
 * the shared static list, so isInList can route a player's later clicks back to this instance.
 * closeInventory or deletoFrom removes that entry.
 */
package me.melnozo.sUHCore.muertes.interfaz;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.muertes.Muertos;
import me.melnozo.sUHCore.muertes.Revivir;
import me.melnozo.sUHCore.muertes.interfaz.inv.InventoryContainer;
import me.melnozo.sUHCore.muertes.interfaz.inv.InventoryFrame;
import me.melnozo.sUHCore.utils.Texto;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class RevivirIntefaz {

    /**
     * contains and remove here compare containers by identity, because InventoryContainer does not
     * override equals.
     */
    public static List<InventoryContainer> playersThatHasOpenAnInventory = new ArrayList<>();
    /**
     * Position in Muertos.muertos of the dead player currently shown.
     */
    private int frame = 0;
    private final InventoryContainer inventoryContainer;
    private final Player player;
    /**
     * Set by openInventory and stays null until an open finds the dead list non-empty.
     */
    private UUID currentUUid;


    /**
     * Matching is by UUID, so every entry for this player is removed, whichever menu instance owns
     * it.
     */
    public static void deletoFrom(Player player){
        playersThatHasOpenAnInventory.removeIf(inventoryContainer -> inventoryContainer.getPlayer().getUniqueId().equals(player.getUniqueId()));
    }

    /**
     * Returns the first menu registered for the player's UUID, or null.
     */
    public static RevivirIntefaz isInList(Player player){
        for (InventoryContainer inventoryContainer : playersThatHasOpenAnInventory) {
            if(inventoryContainer.getPlayer().getUniqueId().equals(player.getUniqueId())) return inventoryContainer.getRevivirIntefaz();
        }
        return null;
    }

    /**
     * If no one is dead, openInventory returns early: no menu opens and nothing is registered.
     */
    public RevivirIntefaz(final Player player) {
        this.player = player;
        this.inventoryContainer = new InventoryContainer(player, this);
        openInventory();

    }



    /**
     * Cancelling first stops items moving in either inventory. Only clicks in the top inventory
     * count, and slots 19, 25 and 22 are the ones InventoryFrame fills.
     */
    public void onSelectEvent(final InventoryClickEvent event){
        event.setCancelled(true);
        if (Objects.equals(event.getClickedInventory(), player.getOpenInventory().getTopInventory())){
            if (event.getSlot() == 19 ){
                onLeft();
            }else if (event.getSlot() == 25 ){
                onRight();
            }else if (event.getSlot() == 22) {
                onDone();
            }
        }
    }

    final void onDirection(){
        player.playSound(player, Sound.UI_BUTTON_CLICK, 1f,1f);
        openInventory();
    }

    void add(){
        if (!playersThatHasOpenAnInventory.contains(inventoryContainer)) {
            playersThatHasOpenAnInventory.add(inventoryContainer);
        }

    }

    /**
     * Returning here also skips add, so an empty dead list leaves the registry unchanged.
     */
    void openInventory(){
        if (Muertos.muertos.isEmpty()) return;
        // frame indexes the live list, which may have shrunk while the menu was open.
        frame = Math.min(frame, Muertos.muertos.size() - 1);
        // For example, if frame was 3 and the list has shrunk to two entries, min(3, 1) gives 1,
        // the last one.
        currentUUid = Muertos.muertos.get(frame);
        final InventoryFrame inv = new InventoryFrame(Bukkit.getOfflinePlayer(currentUUid).getName());
        player.openInventory(inv.inventory());
        add();
    }

    void closeInventory(){
        playersThatHasOpenAnInventory.remove(inventoryContainer);
        player.closeInventory();
    }

    /**
     * Wraps to the end: with 4 dead players, frame 0 becomes 3.
     */
    void onLeft(){
        frame = (frame > 0) ? frame - 1 : Muertos.muertos.size() - 1;
        onDirection();
    }

    void onRight(){
        // Wraps to the start: with 4 dead players, frame 3 becomes 0.
        frame = (frame < Muertos.muertos.size() - 1) ? frame + 1 : 0;
        onDirection();

    }

    /**
     * The menu is reopened and then closed in every branch, so the player always ends with it
     * closed. A player shown but revived meanwhile from another menu costs no medallion.
     */
    void onDone(){
        if (!Muertos.isMuerto(currentUUid)){
            onDirection();
        }else if (SUHItems.MEDALLON_REVIVIR.hasPlayerThisItem(player, 1)){
            // Called before onDirection, which reads the list again, so currentUUid still names
            // the player who was shown when the click happened.
            Revivir.revivirNoConectado(currentUUid);
            onDirection();
        }else {
            onDirection();
            player.sendMessage(Texto.aColor("&cNo tienes un medallon para revivir"));
        }
        // Reopening in onDirection registers the container again, so this removal is what leaves
        // the registry without it.
        closeInventory();
    }
}
