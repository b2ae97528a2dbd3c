// Stand-in for Bukkit's org.bukkit.configuration.MemorySection (1.7.10 API): '.'-separated paths over nested
// sections, falling back to the root's defaults as Bukkit does.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
    protected ConfigurationSection defaults;
    private final MemorySection root;
    private final String fullPath;

    protected MemorySection() {
        root = this;
        fullPath = "";
    }

    protected MemorySection(MemorySection parent, String key) {
        root = parent.root;
        fullPath = parent.fullPath.isEmpty() ? key : parent.fullPath + "." + key;
    }

    private MemorySection section(String path, boolean create) {
        MemorySection section = this;
        if (path.isEmpty()) {
            return section;
        }
        // Bukkit splits paths on the separator set in the root's options; this stub always splits
        // on '.'.
        for (String key : path.split("\\.")) {
            Object next = section.map.get(key);
            if (!(next instanceof MemorySection)) {
                if (!create) {
                    return null;
                }
                next = new MemorySection(section, key);
                section.map.put(key, next);
            }
            section = (MemorySection) next;
        }
        return section;
    }

    private static String parent(String path) {
        int i = path.lastIndexOf('.');
        return i < 0 ? "" : path.substring(0, i);
    }

    private static String leaf(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    private Object getDefault(String path) {
        ConfigurationSection defs = root.defaults;
        return defs == null ? null : defs.get(fullPath.isEmpty() ? path : fullPath + "." + path);
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<String>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof MemorySection) {
                for (String sub : ((MemorySection) entry.getValue()).getKeys(true)) {
                    keys.add(entry.getKey() + "." + sub);
                }
            }
        }
        return keys;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public Object get(String path) {
        return get(path, getDefault(path));
    }

    public Object get(String path, Object def) {
        if (path.isEmpty()) {
            return this;
        }
        // Bukkit reaches the parent through getConfigurationSection, which creates a section when
        // only the defaults hold one; here a parent missing from this tree gives def and nothing
        // is created.
        MemorySection section = section(parent(path), false);
        Object value = section == null ? null : section.map.get(leaf(path));
        return value == null ? def : value;
    }

    public void set(String path, Object value) {
        // Bukkit creates missing parent sections even when value is null; here a null value under
        // a missing parent changes nothing.
        MemorySection section = section(parent(path), value != null);
        if (section == null) {
            return;
        }
        if (value == null) {
            section.map.remove(leaf(path));
        } else {
            section.map.put(leaf(path), value);
        }
    }

    public ConfigurationSection createSection(String path) {
        MemorySection parent = section(parent(path), true);
        MemorySection result = new MemorySection(parent, leaf(path));
        parent.map.put(leaf(path), result);
        return result;
    }

    public String getString(String path) {
        Object def = getDefault(path);
        return getString(path, def == null ? null : def.toString());
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? def : value.toString();
    }

    public int getInt(String path) {
        Object def = getDefault(path);
        return getInt(path, def instanceof Number ? ((Number) def).intValue() : 0);
    }

    public int getInt(String path, int def) {
        Object value = get(path, def);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public boolean getBoolean(String path) {
        Object def = getDefault(path);
        return getBoolean(path, def instanceof Boolean ? (Boolean) def : false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path, def);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public double getDouble(String path) {
        Object def = getDefault(path);
        return getDouble(path, def instanceof Number ? ((Number) def).doubleValue() : 0);
    }

    public double getDouble(String path, double def) {
        Object value = get(path, def);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    public List<String> getStringList(String path) {
        Object list = get(path);
        List<String> result = new ArrayList<String>();
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                if (item instanceof String || item instanceof Number || item instanceof Boolean || item instanceof Character) {
                    result.add(String.valueOf(item));
                }
            }
        }
        return result;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path, null);
        if (value != null) {
            return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
        }
        return get(path) instanceof ConfigurationSection ? createSection(path) : null;
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            result.put(entry.getKey(), value instanceof MemorySection ? ((MemorySection) value).toMap() : value);
        }
        return result;
    }
}
