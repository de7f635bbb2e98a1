/*
 * Checks the stored token and a password with the server and updates the login flag from the
 * answer. ServerClient.validateClient starts the task on a new thread, run hands the GET to
 * HttpExecutor, and the result arrives on that executor's worker thread.
 */
package com.mg.pc.server;

import android.os.Handler;
import android.text.TextUtils;

import com.mg.pc.applicationlocker.AppLockManager;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

class ValidateTask implements ResponseCallback, Runnable {
	final ServerClient client;
	private HttpGet request;
	private Handler handler;

	public ValidateTask(ServerClient client, String password, Handler handler) {

		this.client = client;
		String authToken = client.tokenStore.getToken();
		this.handler = handler;

		this.request = new HttpGet(client.baseUriStore.getAuthUri());

		request.setHeader("User-Agent", "ValidateClient/1.0");
		// The same stored token goes in both FFI-Validate and FFI-Authenticate.
		request.setHeader("FFI-Validate", authToken);
		request.setHeader("FFI-Authenticate", authToken);
		request.setHeader("FFI-Password", password);
		request.setHeader("FFI-MacID", client.deviceId);
		request.setHeader("Cache-Control", "no-cache");
		request.setHeader("FFIClient", "Android");
	}

	public void onRequestError(HttpUriRequest request) {
		// A failed request sets the flag to true, while an "Allow" answer sets it to false. Any
		// other answer leaves the flag unchanged and sends 202.
		client.loginState.setState(true);
		if (handler != null) {
			handler.sendEmptyMessage(202);
		}
	}

	public void onResponse(HttpUriRequest request, HttpResponse response) {
		Header headerToVerify = response.getLastHeader("FFI-Client");
		if (headerToVerify != null && TextUtils.equals(headerToVerify.getValue(),
				"Allow")) {
			client.loginState.setState(false);
			AppLockManager.initialize(client.context).saveAppStateChecked(
					"manage_apps", false, "0", false);
			if (handler != null) {
				handler.sendEmptyMessage(201);
			}
		} else {
			if (handler != null) {
				handler.sendEmptyMessage(202);
			}

		}
	}

	@Override
	public void run() {
		client.httpExecutor.setUserAgent("ValidateClient/1.0");
		client.httpExecutor.executeAsync(request, null, this);
	}
}
