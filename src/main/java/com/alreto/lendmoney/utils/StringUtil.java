package com.alreto.lendmoney.utils;

public class StringUtil {

    /**
     * null, "" and blanks only count as empty.
     */
    public static boolean isEmpty(String str) {
        // trim() strips every character up to U+0020, not only spaces.
        return str == null || str.trim().length() == 0;
    }
}
