/*
 * Base class for custom items. The constructor registers the object as an event listener, builds
 * an ItemStack tagged in persistent data, lets subclasses style it and fill a shaped recipe, and
 * registers that recipe unless the key is blacklisted. In every case the item ends up in the
 * static itemStackHashMap. The listener methods recognise the item by its tag and pass eat, click,
 * entity-interact and mob-attack events to hooks that subclasses can override. Subclasses can also
 * grant a temporary attribute bonus, which a repeating task takes back once the item leaves the
 * hotbar or the player quits.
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
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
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
     * Read once, when the class is first loaded, so SUHCore.FILEcraftings must already hold a
     * "blackList" array by then.
     */
    public static JSONArray blackListCraftings = SUHCore.FILEcraftings.getJSONArray("blackList");

    /**
     * Subclasses style the item here; the meta already carries both persistent-data tags and has
     * keyName as its display name.
     */
    protected abstract void howsThisItemWouldLookLike(final ItemMeta meta, final NamespacedKey key);

    /**
     * Runs after the meta is applied, so it acts on the finished stack, which is then stored and
     * used as the recipe result.
     */
    protected void applyDataComponentModifications(final ItemStack item, final NamespacedKey key) {}

    protected boolean isArtifact() {return false;}

    protected void createRecipe(ShapedRecipe recipe) {}

    public static HashMap<String,ItemStack> itemStackHashMap = new HashMap<>();
    public static ArrayList<CrearItem> artifacts = new ArrayList<>();
    /**
     * Every item built by this class gets this marker set to true, in addition to its own per-item
     * key.
     */
    public static NamespacedKey customItemKey = new NamespacedKey(SUHCore.instance,"custom_item");

    protected void onRightClickAtAirEvent(final Player player, final ItemStack currentItem, final PlayerInteractEvent event) {}
    protected void onLeftClickAtAirEvent(final Player player, final ItemStack currentItem, final PlayerInteractEvent event) {}
    protected void onRightClickAtEntityEvent(final Player player, final Entity entity, final ItemStack currentItem, final PlayerInteractEntityEvent event) {}
    protected void onPlayerDamageWithThisItem(final Player player, final Mob livingEntity, final EntityDamageByEntityEvent event) {}
    protected void onPlayerConsumeThis(final Player player, final ItemStack currentItem, final PlayerItemConsumeEvent event) {}

    private final ItemStack item;
    private final String itemsName;
    private final NamespacedKey key;

    public CrearItem(final Material material, final String keyName) {
        SUHCore.instance.getServer().getPluginManager().registerEvents(this, SUHCore.instance);

        final ItemStack item = new ItemStack(material);
        final ItemMeta meta = item.getItemMeta();
        this.key = new NamespacedKey(SUHCore.instance, keyName);

        // keyName serves as both the recipe/tag key and the default display name; a subclass may
        // replace the name in the hook below.
        meta.setDisplayName(keyName);
        meta.getPersistentDataContainer().set(customItemKey, PersistentDataType.BOOLEAN,true);
        meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, key.getKey());

        this.howsThisItemWouldLookLike(meta, this.key);
        item.setItemMeta(meta);

        this.applyDataComponentModifications(item, this.key);
        this.item = item;

        // Captured after the hook, so it reflects any name the subclass set.
        this.itemsName = meta.getDisplayName() == null ? "nullo" : meta.getDisplayName();

        final ShapedRecipe recipe = new ShapedRecipe(this.key, item);
        this.createRecipe(recipe);
        if(isArtifact()){
            artifacts.add(this);
        }
        // Iterating a null blacklist throws NullPointerException; the catch still stores the item,
        // logging it as not craftable.
        try{
            for (final Object o : blackListCraftings) {
                if (o instanceof String nombre) {
                    // Matching ignores case: a blacklist entry "Espada" blocks key "espada". The
                    // item is stored but no recipe is added, and the early return skips the code
                    // below.
                    if (nombre.equalsIgnoreCase(this.key.getKey())) {
                        FLogger.info("Item prohibido de craftear añadido: " + this.key.getKey());
                        itemStackHashMap.put(key.getKey(),item);
                        return;
                    }
                }
            }
            // If a recipe with this key already exists (left by an earlier load), it is kept.
            if (Bukkit.getRecipe(this.key) == null) {
                // A false result only skips the log line; the item is still stored below.
                if (Bukkit.addRecipe(recipe)) {
                    FLogger.info("Item crafteable añadido: " + this.key.getKey());
                }
            }
            itemStackHashMap.put(key.getKey(),item);
        }catch(NullPointerException e){
            itemStackHashMap.put(key.getKey(),item);
            FLogger.info("Item no crafteable añadido: " + this.key.getKey());
        }
    }

    @EventHandler
    public final void onEatThis(PlayerItemConsumeEvent event) {
        if (this.isThisItem(event.getItem())) {
            this.onPlayerConsumeThis(event.getPlayer(), event.getItem(), event);
        }
    }

    @EventHandler
    public final void onRightClick(PlayerInteractEvent event) {
        final ItemStack hand = event.getPlayer().getInventory().getItemInMainHand();

        // Only the main-hand event is handled. The event is cancelled for every action with this
        // item in the main hand, including block clicks, so vanilla use never happens, and a
        // right-click in the air is ignored while the item is on cooldown.
        if (this.isThisItem(hand) && event.getHand() == EquipmentSlot.HAND) {
            if (event.getAction() == Action.RIGHT_CLICK_AIR && !event.getPlayer().hasCooldown(hand)) {
                this.onRightClickAtAirEvent(event.getPlayer(), hand, event);
            } else if (event.getAction() == Action.LEFT_CLICK_AIR) {
                this.onLeftClickAtAirEvent(event.getPlayer(), hand, event);
            }
            event.setCancelled(true);
        }
    }

    @EventHandler
    public final void onRightClickAtEntity(PlayerInteractEntityEvent event) {
        final ItemStack hand = event.getPlayer().getInventory().getItemInMainHand();
        // The event fires for each hand; only the main-hand one reaches the hook.
        if (this.isThisItem(hand) && event.getHand() == EquipmentSlot.HAND && !event.getPlayer().hasCooldown(hand)) {
            this.onRightClickAtEntityEvent(event.getPlayer(), event.getRightClicked(), hand, event);
        }
    }

    @EventHandler
    public final void onPlayerAttack(EntityDamageByEntityEvent event) {
        // Only a player holding this item in the main hand counts, and only Mob victims reach the
        // hook, so hits on players are ignored.
        if (event.getDamager() instanceof Player player && this.isThisItem(player.getInventory().getItemInMainHand())) {
            if (event.getEntity() instanceof Mob monster) {
                this.onPlayerDamageWithThisItem(player, monster, event);
            }
        }
    }

    /**
     * Items from other CrearItem subclasses carry different keys, so they never match here.
     */
    public final boolean isThisItem(final ItemStack itemStack) {
        if (itemStack == null) {return false;}
        if (!itemStack.hasItemMeta()) {return false;}

        final String valor = itemStack.getItemMeta().getPersistentDataContainer().get(this.key, PersistentDataType.STRING);
        return valor != null && valor.equalsIgnoreCase(this.key.getKey());
    }

    /**
     * Only the first matching stack is reduced. With two stacks of 5 and a discount of 3, the
     * first stack drops to 2, the second is untouched, and the method returns true. A discount of
     * 0 makes it a pure presence check.
     */
    public final boolean hasPlayerThisItem(final Player player, final int discount) {
        boolean has = false;

        for (final ItemStack stack : player.getInventory().getContents()) {
            if (this.isThisItem(stack)) {
                has = true;
                stack.setAmount(stack.getAmount() - discount);
                break;
            }
        }

        return has;
    }

    public final boolean hasPlayerThisItemInHotbar(final Player player) {
        // Slots 0 to 8 are the hotbar.
        for (int i = 0; i < 9; i++) {
            final ItemStack stack = player.getInventory().getItem(i);
            if (stack != null && this.isThisItem(stack)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The attribute currently boosted for each player, used to stop the same bonus from stacking.
     */
    public HashMap<Player,Attribute> moddedPlayer = new HashMap<>();
    /** Each player's bonus task, run at once when they quit, so the server saves them without the bonus. */
    private final HashMap<Player,BukkitRunnable> bonusTasks = new HashMap<>();
    /**
     * A call for the same attribute while its bonus is active returns at once. For example, a
     * second +2 to max health is not applied until the task has removed the first.
     */
    protected void modificarAtributoAlJugador(Player player, Attribute attribute, Double value) {
        if(moddedPlayer.get(player) != null && moddedPlayer.get(player) == attribute) {
            return;
        }else{
            moddedPlayer.put(player, attribute);
        }
        // Raises the base value rather than adding a modifier; requireNonNull throws if the player
        // lacks the attribute.
        Objects.requireNonNull(player.getAttribute(attribute)).setBaseValue(Objects.requireNonNull(player.getAttribute(attribute)).getBaseValue() + value);
        // Checks every 20 ticks, starting at once, and takes the bonus back and stops when the
        // item leaves the hotbar or the player quits.
        final BukkitRunnable task = new BukkitRunnable() {
            public void run() {
                // onQuit removes the player's entry before calling run, so the last check is true
                // and the bonus comes off at once.
                if (!hasPlayerThisItemInHotbar(player) || !player.isConnected() || !bonusTasks.containsKey(player)) {
                    // Subtracts the same value it added, so a base of 20 goes to 22 and back to
                    // 20.
                    Objects.requireNonNull(player.getAttribute(attribute)).setBaseValue(Objects.requireNonNull(player.getAttribute(attribute)).getBaseValue() - value);
                    moddedPlayer.remove(player);
                    bonusTasks.remove(player);
                    cancel();
                }

            }
        };
        bonusTasks.put(player, task);
        // No initial delay, then one run every 20 ticks.
        task.runTaskTimer(SUHCore.instance, 0, 20);
    }

    @EventHandler
    public final void onQuit(PlayerQuitEvent event) {
        // The entry is removed before run so that run sees the player as gone and takes back the
        // bonus.
        final BukkitRunnable task = bonusTasks.remove(event.getPlayer());
        if (task != null) {
            task.run();
        }
    }

    /**
     * Default for subclasses that don't override it; it only tells the player that no attributes
     * are set up.
     */
    public void scheduleThatDoesThisItem(Player player){
        player.sendMessage("Schedule sin Attributos, llama a un admin");
    }

    public final NamespacedKey getKey() {
        return this.key;
    }

    public final ItemStack getItem() {
        // Returns a copy so callers cannot change the stored template.
        return this.item.clone();
    }

    public String getItemsName() {
        return itemsName == null ? "nullo" : itemsName;
    }
}
