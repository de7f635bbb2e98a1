/*
 * Executes one request on the thread HttpExecutor starts for it and hands the outcome to the
 * callback. The callback gets onResponse when a response was obtained and onRequestError when none
 * was. An IOException ends the attempt at once, while any other exception gets one retry with a
 * fresh client. Each attempt builds its own client and shuts its connection manager down
 * afterwards.
 */
package com.mg.pc.server;

import android.util.Log;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.CoreConnectionPNames;

class RequestRunner implements Runnable {
	private HttpUriRequest request;
	final HttpExecutor owner;
	private ResponseCallback callback;
	private URI uri;

	RequestRunner(HttpExecutor executor, HttpUriRequest request, URI spoofUri,
			ResponseCallback callback) {
		owner = executor;
		this.request = request;
		this.callback = callback;
		this.uri = spoofUri;
	}

	public void run() {
		HttpResponse response = null;
		try {

			try {
				HttpClient httpClient = owner.createClient();
				// Replaces the 4000 ms connect timeout from HttpExecutor.buildParams with 3000 ms,
				// for the first attempt only; the retry client keeps 4000.
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
				response = httpClient.execute(request);
				// Connections close before the callback runs, so the callbacks shown read only the
				// status line and headers.
				httpClient.getConnectionManager().shutdown();

			} catch (IOException e) {
				// the finally below reports the error to the callback
				if (callback != null) {
					Log.e(getClass().getSimpleName(), "IOException::", e);
				}
				e.printStackTrace();
				return;
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), "Exception in Catch clause::", e);
				e.printStackTrace();
				// retry once with a fresh client
				final HttpClient httpClient2 = owner.createClient();
				try {
					response = httpClient2.execute(request);
					httpClient2.getConnectionManager().shutdown();
				} catch (ClientProtocolException e1) {
					Log.e(getClass().getSimpleName(), "ClientProtocolException in Catch clause::", e1);
					e1.printStackTrace();
				} catch (IOException e1) {
					Log.e(getClass().getSimpleName(), "IOException in Catch clause::", e1);
					e1.printStackTrace();
				}

			}

		} finally {
			// always report the outcome to the callback
			if (callback != null) {
				if (response != null) {
					callback.onResponse(request, response);
				} else {
					callback.onRequestError(request);
				}
			}
		}
	}
}
