package com.mg.pc.applicationlocker;

import android.graphics.drawable.Drawable;

/**
 * Application list contains list of AppStatusEntry objects which are again
 * contains different fields of different applications
 *
 */
public class AppStatusEntry {
    public CharSequence title;
    public Drawable icon;
    public String packageName;
    public String className;
    public String category;
    public boolean isBlocked;
    public boolean isSystemApp = false;
    public boolean isHidden = false;
    /**
     * AppsSyncManager.reload stores the first-install time string here, or "0" when it is unknown.
     */
    public String installTime = "0";

    /**
     * 24 * 60 * 60 * 1000 = 86 400 000 ms, one day.
     */
    public long timeLimit = 24 * 60 * 60 * 1000;
    public long timeSpent = 0;
    public String timeSlots;
    public boolean modified;
}
