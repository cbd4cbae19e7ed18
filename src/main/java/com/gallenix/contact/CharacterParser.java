package com.gallenix.contact;

import java.nio.charset.Charset;

/**
 * Turns the Chinese characters of a name into the lower-case initials of their pinyin, for
 * sorting and searching by initial: "张三" gives "zs". GB2312 orders its 3755 common characters
 * (codes B0A1 to D7F9) by pinyin, so an initial is found from the code where it starts. Other
 * characters are kept as they are.
 */
public class CharacterParser {
	private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	private static final String INITIALS = "abcdefghjklmnopqrstwxyz";
	private static final Charset GB2312 = Charset.forName("GB2312");
	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	public String getSelling(String chs) {
		StringBuilder pinyin = new StringBuilder();
		for (char c : chs.toCharArray()) {
			byte[] b = String.valueOf(c).getBytes(GB2312);
			int code = b.length == 2 ? (b[0] & 0xff) << 8 | b[1] & 0xff : 0;
			char initial = c;
			for (int i = 0; i < INITIALS.length(); i++) {
				if (code >= STARTS[i] && code < STARTS[i + 1]) {
					initial = INITIALS.charAt(i);
				}
			}
			pinyin.append(initial);
		}
		return pinyin.toString();
	}
}
