/*
 * Loads MySQL connection settings from mysql.yml in the plugin folder into one shared instance.
 * load() must run before any getter or save(), since the file and configuration fields stay null
 * until then. On the first run, when the file is absent, placeholder values are written and saved.
 * After that, each getter reads its key from the loaded configuration as it stands.
 */
package com.welverex.splegg.config;

import com.welverex.splegg.SpleggPlugin;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class MysqlConfig {

    private File file;
    private YamlConfiguration config;

    private static MysqlConfig instance = new MysqlConfig();

    public static MysqlConfig getInstance() {
        return instance;
    }

    public void load() {
        this.file = new File(SpleggPlugin.getInstance().getPluginFolder(), "mysql.yml");
        this.config = YamlConfiguration.loadConfiguration(file);

        // Defaults are written only when the file doesn't exist, so saved values are never
        // overwritten.
        if (!file.exists()) {
            setDefaults();
        }

    }

    public YamlConfiguration getConfig() {
        return this.config;
    }

    private void setDefaults() {
        this.config.set("use-mysql", false);
        this.config.set("login.username", "username");
        this.config.set("login.password", "password");
        this.config.set("database-name", "name");
        this.config.set("ip", "123.123.123.123");
        // The port is stored as the string "3306", so getPort() returns it as text.
        this.config.set("port", "3306");
        this.config.set("stored-data", "splegg_playerdata");

        save();
    }

    public void save() {
        try {
            // Write errors are printed here and are not passed to the caller.
            config.save(file);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An absent key reads as false, so MySQL stays off unless set to true.
     */
    public boolean isUseMysql() {
        return config.getBoolean("use-mysql");
    }

    public String getUsername() {
        return config.getString("login.username");
    }

    public String getLoginPassword() {
        return config.getString("login.password");
    }

    public String getDatabaseName() {
        return config.getString("database-name");
    }

    public String getIp() {
        return config.getString("ip");
    }

    public String getPort() {
        return config.getString("port");
    }

    /**
     * Returns the stored-data value, which defaults to splegg_playerdata.
     */
    public String getStoredData() {
        return config.getString("stored-data");
    }

}
