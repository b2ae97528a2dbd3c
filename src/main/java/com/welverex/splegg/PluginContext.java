/*
 * Lets code send console messages and reach the owning plugin.
 */
package com.welverex.splegg;

import org.bukkit.command.ConsoleCommandSender;

public interface PluginContext
{
  public abstract void sendMessage(String message);
  
  public abstract ConsoleCommandSender getConsoleSender();
  
  public abstract SpleggPlugin getPlugin();
}
