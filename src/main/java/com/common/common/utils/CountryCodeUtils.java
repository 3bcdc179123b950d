package com.common.common.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The mobile country code (ITU MCC) of a channel's country (ISO 3166 two-letter code); 100, the
 * game's default code, for a country not in the table.
 */
public class CountryCodeUtils {
    public static final int DEFAULT_CODE = 100;
    private static final Map<String, Integer> MCC = new HashMap<>();

    static {
        String[] table = {"cn:460", "hk:454", "mo:455", "tw:466", "jp:440", "kr:450", "us:310", "ca:302",
                "gb:234", "de:262", "fr:208", "it:222", "es:214", "ru:250", "in:404", "id:510", "th:520",
                "vn:452", "my:502", "sg:525", "ph:515", "au:505", "br:724", "mx:334", "tr:286", "sa:420"};
        for (String e : table) {
            // Each entry is "iso:mcc"; the table is built once per process.
            String[] kv = e.split(":");
            MCC.put(kv[0], Integer.parseInt(kv[1]));
        }
    }

    public static int getCountryMCC(String country) {
        // Matching ignores case and surrounding spaces, so " CN " finds "cn". A null or unknown
        // country gives DEFAULT_CODE.
        Integer mcc = country == null ? null : MCC.get(country.trim().toLowerCase(Locale.US));
        return mcc == null ? DEFAULT_CODE : mcc;
    }
}
