// Stand-in for the Paper server: how an item looks while it is being used.
package io.papermc.paper.datacomponent.item.consumable;

public enum ItemUseAnimation {
    EAT
}
