/*
 * Holds the plugin and the console sender given at construction and exposes both through
 * PluginContext. sendMessage forwards text straight to that console.
 */
package com.welverex.splegg.config2;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.PluginContext;

import org.bukkit.command.ConsoleCommandSender;

public class ConsoleAccessImpl implements PluginContext {

	private ConsoleCommandSender console;
	private SpleggPlugin plugin;
	
	public ConsoleAccessImpl(SpleggPlugin plugin, ConsoleCommandSender consoleSender){
		this.console = consoleSender;
		this.plugin = plugin;
	}
	
	@Override
	public ConsoleCommandSender getConsoleSender() {
		return this.console;
	}

	@Override
	public void sendMessage(String msg) {
		this.console.sendMessage(msg);
	}
	
	@Override
	public SpleggPlugin getPlugin(){
		return this.plugin;
	}
}
