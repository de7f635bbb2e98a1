/*
 * Preference click handler that brings device admin in line with the checkbox. A checked
 * enableDeviceAdminPref enables admin, and an unchecked one disables it. Failures are logged, not
 * rethrown.
 */
package com.mg.pc.ui;

import android.preference.Preference;
import android.util.Log;

class FilterCheckboxClickListener
    implements Preference.OnPreferenceClickListener
{

    FilterCheckboxClickListener(PCSettingsActivity activity)
    {
        super();
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        try
        {
            if(activity.enableDeviceAdminPref.isChecked())
                activity.enableDeviceAdmin();
            else
                activity.disableDeviceAdmin();
        }
        catch(Exception exception)
        {
            Log.e("enableFilterCheckboxPref", "Exception enableFilterCheckboxPref: " + exception.getLocalizedMessage(), exception);
        }
        // Returning true marks the click as handled.
        return true;
    }

    final PCSettingsActivity activity;
}
