/*
 * Keeps one lazily created holder of a Volley request queue and image loader. It is rebuilt
 * whenever RT.application is a different object from the context it was built with. getInstance is
 * synchronized, so concurrent calls cannot create two holders.
 */
package com.alreto.lendmoney.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.alreto.lendmoney.runtime.RT;

/**
 * The app's one request queue and image loader.
 */
public class VolleyHelper {
    private static VolleyHelper instance;

    private final Context context;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private VolleyHelper(Context context) {
        this.context = context;
        requestQueue = new RequestQueue(context);
        imageLoader = new ImageLoader(requestQueue);
    }

    public static synchronized VolleyHelper getInstance() {
        // Contexts are compared by identity, so only a new RT.application object, not an equal
        // one, triggers the rebuild.
        if (instance == null || instance.context != RT.application) {
            instance = new VolleyHelper(RT.application);
        }
        return instance;
    }

    public void addRequest(Request<?> request, Object tag) {
        // The tag is attached before add, so it is already in place when the queue takes the
        // request.
        request.setTag(tag);
        requestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
