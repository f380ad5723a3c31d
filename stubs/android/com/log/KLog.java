/*
 * Stand-in for KLog (the logging library is not served by the registries here): debug logging to
 * android.util.Log, with JSON pretty-printed when it parses.
 */
package com.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KLog {

    private KLog() {
    }

    public static void d(String tag, String msg) {
        // KLog prefixes the caller's file and line; this stub logs msg alone.
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs json indented by 4 when it is a JSON object or array, else as it is. */
    public static void json(String tag, String json) {
        if (json == null) {
            Log.d(tag, "null");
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
        Log.d(tag, text);
    }
}
