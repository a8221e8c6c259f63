package com.dornenex.juyixia.utils;

import java.io.UnsupportedEncodingException;

/**
 * Pinyin initials of Chinese text, looked up from the GB2312 code of each character: the 3755
 * level-1 characters of GB2312 are ordered by pinyin, so each initial covers one code range.
 */
public final class PingYinUtil {

    /**
     * First GB2312 zone/position code (zone * 100 + position) of each initial in INITIALS, then
     * the end of the level-1 characters.
     */
    private static final int[] RANGE_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};

    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";

    /**
     * Each Chinese character becomes its lower-case pinyin initial; ASCII is lower-cased; any other
     * character (including rare Chinese ones) is kept as it is. "李Lei" gives "llei".
     */
    public static String converterToFirstSpell(String chines) {
        StringBuilder builder = new StringBuilder();
        for (char c : chines.toCharArray()) {
            builder.append(firstLetter(c));
        }
        return builder.toString();
    }

    private static char firstLetter(char c) {
        if (c < 128) {
            return Character.toLowerCase(c);
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                int code = ((bytes[0] & 0xff) - 0xa0) * 100 + (bytes[1] & 0xff) - 0xa0;
                for (int i = 0; i < INITIALS.length(); i++) {
                    if (code >= RANGE_STARTS[i] && code < RANGE_STARTS[i + 1]) {
                        return INITIALS.charAt(i);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            Logger.w(e);
        }
        return c;
    }
}
