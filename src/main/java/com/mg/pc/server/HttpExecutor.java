package com.mg.pc.server;

import java.net.URI;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Creates a new HttpClient for every request. The user agent is shared by every task that uses
 * this executor.
 */
public class HttpExecutor
	{
	private String userAgent;				// the user agent

	/**
	 * Create and return a new client. Pay attention to the settings done in
	 * this method. We use a lot of the defaults, with some small changes like
	 * the user-agent, timeouts changed, etc.
	 */

	final HttpClient createClient()
		{
		HttpParams params = buildParams();
		HttpClient client = new DefaultHttpClient(params);
		return client;
		}

	private HttpParams buildParams()
		{
		// Create and initialize default HTTP parameters
		HttpParams params = new BasicHttpParams();

		// HttpVersion: 1.1
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		// Uses whatever agent was last set; it is null until a task calls setUserAgent.
		HttpProtocolParams.setUserAgent(params, userAgent);

		HttpProtocolParams.setHttpElementCharset(params, "utf-8");		
		
		// Milliseconds: 4 s to connect and 3 s without data on an open socket. RequestRunner
		// lowers the connect timeout to 3 s.
		HttpConnectionParams.setConnectionTimeout(params, 4000);
		HttpConnectionParams.setSoTimeout(params, 3000);
		HttpConnectionParams.setTcpNoDelay(params, true);
		return params;
		}

	public void setUserAgent(String userAgent)
		{
		this.userAgent = userAgent;
		}

	public void executeAsync(HttpUriRequest request,
								URI spoofUri,
								ResponseCallback callback)
		{
		RequestRunner runner = new RequestRunner(this, request, spoofUri, callback);
		Thread t = new Thread(runner);
		t.start();
		}
	}
