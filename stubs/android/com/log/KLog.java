/*
 * Stand-in for KLog (the logging library is not served by the registries here): debug logging to
 * android.util.Log, with JSON pretty-printed when it parses. Long texts are logged in pieces, since
 * logcat cuts a single line off at about 4000 characters.
 */
package com.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KLog {

    private static final int MAX_CHUNK = 3000;

    private KLog() {
    }

    public static void d(String tag, String msg) {
        print(tag, msg == null ? "null" : msg);
    }

    /** Logs json indented by 4 when it is a JSON object or array, else as it is. */
    public static void json(String tag, String json) {
        if (json == null) {
            print(tag, "null");
            return;
        }
        String text = json;
        String trimmed = json.trim();
        try {
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(4);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(4);
            }
        } catch (JSONException e) {
            text = json;
        }
        print(tag, text);
    }

    private static void print(String tag, String text) {
        if (text.length() <= MAX_CHUNK) {
            Log.d(tag, text);
            return;
        }
        for (int start = 0; start < text.length(); start += MAX_CHUNK) {
            Log.d(tag, text.substring(start, Math.min(text.length(), start + MAX_CHUNK)));
        }
    }
}
