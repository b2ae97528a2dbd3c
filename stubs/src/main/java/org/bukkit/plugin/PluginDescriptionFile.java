// Stand-in for Bukkit's org.bukkit.plugin.PluginDescriptionFile (1.7.10 API): plugin.yml read with SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final List<String> softDepend = new ArrayList<String>();
    private final Map<String, Map<String, Object>> commands;
    private final Map<?, ?> permissions;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        // A document whose root is not a map throws ClassCastException here, where Bukkit throws
        // InvalidDescriptionException.
        Map<?, ?> map = (Map<?, ?>) new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        // A missing key gives the string null here, where Bukkit throws
        // InvalidDescriptionException for a missing name, version or main.
        name = String.valueOf(map.get("name"));
        version = String.valueOf(map.get("version"));
        main = String.valueOf(map.get("main"));
        if (map.get("softdepend") instanceof List) {
            for (Object plugin : (List<?>) map.get("softdepend")) {
                softDepend.add(plugin.toString());
            }
        }
        commands = map.get("commands") instanceof Map ? (Map<String, Map<String, Object>>) map.get("commands") : Collections.<String, Map<String, Object>>emptyMap();
        permissions = map.get("permissions") instanceof Map ? (Map<?, ?>) map.get("permissions") : Collections.emptyMap();
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        name = pluginName;
        version = pluginVersion;
        main = mainClass;
        commands = Collections.emptyMap();
        permissions = Collections.emptyMap();
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    // Stand-in: whether a player who is not op has the node by default: declared here with default true or
    // notop, or a child set true of such a node.
    public boolean isDefaultPermission(String node) {
        for (Map.Entry<?, ?> entry : permissions.entrySet()) {
            Map<?, ?> permission = entry.getValue() instanceof Map ? (Map<?, ?>) entry.getValue() : Collections.emptyMap();
            String def = String.valueOf(permission.get("default")).toLowerCase();
            if (!def.equals("true") && !def.equals("notop") && !def.equals("!op")) {
                continue;
            }
            Object children = permission.get("children");
            if (entry.getKey().toString().equalsIgnoreCase(node)
                    || children instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) children).get(node))
                    || children instanceof List && ((List<?>) children).contains(node)) {
                return true;
            }
        }
        return false;
    }
}
