/*
 * Reads the system build.prop file into a Properties table and answers queries on it. The
 * constructor is private, so load() is the only way to get an instance. Each load() call reads the
 * file again. Every other method forwards straight to the wrapped table.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * in android, get all build paramters
 */
public class BuildProperties {

    private final Properties properties;

    private BuildProperties() throws IOException {
        properties = new Properties();
        // The file sits under the Android root directory. A failure to open or parse it leaves
        // load() with an IOException, and try-with-resources closes the stream in both cases.
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }
    }

    public boolean containsKey(final Object key) {
        return properties.containsKey(key);
    }

    public boolean containsValue(final Object value) {
        return properties.containsValue(value);
    }

    /**
     * Keys and values are typed Object because Properties extends Hashtable; the returned sets are
     * live views of the table, not copies.
     */
    public Set<Map.Entry<Object, Object>> entrySet() {
        return properties.entrySet();
    }

    public String getProperty(final String name) {
        return properties.getProperty(name);
    }

    /**
     * Gives defaultValue when the key is absent.
     */
    public String getProperty(final String name, final String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    public Enumeration<Object> keys() {
        return properties.keys();
    }

    public Set<Object> keySet() {
        return properties.keySet();
    }

    public int size() {
        return properties.size();
    }

    public Collection<Object> values() {
        return properties.values();
    }

    public static BuildProperties load() throws IOException {
        return new BuildProperties();
    }

}
