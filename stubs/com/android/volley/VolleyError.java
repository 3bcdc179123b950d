package com.android.volley;

/** Stands in for Volley's {@code VolleyError}: a failed request, with the server's response if one came. */
public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError(NetworkResponse response) {
        this.networkResponse = response;
    }

    public VolleyError(String message) {
        super(message);
        this.networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }
}
