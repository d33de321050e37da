/*
 * Supplies the server name, decoded by Crypto on each call from a fixed encoded string, with this
 * class passed in.
 */
package com.dorbetec.garut.utility;

import com.dorbetec.library.android.standard.util.Crypto;

import unnamed.ConfigMarker;

@ConfigMarker
public class _AntConfig {

    static final public String getServerName() {
        return Crypto.decode(_AntConfig.class, "NBNqcOP5zhx9CvP3lvVoFRY=");
    }

}
