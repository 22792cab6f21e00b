// Stand-in for the Paper server: the order in which handlers run.
package org.bukkit.event;

public enum EventPriority {
    /**
     * Paper also has LOW, HIGH and MONITOR, which this stub lacks.
     */
    LOWEST, NORMAL, HIGHEST
}
