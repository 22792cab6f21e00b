// Stand-in for the Paper server: the materials the plugins name.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR, ACACIA_BUTTON, APPLE, BARRIER, BEDROCK, BLACK_TERRACOTTA, BLACK_WOOL, BLAZE_ROD, BONE, BREAD, CHICKEN, COAL,
    COBBLESTONE, COBWEB, COOKED_CHICKEN, DIAMOND, DIAMOND_PICKAXE, DIRT, ENDER_PEARL, END_STONE, FEATHER, FIRE, GLOWSTONE,
    GOLDEN_APPLE, GOLD_NUGGET, HONEY_BOTTLE, IRON_BARS, IRON_INGOT, LEATHER_HELMET, NETHER_BRICK, NETHER_BRICK_WALL, OAK_LOG,
    OAK_STAIRS, OBSIDIAN, OCHRE_FROGLIGHT, PAPER, PLAYER_HEAD, POPPY, RAW_GOLD, RAW_IRON, RAW_IRON_BLOCK, RED_WOOL, SLIME_BALL,
    STICK, STONE, STRING, TARGET, TNT, TOTEM_OF_UNDYING, WHEAT, WHEAT_SEEDS, WHITE_WOOL, WOODEN_SWORD,
    GREEN_CONCRETE, RED_CONCRETE;

    public BlockData createBlockData() {
        return new BlockData(this);
    }

    public boolean isAir() {
        return this == AIR;
    }

    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase());
    }
}
