/*
 * Stand-in for the device: starts the stand-in servers of this folder on this machine, then runs
 * the app (TopApplication and its launcher MPCBrowserMain, from the real manifest and resources)
 * under Robolectric and prints what the screen shows. Run it with the start command of README.md.
 */
package stubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mg.ui.activities.MPCBrowserMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		FilterServer.start();
		RacServer.start();
		try {
			Activity activity = Robolectric.buildActivity(MPCBrowserMain.class).setup().get();
			// the start-up threads talk to the servers, then post to the screen
			for (int i = 0; i < 30; i++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper();
			}
			System.out.println("=== Screen of " + activity.getClass().getName());
			System.out.println("Title: " + activity.getTitle());
			print(activity.getWindow().getDecorView(), "  ");
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && dialog instanceof AlertDialog) {
					System.out.println("Dialog:");
					print(dialog.getWindow().getDecorView(), "  ");
				}
			}
			System.out.println("===");
		} finally {
			FilterServer.stop();
			RacServer.stop();
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		String name = view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000)
			name += " " + view.getResources().getResourceEntryName(view.getId());
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0)
				System.out.println(indent + "[" + name + "] " + shown);
			else if (view instanceof EditText)
				System.out.println(indent + "[" + name + "] (empty)");
		} else if (view instanceof WebView) {
			System.out.println(indent + "[" + name + "] " + ((WebView) view).getUrl());
		} else if (!(view instanceof ViewGroup) && view.getId() > 0x7f000000) {
			System.out.println(indent + "[" + name + "]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), indent);
		}
	}
}
