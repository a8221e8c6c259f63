package com.dornenex.juyixia.utility;

public final class RegularValidate {

    /**
     * Chinese characters, letters, digits and underscores only.
     */
    public static boolean checkUserName(String name) {
        return name != null && name.matches("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$");
    }
}
