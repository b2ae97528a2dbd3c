// Stand-in for Bukkit's org.bukkit.event.Event (1.7.10 API): one HandlerList serves every event here;
// the event classes below it hand it out from getHandlerList(), which the plugin manager asks for.
package org.bukkit.event;

public abstract class Event {
    protected static final HandlerList handlers = new HandlerList();

    public HandlerList getHandlers() {
        return handlers;
    }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
