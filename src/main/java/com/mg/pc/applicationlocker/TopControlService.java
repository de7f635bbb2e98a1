/*
 * Keeps app blocking running as a sticky foreground service. Each start restarts a handler poll
 * loop that reads the front activity every 300 ms. When shouldBlock says so, the loop sends the
 * user home, may open the unlock prompt and queues a kill message back to the same handler. Each
 * start also spawns a thread that locks default blocked packages, plus a server sync thread chosen
 * by the static syncStarted flag. onDestroy starts the service again, and static fields expose the
 * running instance and the intent and context of the last start.
 */
package com.mg.pc.applicationlocker;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.app.ArrayIds;
import com.app.DrawableIds;
import com.app.StringIds;
import com.mg.pc.ui.PCLoginActivity;
import com.mg.pc.ui.PCValidateActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class TopControlService extends Service {
    /**
     * Holds the text of the kill toast. shouldBlock sets it from AppLockManager.getBlockMessage on
     * each check that passes the "manage_apps" test, and it is null before the first such check.
     */
    private static String appLabel;

    static final String TAG = TopControlService.class.getSimpleName();
    /**
     * These are parameter lists for the reflective lookup of setForeground(boolean),
     * startForeground(int, Notification) and stopForeground(boolean).
     */
    private static final Class setForegroundSignature[] = {boolean.class};
    private static final Class startForegroundSignature[] = {int.class, Notification.class};
    private static final Class stopForegroundSignature[] = {boolean.class};
    /**
     * Matches package added, changed and removed broadcasts. Those broadcasts carry a package:
     * URI, so the filter needs the "package" scheme to match them.
     */
    private static final IntentFilter packageFilter = createPackageFilter();
    /**
     * One static receiver is shared, registered in onCreate and unregistered in onDestroy.
     */
    private static final InstallationBlocker installationBlocker = new InstallationBlocker();
    /**
     * NEW_TASK is needed to start an activity from a service context.
     */
    private static final Intent homeIntent = createHomeIntent();
    private NotificationManager notificationManager;
    private Method setForegroundMethod;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    private Object killArgs[] = new Object[1];
    private Object startForegroundArgs[] = new Object[2];
    private Object stopForegroundArgs[] = new Object[1];
    /**
     * Each entry is compared, ignoring case, with the top activity's class name in shouldBlock.
     * onCreate loads block_pkg, and a locker started by startBlockingThread may replace it.
     */
    String[] blockedPackages = null;
    DevicePolicyManager devicePolicyManager = null;
    ComponentName adminComponent = null;
    /**
     * Set in onCreate and again on every onStartCommand. getTopComponent, findPid and killApp all
     * use it.
     */
    private ActivityManager activityManager = null;
    /**
     * Created in a field initializer, so the handler is bound to the looper of the thread that
     * constructs the service.
     */
    private Handler handler = new TopControlHandler(this);
    /**
     * Non-null while a locker run is in progress, and startBlockingThread starts no new run while
     * it is set.
     */
    Thread lockThread = null;

    public static TopControlService instance = null;
    /**
     * True from onCreate until onDestroy.
     */
    public static boolean isRunning = false;
    /**
     * Set by RemoteSyncThread while its upload has started and not failed.
     */
    public static boolean syncStarted = false;
    public static Intent serviceIntent = null;
    public static Context serviceContext = null;

    /**
     * This builds message 1 with the component as obj, which TopControlHandler passes to killApp.
     */
    Message obtainKillMessage(ComponentName c) {
        return handler.obtainMessage(1, c);
    }

    /**
     * An exception from startService is logged, and the static fields keep their old values
     * because they are assigned only after the call.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, TopControlService.class);
            context.startService(intent);
            TopControlService.serviceIntent = intent;
            TopControlService.serviceContext = context;
        } catch (Exception e) {
            Log.e("TopControlService", "Exception while starting TopControlService", e);
        }
    }

    void killApp(Message msg) {
        // A kill message without a component does nothing.
        if (msg.obj == null) {
            return;
        }

        ComponentName componentName = (ComponentName) msg.obj;
        // The test is on the full package/class string, so "launcher" in either part skips the
        // kill.
        if (componentName.toString().contains("launcher")) {
            Log.d(this.getClass().getSimpleName(), "Tried to kill launcher. That is bad=).");
            return;
        }

        Toast toast = Toast.makeText(this, appLabel, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 10, 10);
        toast.show();

        // The pid matters only below API 8. On API 8 and above the kill is attempted even when no
        // process was found.
        int pid = findPid(componentName);
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            try {
                Class[] killArgsTypes = {String.class};
                // killBackgroundProcesses was added in API 8 and is looked up by reflection. Every
                // failure, including one thrown by the call, is swallowed.
                final Method killBackgroundProcesses = activityManager.getClass()
                        .getMethod("killBackgroundProcesses", killArgsTypes);
                killBackgroundProcesses.invoke(activityManager, componentName.getPackageName());
            } catch (Exception e) {/* ignore */}
        } else if (pid != -1) {
            // Older platforms use restartPackage, and only when a process named after the package
            // is running.
            activityManager.restartPackage(componentName.getPackageName());
        }
    }

    /**
     * A process counts only when its name equals the package name exactly, so processes with other
     * names give -1.
     */
    private int findPid(ComponentName componentName) {
        List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo i : infos) {
            if (TextUtils.equals(i.processName, componentName.getPackageName())) {
                return i.pid;
            }
        }
        return -1;
    }

    private static IntentFilter createPackageFilter() {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        iFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        iFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        iFilter.addDataScheme("package");
        return iFilter;
    }

    private static Intent createHomeIntent() {
        Intent homeIntent = new Intent();
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.setAction(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        return homeIntent;
    }

    /**
     * Blocking needs "manage_apps" locked and a top package other than the home app. For package P
     * with activity C, the result is true if P is locked, or else if C is in blockedPackages. A
     * null component always gives false.
     */
    final boolean shouldBlock(ComponentName componentName) {
        boolean shouldBlock = false;
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            String cls = componentName.getClassName();
            if (AppLockManager.initialize(this).isEntityLocked("manage_apps") &&
                    (!packageName.equalsIgnoreCase(getHomePackageName()))) {

                shouldBlock = AppLockManager.initialize(this).isEntityLocked(packageName);
                appLabel = AppLockManager.initialize(this).getBlockMessage();
                if (!shouldBlock) {
                    for (String blockedClass : blockedPackages) {
                        if (blockedClass.equalsIgnoreCase(cls)) {
                            shouldBlock = true;
                            break;
                        }
                    }
                }

                if (!shouldBlock) {
                    String packageNames[] = {packageName};
                    // This runs on every poll while an unblocked app stays in front, each time
                    // with 300L and a one-element array of that package.
                    AppsDatabase.setUsageTimeLimits(this, null, 300L, packageNames);
                }
            }
        }
        return shouldBlock;
    }

    /**
     * One check of the app in front, as TopControlHandler makes it on each poll: a blocked app is
     * sent home, the unlock prompt opens when the app is locked by its own state (a screen blocked
     * only through blockedPackages gets none), and then it is killed.
     */
    void checkTopApplication() {
        checkTopApplication(getTopComponent());
    }

    /**
     * top may be null. shouldBlock returns false for null, so top is dereferenced only when it is
     * non-null.
     */
    void checkTopApplication(ComponentName top) {
        if (shouldBlock(top)) {
            // Home is started first so the blocked activity leaves the front before the prompt
            // opens.
            goHome();
            // A screen blocked only through blockedPackages gets no prompt, because its package
            // itself is not locked.
            if (AppLockManager.initialize(this).isEntityLocked(top.getPackageName()))
                showValidateLogin(top.getPackageName());
            Log.d(TopControlHandler.class.getSimpleName(), "test, app cheked: " + top);
            // A zero delay still goes through the queue, so the kill runs on this thread after the
            // current message is handled.
            handler.sendMessageDelayed(obtainKillMessage(top), 0);
        }
    }

    /**
     * This is the same test as the first condition in shouldBlock.
     */
    final boolean isManageAppsEnabled() {
        return AppLockManager.initialize(this).isEntityLocked("manage_apps");
    }

    final void showUninstallLogin() {
        showLogin(new Intent(this, PCLoginActivity.class).putExtra("Action", "UninstallParentalControl"));
    }

    /**
     * Opens the prompt where a parent's password unlocks the package.
     */
    final void showValidateLogin(String packageName) {
        showLogin(new Intent(this, PCValidateActivity.class).putExtra("Action", "ValidatePWD")
                .putExtra("package_name", packageName));
    }

    private void showLogin(Intent intent) {
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        } catch (Exception e) {
            Log.d("Exception while launching PCValidateActivity activity ::", e.getMessage());
        }
    }

    /**
     * Reads "launch_login" from the private "launch_from_settings" preferences and gives false
     * when it is unset.
     */
    final boolean wasLaunchedFromSettings() {
        SharedPreferences sharedPref = getSharedPreferences("launch_from_settings", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("launch_login", false);
    }

    /**
     * getRunningTasks(1) returns at most the front task. From API 21 the platform limits the
     * result to the caller's own tasks and home.
     */
    final ComponentName getTopComponent() {
        List<RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
        Iterator<RunningTaskInfo> iter = taskInfos.iterator();
        if (iter.hasNext()) {
            return iter.next().topActivity;
        } else {
            return null;
        }
    }

    /**
     * The home package is resolved again on every poll, through shouldBlock, so a change of
     * default launcher is picked up.
     */
    private String getHomePackageName() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        PackageManager manager = getPackageManager();
        ResolveInfo homeInfo = manager.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return homeInfo.activityInfo.packageName;
    }

    final void goHome() {
        startActivity(homeIntent);
    }

    private void startBlockingThread() {
        // A new run also requires isBrowseAllowed, so no locker starts while it is false.
        if (lockThread == null && AppLockManager.initialize(this).isBrowseAllowed()) {
            lockThread = new Thread(new BlockedPackagesLocker(this, this));
            lockThread.start();
        }
    }

    /**
     * Only InvocationTargetException and IllegalAccessException are caught, and both are logged,
     * not rethrown.
     */
    void invokeMethod(Method method, Object[] args) {
        try {
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            Log.w("Chico browser", "Caramba! Unable to invoke method", e);
        } catch (IllegalAccessException e) {
            Log.w("Chico browser", "Caramba! Unable to invoke method", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This records the instance but returns null, so callers of bindService get no binder.
        instance = this;
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // Initial list. A locker started just below replaces it with the API-specific list from
        // its constructor.
        blockedPackages = getResources().getStringArray(ArrayIds.block_pkg);

        startBlockingThread();

        Context context = getApplicationContext();
        instance = this;
        isRunning = true;
        // Registered once per instance, and onDestroy unregisters it.
        registerReceiver(installationBlocker, packageFilter);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // When startForeground exists, onCreate does no more foreground setup, because
            // onStartCommand calls startForeground directly.
            startForegroundMethod = getClass().getMethod("startForeground", startForegroundSignature);
            stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundSignature);
        } catch (NoSuchMethodException e) {
            // Running on an older platform.
            startForegroundMethod = stopForegroundMethod = null;
            try {
                setForegroundMethod = getClass().getMethod("setForeground", setForegroundSignature);
            } catch (NoSuchMethodException e2) {
                // Service creation fails when the platform has neither method.
                throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
            }

            int icon = DrawableIds.ic_launcher;
            CharSequence tickerText = context.getString(StringIds.ApplicationName);
            Notification notification = new Notification(icon, tickerText, 0);
            // FLAG_NO_CLEAR keeps clear-all from dismissing the notification.
            notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;

            CharSequence contentTitle = context.getText(StringIds.ApplicationName);
            CharSequence contentText = context.getText(StringIds.Protectedby);

            PendingIntent contentIntent = PendingIntent.getService(this, 0, new Intent(this, TopControlService.class), 0);
            notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

            invokeMethod(setForegroundMethod, new Object[] {Boolean.TRUE});
            // This uses the same id, 64204, as startForeground in onStartCommand, so both paths
            // share one notification slot.
            notificationManager.notify(64204, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        unregisterReceiver(installationBlocker);
        // The user is sent home before the restart.
        goHome();
        // The service starts itself again at once, and the new instance's onCreate registers the
        // receiver again.
        TopControlService.start(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing pending poll messages keeps repeated starts from running parallel 300 ms
        // chains. Kill messages, which use what 1, stay queued.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);

        startBlockingThread();
        // The first start uploads every app and fetches their state; a later one fetches it and
        // reports the running blocked apps.
        if (!syncStarted) {
            new RemoteSyncThread(this).start();
        } else {
            new RemoteCleanupThread(this).start();
        }

        Context context = getApplicationContext();
        instance = this;
        // Refreshed on every start alongside onCreate, so the handler loop sees a current manager.
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        int icon = DrawableIds.ic_launcher;
        CharSequence tickerText = context.getString(StringIds.ApplicationName);
        Notification notification = new Notification(icon, tickerText, 0);
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;

        CharSequence contentTitle = context.getString(StringIds.ApplicationName);
        CharSequence contentText = context.getString(StringIds.Protectedby);

        PendingIntent contentIntent = PendingIntent.getService(this, 0, new Intent(this, TopControlService.class), 0);
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

        // This is called on every start, and reusing id 64204 updates the same notification.
        startForeground(64204, notification);
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // may then get a null intent, which this method does not read.
        return START_STICKY;
    }
}
