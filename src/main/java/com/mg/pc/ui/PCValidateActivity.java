/*
 * Password prompt shown for a blocked app. With the "ValidatePWD" action it reads the blocked
 * package from "package_name", shows that app's label in the block message and prefills the stored
 * login name. The submit and cancel buttons go to their listeners, and failed validation is
 * reported through dialog 0. Back sends the task behind and opens the home screen.
 */
package com.mg.pc.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.LayoutIds;
import com.app.StringIds;
import com.app.ViewIds;
import com.mg.pc.applicationlocker.AppLockManager;
import com.mg.pc.server.LoginStore;
import com.mg.pc.server.ServerClient;
import com.mg.pc.server.TokenStore;

public class PCValidateActivity extends Activity {
    ServerClient serverClient;
    EditText loginField;
    EditText passwordField;
    /**
     * Filled from TokenStore's token in onCreate, not from the username field.
     */
    String userName = "";
    private LoginStore credentialStore;
    private String action = "";
    private String blockedPackage = "";

    Handler validateHandler = new ValidateHandler(this);

    
    
    /**
     * Only for ValidatePWD: saves the blocked package as unchecked in AppLockManager, records it
     * as last_unlock_pkg in the temp_unlock_package preferences, then closes. With any other
     * action nothing happens and the screen stays.
     */
    final void unlockAndFinish() {
        if (action.equals("ValidatePWD")) {

            AppLockManager.initialize(getApplicationContext()).saveAppStateChecked(blockedPackage, false, "0", true);
            final SharedPreferences sp = getApplicationContext().getSharedPreferences("temp_unlock_package", MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("last_unlock_pkg", blockedPackage);
            edit.commit();
            finish();
        }
    }

    /**
     * Starts the launcher's home screen as a new task.
     */
    final void goHome() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The task goes behind and home is launched first, so the default back handling that
        // finishes this activity leaves the user on the home screen.
        moveTaskToBack(true);
        goHome();
        super.onBackPressed();
    }

    private DialogInterface.OnClickListener errorDialogListener = new ValidateDismissListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.requestFeature(Window.FEATURE_LEFT_ICON);
        setContentView(LayoutIds.pcvalidateactivity);
        window.setFeatureDrawableResource(
                Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_info);
        Intent intent = getIntent();
        action = intent.getStringExtra("Action");
        // For other actions blockedPackage stays "", so the lookup below fails and appLabel stays "".
        if (action.equals("ValidatePWD")) {
            blockedPackage = intent.getStringExtra("package_name");
        }
        serverClient = new ServerClient(this);
        credentialStore = new LoginStore(this);
        loginField = (EditText) findViewById(ViewIds.PCValidateActivity_etLogin);

        passwordField = (EditText) findViewById(ViewIds.PCValidateActivity_etPassword);
        userName = new TokenStore(this).getToken();
        String appLabel = "";
        PackageManager packageManager = getPackageManager();
        ApplicationInfo appInfo;
        try {
            // A package that is not installed throws NameNotFoundException, which is ignored and
            // leaves appLabel empty.
            appInfo = packageManager.getApplicationInfo(blockedPackage, 0);
            appLabel = (String) (appInfo != null ? packageManager.getApplicationLabel(appInfo)
                    : "???");
        } catch (final PackageManager.NameNotFoundException e) {
        }
        TextView msgText = (TextView) findViewById(ViewIds.blk_pkg_name);
        // Inserts the label into the block message format; with an empty label the name position
        // in the message is blank.
        msgText.setText(String.format(getString(StringIds.APP_Block_Message_OnScreen), appLabel));
        msgText.setTextColor(Color.CYAN);

        // Prefills the stored name and moves focus to the password field.
        if (credentialStore.getNameOrNull() != null) {
            loginField.setText(credentialStore.getNameOrNull());
            passwordField.requestFocus();
        }

        Button loginButton = (Button) findViewById(ViewIds.PCValidateActivity_LoginBtn);
        loginButton.setOnClickListener(new ValidateSubmitListener(this));

        Button btnCancel = (Button) findViewById(ViewIds.PCValidateActivity_CloseBtn);
        btnCancel.setOnClickListener(new ValidateCancelListener(this));
    }

    /**
     * Dialog 0's message is overwritten by onPrepareDialog with the incorrect credentials text on
     * every showing; OK goes to ValidateDismissListener and Cancel only closes.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(android.R.string.dialog_alert_title)
                        .setMessage("Some message")
                        .setPositiveButton(android.R.string.ok,
                                errorDialogListener)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                break;

        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 0:
                if (dialog instanceof AlertDialog) {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    alertDialog.setMessage("Username or Password is incorrect");
                    alertDialog.show();
                }
                break;

        }
    }
}
