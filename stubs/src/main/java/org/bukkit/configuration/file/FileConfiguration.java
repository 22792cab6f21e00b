// Stand-in for the Paper server: a plugin's config.yml, read and written with SnakeYAML; paths
// with dots name nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> root;
    private final Map<String, Object> defaults;

    private FileConfiguration(Map<String, Object> root, Map<String, Object> defaults) {
        this.root = root;
        this.defaults = defaults;
    }

    /** Reads the file if it exists; the embedded resource, if any, gives the defaults. */
    public static FileConfiguration load(File file, InputStream defaultsResource) {
        try {
            Map<String, Object> defaults = defaultsResource == null ? null : new Yaml().load(defaultsResource);
            Map<String, Object> root = null;
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    root = new Yaml().load(in);
                }
            }
            return new FileConfiguration(root == null ? new LinkedHashMap<>() : root, defaults == null ? Map.of() : defaults);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object find(Map<String, Object> map, String path) {
        Object current = map;
        for (String part : path.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<String, Object>) current).get(part);
        }
        return current;
    }

    public Object get(String path) {
        Object value = find(root, path);
        return value != null ? value : find(defaults, path);
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < parts.length - 1; i++) {
            // An existing non-map value here fails the cast, unlike Bukkit, which replaces it with
            // a new section; removing a path also creates any missing sections, where Bukkit
            // returns without a change.
            section = (Map<String, Object>) section.computeIfAbsent(parts[i], k -> new LinkedHashMap<String, Object>());
        }
        if (value == null) {
            section.remove(parts[parts.length - 1]);
        } else {
            section.put(parts[parts.length - 1], value);
        }
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number n ? n.doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean b && b;
    }

    public void save(File file) {
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (FileWriter out = new FileWriter(file)) {
            new Yaml(options).dump(root, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
