package com.android.volley;

import java.util.Map;

/** Stands in for Volley's {@code NetworkResponse}: status, body and headers (case-insensitive keys). */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
