package com.dornenex.juyixia.utils;

public final class TextUtil {

    /**
     * True for null, "" and blanks only.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("^1\\d{10}$");
    }

    public static boolean isNumber(String text) {
        return text != null && text.matches("^\\d+$");
    }

    /**
     * An app account name: 6 to 20 letters and digits.
     */
    public static boolean isAppUserName(String text) {
        return text != null && text.matches("^[a-zA-Z0-9]{6,20}$");
    }

    /**
     * text without punctuation and symbols (ASCII and full-width), trimmed.
     */
    public static String stringFilter(String text) {
        return text.replaceAll("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！￥…（）—【】‘；：”“’。，、？]", "").trim();
    }
}
