/*
 * Ad actions that Gson writes and reads as the codes "0" to "4" rather than by constant name.
 */
package com.dorbetec.tarakan.sdk.datasource.local.data;

import com.google.gson.annotations.SerializedName;

public enum AdAction {
    @SerializedName("0")
    DEEP_LINK,
    @SerializedName("1")
    PLAY_STORE,
    @SerializedName("2")
    BROWSER,
    @SerializedName("3")
    POP_UP,
    @SerializedName("4")
    ACTIVITY_EVENT;
}
