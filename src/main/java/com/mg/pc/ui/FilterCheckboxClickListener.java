package com.mg.pc.ui;

import android.preference.Preference;
import android.util.Log;

class FilterCheckboxClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    FilterCheckboxClickListener(PCSettingsActivity pcsettingsactivity)
    {
        super();
        activity = pcsettingsactivity;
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
            Log.e("enableFilterCheckboxPref", (new StringBuilder("Exception enableFilterCheckboxPref: ")).append(exception.getLocalizedMessage()).toString(), exception);
        }
        return true;
    }

    final PCSettingsActivity activity;
}
