// Stand-in for the Paper server: where a hit came from.
package org.bukkit.damage;

import org.bukkit.entity.Entity;

public record DamageSource(DamageType getDamageType, Entity getCausingEntity) {
}
