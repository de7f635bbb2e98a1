package com.mg.pc.remoteappscontrol;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.app.StringIds;
import com.mg.pc.applicationlocker.AppLockManager;
import com.mg.pc.applicationlocker.AppStatusEntry;
import com.mg.pc.applicationlocker.AppsDatabase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Client of the remote apps control (RAC) server at the string rac_service_wsdl. Every call posts a
 * SOAP envelope whose body element names the operation and carries the device and login ids.
 * Calls block, so they run off the UI thread; failures are logged and reported as false or null.
 */
public class RemoteAppsControl {

	private static final String TAG = RemoteAppsControl.class.getSimpleName();
	private static final String NAMESPACE = "urn:mg:rac";
	private final Context context;

	public RemoteAppsControl(Context context) {
		this.context = context;
	}

	/**
	 * Envelope of the apps status. With isDeleted the apps are removed on the server. With
	 * isNewApps the server keeps the state it already holds for an app and adds the others. With
	 * isDeleted, isAllApps or isNewApps every app of the list is sent; otherwise only the apps
	 * changed locally are, and null means that the list holds none of them.
	 * Each app is sent with its stored state: status 0 locked or 1 allowed, time slots, daily
	 * limit in ms; an app not stored yet is sent as allowed at all times.
	 */
	public String buildAppStatusXml(List apps, boolean isDeleted, boolean isAllApps, boolean isNewApps) {
		AppLockManager lockManager = AppLockManager.initialize(context);
		StringBuilder body = new StringBuilder();
		int count = 0;
		for (Object item : apps) {
			AppStatusEntry app = (AppStatusEntry) item;
			// There is one database read for each app of the list.
			AppStatusEntry stored = AppsDatabase.getAppStatus(context, lockManager.columns,
					new String[] { app.packageName });
			// A plain update sends only stored rows marked modified, so apps not stored yet are
			// skipped as well.
			if (!isDeleted && !isAllApps && !isNewApps && (stored == null || !stored.modified)) {
				continue;
			}
			// Without this fallback a null title would be sent as the text "null".
			String title = app.title != null ? app.title.toString() : app.packageName;
			body.append("<App>").append(element("PackageName", app.packageName))
					.append(element("Title", title));
			if (!isDeleted) {
				// An app not stored yet is sent as Status "1", TimeSlots "0" and TimeLimit
				// 86400000 ms, which is 24 h.
				body.append(element("Status", (stored != null && stored.isBlocked) ? "0" : "1"))
						.append(element("TimeSlots", stored != null ? stored.timeSlots : "0"))
						.append(element("TimeLimit", String.valueOf(stored != null ? stored.timeLimit : 86400000L)));
			}
			body.append("</App>");
			count++;
		}
		// An empty list still gives an envelope with empty Apps. Only a non-empty list with
		// nothing to send gives null.
		if (count == 0 && !apps.isEmpty()) {
			return null;
		}
		return envelope("SaveAppsStatus", element("IsDeleted", String.valueOf(isDeleted))
				+ element("IsAllApps", String.valueOf(isAllApps))
				+ element("IsNewApps", String.valueOf(isNewApps))
				+ "<Apps>" + body + "</Apps>");
	}

	/**
	 * True when the server accepted the envelope. A null envelope is not sent.
	 */
	public boolean sendSoapEnvelope(String envelope) {
		// The && skips post() for a null envelope.
		return envelope != null && post(envelope) != null;
	}

