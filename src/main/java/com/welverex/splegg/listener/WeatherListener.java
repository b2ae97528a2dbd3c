package com.welverex.splegg.listener;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.listener2.PluginListener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.weather.WeatherChangeEvent;

/**
 * Keeps the weather clear: a change that would start rain is cancelled.
 */
public class WeatherListener extends PluginListener {

	public WeatherListener(SpleggPlugin instance) {
		super(instance);
	}
	
	@EventHandler
	public void onWeatherChange(WeatherChangeEvent event) {
		if(event.toWeatherState()) event.setCancelled(true);
	}
	
}
