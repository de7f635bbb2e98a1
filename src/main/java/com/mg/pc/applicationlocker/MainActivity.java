package com.mg.pc.applicationlocker;

import android.app.Activity;
import android.os.Bundle;

import com.app.LayoutIds;
import com.app.ViewIds;

/**
 * Entry screen of the application locker: its one button opens SettingsActivity.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.application_locker_main);
        findViewById(ViewIds.btn_settings).setOnClickListener(new OpenSettingsClickListener(this));
    }
}
