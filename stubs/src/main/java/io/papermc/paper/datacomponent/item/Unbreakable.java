// Stand-in for the Paper server: the unbreakable data component (the item never takes damage).
package io.papermc.paper.datacomponent.item;

/**
 * showInTooltip false hides the "Unbreakable" line; the item is unbreakable either way.
 */
public record Unbreakable(boolean showInTooltip) {
    public static Unbreakable unbreakable(boolean showInTooltip) {
        return new Unbreakable(showInTooltip);
    }
}
