/*
 * Returns a string that Crypto.decode produces at runtime from a fixed encoded literal and this
 * class.
 */
package com.dorbetec.garut;

import com.dorbetec.library.android.standard.util.Crypto;

import unnamed.ConfigMarker;

@ConfigMarker
public class _PageReaderActivity {

    public static final String getUniqueString() {
        return Crypto.decode(_PageReaderActivity.class, "78Ss+jV2btY=");
    }
}
