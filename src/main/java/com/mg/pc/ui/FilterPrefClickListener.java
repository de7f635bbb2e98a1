/*
 * Preference click handler for the filter checkbox. After the click, a checked box switches the
 * filter on and enables device admin only if switchOnFilter succeeded. An unchecked box switches
 * the filter off and disables admin only if switchOffFilter succeeded.
 */
package com.mg.pc.ui;

import android.preference.Preference;
import android.util.Log;

class FilterPrefClickListener
    implements Preference.OnPreferenceClickListener
{

    FilterPrefClickListener(PCSettingsActivity activity)
    {
        super();
        this.activity = activity;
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
            Log.e("enableFilterCheckboxPref", "Exception enableFilterCheckboxPref: " + exception.getLocalizedMessage(), exception);
        }
        // Returns false, so the click is reported as not handled.
        return false;
    }

    final PCSettingsActivity activity;
}
