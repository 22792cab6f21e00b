/*
 * Event listener registered by the plugin; it declares no handlers.
 */
package me.melnozo.mingle.Stuff;

import org.bukkit.event.Listener;

public class Escuchador implements Listener {
}
