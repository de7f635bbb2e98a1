package com.mg.pc.applicationlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Registered by TopControlService for its package filter: reports an installed package to the
 * remote apps control server (AddAppThread) and a removed one (DeleteAppThread). An app update
 * removes and adds the package with EXTRA_REPLACING set; it is left alone, so the server keeps
 * the app's state.
 */
public class InstallationBlocker extends BroadcastReceiver {

	static final String TAG = InstallationBlocker.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Without data there is no package name to report.
		if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			return;
		}
		// For a package: URI, the scheme-specific part is the bare name, e.g. "com.example.app"
		// from "package:com.example.app".
		String packageName = intent.getData().getSchemeSpecificPart();
		// Every action other than removal is handled as an install.
		if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			new DeleteAppThread(this, packageName, context).start();
		} else {
			// AddAppThread reads "package.title" from its name, splitting at the last dot, and drops
			// "(unknown)" titles; a dot in the title becomes a space so the package stays whole.
			String title = "(unknown)";
			try {
				PackageManager packageManager = context.getPackageManager();
				title = packageManager.getApplicationLabel(
						packageManager.getApplicationInfo(packageName, 0)).toString();
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "Installed package not found: " + packageName);
			}
			// For example, "com.example.app" titled "My App 2.0" is sent as "com.example.app.My
			// App 2 0".
			new AddAppThread(this, packageName + "." + title.replace('.', ' '), context).start();
		}
	}
}
