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
            if(activity.filterTogglePref.isChecked())
                activity.enableFilter();
            else
                activity.disableFilter();
        }
        catch(Exception exception)
        {
            Log.e("enableFilterCheckboxPref", (new StringBuilder("Exception enableFilterCheckboxPref: ")).append(exception.getLocalizedMessage()).toString(), exception);
        }
        return true;
    }

    final PCSettingsActivity activity;
}
