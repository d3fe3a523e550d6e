/*
 * Sends a GET request to the given URL on a background thread, reads the response body without
 * using it, then asks the activity to reload its friend list. A null entity or any exception ends
 * the run without the reload, and the connection manager is shut down in every case.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.AppUtil;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class FetchAndRefreshThread extends Thread {

	final LobbyActivity activity;
	private final String url;

	FetchAndRefreshThread(LobbyActivity lobbyActivity, String requestUrl) {
		activity = lobbyActivity;
		url = requestUrl;
	}

	@Override
	public final void run() {
		HttpClient defaultHttpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity == null)
				return;
			InputStream inputStream = httpEntity.getContent();
			AppUtil.readStream(inputStream);
			inputStream.close();
			// loadFriendList runs here on this worker thread, not on the UI thread.
			activity.loadFriendList();
		} catch (Exception e) {
			return;
		} finally {
			defaultHttpClient.getConnectionManager().shutdown();
		}
	}
	
}
