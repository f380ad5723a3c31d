/*
 * Static holder for the Application, set in LendMoneyApplication.onCreate; getString needs it set
 * first.
 */
package com.alreto.lendmoney.runtime;

import android.app.Application;

/**
 * 运行时全局对象
 */
public class RT {
    public static Application application;

    public static String getString(int resId) {
        return application.getString(resId);
    }
}
