package com.android.volley;

import java.util.Map;

/**
 * Stands in for Volley's {@code Response}: the parsed result or the error of one request, and the
 * listener interfaces.
 */
public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    /** The headers argument is what {@code HttpHeaderParser.parseCacheHeaders} gives; nothing is cached. */
    public static <T> Response<T> success(T result, Map<String, String> headers) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
