/*
 * Shows the about screen with the installed package's versionName filled into the
 * AboutActivity_VersionText string, and closes through AboutCloseClickListener.
 */
package com.mg.ui.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.app.LayoutIds;
import com.app.StringIds;
import com.app.ViewIds;

/**
 * Shows the browser's version; its close button closes it.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.aboutactivity);
        setTitle(StringIds.AboutActivity_Title);
        // Starts empty so the text still formats when the package lookup fails, showing no
        // version.
        String version = "";
        try {
            // Flag 0 asks for no extra package details; only versionName is read, and it can be
            // null if the manifest sets none.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The running package is always found.
        }
        ((TextView) findViewById(ViewIds.AboutActivity_VersionText)).setText(
                getString(StringIds.AboutActivity_VersionText, version));
        findViewById(ViewIds.AboutActivity_CloseBtn).setOnClickListener(new AboutCloseClickListener(this));
    }
}
