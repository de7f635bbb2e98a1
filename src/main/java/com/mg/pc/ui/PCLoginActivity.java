/*
 * Login screen of the parental control. onCreate reads the "Action" extra, opens the stores,
 * prefills saved credentials, warns when offline and wires the login and close buttons.
 * handleAction later turns that action into work: requesting device admin, opening
 * PCSettingsActivity with the typed password, confirming uninstall, or starting the app list or
 * app update tasks. onActivityResult either starts an admin check after the settings screen or
 * refreshes server state. Numbered managed dialogs, opened through LaunchHandler, report login
 * outcomes and can exit the activity.
 */
package com.mg.pc.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.LayoutIds;
import com.app.StringIds;
import com.app.ViewIds;
import com.mg.pc.applicationlocker.MGDeviceAdmin;
import com.mg.pc.gcm.GcmRegistrar;
import com.mg.pc.server.LoginState;
import com.mg.pc.server.LoginStore;
import com.mg.pc.server.RegistrationStore;
import com.mg.pc.server.ServerClient;
import com.mg.pc.server.TokenStore;
import com.mg.ui.activities.MPCBrowserMain;

public class PCLoginActivity extends Activity {
    LoginState filterStatus;
    LoginStore loginPreferences;
    TokenStore tokenStore;
    RegistrationStore registrationPrefs;
    ServerClient serverClient;
    /**
     * usernameField shows the stored name from getNameOrNull, loginField the stored username, and
     * passwordField supplies the password passed on to the settings screen.
     */
    EditText usernameField;
    EditText passwordField;
    EditText loginField;
    private TextView statusText;

    /**
     * onActivityResult treats only 223 as the settings screen returning; every other code,
     * including 111 from the device admin request, leads to refreshServerState.
     */
    private int settingsRequestCode = 223;
    private int defaultRequestCode = 0x03E8;

    /**
     * Default action; onCreate overwrites it with the launching intent's "Action" extra.
     */
    String action = "ParentalControlOnOff";

    /**
     * Compares action against five fixed strings; an unknown string does nothing.
     */
    final void handleAction(String action) {
        if (action.equals("StartUp")) {
            // Stores launch_login = true in the launch_from_settings preferences; commit writes
            // synchronously, so the flag is saved before the system admin screen opens.
            final SharedPreferences sp = getSharedPreferences("launch_from_settings", MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("launch_login", true);
            edit.commit();
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName adminComponent = new ComponentName(PCLoginActivity.this, MGDeviceAdmin.class);
            // Only asks when MGDeviceAdmin is not already an active admin; the answer returns on
            // request code 111, which onActivityResult routes to refreshServerState.
            if (!devicePolicyManager.isAdminActive(adminComponent)) {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getResources().getString(StringIds.DA_Description));
                try {
                    startActivityForResult(intent, 111);
                } catch (Exception ex) {
                    Log.e("Exception while enabling the device admin::", getClass().getSimpleName(), ex);
                }
            }
        } else if (action.equals("ParentalControlOnOff")) {
            Intent i = new Intent(this, PCSettingsActivity.class);
            // The typed password travels as the "pass" extra, which PCSettingsActivity reads in
            // getPasswordExtra; the result returns on request code 223.
            i.putExtra("pass", passwordField.getText().toString());
            i.putExtra("Action", action);
            startActivityForResult(i, settingsRequestCode);
        } else if (action.equals("UninstallParentalControl")) {
            confirmUninstall();
        }else if(action.equals("ManageAppsRAC"))
        {
        	ApplicationListLoadTask appTask = new ApplicationListLoadTask(this);
        	// Loads the application list in a background task; the empty Void array only satisfies
        	// execute's varargs.
        	appTask.execute(new Void[0]);
        }else if(action.equals("UpdateAppstoServerRAC")) //Update Apps to server
        {
        	GcmRegistrar gcmReg = new GcmRegistrar(this, this.getApplicationContext());
        	gcmReg.start();
        	AppsUpdateTask appTask = new AppsUpdateTask(this);
        	appTask.execute(new Void[0]);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        }
        return ni.isConnected();
    }

