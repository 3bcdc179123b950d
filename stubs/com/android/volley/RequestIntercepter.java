package com.android.volley;

/**
 * Stands in for the Volley fork's {@code RequestIntercepter}: told of the start, success and failure
 * of each request it chooses to follow ({@link #isRequestOnIntercept}). Times are in milliseconds
 * since the request started; failures are told only while {@link #isNetworkReachable()}.
 */
public interface RequestIntercepter {
    boolean isRequestOnIntercept(String url, String bizId);

    boolean isNetworkReachable();

    void networkOnStart(String url, String bizId, String requestId);

    void networkOnSuccess(String url, String bizId, int requestStartTime, String requestId);

    void networkOnTimeoutFail(String url, String bizId, String requestId, int requestTime, String exception);

    void networkOnFail(String url, String bizId, String requestId, int errno, String error);

    void networkOnCodeFail(String url, String bizId, String requestId, String apisixCode, int errno, String error);
}
