/*
 * Returns an identifier by passing a fixed encoded string and this class to Crypto.decode.
 */
package com.dorbetec.library.android.standard.util;

import unnamed.ConfigMarker;

@ConfigMarker
public class _Crypto {
	public static  final String getConcealEntityId() {
		String encodedString = "EAckJvX22UdzN/Kz3b0=";
		return Crypto.decode(_Crypto.class, encodedString);
	}
}
