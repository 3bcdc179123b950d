package com.android.volley;

/** Stands in for Volley's {@code AuthFailureError}, thrown while a request builds its headers or body. */
public class AuthFailureError extends VolleyError {
    public AuthFailureError(String message) {
        super(message);
    }
}
