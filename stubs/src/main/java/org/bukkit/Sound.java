// Stand-in for the Paper server: the sounds the plugins play.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_DESTROY, BLOCK_ANVIL_PLACE, BLOCK_NOTE_BLOCK_BELL, BLOCK_NOTE_BLOCK_HAT, ENTITY_ENDER_DRAGON_GROWL,
    ENTITY_VILLAGER_NO, ENTITY_VILLAGER_YES, UI_BUTTON_CLICK
}
