// Stand-in for the Paper server: a display entity that shows an item.
package org.bukkit.entity;

public interface ItemDisplay extends Display {
}
