/*
 * Keeps one on/off toggle under its lowercased name in the shared SUHCore.FILEevents JSON object:
 * load reads or seeds the flag, setEnabled runs the matching hook, and save writes the flag back,
 * so load must run before save.
 */
package me.melnozo.sUHCore.events.modEvents;

import me.melnozo.sUHCore.SUHCore;

import org.json.JSONObject;

public class CrearEvento {

    private final String keyName;
    private boolean enabled;
    private static JSONObject json;

    public CrearEvento(String keyName) {
        this.keyName = keyName.toLowerCase();
    }

    public void doThisWhenEnabled() {}

    public void doThisWhenDisabled() {}

    public final String getKeyName() {
        return keyName;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Both hooks run on every call, even when the value does not change.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            doThisWhenEnabled();
        } else {
            doThisWhenDisabled();
        }
    }

    public final void load() {
        json = SUHCore.FILEevents;

        if (json.has(keyName)) {
            setEnabled(json.getBoolean(keyName));
        } else {
            // A missing key is seeded as false without calling setEnabled, so neither hook runs on
            // first load.
            json.put(keyName,false);
        }
    }

    public final void save() {
        json.put(keyName,enabled);
        SUHCore.FILEevents = json;
    }
}
