/*
 * A Volley GET whose result is the response body unchanged: parseNetworkResponse passes the raw
 * bytes on together with cache headers parsed from the response, and deliverResponse gives them to
 * the listener.
 */
package com.renralin.api.gif;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/** Fetches a GIF creative as its raw bytes (GifImageView decodes them). */
public class GifImageRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> listener;

    public GifImageRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    public String getBizName() {
        return "";
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // A null listener is allowed; the bytes are then dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
