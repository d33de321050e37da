package com.dorbetec.library.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import unnamed.MainLayoutRes;
import unnamed.MenuRes;

public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MainLayoutRes.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuRes.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }
}
