// Bukkit stand-in.
package org.bukkit;

public enum ChatColor {
    BLUE('9'), DARK_GRAY('8'), GREEN('a'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Keeps the code's case, where Bukkit lowercases it.
        return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-ORxX])", "\u00a7");
    }
}
