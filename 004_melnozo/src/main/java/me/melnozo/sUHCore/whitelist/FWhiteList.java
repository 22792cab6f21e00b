/*
 * Manages the server whitelist. reloadWhiteList adds each nickname from a remote JSON list.
 * closeWhiteList removes every non-operator from the whitelist and kicks the non-operators who are
 * online.
 */
package me.melnozo.sUHCore.whitelist;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.utils.logger.FLogger;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.json.JSONArray;
import org.json.JSONObject;

public class FWhiteList {

    public static String reloadWhiteList() {
        new Conexion("https://api.example/plugin/suh/whitelist.php", call -> {
            JSONArray listaJugadores = call.getJSONArray("data");

            // The whitelist changes are handed to the server's main thread through the scheduler,
            // so they run on a later tick, after reloadWhiteList has already returned its message.
            Bukkit.getScheduler().runTask(SUHCore.instance, () -> {
                listaJugadores.forEach(jugador -> {
                        // Entries that are not JSON objects are skipped, and each object needs a
                        // "nickname" string.
                        if (jugador instanceof JSONObject data) {
                            OfflinePlayer op = Bukkit.getOfflinePlayer(data.getString("nickname"));
                            op.setWhitelisted(true);
                            FLogger.debugging("user agregado: " + op.getName());
                        }
                    }
                );
            });
        });

        return "Whitelist recargada";
    }

    public static String closeWhiteList() {
        Bukkit.getWhitelistedPlayers().forEach(p -> {
            if (!p.isOp())
                p.setWhitelisted(false);
        });
        Bukkit.getOnlinePlayers().forEach(p -> {
            if (!p.isOp())
                p.kick(Component.text("Se cerró la whitelist"));
        });
        return "Whitelist cerrada";
    }

}
