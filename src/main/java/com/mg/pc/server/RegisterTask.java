/*
 * Registers this device for an account. The constructor picks the filter server from the account's
 * domain, stores its block and auth addresses, and prepares a GET carrying login, password, device
 * id and pcUsers. run sends the GET through HttpExecutor on a worker thread. On success,
 * onResponse stores the returned token and login details and sends 201; on failure it sends 202,
 * with a reason code in arg1.
 */
package com.mg.pc.server;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.app.StringIds;
import com.mg.pc.applicationlocker.AppLockManager;
import com.mg.pc.applicationlocker.AppsDatabase;
import com.mg.pc.applicationlocker.TopApplication;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

class RegisterTask implements ResponseCallback, Runnable {
	final ServerClient client;
	private String username;
	private String password;
	private String pcUsers;
	private Handler handler;
	private HttpGet request;
	private String userType;

	RegisterTask(ServerClient client, String user, String password,
			String pcUsers, Handler handler) {

		this.client = client;
		this.username = user;
		this.password = password;
		this.pcUsers = pcUsers;
		this.handler = handler;

		// the account's domain selects the filter server
		if (username.contains("@partner-a.example")) {
			client.baseUriStore.setBlockUri(URI
					.create("http://primary.partner-a.example/ffi/mpc-blockpage.html"));

			// HttpHost.toURI gives scheme, host and port, so the auth address is that host on port
			// 80 with no path.
			HttpHost host = new HttpHost(
					"proxy.partner-a.example",
					80, "http");
			client.baseUriStore.setAuthUri(URI
					.create(host.toURI()));
		} else if (username.contains("@partner-b.example")) {

			client.baseUriStore.setBlockUri(URI
					.create("http://testprimary01.partner-b.example/ffi/mpc-blockpage.html"));

			HttpHost host = new HttpHost(
					"testproxy01.partner-b.example",
					80, "http");
			client.baseUriStore.setAuthUri(URI
					.create(host.toURI()));

		} else {

			// Any other domain takes the block page, host and port from string resources. The port
			// must parse as an int, or parseInt throws on the caller's thread, since
			// registerClient constructs the task there.
			client.baseUriStore.setBlockUri(URI.create(TopApplication.getInstance()
					.getString(StringIds.filter_block_page)));

			HttpHost host = new HttpHost(TopApplication.getInstance().getString(
					StringIds.filter_server_name), Integer
					.parseInt(TopApplication.getInstance().getString(
							StringIds.filter_server_port)), "http");
			client.baseUriStore.setAuthUri(URI.create(host
					.toURI()));
		}
		request = new HttpGet(client.baseUriStore.getAuthUri());

		request.setHeader("FFI-LoginUserName", username);
		request.setHeader("FFI-Password", this.password);
		request.setHeader("FFI-MacID", client.deviceId);
		request.setHeader("FFI-PCUsers", pcUsers);
		request.setHeader("Cache-Control", "no-cache");
		request.setHeader("FFIClient", "Android");
	}

	public void onRequestError(HttpUriRequest request) {
		handler.sendEmptyMessage(202);
	}

	public void onResponse(HttpUriRequest request, HttpResponse response) {

		// Only a 200 response that carries FFI-Client is read further.
		if (response.getStatusLine().getStatusCode() == 200
				&& response.containsHeader("FFI-Client")) {

			if (TextUtils.equals(response.getLastHeader("FFI-Client").getValue(),
					"Allow")) {
				// On "Allow", the FFI-Register value is the registration token unless it names one
				// of the two refusals below. FFI-UserType, when present, becomes the stored user
				// type.
				Header header = response.getLastHeader("FFI-Register");
				if (response
						.containsHeader("FFI-UserType")) {
					userType = response.getLastHeader("FFI-UserType")
							.getValue();
				} else {
					Log.i("NO - HEADER_SUNSCRIPTION",
							"FFI-UserType");
					userType = null;
				}
				String token = header.getValue();

				// A refusal sends 202 with the reason phrase in obj: "MaxInstall-Reached" gives
				// arg1 2, and "Trial-Period-Ended" gives arg1 4.
				boolean rejected = TextUtils.equals(token, "MaxInstall-Reached")
						|| TextUtils.equals(token, "Trial-Period-Ended");

				if (rejected) {
					Message error = handler.obtainMessage(202);
					error.obj = response.getStatusLine().getReasonPhrase();

					Header header2 = response.getLastHeader("FFI-Register");
					if (header2 != null) {
						String register = header2.getValue();
						if (TextUtils.equals(register, "In-Active")) {
							error.arg1 = 1;

						} else if (TextUtils.equals(register, "MaxInstall-Reached")) {
							error.arg1 = 2;

						} else if (TextUtils.equals(register, "Trial-Period-Ended")) {
							error.arg1 = 4;

						} else
							error.arg1 = 3;

					}
					handler.sendMessage(error);
				} else {

					// The token and login details are committed before 201 is sent.
					client.tokenStore.setToken(token);
					client.loginStore.save(username, password, pcUsers,
							userType);
					AppsDatabase.insertRacMiscEntry(client.context);
					AppLockManager.initialize(client.context).saveAppRecord(
							username, pcUsers, token,
							ServerClient.resolveDeviceId(client.context));
					handler.sendEmptyMessage(201);
				}
			} else {
				// A non-"Allow" FFI-Client maps FFI-Register to arg1: "In-Active" gives 1,
				// "MaxInstall-Reached" 2, "Trial-Period-Ended" 4, and any other value 3. With no
				// FFI-Register header, arg1 keeps the 0 from obtainMessage.
				Message error = handler.obtainMessage(202);
				error.obj = response.getStatusLine().getReasonPhrase();

				Header headerToVerify = response
						.getLastHeader("FFI-Register");
				if (headerToVerify != null) {
					String value = headerToVerify.getValue();
					if (TextUtils.equals(value, "In-Active")) {
						error.arg1 = 1;
					} else if (TextUtils.equals(value, "MaxInstall-Reached")) {
						error.arg1 = 2;
					} else if (TextUtils.equals(value, "Trial-Period-Ended")) {
						error.arg1 = 4;
					} else
						error.arg1 = 3;

				}
				handler.sendMessage(error);

			}
		} else {
			// an error page, or a page without the server's answer
			handler.sendEmptyMessage(202);
		}
	}

	@Override
	public void run() {
		client.httpExecutor
				.setUserAgent("RegisterClient/1.0");
		client.httpExecutor.executeAsync(request, null, this);
	}

}
