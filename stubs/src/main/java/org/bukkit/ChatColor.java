// Stand-in for the 1.8 game server, written from what this plug-in calls: colour codes in chat text.
package org.bukkit;

public final class ChatColor {

	/**
	 * The given char followed by a colour or format code (0-9, a-f, k-o, r, in either case) becomes
	 * '\u00a7' and the code in lower case. Anything else stays as it is.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] chars = textToTranslate.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			char code = Character.toLowerCase(chars[i + 1]);
			if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(code) >= 0) {
				chars[i] = '\u00a7';
				chars[i + 1] = code;
			}
		}
		return new String(chars);
	}
}
