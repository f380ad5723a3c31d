/*
 * Wraps the private "lendmoney" SharedPreferences. Reads go straight to the preferences, while
 * stores collect in one shared editor made on the first store and dropped by commit(). A read sees
 * only committed values. A store without its own commit stays pending until the next commit, even
 * one made by another caller.
 */
package com.alreto.lendmoney.runtime;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写; store 的值在 commit 之后才写入。
 */
public class PreferenceHelper {
    private static final String PREFERENCE_NAME = "lendmoney";
    private static PreferenceHelper instance;

    private final Context context;
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PreferenceHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One helper per application instance: a new process (a new Application) reads its own preferences.
     */
    public static synchronized PreferenceHelper ins() {
        if (instance == null || instance.context != RT.application) {
            instance = new PreferenceHelper(RT.application);
        }
        return instance;
    }

    /**
     * Made lazily so that one editor gathers every store between commits; commit() sets it back to
     * null.
     */
    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public void storeShareStringData(String key, String value) {
        editor().putString(key, value);
    }

    public void storeBooleanShareData(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public String getStringShareData(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBooleanShareData(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void commit() {
        // Writes synchronously on the calling thread, and the boolean result is not used. With
        // nothing stored, it makes an empty editor and commits it.
        editor().commit();
        editor = null;
    }
}
