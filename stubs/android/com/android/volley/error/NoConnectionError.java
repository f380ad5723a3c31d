/*
 * Stand-in for Volley's NoConnectionError (Volley is not served by the registries here): the
 * server could not be reached or the exchange broke off (an IOException under the request).
 */
package com.android.volley.error;

/**
 * Extends VolleyError directly; Volley's extends NetworkError.
 */
public class NoConnectionError extends VolleyError {

    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
