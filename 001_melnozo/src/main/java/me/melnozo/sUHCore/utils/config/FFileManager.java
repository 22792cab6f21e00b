/*
 * Maps a fixed set of JSON files under one parent directory and reads and writes them as org.json
 * objects. The constructor creates the parent folders for each FILE entry up front. load reads a
 * file; when the file is absent, it goes through save, which seeds the object with the
 * DEFAULT_VALUES entries tied to that file before writing it. Paths are joined by plain string
 * concatenation, so PARENT_DIR needs its trailing separator for files to land inside it.
 */
package me.melnozo.sUHCore.utils.config;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

public class FFileManager {

    private final String PARENT_DIR;
    public FFileManager(String PARENT_DIR) {
        this.PARENT_DIR = PARENT_DIR;
        createFiles();
    }

    /**
     * Creates the parent directories of the paths in the FILE Enum
     */
    void createFiles() {
        for(FILE file : FILE.values()){
            File f = new File(PARENT_DIR + file.getPath());
            // Only folders are made here, never the files, and the result of mkdirs is ignored.
            if(!f.exists() && f.getParentFile() != null)
                f.getParentFile().mkdirs();
        }
    }

    public enum FILE{
        GENERIC_CONFIG("config.json"),
        CRAFTING("config/crafting.json"),
        MOBSFILE("config/mobs.json"),
        EVENTS_CONFIG("events/config.json"),
        MUERTES_USERS("muertes/users.json"),
        REVIVIDOS_USERS("muertes/revividos.json"),
        LOOTABLES("config/lootables.json"),
        MINIJUEGOS("config/minijuegos.json")

        ;
        private final String path;
        FILE(String path){
            this.path = path;
        }
        public String getPath(){
            return path;
        }
    }
    /**
     * Each entry adds one key to a file the first time that file is written; the FILE field links
     * it to its file.
     */
    private enum DEFAULT_VALUES{
        noAllowedCraftings("blackList", new JSONArray(), FILE.CRAFTING),
        mobs("ignore","this", FILE.MOBSFILE),
        defaul_config("ignore","this", FILE.EVENTS_CONFIG),
        generic_config("ignore","this", FILE.GENERIC_CONFIG),
        users("muertos",new JSONArray(), FILE.MUERTES_USERS),
        revividos("revividos", new JSONArray(), FILE.REVIVIDOS_USERS),
        lootables("lootables", new JSONObject(), FILE.LOOTABLES),
        minijuegos("ignore","this", FILE.MINIJUEGOS),
        ;
        private final String key;
        private final Object value;
        private final FILE f;
        DEFAULT_VALUES(String key, Object value, FILE f) {
            this.key = key;
            this.value = value;
            this.f = f;
        }
        public String getKey() {
            return key;
        }
        public Object getValue() {
            return value;
        }
        public FILE getF() {
            return f;
        }
    }

    public JSONObject save(JSONObject toSaveObject, FILE f) {

        try {
            File file = new File(PARENT_DIR+f.path);
            if (!file.exists()){
                if(file.getParentFile() != null)
                    file.getParentFile().mkdirs();

                // Defaults are added only when the file does not yet exist, and put overwrites any
                // same-named key in the caller's object; for example, load(CRAFTING) with no file
                // writes {"blackList": []}.
                for(DEFAULT_VALUES dv : DEFAULT_VALUES.values())
                    if(dv.getF() == f)
                        toSaveObject.put(dv.getKey(), dv.getValue());
            }

            try(FileWriter fileWriter = new FileWriter(file)){
                // Pretty-printed with an indent of 8 spaces, replacing the whole file.
                fileWriter.write(toSaveObject.toString(8));
            }
        }catch (Exception e){
            // Write errors are printed and swallowed, so the caller still gets the object back,
            // possibly with defaults added but not written.
            e.printStackTrace();
        }

       // Returns the same instance it was given, now mutated, not a copy.
       return toSaveObject;
    }

    public JSONObject load(FILE f) {
        JSONObject config = new JSONObject();
        try {
            File file = new File(PARENT_DIR+f.path);
            if (!file.exists()) {
                // A missing file is created on disk by this read, holding only its defaults.
                config = save(new JSONObject(), f);
            } else {
                // Decoded with the platform default charset.
                String content = new String(Files.readAllBytes(file.toPath()));
                config = new JSONObject(content);
            }
        } catch (Exception e) {
            // An unreadable or malformed file is not taken for an empty config, which a later
            // save would write over it.
            throw new IllegalStateException("No se puede leer " + PARENT_DIR + f.path, e);
        }
        return config;
    }


    public String getPARENT_DIR() {
        return PARENT_DIR;
    }
}
