package com.android.volley;

/** Stands in for Volley's {@code ParseError}: a response that could not be parsed. */
public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }
}
