// Stand-in for the Paper server: the enchantments the plugins put on items.
package org.bukkit.enchantments;

public enum Enchantment {
    BINDING_CURSE, VANISHING_CURSE;

    public int getStartLevel() {
        return 1;
    }

    public int getMaxLevel() {
        return 1;
    }
}
