// Stand-in for the licence service, which can't be had here: it always refuses.
package me.melnozo.Entities;

public class ServerStuff {

    /**
     * Records nothing remote; only says on the console that the plugin started.
     */
    public void addPowerOn(String ip, int id) {
        System.out.println("[licence stand-in] addPowerOn " + ip + " id " + id + " (nothing sent)");
    }
}
