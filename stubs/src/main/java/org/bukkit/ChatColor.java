// Stand-in for the Paper server: the legacy chat colour codes.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), BLUE('9'), BOLD('l'), DARK_RED('4'), GOLD('6'), RED('c'), RESET('r'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /**
     * Replaces every alt character, whereas Bukkit replaces only those followed by a colour or
     * format code.
     */
    public static String translateAlternateColorCodes(char alt, String text) {
        return text.replace(alt, '§');
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
