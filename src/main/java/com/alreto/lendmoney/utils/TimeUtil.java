/*
 * Formats epoch milliseconds as a date in the default time zone, with a new formatter on each
 * call.
 */
package com.alreto.lendmoney.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * e.g. "2016-05-20"
     */
    public static String formatDate2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
