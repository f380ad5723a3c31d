/*
 * Stand-in for Volley's AuthFailureError (Volley is not served by the registries here): thrown by
 * Request.getHeaders() when the credentials for a request cannot be produced.
 */
package com.android.volley.error;

/**
 * No resolution Intent, unlike Volley's.
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
        super();
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
