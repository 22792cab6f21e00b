/*
 * Reads and writes the plugin's two JSON quest files relative to a parent directory. load() parses
 * an existing file, or when the file is missing hands off to save() to create it with that file's
 * default key. save() pretty-prints the object with an indent of 8. Both methods catch every
 * exception, print it and still return an object, so callers never see I/O or parse failures.
 */
package me.melnozo.sUHQuests.config;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.json.JSONObject;

public class FFileManager {
    private final String PARENT_DIR;

    public FFileManager(String PARENT_DIR) {
        this.PARENT_DIR = PARENT_DIR;
        createFiles();
    }

    void createFiles() {
        for (var file : FILE.values()) {
            var f = new File(file.getPath());
            if (!f.exists()) {
                if (f.getParentFile() != null) {
                    f.getParentFile().mkdirs();
                }
            }
        }
    }

    public enum FILE {
        KILLS("kills.json"),
        MISSIONS("missions.json");

        private final String path;

        FILE(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Entries written only when a file is first created; f ties each entry to its file, so
     * kills.json and missions.json each get ignore=this.
     */
    private enum DEFAULT_VALUES {
        Kills("ignore", "this", FILE.KILLS),
        Missions("ignore", "this", FILE.MISSIONS);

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
            var file = new File(PARENT_DIR + f.path);
            if (!file.exists()) {
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // The defaults go into the caller's own object, so the object returned and later
                // kept in memory carries them too.
                for (DEFAULT_VALUES dv : DEFAULT_VALUES.values()) {
                    if (dv.getF() == f) {
                        toSaveObject.put(dv.getKey(), dv.getValue());
                    }
                }
            }
            try (var fileWriter = new FileWriter(file)) {
                fileWriter.write(toSaveObject.toString(8));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return toSaveObject;
    }

    public JSONObject load(FILE f) {
        var config = new JSONObject();
        try {
            var file = new File(PARENT_DIR + f.path);
            // A missing file becomes an empty object plus its default, e.g. {"ignore":"this"},
            // which is written to disk and returned.
            if (!file.exists()) config = save(new JSONObject(), f);
            else {
                var content = new String(Files.readAllBytes(file.toPath()));
                config = new JSONObject(content);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public String getPARENT_DIR() {
        return PARENT_DIR;
    }
}
