// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

/** The top-level keys of file, or of the jar's config.yml while file is missing. */
public class FileConfiguration {
    private final Path file;
    private final Map<String, Object> values;
    public FileConfiguration(Path file) {
        this.file = file;
        // Bukkit also loads the jar's config.yml as defaults for keys the file lacks. Here the
        // jar's file is read only when the file is missing.
        try (InputStream in = Files.exists(file) ? Files.newInputStream(file) : getClass().getResourceAsStream("/config.yml")) {
            values = new Yaml().load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    public FileConfiguration options() {
        return this;
    }
    public boolean copyDefaults() {
        return false;
    }
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (values.get(path) instanceof List<?> items) {
            items.forEach(item -> list.add(String.valueOf(item)));
        }
        return list;
    }
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }
    public void set(String path, Object value) {
        values.put(path, value);
    }
    public void save() {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new Yaml().dump(values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
