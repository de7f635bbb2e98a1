package com.mg.pc.applicationlocker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.app.LayoutIds;
import com.app.StringIds;
import com.app.ViewIds;

/**
 * Parent of the locker screens. It owns the managed password dialog (id 1) and receives the lock
 * state that the dialog's cancel listener reports.
 */
public class BaseActivity extends Activity implements LockStateCallback {

    LockStateCallback lockStateCallback;
    /**
     * This is 0 until the password dialog is cancelled, when setLockState sets it to 1.
     */
    int lockState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockStateCallback = this;
    }

    /**
     * Called with 1 when the password dialog is cancelled, either after a password was saved or by
     * the user.
     */
    @Override
    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only dialog id 1 is built here. Any other id goes to Activity, which creates no dialog.
        if (id != 1) {
            return super.onCreateDialog(id);
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(LayoutIds.password_dialog);
        dialog.setTitle(StringIds.setup_pass);
        // A managed dialog is created once for each id and then reused, so these listeners are
        // attached only once.
        dialog.setOnCancelListener(new ActivityCancelListener(this));
        dialog.findViewById(ViewIds.btn_set_pass).setOnClickListener(new SetPasswordClickListener(this, dialog));
        return dialog;
    }
}
