/*
 * Lists toggleable game events, each wrapping one CrearEvento created with a string id, and
 * isEnabled and setEnabled delegate to that instance. INSOMNIO, ACID_RAIN and BLOOD_MOON override
 * the enable and disable hooks to push a 1 or 0 flag to every online player's client through
 * ClientUtils. The other events keep CrearEvento's own hooks.
 */
package me.melnozo.sUHCore.events;

import me.melnozo.sUHCore.events.modEvents.CrearEvento;
import me.melnozo.sUHCore.sever_client.ClientUtils;

import org.bukkit.Bukkit;

public enum SUHEvents {

    ALLOW_NETHER(new CrearEvento("allow_nether")),
    ALLOW_END(new CrearEvento("allow_end")),
    CREEPER_POWERED_BY_ARROW(new CrearEvento("creeper_powered_by_arrow")),
    MULTIPLICADOR_DE_MOBS(new CrearEvento("multiplicored_de_mobs")),
    SPIDERS_ON_COBWEB(new CrearEvento("spiders_on_cobweb")),
    MUERTOS_PUEDEN_ENTRAR(new CrearEvento("muertos_pended_entrar")),
    INSOMNIO(new CrearEvento("insomnio"){
        @Override
        public void doThisWhenEnabled() {
            // Only players online at this moment get the flag; someone who joins later receives
            // nothing from this hook.
            Bukkit.getOnlinePlayers().forEach(player -> ClientUtils.sendDataToClient(player, "setinsomnio", 1));
        }

        @Override
        public void doThisWhenDisabled() {
            Bukkit.getOnlinePlayers().forEach(player -> ClientUtils.sendDataToClient(player, "setinsomnio", 0));
        }
    }),
    ACID_RAIN(new CrearEvento("acid_rain"){
        @Override
        public void doThisWhenEnabled() {
            // Sends isAcidRain as 1 here and as 0 in the disable hook, so each client's flag
            // follows the last hook that ran while that player was online.
            Bukkit.getOnlinePlayers().forEach(player -> ClientUtils.sendDataToClient(player, "isAcidRain", 1));
        }

        @Override
        public void doThisWhenDisabled() {
            Bukkit.getOnlinePlayers().forEach(player -> ClientUtils.sendDataToClient(player, "isAcidRain", 0));
        }
    }),
    BLOOD_MOON(new CrearEvento("blood_moon"){
        @Override
        public void doThisWhenEnabled() {
            Bukkit.getOnlinePlayers().forEach(player -> ClientUtils.sendDataToClient(player, "isBloodMoon", 1));
        }

        @Override
        public void doThisWhenDisabled() {
            Bukkit.getOnlinePlayers().forEach(player -> ClientUtils.sendDataToClient(player, "isBloodMoon", 0));
        }
    });

    private final CrearEvento crearEvento;

    SUHEvents(CrearEvento crearEvento) {
        this.crearEvento = crearEvento;
    }

    /**
     * Returns the single CrearEvento built with this constant, shared by every caller.
     */
    public CrearEvento getCrearEvento() {
        return crearEvento;
    }

    public boolean isEnabled(){
        return crearEvento.isEnabled();
    }

    /**
     * Passes the new state to the wrapped CrearEvento unchanged; this enum keeps no state of its
     * own.
     */
    public void setEnabled(boolean enabled){
        crearEvento.setEnabled(enabled);
    }

}
