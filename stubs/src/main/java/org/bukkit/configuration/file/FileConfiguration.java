// Stand-in for Bukkit's org.bukkit.configuration.file.FileConfiguration (1.7.10 API): loading and saving in UTF-8.
package org.bukkit.configuration.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    public void setDefaults(ConfigurationSection defaults) {
        // Bukkit's MemoryConfiguration.setDefaults rejects null with IllegalArgumentException;
        // this stub stores it, and getDefault then finds no defaults.
        this.defaults = defaults;
    }

    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(saveToString().getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    public void load(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            load(in);
        } finally {
            in.close();
        }
    }

    public void load(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        loadFromString(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents);
}
