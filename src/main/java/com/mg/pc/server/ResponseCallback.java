/*
 * Receives the result of one request from RequestRunner, on that runner's worker thread.
 */
package com.mg.pc.server;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public interface ResponseCallback {
	public void onRequestError(HttpUriRequest request);
	public void onResponse(HttpUriRequest request, HttpResponse response);
}
