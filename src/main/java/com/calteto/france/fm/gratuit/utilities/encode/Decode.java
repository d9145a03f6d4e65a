package com.calteto.france.fm.gratuit.utilities.encode;

/**
 * Stand-in: no decoding is written here; the value is handed on as it is.
 */
public final class Decode {

    public static String decode(String value) {
        return value;
    }
}
