/*
 * Stand-in for Volley's VolleyError (Volley is not served by the registries here): the failure
 * handed to a Response.ErrorListener when a request does not produce a result.
 */
package com.android.volley.error;

/**
 * No networkResponse field, unlike Volley's.
 */
public class VolleyError extends Exception {

    public VolleyError() {
        super();
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
