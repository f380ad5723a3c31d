/*
 * Gives the screen width in pixels and converts dp to pixels. Adding 0.5 before the int cast
 * rounds, so 3dp at density 1.5 gives 5.
 */
package com.alreto.lendmoney.utils;

import android.content.Context;

public class PhoneUtil {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dipToPixel(float dip, Context context) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
