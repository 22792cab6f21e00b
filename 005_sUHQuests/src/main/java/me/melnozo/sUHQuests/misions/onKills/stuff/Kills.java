package me.melnozo.sUHQuests.misions.onKills.stuff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import me.melnozo.sUHCore.utils.logger.FLogger;
import me.melnozo.sUHQuests.SUHQuests;

import org.json.JSONObject;

/**
 * Kill counts for one mission, keyed by player UUID; a player with no entry counts as zero kills.
 */
public class Kills {
	private final String misionName;
	private final int maxKills;
	/**
	 * Public and mutable so callers add winners directly; duplicates are not checked here.
	 */
	public final ArrayList<UUID> winnersPlayers;
	private final HashMap<UUID, Integer> kills;

    public Kills(String misionName, int maxKills) {
		this.winnersPlayers = new ArrayList<>();
		this.kills = new HashMap<>();
		this.misionName = misionName;
		this.maxKills = maxKills;
	}

	public void addKill(UUID uuid) {
		// The first kill for an unknown UUID stores 1.
		kills.put(uuid, kills.getOrDefault(uuid, 0) + 1);
	}

	public void reset(UUID uuid) {
		// Removing the entry returns the player to zero without touching winnersPlayers.
		kills.remove(uuid);
	}

	public int getKills(UUID uuid) {
		return kills.getOrDefault(uuid, 0);
	}

	/**
	 * Creates an empty section for the mission when absent, so save() can later call getJSONObject
	 * without failing.
	 */
	public void load() {
		if(!SUHQuests.QUESTS_KILLS.has(misionName)) {
			SUHQuests.QUESTS_KILLS.put(misionName, new JSONObject());
		}
		JSONObject misionKills = SUHQuests.QUESTS_KILLS.getJSONObject(misionName);
		//recorre todos los jugadores que tienen kills en esta mision
		for (String jugador : misionKills.keySet()) {
			//obten lo solicitado
			int kills = misionKills.getInt(jugador);
			//aplica lo obtenido a la hashmap de la mision en cuestion
			this.kills.put(UUID.fromString(jugador), kills);
			// Players whose stored count already meets maxKills are marked winners on load, so
			// they earn no further kills or loot.
			if (kills >= maxKills) {
				winnersPlayers.add(UUID.fromString(jugador));
				FLogger.info("El jugador "+jugador+" ha alcanzado el maximo de kills en la mision "+misionName);
			}
			FLogger.info("Cargando kills de "+jugador+" en mision "+misionName);
			FLogger.info(this.kills.toString());
		}
	}

	/**
	 * Must run after load(), which guarantees the mission section exists in QUESTS_KILLS.
	 */
	public void save() {
		JSONObject misionKills = SUHQuests.QUESTS_KILLS.getJSONObject(misionName);
		// Entries are only written, never removed, so a player dropped by reset() keeps their old
		// count in the JSON.
		for (UUID uuid : kills.keySet()) {
			int kills = this.kills.get(uuid);
			//se guarda el apartado de cada jugador, su uuid como identificador y lo guardado como valor
			misionKills.put(uuid.toString(), kills);
		}
		SUHQuests.QUESTS_KILLS.put(misionName, misionKills);
    }

}
