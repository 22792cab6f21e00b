package me.melnozo.sUHCore.config.modConfig;

import me.melnozo.sUHCore.SUHCore;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.json.JSONObject;

/**
 * One named setting stored in the shared generic config file. The value starts as the given
 * default and is replaced by the file's value on load.
 */
public class CrearConfig {

    private final String keyName;
    private Object value;
    /**
     * Shared by every setting, like CrearEvento's; load stores the live SUHCore.FILEgenericconfig
     * reference here, so save must not run before some load.
     */
    private static JSONObject json;

    public CrearConfig(String keyName, Object defaultValue) {
        this.keyName = keyName;
        this.value = defaultValue;
    }

    public final String getKeyName() {
        return keyName;
    }

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    public final void load() {
        json = SUHCore.FILEgenericconfig;

        // A key missing from the file is written with the default; a null value is kept as JSON
        // null, since put with null would remove the key.
        if (json.has(keyName)) {
            value = json.isNull(keyName) ? null : json.get(keyName);
        } else {
            save();
        }
    }

    public final void save() {
        json.put(keyName, value == null ? JSONObject.NULL : value);
        // Writes the same object back to the shared field, so other settings and later saves see
        // this change.
        SUHCore.FILEgenericconfig = json;
    }

    /**
     * Reads the value written by parseLocToString: "mundo;x;y;z;yaw;pitch". Null when there is no
     * value.
     */
    public final Location parseToLocation() {
        if (value == null) return null;
        // Expects six semicolon-separated fields in the order parseLocToString writes them.
        String[] partes = value.toString().split(";");
        return new Location(Bukkit.getWorld(partes[0]), Double.parseDouble(partes[1]), Double.parseDouble(partes[2]), Double.parseDouble(partes[3]),
                Float.parseFloat(partes[4]), Float.parseFloat(partes[5]));
    }

    /**
     * For example, world at 10.5, 64, -3 facing yaw 90 and pitch 0 becomes
     * world;10.5;64.0;-3.0;90.0;0.0.
     */
    public static String parseLocToString(Location loc) {
        return loc.getWorld().getName() + ";" + loc.getX() + ";" + loc.getY() + ";" + loc.getZ() + ";" + loc.getYaw() + ";" + loc.getPitch();
    }
}
