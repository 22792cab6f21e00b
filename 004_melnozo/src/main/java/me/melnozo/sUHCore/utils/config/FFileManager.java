/*
 * Maps each FILE constant to a JSON file under a base directory and reads and writes those files
 * with the org.json library. The constructor creates the parent directories of every listed file.
 * load reads a file into a JSONObject. When the file is missing, load goes through save, which
 * first merges in the DEFAULT_VALUES entries tied to that file and then writes it. save is also
 * the general way to overwrite a file with new content.
 */
package me.melnozo.sUHCore.utils.config;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import lombok.Getter;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class FFileManager {

    @Getter
    private final String PARENT_DIR;

    public FFileManager(String PARENT_DIR) {
        this.PARENT_DIR = PARENT_DIR;
        // Only directories are made here; the files themselves appear on the first save or when a
        // missing file is loaded.
        createFiles();
    }


    @SuppressWarnings("all")
    void createFiles() {
        for (FILE file : FILE.values()) {
            // Paths are joined by plain concatenation, so PARENT_DIR needs its trailing separator:
            // "data/" plus "config.json" gives data/config.json, while "data" would give
            // dataconfig.json.
            File f = new File(PARENT_DIR + file.getPath());
            if (!f.exists()) {
                if (f.getParentFile() != null)
                    f.getParentFile().mkdirs();
            }
        }
    }

    /**
     * Each constant holds a path relative to PARENT_DIR.
     */
    @Getter
    public enum FILE {

        LUGARES("adventure/tps.json"),
        FINTERACTIONS("adventure/interactionsEntities.json"),
        JUGADORES_OP("opPlayers.json"),
        USUARIOS_TOKENS("tokens.json"),
        GENERIC_CONFIG("config.json"),
        CRAFTING("config/crafting.json"),
        MOBSFILE("config/mobs/mobs.json"),
        BOSSFILE("config/mobs/boss.json"),
        ITEMS("config/items.json"),
        EVENTS_CONFIG("config/config.json"),
        MUERTES_USERS("muertes/users.json"),
        REVIVIDOS_USERS("muertes/revividos.json"),
        LOOTABLES("adventure/lootables.json"),
        MINIJUEGOS("adventure/minijuegos.json"),
        GROUPS("adventure/groups.json");

        private final String path;

        FILE(String path) {
            this.path = path;
        }
    }

    // Default entries written into a file when it is first created
    @Getter
    private
    enum DEFAULT_VALUES {


        intere("ignore", "this", FILE.FINTERACTIONS),
        users_tokens("ignore", "this", FILE.USUARIOS_TOKENS),
        noAllowedCraftings("blackList", new JSONArray(), FILE.CRAFTING),
        mobs("ignore", "this", FILE.MOBSFILE),
        defaul_config("ignore", "this", FILE.EVENTS_CONFIG),
        generic_config("ignore", "this", FILE.GENERIC_CONFIG),
        users("muertos", new JSONArray(), FILE.MUERTES_USERS),
        revividos("revividos", new JSONArray(), FILE.REVIVIDOS_USERS),
        lootables("lootables", new JSONObject(), FILE.LOOTABLES),
        bosses("ignore", "this", FILE.BOSSFILE),
        minijuegos("ignore", "this", FILE.MINIJUEGOS),
        items("ignore", "this", FILE.ITEMS),
        grupos("groups", new JSONObject(), FILE.GROUPS);

        private final String key;
        private final Object value;
        private final FILE f;

        DEFAULT_VALUES(String key, Object value, FILE f) {
            this.key = key;
            this.value = value;
            this.f = f;
        }
    }

    @SuppressWarnings("all")
    public JSONObject save(JSONObject toSaveObject, FFileManager.FILE f) {
        try {
            File file = new File(PARENT_DIR + f.path);
            // Defaults are merged only when the file is absent, and put overwrites any same key
            // already in toSaveObject; for CRAFTING this adds "blackList" with an empty array.
            if (!file.exists()) {
                if (file.getParentFile() != null)
                    file.getParentFile().mkdirs();

                for (FFileManager.DEFAULT_VALUES dv : FFileManager.DEFAULT_VALUES.values())
                    if (dv.getF() == f)
                        toSaveObject.put(dv.getKey(), dv.getValue());
            }
            // FileWriter replaces the whole file content rather than appending to it.
            try (FileWriter fileWriter = new FileWriter(file)) {
                // toString(8) indents each nested level by eight spaces.
                fileWriter.write(toSaveObject.toString(8));
            }
        } catch (Exception e) {
            // A failed write is only printed; the object is still returned, so callers cannot tell
            // that the file was not written.
            e.printStackTrace();
        }
        return toSaveObject;
    }

    /**
     * A missing file is created with its defaults and returned; a read or parse error is thrown,
     * not taken for an empty config that a later save would write over the file.
     */
    @SuppressWarnings("all")
    public JSONObject load(FFileManager.FILE f) {

        System.out.println("Loading file: " + PARENT_DIR + f.path);
        JSONObject config = new JSONObject();

        try {
            File file = new File(PARENT_DIR + f.path);
            if (!file.exists()) {
                // The returned object is the one save filled with the defaults, for example
                // {"lootables":{}} for LOOTABLES.
                config = save(new JSONObject(), f);
            } else {
                String content = new String(Files.readAllBytes(file.toPath()));
                config = new JSONObject(content);
            }
        } catch (Exception e) {
            throw new IllegalStateException("No se puede leer " + PARENT_DIR + f.path, e);
        }
        return config;
    }

}
