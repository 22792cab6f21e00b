/*
 * Base for custom items. It holds a template ItemStack and recognises copies by a lowercase key
 * stored as a string in the persistent data container. initKey must be called once after
 * construction: it names the item, stores the key, lets initView decorate the meta and tries to
 * register a shaped recipe. It then calls afterInitKey, where subclasses do setup that needs the
 * key. The lookup helpers compare inventory stacks against the template's type and stored key.
 */
package me.melnozo.sUHCore.items.modItems.newItems;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.utils.logger.FLogger;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public abstract class FItemStask {

    private boolean craftable = false;
    private boolean inited = false;
    protected final ItemStack itemStack;
    private String key;

    public static final NamespacedKey NAMESPACED_KEY = new NamespacedKey(SUHCore.instance, "fitemstask");

    public FItemStask(Material material) {
        this.itemStack = new ItemStack(material);
    }

    public final void initKey(String key) {
        // Later calls are ignored, so the first key given stays fixed.
        if (inited) return;
        this.inited = true;
        this.key = key.toLowerCase();

        itemStack.editMeta(m -> {
            // The display name keeps the original casing while the stored key is lowercased. For
            // example "Magic_Apple" is shown as written and stored as "magic_apple".
            m.customName(Component.text(key));
            PersistentDataContainer persistentContainer = m.getPersistentDataContainer();
            persistentContainer.set(NAMESPACED_KEY, PersistentDataType.STRING, key.toLowerCase());

            initView(m, NAMESPACED_KEY);
        });

        // Recipes use the "fcraft" namespace, and makeRecipe fills in the shape.
        NamespacedKey craftKey = new NamespacedKey("fcraft", key.toLowerCase());
        ShapedRecipe recipe = new ShapedRecipe(craftKey, itemStack);
        makeRecipe(recipe);
        // craftable becomes true whenever no recipe existed under this key and nothing threw, even
        // if addRecipe returned false. If a recipe already exists, craftable stays false. A
        // NullPointerException is logged as a non-craftable item.
        try {
            if (Bukkit.getRecipe(craftKey) == null) {
                if (Bukkit.addRecipe(recipe)) {
                    FLogger.debugging("Item crafteable añadido: " + key);
                }
                craftable = true;
            }
        } catch (NullPointerException e) {
            FLogger.debugging("Item no crafteable añadido: " + key);
        }
        afterInitKey();
    }

    protected void afterInitKey(){}

    protected void makeRecipe(ShapedRecipe recipe){}
    public final void setItemModel(ItemMeta m, String model) {
            m.setItemModel(new NamespacedKey("suhcore", model));
    }

    public abstract void initView(ItemMeta meta, NamespacedKey NAMESPACED_KEY);

    public final ItemStack getItemStack() {
        // Callers get a copy, so editing it never changes the template.
        return itemStack.clone();
    }

    public final boolean isThisItem(ItemStack stack) {
        if (stack == null) return false;
        // The cheap type comparison runs before reading any meta.
        if (stack.getType() != itemStack.getType()) return false;

        ItemMeta meta = stack.getItemMeta();
        if (meta == null) return false;

        PersistentDataContainer persistentDataContainer = meta.getPersistentDataContainer();
        if (!persistentDataContainer.has(NAMESPACED_KEY, PersistentDataType.STRING)) return false;

        String val = persistentDataContainer.get(NAMESPACED_KEY, PersistentDataType.STRING);
        // Before initKey the key is null, so no stack matches.
        return key != null && key.equals(val);
    }

    /**
     * Only the first matching stack is reduced, by discount. For example a stack of 3 with
     * discount 1 becomes 2. A discount of 0 just tests whether the item is present.
     */
    public final boolean hasPlayerThisItem(Player player,int discount) {
        boolean has=false;

        for (ItemStack stack : player.getInventory().getContents()) {
            if (stack != null) {
                if (isThisItem(stack)) {
                    has = true;
                    stack.setAmount(stack.getAmount()-discount);
                    break;
                }
            }
        }
        return has;
    }
    public final boolean hasPlayerThisItem(Player player) {
        return hasPlayerThisItem(player,0);
    }


    public final boolean hasPlayerThisItemInHotbar(Player player) {
        // Indexes 0 to 8 of a player inventory are the hotbar.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack != null && isThisItem(stack)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCraftable() {
        return craftable;
    }

    public String getKey() {
        return key;
    }
}
