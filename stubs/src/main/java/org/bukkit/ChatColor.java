// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), GREEN('a'), RED('c'), BOLD('l');
    private final char code;
    ChatColor(char code) {
        this.code = code;
    }
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // The code's case is kept here, whereas Bukkit lowercases it.
        return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
