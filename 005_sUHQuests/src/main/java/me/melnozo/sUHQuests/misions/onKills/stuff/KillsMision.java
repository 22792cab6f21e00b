/*
 * Abstract kill mission: subclasses give the description lines and the loot, and playerKill counts
 * qualifying kills per player in a Kills tracker named by namespace. Reaching times adds the
 * player to the winners, drops the loot at their feet and stops further counting, and an inactive
 * mission counts nothing.
 */
package me.melnozo.sUHQuests.misions.onKills.stuff;

import java.util.ArrayList;
import java.util.List;

import me.melnozo.sUHCore.mobs.SUHMobs;
import me.melnozo.sUHCore.utils.Texto;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public abstract class KillsMision {
	private final String namespace;
	private final List<String> description;
	private final String type;
	private final Integer times;
	private final List<ItemStack> drop;
	private final Kills kills;
	private boolean active;

    public KillsMision(String namespace, String type, Integer times) {
		this.namespace = namespace;
		// descripcion runs before type and times are assigned, and both overrides run before
		// subclass constructors finish, so they should only fill the list they are given.
		this.description = this.descripcion(new ArrayList<>());
		this.type = type;
		this.times = times;
		this.drop = loot(new ArrayList<>());
		this.kills = new Kills(namespace, times);
		this.active = false;
	}

	public void setActive(boolean active) {
		this.active = active;
    }

	public boolean isActive() {
		return active;
	}

	protected abstract List<ItemStack> loot(List<ItemStack> drop);

	protected abstract List<String> descripcion(List<String> descripcion);

	public void playerKill(Player player, Entity ent) {
		if (kills.winnersPlayers.contains(player.getUniqueId()) || !active) {
			return;
		}
		SUHMobs mob = this.safeValueOf();
		// A kill counts if ent is the SUHMobs mob named by type or has that EntityType name; e.g.
		// type ZOMBIE with no such SUHMobs constant compares against EntityType.ZOMBIE.
		if ((mob == null || !mob.getfEntity().isThisEntity(ent)) && ent.getType() != EntityType.valueOf(this.type)) {
			return;
		}
		kills.addKill(player.getUniqueId());
		if (kills.getKills(player.getUniqueId()) >= times) {
			kills.winnersPlayers.add(player.getUniqueId());
			for(ItemStack itemStack : drop) {
				player.getWorld().dropItemNaturally(player.getLocation(), itemStack);
			}
			player.sendMessage(Texto.aColor("&eSe dropeó el loot de esta mision en tus pies"));
		}
		player.sendActionBar(Component.text(this.kills.getKills(player.getUniqueId()) + "/" + times));
	}

	/**
	 * Returns null when type names no SUHMobs constant, so vanilla types fall back to the
	 * EntityType check.
	 */
	private SUHMobs safeValueOf() {
		try {
			return SUHMobs.valueOf(this.type);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public String getNamespace() {
		return namespace;
	}

	public String getType() {
		return type;
	}

	public Integer getTimes() {
		return times;
	}

	public Kills getKills() {
		return kills;
	}

	public List<String> getDescription() {
		return description;
	}

}
