/*
 * Asks the filter server whether one url may be opened. The url travels in a header of a GET sent
 * to the stored auth address, along with the saved token and device id, and the verdict comes back
 * as a Handler message. ServerClient.fetchUrl builds the task and calls run on its own thread.
 * RequestRunner later calls onResponse or onRequestError on a worker thread.
 */
package com.mg.pc.server;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

class BrowseTask implements ResponseCallback, Runnable {
	final ServerClient client;
	private HttpGet request;
	private Handler handler;
	private boolean cacheEnabled;

	BrowseTask(ServerClient client, String url, Handler handler,
			boolean cacheEnabled) throws URISyntaxException {
		this.client = client;

		// Converting to java.net.URI can throw URISyntaxException, which propagates to fetchUrl.
		Uri parsed = Uri.parse(url);
		URI uri = new URI(parsed.getScheme(), parsed.getEncodedSchemeSpecificPart(),
				parsed.getEncodedFragment());
		this.cacheEnabled = cacheEnabled;
		this.request = new HttpGet(client.baseUriStore.getAuthUri());
		this.handler = handler;

		request.setHeader(
				"Accept",
				"image/jpeg, application/x-ms-application, image/gif, application/xaml+xml, image/pjpeg, application/x-ms-xbap, application/x-shockwave-flash, */*");

		request.setHeader("Accept-Language", "en-US");

		request.setHeader("Accept-Encoding", "gzip, deflate");
		request.setHeader("Cache-Control", "no-cache");
		request.setHeader("FFI-UrlToFilter", uri.toString());
		request.setHeader("FFI-Authenticate", client.tokenStore.getToken());
		request.setHeader("FFI-AuthenticateUser", client.deviceId);
	}

	/**
	 * Message with what 201 and arg1 set to the caller's cache flag as 1 or 0.
	 */
	private Message buildMessage() {
		Message message = handler.obtainMessage(201);
		message.arg1 = (cacheEnabled ? 1 : 0);
		return message;

	}

	public void onRequestError(HttpUriRequest request) {
		if (handler != null)
			handler.sendMessage(buildMessage());
	}

	public void onResponse(HttpUriRequest request, HttpResponse response) {

		if (handler != null) {
			// a control header other than "Allow" blocks the url, except on 403
			Header header = response.getLastHeader("FFI-Control");
			// A missing FFI-Control header or the value "Allow" sends 201. A blocking value with
			// status 403 also sends 201. Any other status sends 202, with obj set to the
			// FFI-Reason value or null.
			if (header != null
					&& !TextUtils.equals(header.getValue(), "Allow"))
				if (response.getStatusLine().getStatusCode() == 403) {
					handler.sendMessage(buildMessage());
				} else {
					Message error = handler.obtainMessage(202);
					Header reason = response
							.getLastHeader("FFI-Reason");
					error.obj = (reason != null ? reason.getValue() : null);
					handler.sendMessage(error);
				}

			else
				handler.sendMessage(buildMessage());
		}
	}

	@Override
	public void run() {
		// The executor is shared through the ServerClient, so this agent applies to the next
		// client that executor builds.
		client.httpExecutor.setUserAgent("ExampleCo Web Browser");
		client.httpExecutor.executeAsync(request, client.baseUriStore
				.getAuthUri(), this);
	}
}
