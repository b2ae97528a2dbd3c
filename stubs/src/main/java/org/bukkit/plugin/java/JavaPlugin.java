// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin (1.7.10 API): only what the plug-ins and the server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
    private boolean enabled;
    private PluginLoader loader;
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private File configFile;
    private URLClassLoader classLoader;
    private FileConfiguration newConfig;

    // Stand-in for Bukkit's initialisation by its loader; classLoader reads the plugin's own jar or folder (null: none).
    public final void init(PluginLoader loader, Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader classLoader) {
        this.loader = loader;
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.configFile = new File(dataFolder, "config.yml");
        this.classLoader = classLoader;
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Map<String, Object> values = entry.getValue() == null ? Collections.<String, Object>emptyMap() : entry.getValue();
            List<String> aliases = new ArrayList<String>();
            Object alias = values.get("aliases");
            for (Object name : alias instanceof List ? (List<?>) alias : alias == null ? Collections.emptyList() : Collections.singletonList(alias)) {
                aliases.add(name.toString().toLowerCase());
            }
            Object usage = values.get("usage");
            // Only aliases and usage are read here, while Bukkit also applies description,
            // permission and permission-message from plugin.yml.
            commands.put(entry.getKey().toLowerCase(), new PluginCommand(entry.getKey(), this, usage == null ? null : usage.toString(), aliases));
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    protected final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public final String getName() {
        return description.getName();
    }

    public final PluginLoader getPluginLoader() {
        return loader;
    }

    public final Server getServer() {
        return server;
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        String alias = name.toLowerCase();
        if (alias.startsWith(getName().toLowerCase() + ":")) {
            alias = alias.substring(getName().length() + 1);
        }
        if (commands.containsKey(alias)) {
            return commands.get(alias);
        }
        for (PluginCommand command : commands.values()) {
            if (command.getAliases().contains(alias)) {
                return command;
            }
        }
        return null;
    }

    public InputStream getResource(String filename) {
        try {
            // findResource searches only this plugin's own URLs, where Bukkit calls getResource on
            // the plugin's class loader, which asks its parent first.
            URL url = classLoader == null ? null : classLoader.findResource(filename);
            if (url == null) {
                return null;
            }
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }

    public void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(configFile);
        InputStream defaults = getResource("config.yml");
        if (defaults != null) {
            newConfig.setDefaults(YamlConfiguration.loadConfiguration(defaults));
            try {
                defaults.close();
            } catch (IOException e) {
            }
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            System.err.println("Could not save config to " + configFile + ": " + e);
        }
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        InputStream in = getResource("config.yml");
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found in " + getName());
        }
        try {
            dataFolder.mkdirs();
            OutputStream out = new FileOutputStream(configFile);
            try {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            System.err.println("Could not save config.yml to " + configFile + ": " + e);
        }
    }
}
