// Stand-in for the Paper server: the meta of a player head, naming whose head it shows.
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.OfflinePlayer;

/**
 * Two heads are alike when their owners have the same unique id.
 */
public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    /**
     * Null removes the owner.
     */
    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    public OfflinePlayer getOwningPlayer() {
        return owner;
    }

    public boolean hasOwner() {
        return owner != null;
    }

    @Override
    public SkullMeta clone() {
        return (SkullMeta) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(ownerId(), ((SkullMeta) o).ownerId());
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(ownerId());
    }

    private Object ownerId() {
        return owner == null ? null : owner.getUniqueId();
    }

    @Override
    public String toString() {
        return super.toString() + "[owner=" + (owner == null ? null : owner.getName() + "/" + owner.getUniqueId()) + "]";
    }
}
