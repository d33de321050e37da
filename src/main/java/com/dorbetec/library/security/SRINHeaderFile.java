/*
 * Serializable holder for a key-value map; a null or empty map is not stored, so getInfo then
 * returns null.
 */
package com.dorbetec.library.security;

import java.io.Serializable;
import java.util.HashMap;

public class SRINHeaderFile implements Serializable {
	private static final long serialVersionUID = 1L;
	private HashMap<String, Object> mInfo;
	public SRINHeaderFile(HashMap<String, Object> info) {
		if(info!=null && info.size()>0){
			mInfo = info;
		}
	}
	public HashMap<String, Object> getInfo() {
		if(mInfo!=null){
			return mInfo;
		}
		return null;
	}
}
