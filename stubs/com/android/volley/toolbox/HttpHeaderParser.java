package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;

import java.util.Map;

/** Stands in for Volley's {@code HttpHeaderParser}: the charset of a response, and its headers in place of a cache entry. */
public class HttpHeaderParser {

    /** This replacement keeps no cache; the "entry" is the response's headers. */
    public static Map<String, String> parseCacheHeaders(NetworkResponse response) {
        return response.headers;
    }

    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String[] pair = part.trim().split("=", 2);
                // Matches "charset" in any case, unlike Volley's exact-case match.
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    /** HTTP's default charset, ISO-8859-1, when the response names none. */
    public static String parseCharset(Map<String, String> headers) {
        return parseCharset(headers, "ISO-8859-1");
    }
}
