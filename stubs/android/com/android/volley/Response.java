/*
 * Stand-in for Volley's Response (Volley is not served by the registries here): only the two
 * callback interfaces through which a request hands back its result or its error.
 */
package com.android.volley;

import com.android.volley.error.VolleyError;

/**
 * Unlike Volley's, holds no result or error.
 */
public final class Response {

    /** Receives the parsed result of a request, on the main thread. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Receives the error of a failed request, on the main thread. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    private Response() {
    }
}
