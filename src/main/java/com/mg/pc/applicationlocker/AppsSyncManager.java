/*
 * Builds and holds the single in-memory list of launcher apps that the list adapter, the status
 * thread and the sync threads all read. reload clears the list and queries launcher activities
 * sorted by display name. It may first seed AppsDatabase with each package's lock state. It then
 * fills one AppStatusEntry per activity with the label, icon, system flag and install time.
 * getApps returns the live list, so readers see the clear and the refill as they happen.
 */
package com.mg.pc.applicationlocker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Holds the list of launchable applications
 *
 */
public class AppsSyncManager {
    /**
     * Created by the first getInstance call and kept in this static field afterwards.
     */
    private static AppsSyncManager instance;
    /**
     * Holds AppStatusEntry objects, as a raw list. reload empties and refills it in place and
     * never replaces it, so a reference returned by getApps stays current.
     */
    private List apps = new ArrayList();

    private AppsSyncManager() {
    }

    public static AppsSyncManager getInstance() {
        if (instance == null) {
            instance = new AppsSyncManager();
        }
        return instance;
    }

    /**
     * Returns the first install time as "yyyy-MM-dd HH:mm:ss" in the default locale. Any failed
     * lookup gives "0", the same value as the AppStatusEntry default.
     */
    public static String getFirstInstallTime(Context context, String pkgName) {
        String installTime = "0";
        try {
            if (Build.VERSION.SDK_INT > 8) { //For API level 9 and later
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                // Reading the field through reflection avoids a direct reference to
                // firstInstallTime, which API level 8 and earlier lack. The value is in
                // milliseconds since the epoch.
                long firstInstallTime = PackageInfo.class.getField("firstInstallTime").getLong(packageInfo);
                Date dtFirstTime = new Date(firstInstallTime);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                installTime = dateFormat.format(dtFirstTime);

            } else { //For API level 8 and earlier
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
                final String appFile = appInfo.sourceDir;
                // On old platforms the APK file's last-modified time stands in for the install
                // time.
                Date installed = new Date(new File(appFile).lastModified());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                installTime = dateFormat.format(installed);
            }
        } catch (Exception e) {
            Log.e("Exception getAppFirstInstallTime", e.toString(), e);
            installTime = "0";
        }
        return installTime;
    }

    public void reload(Context context) {
        // The list is cleared first, so the early return below leaves it empty.
        apps.clear();
        final PackageManager pm = context.getPackageManager();
        final Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // Get all launcher activities.
        final List packages = pm.queryIntentActivities(main, 0);
        Collections.sort(packages, new ResolveInfo.DisplayNameComparator(pm));
        if (packages == null) {
            return;
        }
        // The flag is set false before the database step and set true again only after seeding
        // finishes. When hasNoDuplicateTitles is false, it stays false after reload.
        AppLockManager.initialize(context).setDobroFlag(false);
        if (AppsDatabase.hasNoDuplicateTitles(context)) {

            AppLockManager.initialize(context).setDobroFlag(false);
            // enableDatabase and disableDatabase bracket the insert loop.
            AppLockManager.initialize(context).enableDatabase();
            boolean isBlocked = false;
            // Bootstrapping the database with fresh information
            for (Iterator i = packages.iterator(); i.hasNext(); ) {
                final ResolveInfo app = (ResolveInfo) i.next();
                // "manage_apps" is the key that SettingsActivity and shouldBlock use as the switch
                // for all blocking, so a package with that name is never seeded as an ordinary
                // app.
                if (!app.activityInfo.packageName.equals("manage_apps")) {
                    isBlocked = AppLockManager.initialize(context).isEntityLocked(app.activityInfo.packageName);
                    // The stored value is 0 for locked and 1 for allowed, the reverse of
                    // isBlocked. It is stored together with AppLockManager's package status.
                    AppsDatabase.insertAppEntry(context, app.activityInfo.packageName, isBlocked ? 0 : 1,
                            AppLockManager.initialize(context).getPackageStatus(app.activityInfo.packageName), 0);
                }
            }
            AppLockManager.initialize(context).disableDatabase();
            AppLockManager.initialize(context).setDobroFlag(true);
        }
        for (Iterator i = packages.iterator(); i.hasNext(); ) {
            final ResolveInfo app = (ResolveInfo) i.next();
            final AppStatusEntry entry = new AppStatusEntry();

            // This test is on the activity class name, so any other launcher activities of the
            // same package still appear in the list.
            if (app.activityInfo.name.equals("com.mg.ui.activities.MPCBrowserMain")) { //Hide this app from the launched apps
                continue;
            }
            final CharSequence label = app.loadLabel(pm);
            // When loadLabel returns null, title stays null.
            if (label != null) {
                entry.title = label;
            }
            entry.packageName = app.activityInfo.packageName;
            entry.className = app.activityInfo.name;
            entry.icon = app.activityInfo.loadIcon(pm);

            // FLAG_SYSTEM is set for apps installed in the system image.
            if ((app.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) entry.isSystemApp = true;
            // The install time is looked up once per entry, so a package with two launcher
            // activities is looked up twice.
            entry.installTime = getFirstInstallTime(context, entry.packageName);
            apps.add(entry);
        }
    }

    /**
     * This returns the live list, which AppStatusThread reloads on a background thread while the
     * adapter reads it on the UI thread.
     */
    public List getApps() {

        return apps;
    }
}
