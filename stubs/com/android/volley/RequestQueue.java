/*
 * Each added request runs straight against the network on a fixed pool of daemon threads, and
 * requests start in the order they were added. Unlike stock Volley, there is no cache dispatcher,
 * no cancelling and no ordering by request priority.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import standin.StandInServer;

/**
 * Stands in for Volley's {@code RequestQueue} (with the fork's thread priority): requests run in
 * order of adding on a fixed pool of network threads, over HttpURLConnection, retried on timeouts
 * per their retry policy; results are parsed on the network thread and delivered on the main
 * looper (or on the network thread, see {@link Request#setCallbackOnThread}). The interceptor of
 * {@link VolleySingleton} is told of each request's start, success and failure, and
 * {@link RequestStatusRecord} keeps the last outcome. URLs go through {@link StandInServer#route}.
 */
public class RequestQueue {
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    private static Handler mainHandler;
    private final ExecutorService executor;
    private volatile ThreadPriorityEnum threadPriority = ThreadPriorityEnum.NORMAL;

    public RequestQueue(RequestQueueConfig config) {
        int size = Math.max(1, config.getThreadPoolSize());
        executor = new ThreadPoolExecutor(size, size, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "Volley-NetworkThread-" + THREAD_COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
    }

    public void setThreadPriority(ThreadPriorityEnum priority) {
        threadPriority = priority;
    }

    public <T> Request<T> add(final Request<T> request) {
        try {
            executor.execute(() -> {
                Process.setThreadPriority(threadPriority.priority);
                execute(request);
            });
        } catch (RejectedExecutionException stopped) {
            // a stopped queue takes no more requests, as stock Volley's stopped dispatchers
        }
        return request;
    }

    /** Stops the network threads; requests not yet finished are dropped. */
    public void stop() {
        executor.shutdownNow();
    }

    private <T> void execute(final Request<T> request) {
        String url = request.getUrl();
        String biz = request.getBizName();
        RequestIntercepter intercepter = VolleySingleton.getIntercepter();
        boolean followed = intercepter != null && intercepter.isRequestOnIntercept(url, biz);
        long start = System.currentTimeMillis();
        if (followed) {
            intercepter.networkOnStart(url, biz, request.getRequestUUID());
        }
        NetworkResponse networkResponse = null;
        VolleyError error = null;
        boolean timedOut = false;
        while (true) {
            try {
                networkResponse = perform(request, request.getRetryPolicy().getCurrentTimeout());
                break;
            } catch (SocketTimeoutException e) {
                try {
                    request.getRetryPolicy().retry(new VolleyError(e));
                } catch (VolleyError last) {
                    error = last;
                    timedOut = true;
                    break;
                }
            } catch (IOException | AuthFailureError e) {
                error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
                break;
            }
        }
        int elapsed = (int) (System.currentTimeMillis() - start);
        boolean ok = networkResponse != null && networkResponse.statusCode >= 200 && networkResponse.statusCode < 300;
        if (networkResponse != null && !ok) {
            error = new VolleyError(networkResponse);
        }
        RequestStatusRecord.record(biz, ok);
        if (followed) {
            String id = request.getRequestUUID();
            String message = error == null ? null : error.getMessage();
            if (ok) {
                intercepter.networkOnSuccess(url, biz, elapsed, id);
            } else if (intercepter.isNetworkReachable()) {
                if (timedOut) {
                    intercepter.networkOnTimeoutFail(url, biz, id, elapsed, message);
                } else if (networkResponse != null) {
                    intercepter.networkOnCodeFail(url, biz, id, String.valueOf(networkResponse.statusCode),
                            networkResponse.statusCode, message);
                } else {
                    intercepter.networkOnFail(url, biz, id, -1, message);
                }
            }
        }
        Response<T> response;
        if (ok) {
            try {
                response = request.parseNetworkResponse(networkResponse);
                if (response == null) {
                    response = Response.error(new ParseError(networkResponse));
                }
            } catch (RuntimeException e) {
                response = Response.error(new ParseError(e));
            }
        } else {
            response = Response.error(error);
        }
        final Response<T> result = response;
        Runnable delivery = () -> {
            if (result.isSuccess()) {
                request.deliverResponse(result.result);
            } else {
                request.deliverError(result.error);
            }
        };
        if (request.isCallbackOnThread()) {
            delivery.run();
        } else {
            mainHandler().post(delivery);
        }
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static NetworkResponse perform(Request<?> request, int timeoutMs) throws IOException, AuthFailureError {
        String url = request.getUrl();
        String target = StandInServer.route(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
            if (!target.equals(url)) {
                connection.setRequestProperty("X-Standin-Host", new URL(url).getAuthority());
            }
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            boolean encrypted = request.useFrameworkEncryption();
            if (encrypted || request.isUseApiSix()) {
                for (Map.Entry<String, String> header : EncryptTool.gatewayHeaders(encrypted ? request.getRandomKey() : null).entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getMethod() == Request.Method.POST) {
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    if (connection.getRequestProperty("Content-Type") == null) {
                        connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    }
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
            }
            int status = connection.getResponseCode();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        data.write(buffer, 0, n);
                    }
                }
            }
            return new NetworkResponse(status, data.toByteArray(), headers);
        } finally {
            connection.disconnect();
        }
    }
}