    /**
     * Restarts GCM registration and runs InitializeTask to fetch server state again after any
     * result that is not from the settings screen.
     */
    private void refreshServerState() {
        GcmRegistrar gcmReg = new GcmRegistrar(this, this.getApplicationContext());
        gcmReg.start();
        InitializeTask task = new InitializeTask(this);
        task.execute(new Void[0]);
    }

    private DialogInterface.OnClickListener exitListener = new ExitDialogListener(this);

    final void exitApp() {
        finish();
    }

    /**
     * Forgets the registration, the token and the filter state once parental control is
     * uninstalled.
     */
    final void cleanUp() {
        registrationPrefs.setRegistered(false);
        tokenStore.setToken(null);
        filterStatus.setState(false);
    }

    private DialogInterface.OnClickListener exitAndLicensesListener = new ExitAndLicensesDialogListener(this);

    /**
     * Asks for confirmation; OK hands off to UninstallClickListener and Cancel only closes. Any
     * exception while building or showing the dialog is logged and swallowed.
     */
    private void confirmUninstall() {
        AlertDialog.Builder builder;
        try {
            builder = new AlertDialog.Builder(this);
            builder.setTitle(android.R.string.dialog_alert_title);
            builder.setMessage(getString(StringIds.un_install_confirmation));
            builder.setPositiveButton(android.R.string.ok, new UninstallClickListener(this));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "::Exception while uninstalling MG Browser::", ex);
        }
    }

    /**
     * Opens the ExtraLicensesURL string in the in-app browser activity, then finishes this one; on
     * failure the activity stays open and the error is logged.
     */
    final void openExtraLicenses() {
        try {
            Intent intent = new Intent(this, MPCBrowserMain.class);
            intent.setData(Uri.parse(getString(StringIds.ExtraLicensesURL)));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception while opening extra licenses URL:", e);
        }
    }

    /**
     * After the settings screen returns, an AdminCheckThread starts and this activity closes;
     * results from any other request only refresh server state and keep it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == settingsRequestCode) {
            AdminCheckThread adminCheck = new AdminCheckThread(this);
            adminCheck.start();
            finish();
        } else {
            refreshServerState();
        }
    }

    /**
     * Handlers created without a Looper bind to the thread that constructs the activity, the main
     * thread, so their messages run where dialogs may be shown.
     */
    Handler launchHandler = new LaunchHandler(this);
    private Handler errorHandler = new RacPortErrorHandler(this);

    @Override
    public void onBackPressed() {
        // Records the back press in a fresh LoginStore after the default handling has begun
        // finishing the activity.
        super.onBackPressed();
        LoginStore loginStorage = new LoginStore(this);
        loginStorage.setBackPressed(true);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The caller's "Action" extra replaces the default; handleAction, LaunchHandler and the
        // checks below all read this value.
        action = intent.getStringExtra("Action");
        serverClient = new ServerClient(this);
        filterStatus = new LoginState(this);
        loginPreferences = new LoginStore(this);
        tokenStore = new TokenStore(this);
        registrationPrefs = new RegistrationStore(this);

        Window window = getWindow();
        // Window features must be requested before setContentView, so the icon feature comes first
        // and its drawable is set once the layout exists.
        window.requestFeature(Window.FEATURE_LEFT_ICON);
        setContentView(LayoutIds.pcloginactivity);
        window.setFeatureDrawableResource(
                Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_info);

        statusText = (TextView) findViewById(ViewIds.filter_status);
        usernameField = (EditText) findViewById(ViewIds.PCLoginActivity_etLogin);
        passwordField = (EditText) findViewById(ViewIds.PCLoginActivity_etPassword);
        loginField = (EditText) findViewById(ViewIds.PCLoginActivity_etUserName);
        // On the ParentalControlOnOff path with no stored name, the browser activity opens and
        // this one finishes; finish only schedules closing, so the rest of onCreate still runs.
        if (action.equals("ParentalControlOnOff")) {
            String loginId = loginPreferences.getNameOrNull();
            if (loginId == null) {
                Intent i = new Intent(this, MPCBrowserMain.class);
                startActivity(i);
                finish();
            }
        }
        // With a stored name, both name fields are prefilled and focus moves to the password
        // field.
        if (loginPreferences.getNameOrNull() != null) {
            usernameField.setText(loginPreferences.getNameOrNull());
            loginField.setText(loginPreferences.getUsername());

            passwordField.requestFocus();
        }

        Button loginButton = (Button) findViewById(ViewIds.PCLoginActivity_LoginBtn);

        // The offline warning is informational: both buttons only close it, and the login button
        // is still wired below.
        if (!isNetworkConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(android.R.string.dialog_alert_title);
            builder.setMessage(getString(StringIds.No_Internet_Msg));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setNegativeButton(android.R.string.cancel, null);
            AlertDialog alert = builder.create();
            alert.show();
        }
        loginButton.setOnClickListener(new LoginClickListener(this));
        Button cancelButton = (Button) findViewById(ViewIds.PCLoginActivity_CloseBtn);
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Every id except 4 gets an initial message that onPrepareDialog overwrites before each
     * showing; id 2's OK exits and opens the licenses page, other OK buttons exit, and Cancel only
     * closes.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(android.R.string.dialog_alert_title)
                        .setMessage("Some message")
                        .setPositiveButton(android.R.string.ok,
                                exitListener)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                break;
            case 2:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(android.R.string.dialog_alert_title)
                        .setMessage("Some message")
                        .setPositiveButton(android.R.string.ok,
                                exitAndLicensesListener)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                break;
            case 3:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(android.R.string.dialog_alert_title)
                        .setMessage("Some message")
                        .setPositiveButton(android.R.string.ok,
                                exitListener)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                break;
            case 4:
                // Id 4 is built with its final trial-expired text and shown at once; its only
                // button exits the activity.
                dialog = new AlertDialog
                        .Builder(PCLoginActivity.this)
                        .setTitle(getString(StringIds.Welcome_Dialog_Title))
                        .setMessage(
                                getString(StringIds.Trial_Expired_Message))
                        .setNegativeButton(getString(StringIds.ok), exitListener)
                        .show();
                break;
            default:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(android.R.string.dialog_alert_title)
                        .setMessage("Some message")
                        .setPositiveButton(android.R.string.ok,
                                exitListener)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs on every showDialog call, even for a reused dialog, setting the text by id: 1 not
        // activated, 2 maximum limit reached, 3 wrong password, 4 trial expired, any other
        // connection error.
        switch (id) {
            case 1:
                if (dialog instanceof AlertDialog) {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    alertDialog.setMessage(getString(StringIds.Not_activated));
                    alertDialog.show();
                }
                break;
            case 2:
                if (dialog instanceof AlertDialog) {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    alertDialog.setMessage(getString(StringIds.Max_limit_reached));
                    alertDialog.show();
                }
                break;
            case 3:
                if (dialog instanceof AlertDialog) {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    alertDialog.setMessage(getString(StringIds.Wrong_password));
                    alertDialog.show();
                }
                break;
            case 4:
                if (dialog instanceof AlertDialog) {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    alertDialog.setMessage(getString(StringIds.Trial_Expired_Message));
                    alertDialog.show();
                }
                break;
            default:
                if (dialog instanceof AlertDialog) {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    alertDialog.setMessage(getString(StringIds.Connection_Error));
                    alertDialog.show();
                }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh LoginState is read on every start, so the status line reflects the current
        // filter state each time the screen becomes visible; this local shadows the field of the
        // same name.
        LoginState filterStatus = new LoginState(this);
        if (filterStatus.isLoggedIn()) {
            statusText.setText(getString(StringIds.filter_Active));
        } else {
            statusText.setText(getString(StringIds.filter_InActive));
        }
    }
}
