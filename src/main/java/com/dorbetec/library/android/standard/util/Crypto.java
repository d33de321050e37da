package com.dorbetec.library.android.standard.util;

/**
 * Reads the encoded constants of the config classes. It decodes nothing: each value is handed
 * back as it is written.
 */
public class Crypto {

    public static String decode(Class<?> owner, String encoded) {
        return encoded;
    }
}
