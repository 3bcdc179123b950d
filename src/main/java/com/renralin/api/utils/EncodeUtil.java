package com.renralin.api.utils;

/**
 * The ad API's endpoint names are kept in hidden form (Constant.URL, AdvTRACKURL, ...). They are
 * not turned back here: the hidden form is returned as it is, so such a name only ever compares
 * with itself (TrackUtils keeps URLs that start with it off the network).
 */
public class EncodeUtil {
    /**
     * Identity: the result is the argument, null included.
     */
    public static String getBase64Decode(String hidden) {
        return hidden;
    }
}
