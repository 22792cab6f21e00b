// Stand-in for the Paper server: a evoker fangs.
package org.bukkit.entity;

public interface EvokerFangs extends Entity {
}
