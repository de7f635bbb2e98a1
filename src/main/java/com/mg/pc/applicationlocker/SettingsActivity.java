/*
 * Shows the blocker's settings screen. It has a checkbox bound to the "manage_apps" lock entry and
 * two buttons whose listeners handle block settings and password change. The box is loaded from
 * AppLockManager when the views are set up and written back on every pause. shouldBlock in
 * TopControlService blocks nothing while that entry is unlocked, so this box turns all blocking on
 * or off.
 */
package com.mg.pc.applicationlocker;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.app.LayoutIds;
import com.app.ViewIds;

public class SettingsActivity extends BaseActivity {

    private CheckBox manageAppsBox;

    private void setupViews() {
        final View blockSettingsButton = findViewById(ViewIds.btn_block_settings);
        final View changePasswordButton = findViewById(ViewIds.btn_change_password);

        manageAppsBox = (CheckBox) findViewById(ViewIds.chbox_manage_apps);
        // A checked box means "manage_apps" is locked, which is what enables blocking.
        manageAppsBox.setChecked(AppLockManager.initialize(getApplicationContext()).isEntityLocked("manage_apps"));

        blockSettingsButton.setOnClickListener(new StartSettingsTaskClickListener(this));
        changePasswordButton.setOnClickListener(new ShowDialogClickListener(this));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // to set the settings layout
        setContentView(LayoutIds.application_locker_settings);

        // to add handlers to events or initialize variables for view
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The box is saved on every pause, whether or not it was touched, using the same "0" and
        // false arguments that the package lockers use.
        AppLockManager.initialize(getApplicationContext()).saveAppStateChecked("manage_apps",
                manageAppsBox.isChecked(), "0", false);
    }
}
