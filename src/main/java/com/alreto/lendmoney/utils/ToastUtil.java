/*
 * Shows a short toast, using RT.application as its context.
 */
package com.alreto.lendmoney.utils;

import android.widget.Toast;

import com.alreto.lendmoney.runtime.RT;

public class ToastUtil {

    public static void showtoast(String msg) {
        Toast.makeText(RT.application, msg, Toast.LENGTH_SHORT).show();
    }
}
