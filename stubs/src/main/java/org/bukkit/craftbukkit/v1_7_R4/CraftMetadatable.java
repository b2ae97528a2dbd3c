// Stand-in for CraftBukkit's metadata stores (1.7.10): the values plug-ins attach to a block or an entity, one per plug-in and key.
package org.bukkit.craftbukkit.v1_7_R4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;

public abstract class CraftMetadatable implements Metadatable {
    /**
     * Values are kept in this object only, whereas CraftBukkit keeps metadata in shared stores
     * keyed by block or entity.
     */
    private final Map<String, List<MetadataValue>> metadata = new HashMap<String, List<MetadataValue>>();

    @Override
    public void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> values = metadata.get(key);
        if (values == null) metadata.put(key, values = new ArrayList<MetadataValue>());
        // Bukkit's store rejects a null value or owning plugin with IllegalArgumentException; no
        // such check is made here.
        removeOwned(values, value.getOwningPlugin());
        values.add(value);
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        List<MetadataValue> values = metadata.get(key);
        return values == null ? new ArrayList<MetadataValue>() : new ArrayList<MetadataValue>(values);
    }

    @Override
    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    @Override
    public void removeMetadata(String key, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(key);
        if (values == null) return;
        removeOwned(values, owningPlugin);
        if (values.isEmpty()) metadata.remove(key);
    }

    private static void removeOwned(List<MetadataValue> values, Plugin plugin) {
        for (Iterator<MetadataValue> it = values.iterator(); it.hasNext();) {
            if (it.next().getOwningPlugin() == plugin) it.remove();
        }
    }
}
