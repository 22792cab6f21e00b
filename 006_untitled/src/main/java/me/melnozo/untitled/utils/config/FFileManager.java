/*
 * Keeps the plugin's JSON files under one base directory: FILE gives each file's relative path,
 * and DEFAULT_VALUES gives the top-level keys a file receives when it is first written. The
 * constructor makes the parent directories up front. load reads a file whole, or when it is
 * missing hands an empty object to save, which fills in that file's defaults and writes it. Both
 * return null while Untitled.instance.getInitServer().getEstadoDeLicencia() is false, so callers
 * must handle null.
 */
package me.melnozo.untitled.utils.config;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import me.melnozo.untitled.Untitled;

import org.json.JSONArray;
import org.json.JSONObject;

public class FFileManager {
    /**
     * Joined to each relative path with no separator, so it must end in one, e.g. "plugins/x/" +
     * "config/config.json".
     */
    private final String PARENT_DIR;

    public FFileManager(String PARENT_DIR) {
        this.PARENT_DIR = PARENT_DIR;
        this.createFiles();
    }

    /**
     * Only the directories are made here; mkdirs results are ignored, and the files themselves
     * appear on the first save.
     */
    void createFiles() {
        for (FILE file : FILE.values()) {
            File f = new File(PARENT_DIR + file.getPath());
            if (!f.exists()) {
                f.getParentFile().mkdirs();
            }
        }
    }

    public enum FILE {
        CONFIG("config/config.json"),
        SLOT_MACHINES("machines/slot_machines.json"),
        BJ_TABLES("machines/bj_tables.json"),
        ITEM_MACHINES("machines/item_machines.json");
        private final String path;

        FILE(String path) {
            this.path = path;
        }

        public String getPath() {
            return this.path;
        }
    }

    /**
     * Builds [{"tier1":[]},{"tier2":[]},{"tier3":[]}], since i runs from 1 to 3.
     */
    private static JSONArray items() {
        JSONArray items = new JSONArray();
        for (int i = 1; i < 4; i++) {
            JSONObject tier = new JSONObject();
            tier.put("tier" + i, new JSONArray());
            items.put(tier);
        }
        return items;
    }

    /**
     * Each constant ties one key and default value to one file; save applies every constant whose
     * file matches, so one file could receive several keys.
     */
    private enum DEFAULT_VALUES {
        slotsArray("sm", new JSONArray(), FILE.SLOT_MACHINES),
        esFeo("esFEO", true, FILE.CONFIG),
        itemArrays("im", items(), FILE.ITEM_MACHINES),
        bjTables("tables", new JSONArray(), FILE.BJ_TABLES);
        private final String key;
        private final FILE f;
        private final Object value;

        DEFAULT_VALUES(String key, Object value, FILE f) {
            this.key = key;
            this.value = value;
            this.f = f;
        }

        public String getKey() {
            return this.key;
        }

        public Object getValue() {
            return this.value;
        }

        public FILE getF() {
            return f;
        }
    }


    /**
     * Defaults are merged only when the file does not exist yet, and put replaces any same-named
     * key the caller set; on a fresh disk save(new JSONObject(), SLOT_MACHINES) writes {"sm": []},
     * indented 8 spaces per level. Write errors are printed, and the caller's object is still
     * returned.
     */
    public JSONObject save(JSONObject toSaveobject, FILE f) {
        if (!Untitled.instance.getInitServer().getEstadoDeLicencia()) {
            return null;
        }
        try {
            File file = new File(this.PARENT_DIR + f.path);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                for (DEFAULT_VALUES dv : DEFAULT_VALUES.values()) {

                    if (dv.getF() == f) {
                        toSaveobject.put(dv.getKey(), dv.getValue());
                    }
                }
            }

            // FileWriter replaces the whole file, and try-with-resources closes it even when write
            // throws.
            try (FileWriter fileWriter = new FileWriter(file)) {
                fileWriter.write(toSaveobject.toString(8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toSaveobject;
    }

    /**
     * A missing file yields the defaults that save writes; an existing one is read as bytes
     * decoded with the platform default charset.
     */
    public JSONObject load(FILE f) {
        JSONObject config = new JSONObject();
        if (!Untitled.instance.getInitServer().getEstadoDeLicencia()) {
            return null;
        }
        try {
            File file = new File(PARENT_DIR + f.path);
            if (!file.exists()) {
                config = this.save(new JSONObject(), f);
            } else {
                String content = new String(Files.readAllBytes(file.toPath()));
                config = new JSONObject(content);
            }
        } catch (Exception e) {
            // An unreadable or malformed file stops the start rather than pass as an empty config
            // that the save at disable would write over it.
            throw new IllegalStateException("Cannot read " + PARENT_DIR + f.path, e);
        }
        return config;
    }

    public String getPARENT_DIR() {
        return PARENT_DIR;
    }

}