	/**
	 * Stores what the server holds: the server time ("millis_sep_zone") first, so that a new day
	 * resets the time spent, then the state, time slots and daily limit of each app.
	 */
	public boolean getAppStatusFromServer() {
		Document answer = post(envelope("GetAppsStatus", ""));
		if (answer == null) {
			return false;
		}
		try {
			// text() searches the whole answer, so the first ServerTime found anywhere is taken.
			String serverTime = text(answer.getDocumentElement(), "ServerTime");
			if (serverTime != null) {
				AppsDatabase.setCurrentTime(context, serverTime);
			}
			AppLockManager lockManager = AppLockManager.initialize(context);
			NodeList apps = answer.getElementsByTagName("App");
			for (int i = 0; i < apps.getLength(); i++) {
				Element app = (Element) apps.item(i);
				String packageName = text(app, "PackageName");
				// A missing or non-numeric Status throws here. The catch then returns false, and
				// the apps handled before it stay stored.
				int status = Integer.parseInt(text(app, "Status"));
				String timeSlots = text(app, "TimeSlots");
				String[] args = { packageName };
				// Listed packages are updated and the others inserted, so each package keeps a
				// single row.
				if (lockManager.isPackageListed(packageName)) {
					AppsDatabase.updateAppStatus(context, packageName, status, timeSlots, 0, args);
				} else {
					AppsDatabase.insertAppEntry(context, packageName, status, timeSlots, 0);
				}
				// A missing TimeLimit throws in Long.valueOf and ends the loop the same way a bad
				// Status does.
				AppsDatabase.setUsageTimeLimits(context, Long.valueOf(text(app, "TimeLimit")), null, args);
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, "getAppStatusFromServer: " + e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Reports the running apps that the lock rules block, then records that the report was made.
	 */
	public boolean reportRunningBlockedApps(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		AppLockManager lockManager = AppLockManager.initialize(context);
		PackageManager packageManager = context.getPackageManager();
		StringBuilder body = new StringBuilder();
		// getRunningAppProcesses may return null. An empty Apps list is then still sent and, if
		// accepted, recorded as notified.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				String packageName = process.processName;
				if (lockManager.isEntityLocked(packageName)) {
					String title = packageName;
					try {
						title = packageManager.getApplicationLabel(
								packageManager.getApplicationInfo(packageName, 0)).toString();
					} catch (PackageManager.NameNotFoundException e) {
						Log.i(TAG, "No label for " + packageName);
					}
					body.append("<App>").append(element("PackageName", packageName))
							.append(element("Title", title)).append("</App>");
				}
			}
		}
		boolean reported = post(envelope("ReportRunningBlockedApps", "<Apps>" + body + "</Apps>")) != null;
		if (reported) {
			AppsDatabase.setRemoteViewAppsNotified(context, true);
		}
		return reported;
	}

	/**
	 * The message of the browsing time left today, or null when the server sets no limit or cannot
	 * be reached. The time left is also stored in ms.
	 */
	public String getBrowsingTimeLeft() {
		Document answer = post(envelope("GetBrowsingTime", ""));
		String minutes = answer == null ? null : text(answer.getDocumentElement(), "BrowseTime");
		// BrowseTime is in minutes. A missing or negative value means no limit is set.
		long left = minutes == null ? -1 : Long.parseLong(minutes);
		if (left < 0) {
			return null;
		}
		// For example, 90 minutes stores 5400000 ms and shows "01:30".
		AppLockManager.initialize(context).setBrowseTime(left * 60000);
		return String.format(context.getString(StringIds.BrowsingTimeLeftMessage),
				String.format("%02d:%02d", left / 60, left % 60));
	}

	/**
	 * The days left in the trial as the server counts them ("0": the trial is over), or null when
	 * the server gives no answer.
	 */
	public String getTrialStatus() {
		Document answer = post(envelope("GetTrialStatus", ""));
		return answer == null ? null : text(answer.getDocumentElement(), "DaysLeft");
	}

	/**
	 * Deletes every app of this device on the server. The caller is the UI thread, so the request
	 * is built now, before the ids are cleaned up, and sent from its own thread.
	 */
	public void deleteAllAppsOfMobileOnServer() {
		// The ids are already in the string, so the thread only posts it.
		final String request = envelope("DeleteAllApps", "");
		new Thread(new Runnable() {
			public void run() {
				// A failed delete is not retried, only logged.
				if (post(request) == null) {
					Log.e(TAG, "The apps of this device could not be deleted on the server");
				}
			}
		}).start();
	}

	private String envelope(String operation, String content) {
		AppLockManager lockManager = AppLockManager.initialize(context);
		// Missing ids are sent as empty elements rather than left out.
		String deviceId = lockManager.getDeviceId();
		String loginId = lockManager.getLoginId();
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + operation + " xmlns=\"" + NAMESPACE + "\">"
				+ element("DeviceId", deviceId != null ? deviceId : "")
				+ element("LoginId", loginId != null ? loginId : "")
				+ content + "</" + operation + "></soap:Body></soap:Envelope>";
	}

	private static String element(String name, String value) {
		// & is replaced first, so the entities added afterwards are not escaped again. For
		// example, "A&B<1>" becomes "A&amp;B&lt;1&gt;". A null value becomes "null".
		String escaped = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;");
		return "<" + name + ">" + escaped + "</" + name + ">";
	}

	private static String text(Element parent, String name) {
		NodeList nodes = parent.getElementsByTagName(name);
		// This takes the first match among all descendants in document order, or null when there
		// is none.
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}

	/**
	 * Posts the envelope and returns the answer, or null when the server cannot be reached or does
	 * not answer 200 with XML.
	 */
	private Document post(String envelope) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(context.getString(StringIds.rac_service_wsdl));
			connection = (HttpURLConnection) url.openConnection();
			// Connecting may take up to 5 s, and each read may wait another 5 s, before the call
			// gives null.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			// The body is sent as UTF-8, matching both the Content-Type and the XML declaration.
			out.write(envelope.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 counts as a failure, including other 2xx codes.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "RAC server answered " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				// The default factory is not namespace-aware, so text() matches tags by their
				// written names. A prefixed tag such as "x:Status" would not match "Status".
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "RAC server call failed: " + e.getMessage());
			return null;
		} finally {
			if (connection != null) {
				// This runs on every path, including the early return for a status other than 200.
				connection.disconnect();
			}
		}
	}
}
