// Stand-in for the Minecraft server API, written for FurnaceUpgrades.
package org.bukkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colour and format codes are the section sign followed by a lower-case code character.
 */
public final class ChatColor {

    private static final String CODES = "([0-9a-fk-orA-FK-OR])";

    private ChatColor() {
    }

    /**
     * Each altColorChar followed by a code character becomes a section-sign code, e.g. "&6" gives
     * "\u00A76"; any other use of altColorChar is kept.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Unlike Bukkit, this leaves an x code untranslated.
        Matcher matcher = Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + CODES).matcher(textToTranslate);
        return matcher.replaceAll(match -> "\u00A7" + match.group(1).toLowerCase());
    }
}
