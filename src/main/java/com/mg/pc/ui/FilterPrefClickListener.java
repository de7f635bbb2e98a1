package com.mg.pc.ui;

import android.preference.Preference;
import android.util.Log;

class FilterPrefClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    FilterPrefClickListener(PCSettingsActivity pcsettingsactivity)
    {
        super();
        activity = pcsettingsactivity;
    }

    public boolean onPreferenceClick(Preference preference)
    {
        try
        {
            if(activity.enableFilterPref.isChecked())
            {
                if(activity.switchOnFilter())
                    activity.enableDeviceAdmin();
            } else
            if(activity.switchOffFilter())
                activity.disableDeviceAdmin();
        }
        catch(Exception exception)
        {
            Log.e("enableFilterCheckboxPref", (new StringBuilder("Exception enableFilterCheckboxPref: ")).append(exception.getLocalizedMessage()).toString(), exception);
        }
        return false;
    }

    final PCSettingsActivity activity;
}
