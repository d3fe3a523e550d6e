/*
 * Sends a GET request to the given URL on a background thread and closes the response content
 * without reading it, so nothing from the response reaches the activity. Errors are swallowed, and
 * the connection manager is shut down in finally.
 */
package com.bravovex.schoolcricket;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class PingThread extends Thread {

	final LobbyActivity activity;
	private final String url;

	PingThread(LobbyActivity lobbyActivity,
			String reqString) {
		activity = lobbyActivity;
		url = reqString;
	}

	@Override
	public final void run() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpClient
					.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				InputStream inputStream = httpEntity.getContent();
				inputStream.close();
			}
		} catch (Exception e) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
