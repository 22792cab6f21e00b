/*
 * Sends toast start and stop messages to player clients through ClientUtils under the "ftoast"
 * identifier. Start messages carry the title, the text and the two colours stored at construction,
 * as decimal strings of their RGB ints.
 */
package me.melnozo.sUHCore.toast;

import java.util.Set;

import me.melnozo.sUHCore.sever_client.ClientUtils;

import org.bukkit.entity.Player;

public class CrearToast {

    int colorTitle;
    int colorText;

    public CrearToast(int colorTitle, int colorText){
        this.colorTitle = colorTitle;
        this.colorText = colorText;
    }

    public void sendTitle(Set<Player> players, String title, String text){
        // Each player gets a separate copy of the same message; an empty set sends nothing.
        players.forEach(p -> ClientUtils.sendDataToClient(p, "ftoast", "start", title, text, String.valueOf(colorTitle), String.valueOf(colorText)));
    }

    public void sendTitle(Player p, String title, String text){
        ClientUtils.sendDataToClient(p, "ftoast", "start", title, text, String.valueOf(colorTitle), String.valueOf(colorText));
    }

    public void stop(Player p){ ClientUtils.sendDataToClient(p, "ftoast", "stop"); }

    public void stop(Set<Player> players) {
        players.forEach(p -> ClientUtils.sendDataToClient(p, "ftoast", "stop"));
    }
}
