package com.android.volley;

import com.android.volley.toolbox.RequestFuture;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for {@code com.android.volley.Request} of the publisher's Volley fork: one HTTP request
 * with its retry policy, headers, form params and body, plus the fork's members: a business name
 * for request statistics, a per-request UUID, gateway ("framework") encryption of the body with a
 * random per-request key, and delivery on the network thread instead of the main looper.
 */
public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private final String requestUUID = UUID.randomUUID().toString();
    private Object tag;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    private boolean callbackOnThread;
    private String randomKey;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** This replacement keeps no response cache, so every request already goes to the network. */
    public Request<?> setShouldCache(boolean shouldCache) {
        return this;
    }

    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** With true, the listeners run on the network thread instead of the main looper. */
    public void setCallbackOnThread(boolean callbackOnThread) {
        this.callbackOnThread = callbackOnThread;
    }

    /** Futures are thread-safe and often awaited off the main thread, so they are told at once too. */
    boolean isCallbackOnThread() {
        return callbackOnThread || errorListener instanceof RequestFuture;
    }

    /** Id of this request, passed to the interceptor with each of its events. */
    public String getRequestUUID() {
        return requestUUID;
    }

    /** Business name of the service called, used by request statistics; null when unnamed. */
    public String getBizName() {
        return null;
    }

    /** Whether the body goes through the gateway encryption (when the gateway keys are set). */
    protected boolean useFrameworkEncryption() {
        return false;
    }

    /** Whether the request names the app to the gateway even when its body is not encrypted. */
    public boolean isUseApiSix() {
        return false;
    }

    /** The request's random AES key for gateway encryption, or null while no gateway keys are set. */
    public synchronized String getRandomKey() {
        if (randomKey == null && EncryptTool.isReady()) {
            randomKey = EncryptTool.newRandomKey();
        }
        return randomKey;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The form-encoded params, gateway-encrypted when {@link #useFrameworkEncryption()}; null without params. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent here as an empty one; Volley's own param encoding throws
                // IllegalArgumentException on a null key or value.
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            return encryptBody(body.toString()).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gateway-encrypts a body text when this request asks for it and the keys are set. */
    protected String encryptBody(String body) {
        return useFrameworkEncryption() ? EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(body, getRandomKey()) : body;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
