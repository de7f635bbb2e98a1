package com.mg.pc.ui;

import android.app.Activity;
import android.os.Bundle;

import com.app.LayoutIds;
import com.app.ViewIds;

/**
 * Asks for usage access; its "allow" button (AppUsageClickListener) opens the system screen.
 * Once answered, the prompt closes when the user comes back.
 */
public class AppUsageActivateActivity extends Activity {

	boolean dismissed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.appsusageactivity);
		findViewById(ViewIds.AppsUsageActivity_CloseBtn).setOnClickListener(new AppUsageClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs when the prompt is first shown, and dismissed is still false then, so
		// the prompt stays up.
		if (dismissed) {
			finish();
		}
	}
}
