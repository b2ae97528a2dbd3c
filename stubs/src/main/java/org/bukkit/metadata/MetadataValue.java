// Stand-in for Bukkit's org.bukkit.metadata.MetadataValue (1.7.10 API): only what the plug-in and the stand-in server call.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();

    Plugin getOwningPlugin();
}
