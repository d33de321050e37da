package com.dorbetec.tarakan.sdk.datasource.local.data;

import unnamed.ko1;

/**
 * Each constant is tagged with a digit string, 0 to 4, in declaration order.
 */
public enum AdAction {
    @ko1("0")
    DEEP_LINK,
    @ko1("1")
    PLAY_STORE,
    @ko1("2")
    BROWSER,
    @ko1("3")
    POP_UP,
    @ko1("4")
    ACTIVITY_EVENT;
}
