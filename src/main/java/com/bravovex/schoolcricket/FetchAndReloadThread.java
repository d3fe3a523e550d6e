/*
 * Issues a GET to the given URL from a background thread, reads the response body without using
 * its text, then calls loadFriendList on the activity. If the entity is null or any step throws,
 * the reload is skipped without notice, and finally shuts the connection manager down regardless.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.AppUtil;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class FetchAndReloadThread extends Thread {

	private final String url;
	final LobbyActivity activity;

	FetchAndReloadThread(LobbyActivity lobbyActivity, String requestUrl) {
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
			// This call runs on the worker thread.
			activity.loadFriendList();
		} catch (Exception e) {
			return;
		} finally {
			defaultHttpClient.getConnectionManager().shutdown();
		}
	}
}
