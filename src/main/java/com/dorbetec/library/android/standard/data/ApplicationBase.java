/*
 * Sugar ORM application base that, after SugarApp's own setup, stores itself in a static field so
 * code without a context can reach it.
 */
package com.dorbetec.library.android.standard.data;

import android.content.Context;

import com.orm.SugarApp;

public class ApplicationBase extends SugarApp {

    public static Context context;

    public static void setContext(Context context) {
        ApplicationBase.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        setContext(this);
    }
}
