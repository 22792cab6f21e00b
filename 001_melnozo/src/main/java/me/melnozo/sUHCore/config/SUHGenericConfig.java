/*
 * Names the plugin's generic settings, each backed by a CrearConfig built from a key and a value
 * (null, 1.0 or 1); getValue and setValue delegate to it untyped.
 */
package me.melnozo.sUHCore.config;

import me.melnozo.sUHCore.config.modConfig.CrearConfig;

public enum SUHGenericConfig {

    SPAWN_LOC(new CrearConfig("SPAWN_LOC",null)),
    ACIDRAINDAMAGE(new CrearConfig("ACIDRAINDAMAGE",1.0d)),
    MOBSPOR(new CrearConfig("MOBSPOR",1));

    private final CrearConfig config;

    SUHGenericConfig(CrearConfig config) {
        this.config = config;
    }

    public CrearConfig getConfig() {
        return config;
    }

    public Object getValue(){
        return getConfig().getValue();
    }

    public void setValue(Object o){
        getConfig().setValue(o);
    }

}
