package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

/** Stands in for Volley's {@code JsonRequest}: a JSON text body (gateway-encrypted when asked); subclasses parse. */
public abstract class JsonRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;
    private final String requestBody;

    public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            return requestBody == null ? null : encryptBody(requestBody).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // Volley's JsonRequest logs this with VolleyLog.wtf and returns a null body; this stub
            // throws instead.
            throw new IllegalStateException(e);
        }
    }
}
