// Stand-in for the Paper server: the state of a block (its material).
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData implements Cloneable {
    private final Material material;

    public BlockData(Material material) {
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }

    @Override
    public BlockData clone() {
        return new BlockData(material);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockData d && d.material == material;
    }

    @Override
    public int hashCode() {
        return material.hashCode();
    }

    @Override
    public String toString() {
        return "BlockData{minecraft:" + material.name().toLowerCase() + "}";
    }
}
