/*
 * Base for the plugin's custom items. Each subclass constructor builds a tagged item stack and
 * registers the instance as an event listener. Unless the key is blacklisted, it also adds a
 * shaped crafting recipe. The constructor calls the protected hooks in a fixed order (meta
 * styling, then data components, then recipe), and the shared static collections gather every item
 * and artifact built. Interact, craft and damage events are filtered by isThisItem, which matches
 * the key tag, before they reach the overridable hooks. Attribute bonuses are tracked per player
 * in two maps and undone by a repeating task, or at once on quit.
 */
package me.melnozo.sUHCore.items.modItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.utils.logger.FLogger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.json.JSONArray;

public abstract class CrearItem implements Listener {

    /**
     * Read once when the class loads. Its string entries are compared case-insensitively with each
     * item's key name, and a match skips recipe registration.
     */
    public static JSONArray blackListCraftings = SUHCore.FILEcraftings.getJSONArray("blackList");
    /**
     * Maps key name to item stack for every item built, blacklisted or not. It holds the same
     * object that getItem returns.
     */
    public static HashMap<String, ItemStack> itemStackHashMap = new HashMap<>();
    public static ArrayList<CrearItem> artifacts = new ArrayList<>();
    /**
     * A boolean tag written on every item built here and shared by all subclasses, unlike the
     * per-item key.
     */
    public static NamespacedKey customItemKey = new NamespacedKey(SUHCore.instance, "custom_item");
    private ItemStack item;
    /**
     * Holds at most one attribute per player for this item, so the same bonus is not applied
     * twice.
     */
    public HashMap<Player, Attribute> moddedPlayer = new HashMap<>();
    /** Each player's bonus task, run at once when they quit, so the server saves them without the bonus. */
    private final HashMap<Player, BukkitRunnable> bonusTasks = new HashMap<>();
    private String itemsName;
    /**
     * Its key name is also stored as the tag value that isThisItem compares.
     */
    private NamespacedKey key;

    public CrearItem(Material material, String keyName) {

        SUHCore.instance.getServer().getPluginManager().registerEvents(this, SUHCore.instance);

        ItemStack itemStack = new ItemStack(material);
        ItemMeta meta = itemStack.getItemMeta();
        key = new NamespacedKey(SUHCore.instance, keyName);

        // The tags are written before the subclass styles the meta, so the subclass can read or
        // keep them.
        meta.getPersistentDataContainer().set(customItemKey, PersistentDataType.BOOLEAN, true);

        meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, key.getKey());

        howsThisItemWouldLookLike(meta, key);


        // The meta is set before applyDataComponentModifications runs, so changes made in that
        // hook are not replaced by this meta.
        itemStack.setItemMeta(meta);
        applyDataComponentModifications(itemStack, key);

