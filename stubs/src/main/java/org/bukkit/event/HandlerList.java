// Stand-in for the Paper server: access to the registered event handlers.
package org.bukkit.event;

import org.bukkit.Bukkit;

public final class HandlerList {
    private HandlerList() {
    }

    /** Removes every handler of this listener, for all events. */
    public static void unregisterAll(Listener listener) {
        Bukkit.getPluginManager().unregister(listener);
    }
}
