/*
 * Spawns loot chests as invisible armor stands and later opens them for a player. summonEntity
 * places a fixed, invulnerable stand wearing a stick whose item model comes from a CHESTS
 * constant, then writes the LootDrawer's type, rarity and index into scoreboard tags.
 * onDectectedLoot reads those tags back, using defaults for missing or malformed values, rebuilds
 * a LootDrawer and hands its values with the stand's UUID to LootTable.openLootToPlayer. The tags
 * are the only state shared between the two calls, so a stand must be tagged by summonEntity
 * before detection accepts it.
 */
package me.melnozo.sUHCore.mobs.modMobs.mobs;

import me.melnozo.sUHCore.lootable.LootDrawer;
import me.melnozo.sUHCore.lootable.LootTable;
import me.melnozo.sUHCore.utils.logger.FLogger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class FLootEntity {


    public static void summonEntity(Location l, LootDrawer lootDrawer, CHESTS chests) {



        ArmorStand stand = l.getWorld().spawn(l, ArmorStand.class);
        // Locking all four armour slots stops players from taking the helmet, which carries the
        // chest's visible model, or adding armour to the stand.
        stand.addDisabledSlots(EquipmentSlot.HEAD);
        stand.addDisabledSlots(EquipmentSlot.CHEST);
        stand.addDisabledSlots(EquipmentSlot.LEGS);
        stand.addDisabledSlots(EquipmentSlot.FEET);
        stand.setGravity(false);
        stand.setBasePlate(false);
        stand.setArms(false);
        stand.setVisible(false);
        stand.setInvulnerable(true);

        ItemStack model = new ItemStack(Material.STICK);
        // The model key joins a fixed namespace with the constant's path, so RARE_GOLD gives the
        // path "rare/gold_box".
        model.editMeta(m -> m.setItemModel(new NamespacedKey("lootcrat_plus",chests.getItemModel())));
        stand.getEquipment().setHelmet(model);
        stand.getScoreboardTags().add("lootchest");
        // Each tag is a prefix plus a value that onDectectedLoot parses back. For example, a
        // rarity of 0.15 is stored as "rarityperslot:0.15".
        stand.getScoreboardTags().add("loottype:" + lootDrawer.lootType().name());
        stand.getScoreboardTags().add("rarityperslot:" + lootDrawer.rarityPerSlot());
        stand.getScoreboardTags().add("lootindex:" + lootDrawer.lootTypeIndex());

        FLogger.debugging("LootChest spawned at: " + l + " , that it was an" + lootDrawer.toString());
    }


    public static void onDectectedLoot(ArmorStand armorStand, Player player) {
        // Armor stands without the marker tag are ignored, so only stands made by summonEntity
        // open loot.
        if (!armorStand.getScoreboardTags().contains("lootchest")) return;

        // These defaults apply when a tag is absent. A number tag that fails to parse is reset to
        // the same value.
        String lootType = "superficie";
        double rarityPerSlot = 0.15;
        int lootIndex = 0;

        for (String tag : armorStand.getScoreboardTags()) {
            if (tag.startsWith("loottype:")) {
                lootType = tag.replace("loottype:", "");
            } else if (tag.startsWith("rarityperslot:")) {
                try {
                    rarityPerSlot = Double.parseDouble(tag.replace("rarityperslot:", ""));
                } catch (NumberFormatException e) {
                    rarityPerSlot = 0.15;
                }
            } else if (tag.startsWith("lootindex:")) {
                try {
                    lootIndex = Integer.parseInt(tag.replace("lootindex:", ""));
                } catch (NumberFormatException e) {
                    lootIndex = 0;
                }
            }
        }

        LootDrawer.LootType type;
        try {
            // valueOf needs the exact constant name and throws on anything else, which falls back
            // to superficie.
            type = LootDrawer.LootType.valueOf(lootType);
        } catch (IllegalArgumentException e) {
            type = LootDrawer.LootType.superficie;
        }

        LootDrawer drawer = new LootDrawer(type, lootIndex, rarityPerSlot);


        // The stand's UUID is passed along with the rebuilt drawer's values so LootTable can tell
        // this chest apart from others.
        LootTable.openLootToPlayer(armorStand.getUniqueId(), player, drawer.lootType(), drawer.lootTypeIndex(), drawer.rarityPerSlot());
    }



/**
 * Each constant maps to a model path of the form rarity folder and box. The SPECTER constants
 * point at the emerald_box models.
 */
public enum CHESTS {
    NORMAL_IRON("normal/iron_box"),
    NORMAL_GOLD("normal/gold_box"),
    NORMAL_DIAMOND("normal/diamond_box"),
    NORMAL_AMETHYST("normal/amethyst_box"),
    NORMAL_SPECTER("normal/emerald_box"),
    RARE_IRON("rare/iron_box"),
    RARE_GOLD("rare/gold_box"),
    RARE_DIAMOND("rare/diamond_box"),
    RARE_AMETHYST("rare/amethyst_box"),
    RARE_SPECTER("rare/emerald_box"),
    EPIC_IRON("epic/iron_box"),
    EPIC_GOLD("epic/gold_box"),
    EPIC_DIAMOND("epic/diamond_box"),
    EPIC_AMETHYST("epic/amethyst_box"),
    EPIC_SPECTER("epic/emerald_box"),
    LEGENDARY_IRON("legendary/iron_box"),
    LEGENDARY_GOLD("legendary/gold_box"),
    LEGENDARY_DIAMOND("legendary/diamond_box"),
    LEGENDARY_AMETHYST("legendary/amethyst_box"),
    LEGENDARY_SPECTER("legendary/emerald_box");


    private final String itemModel;

    CHESTS(String itemModel) {
        this.itemModel = itemModel;
    }

        public String getItemModel() {
            return itemModel;
        }
    }
}
