// Stand-in for Bukkit's org.bukkit.configuration.file.YamlConfiguration (1.7.10 API): the YAML work is SnakeYAML's,
// saved in block style with an indent of 2 as Bukkit saves.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setIndent(2);
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);
    }

    public String saveToString() {
        String dump = yaml().dump(toMap());
        // Bukkit also puts the header from its options ahead of the dump; this stub never writes a
        // header.
        return dump.equals("{}\n") ? "" : dump;
    }

    public void loadFromString(String contents) {
        Object input = yaml().load(contents);
        if (input != null && !(input instanceof Map)) {
            // Bukkit throws InvalidConfigurationException here and wraps SnakeYAML's parse errors
            // the same way; this stub throws IllegalArgumentException and lets SnakeYAML's own
            // exceptions through.
            throw new IllegalArgumentException("Top level is not a Map.");
        }
        if (input != null) {
            convert((Map<?, ?>) input, this);
        }
    }

    private static void convert(Map<?, ?> input, ConfigurationSection section) {
        for (Map.Entry<?, ?> entry : input.entrySet()) {
            String key = entry.getKey().toString();
            if (entry.getValue() instanceof Map) {
                convert((Map<?, ?>) entry.getValue(), section.createSection(key));
            } else {
                section.set(key, entry.getValue());
            }
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(InputStream stream) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(stream);
        } catch (Exception e) {
            System.err.println("Cannot load configuration from stream: " + e);
        }
        return config;
    }
}
