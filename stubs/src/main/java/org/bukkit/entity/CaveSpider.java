// Stand-in for the Paper server: a cave spider.
package org.bukkit.entity;

public interface CaveSpider extends Monster {
}
