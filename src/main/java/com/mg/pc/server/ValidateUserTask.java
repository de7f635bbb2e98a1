/*
 * Asks the server whether a login and password are valid, marking the GET with FFI-Validate-User
 * "true". Unlike RegisterTask, it stores nothing and does not change the server addresses, so it
 * uses the auth address saved by an earlier registration. Results go to the Handler as 201 or 202.
 */
package com.mg.pc.server;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

class ValidateUserTask implements ResponseCallback, Runnable {
	final ServerClient client;
	private Handler handler;
	private HttpGet request;
	private String username;
	private String password;
	private String pcUsers;
	private String unusedName;

	ValidateUserTask(ServerClient client, String previousUserName,
			String user, String password, String pcUsers, Handler handler) {

		this.client = client;
		this.unusedName = previousUserName;
		this.username = user;
		this.password = password;
		this.pcUsers = pcUsers;
		this.handler = handler;

		request = new HttpGet(client.baseUriStore.getAuthUri());
		request.setHeader("FFI-LoginUserName", this.username);
		request.setHeader("FFI-Password", this.password);
		request.setHeader("FFI-MacID", client.deviceId);
		request.setHeader("FFI-Validate-User",
				"true");
		request.setHeader("FFI-PCUsers", pcUsers);
		request.setHeader("Cache-Control", "no-cache");
		request.setHeader("FFIClient", "Android");
	}

	public void onRequestError(HttpUriRequest request) {
		handler.sendEmptyMessage(202);
	}

	public void onResponse(HttpUriRequest request, HttpResponse response) {

		// A 200 with FFI-Client "Allow" sends 201. A 200 with any other FFI-Client value sends
		// 202, with arg1 3 and the reason phrase in obj.
		if (response.getStatusLine().getStatusCode() == 200
				&& response.containsHeader("FFI-Client")) {
			Header clientHeader = response.getLastHeader("FFI-Client");
			String value = clientHeader.getValue();

			if (TextUtils.equals(value, "Allow")) {

				handler.sendEmptyMessage(201);
			} else {
				Message error = handler.obtainMessage(202);
				error.obj = response.getStatusLine().getReasonPhrase();
				error.arg1 = 3;
				handler.sendMessage(error);
			}
		} else {
			// an error page, or a page without the server's answer
			handler.sendEmptyMessage(202);
		}
	}

	@Override
	public void run() {
		// Sets the same agent string as RegisterTask on the shared executor.
		client.httpExecutor
				.setUserAgent("RegisterClient/1.0");
		client.httpExecutor.executeAsync(request, null, this);
	}
}