        item = itemStack;
        itemsName = meta.getDisplayName() == null ? "nullo" : meta.getDisplayName();
        // The recipe's result is the finished stack, and subclasses set its shape and ingredients
        // in createRecipe.
        ShapedRecipe recipe = new ShapedRecipe(key, itemStack);
        createRecipe(recipe);
        if (isArtifact()) artifacts.add(this);
        // Any NullPointerException in the blacklist check or the registration is treated as a
        // non-craftable item: the item is still stored in the map, just without a recipe.
        try {
            for (Object o : blackListCraftings)
                if (o instanceof String string && string.equalsIgnoreCase(key.getKey())) {
                    FLogger.info("Item prohibido de craftear añadido: " + key.getKey());
                    itemStackHashMap.put(key.getKey(), itemStack);
                    // Blacklisted items are stored but never get a recipe. The artifact list was
                    // already updated above.
                    return;
                }
            // A recipe already registered under this key (left by an earlier load) is left alone.
            if (Bukkit.getRecipe(key) == null) {
                if (Bukkit.addRecipe(recipe))
                    FLogger.info("Item crafteable añadido: " + key.getKey());
            }
            itemStackHashMap.put(key.getKey(), itemStack);
        } catch (NullPointerException e) {
            itemStackHashMap.put(key.getKey(), itemStack);
            FLogger.info("Item no crafteable añadido: " + key.getKey());
        }
    }

    /**
     * Runs after the meta is set on the stack, for changes that need the stack itself.
     */
    protected void applyDataComponentModifications(ItemStack itemStack, NamespacedKey key) {
    }

    protected abstract void howsThisItemWouldLookLike(ItemMeta meta, NamespacedKey key);

    protected boolean isArtifact() {
        return false;
    }

    protected void createRecipe(ShapedRecipe recipe) {
    }

    @EventHandler
    public final void onRightClick(PlayerInteractEvent e) {
        if (isThisItem(e.getPlayer().getInventory().getItemInMainHand()))
            if (e.getHand() == EquipmentSlot.HAND) {
                if (e.getAction() == Action.RIGHT_CLICK_AIR)
                    onRightClickAtAirEvent(e.getPlayer(), e.getPlayer().getInventory().getItemInMainHand(), e);
                else if (e.getAction() == Action.LEFT_CLICK_AIR)
                    onLeftClickAtAirEvent(e.getPlayer(), e.getPlayer().getInventory().getItemInMainHand(), e);
                e.setCancelled(true);
            }

    }

    protected void onRightClickAtAirEvent(Player player, ItemStack item, PlayerInteractEvent e) {
    }

    ;

    protected void onLeftClickAtAirEvent(Player player, ItemStack item, PlayerInteractEvent e) {
    }

    ;

    @EventHandler
    public final void onRightClickAtEntity(PlayerInteractEntityEvent e) {
        // The event fires for each hand; only the main-hand one reaches the hook.
        if (isThisItem(e.getPlayer().getInventory().getItemInMainHand()) && e.getHand() == EquipmentSlot.HAND)
            onRightClickAtEntityEvent(e.getPlayer(), e.getRightClicked(), e.getPlayer().getInventory().getItemInMainHand(), e);

    }

    protected void onRightClickAtEntityEvent(Player player, Entity entity, ItemStack item, PlayerInteractEntityEvent e) {
    }

    ;

    @EventHandler
    public final void onCraft(CraftItemEvent e) {
        // Compares the recipe's result, so it fires for any recipe whose output carries this
        // item's tag, not just the recipe registered here.
        if (isThisItem(e.getRecipe().getResult()))
            onCraftEvent(e);

    }

    @EventHandler
    public final void onPlayerAttack(EntityDamageByEntityEvent e) {
        // Only direct hits by a player holding this item on a Monster reach the hook. Other
        // damagers or targets are ignored.
        if (e.getDamager() instanceof Player player)
            if (isThisItem(player.getInventory().getItemInMainHand()))
                if (e.getEntity() instanceof Monster monster)
                    onPlayerDamageWithThisItem(player, monster, e);
    }

    protected void onPlayerDamageWithThisItem(Player player, Monster entity, EntityDamageByEntityEvent e) {
    }

    protected void onCraftEvent(CraftItemEvent e) {
    }

    ;


    /**
     * Matches by the key tag value, ignoring case, so display name and material don't matter. Null
     * stacks and stacks without meta never match.
     */
    public final boolean isThisItem(ItemStack item) {
        if (item == null) return false;
        if (!item.hasItemMeta()) return false;
        String valor = item.getItemMeta().getPersistentDataContainer().get(key, PersistentDataType.STRING);
        return valor != null && valor.equalsIgnoreCase(key.getKey());

    }

    /**
     * Takes the amount from the first matching stack only and reports whether one was found. For
     * example, stacks of 2 and 4 with an amount of 1 leave 1 and 4.
     */
    public final boolean hasPlayerThisItem(Player player, int amount) {
        boolean has = false;
        for (ItemStack itemStack : player.getInventory().getContents())
            if (isThisItem(itemStack)) {
                has = true;
                itemStack.setAmount(itemStack.getAmount() - amount);
                break;
            }

        return has;
    }

    public final boolean hasPlayerThisItemInHotbar(Player player) {
        // Slots 0 to 8 are the hotbar.
        for (int i = 0; i < 9; i++) {
            ItemStack hotbar = player.getInventory().getItem(i);
            if (hotbar != null)
                if (isThisItem(hotbar))
                    return true;
        }
        return false;
    }

    /**
     * Suma el valor al atributo base del jugador mientras tenga este item en la hotbar;
     * se revierte al quitarlo de la hotbar o al desconectarse.
     */
    protected void modificarAtributoAlJugador(Player player, Attribute attribute, Double modification) {
        // Repeated calls for the same attribute return early, so the bonus does not stack. For
        // example, a max health base of 20 with a modification of 4 stays at 24 until removal
        // brings it back to 20.
        if (moddedPlayer.get(player) != null && moddedPlayer.get(player) == attribute) return;
        moddedPlayer.put(player, attribute);
        Objects.requireNonNull(player.getAttribute(attribute)).setBaseValue(Objects.requireNonNull(player.getAttribute(attribute)).getBaseValue() + modification);

        final BukkitRunnable task = new BukkitRunnable() {
            @Override
            public void run() {

                // Checked every 20 ticks, about once a second, starting at once, and at a quit;
                // removal restores the base value and clears the entry so the effect can be
                // reapplied later.
                if (!hasPlayerThisItemInHotbar(player) || !player.isConnected() || !bonusTasks.containsKey(player)) {
                    Objects.requireNonNull(player.getAttribute(attribute)).setBaseValue(Objects.requireNonNull(player.getAttribute(attribute)).getBaseValue() - modification);
                    moddedPlayer.remove(player);
                    bonusTasks.remove(player);
                    this.cancel();
                }

            }

        };
        bonusTasks.put(player, task);
        // Starts with no delay and repeats every 20 ticks.
        task.runTaskTimer(SUHCore.instance, 0l, 20l);
    }

    @EventHandler
    public final void onQuit(PlayerQuitEvent e) {
        // Removing the entry first means the task's run finds no bonus entry, so it undoes the
        // bonus and cancels itself at once.
        BukkitRunnable task = bonusTasks.remove(e.getPlayer());
        if (task != null)
            task.run();
    }

    /**
     * Por defecto solo avisa al jugador de que este item no tiene schedule propia.
     */
    public void scheduleThatDoesThisItem(Player player) {
        player.sendMessage("Schedule sin Attributos, llama a un admin");
    }

    public final NamespacedKey getKey() {
        return key;
    }


    /**
     * Returns the stored stack itself, the same object held in itemStackHashMap, so changes to it
     * carry into later uses.
     */
    public final ItemStack getItem() {

        return item;
    }

    public String getItemsName() {
        // Falls back to the same placeholder the constructor uses.
        return itemsName == null ? "nullo" : itemsName;
    }
}
