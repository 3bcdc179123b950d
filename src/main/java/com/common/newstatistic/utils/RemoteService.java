package com.common.newstatistic.utils;

import org.json.JSONException;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

/**
 * Sends one upload of the statistics SDK and returns the server's answer (JSON with a "code").
 * type is the report type ("event", "ads", "apm" or "userinfo").
 */
public interface RemoteService {
    /**
     * Returns the raw answer text; the caller parses the "code". A non-accepted upload throws
     * ServiceUnavailableException.
     */
    String performRequest(String url, String params, boolean useLatestApi, SSLSocketFactory socketFactory, String type)
            throws IOException, JSONException, ServiceUnavailableException;

    /** The server did not take the upload; the data is kept and sent again later. */
    class ServiceUnavailableException extends Exception {
        /**
         * Checked, so every caller of performRequest has to handle it.
         */
        public ServiceUnavailableException(String message) {
            super(message);
        }
    }
}
