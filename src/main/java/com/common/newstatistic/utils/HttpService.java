/*
 * Sends one upload as a UTF-8 JSON POST and returns the whole answer body as text, but only for
 * status 200. The request goes to the address StandInServer.route gives. When that differs from
 * url, the original authority travels in the StandInServer.HOST_HEADER header. A given
 * SSLSocketFactory is applied only when the connection is HTTPS. The connection is closed whether
 * the call returns or throws.
 */
package com.common.newstatistic.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import standin.StandInServer;

/**
 * The SDK's own poster: POSTs the upload as JSON and returns the answer's text; a status other
 * than 200 throws ServiceUnavailableException. URLs go through StandInServer.route.
 */
public class HttpService implements RemoteService {
    /**
     * Used for both the connect timeout and the read timeout, so each may wait up to 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    @Override
    public String performRequest(String url, String params, boolean useLatestApi, SSLSocketFactory socketFactory, String type)
            throws IOException, ServiceUnavailableException {
        String target = StandInServer.route(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            if (socketFactory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
            // This header is set only when routing changed the address, so a direct request
            // carries just the usual Host header.
            if (!target.equals(url)) {
                connection.setRequestProperty(StandInServer.HOST_HEADER, new URL(url).getAuthority());
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any other status, including another 2xx such as 204, throws before the body is read,
            // so callers never see a partial answer.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ServiceUnavailableException("Service unavailable with response code: " + status);
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads in 4 KB chunks until end of stream. The bytes are decoded only once at the
                // end, so a multi-byte UTF-8 character split across two chunks stays whole.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    data.write(buffer, 0, n);
                }
            }
            return new String(data.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // This runs both on success and on every exception, including
            // ServiceUnavailableException, so no connection is left open.
            connection.disconnect();
        }
    }
}
