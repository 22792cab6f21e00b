/*
 * Enumerates seven item triggers: crafting, eating, resurrecting, and left or right clicks, with
 * or without an entity.
 */
package me.melnozo.sUHCore.items.modItems.newItems.en;

public enum FItemEvents {
    CRAFTING_EVENT,
    RIGHT_CLICK_EVENT,
    RIGHT_CLICK_ENTITY_EVENT,
    LEFT_CLICK_ENTITY_EVENT,
    LEFT_CLICK_EVENT,
    EAT_EVENT,
    RESURRECT_EVENT
}
