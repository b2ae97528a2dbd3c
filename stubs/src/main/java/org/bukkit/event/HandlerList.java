// Stand-in for Bukkit's org.bukkit.event.HandlerList (1.7.10 API): the server's plugin manager keeps the registered
// handlers and dispatches by the handler's parameter type.
package org.bukkit.event;

public class HandlerList {
}
