// Bukkit stand-in: YAML read and written by snakeyaml.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private Map<String, Object> map = new LinkedHashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            config.map = Objects.requireNonNullElse(new Yaml().load(reader), config.map);
        } catch (IOException e) {
            // an empty configuration, as in Bukkit
        }
        return config;
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            new Yaml().dump(map, writer);
        }
    }

    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\."))
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        return value;
    }

    /**
     * Stores the dotted path as one flat key, where Bukkit builds nested sections, so get cannot
     * read a dotted path set here.
     */
    public void set(String path, Object value) { map.put(path, value); }
    public String getString(String path) { return Objects.toString(get(path), null); }
    public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }
    public boolean getBoolean(String path) { return get(path) instanceof Boolean bool && bool; }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        for (Object value : get(path) instanceof List<?> values ? values : List.of())
            list.add(String.valueOf(value));
        return list;
    }

    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> list = new ArrayList<>();
        for (Object value : get(path) instanceof List<?> values ? values : List.of())
            list.add((Map<?, ?>) value);
        return list;
    }
}
