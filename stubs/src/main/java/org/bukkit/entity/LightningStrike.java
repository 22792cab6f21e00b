// Stand-in for the Paper server: a lightning bolt.
package org.bukkit.entity;

public interface LightningStrike extends Entity {
}
