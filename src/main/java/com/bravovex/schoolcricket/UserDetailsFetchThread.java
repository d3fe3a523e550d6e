/*
 * Each user entry needs FbUserIdString and UserName strings, while the rank, first flag and
 * friendship status are parsed leniently and left unassigned when they fail. A network error, bad
 * JSON or a missing required key is swallowed, so neither onlineLoaded nor the message is set, and
 * the connection manager is shut down either way.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.model.UserDetail;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the player search results into the static LobbyActivity.searchResults, then signals the
 * main handler with message -4.
 */
final class UserDetailsFetchThread extends Thread {

	final LobbyActivity activity;
	private final String url;

	UserDetailsFetchThread(LobbyActivity lobbyActivity, String requestUrl) {
		activity = lobbyActivity;
		url = requestUrl;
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
				String response = AppUtil.readStream(inputStream);
				inputStream.close();
				JSONObject jsonObject = new JSONObject(response);
				// The list is replaced before parsing, so a failure part way leaves searchResults
				// holding only the entries read so far.
				LobbyActivity.searchResults = new ArrayList<UserDetail>();
				int i = 0;
				JSONArray jsonArray = jsonObject
						.getJSONArray("UserDetailList");
				while (true) {
					if (i >= jsonArray.length())
						break;
					JSONObject objItem = jsonArray.getJSONObject(i);
					UserDetail userDetail = new UserDetail();
					try {
						userDetail.rankLong = Long.parseLong(objItem
								.getString("RankLong"));
					} catch (Exception e) {
					}
					try {
						// parseBoolean gives true only for "true", ignoring case, and any other
						// text gives false, so this try only catches a missing key.
						userDetail.isFirst = Boolean.parseBoolean(objItem
								.getString("IsFirst"));
					} catch (Exception e) {
					}
					userDetail.fbUserIdString = objItem
							.getString("FbUserIdString");
					try {
						userDetail.friendShipStatus = Integer.parseInt(objItem.
								getString("FriendShipStatus"));
					} catch (Exception e) {
					}
					userDetail.userName = objItem.getString("UserName");
					LobbyActivity.searchResults.add(userDetail);
					++i;
				}
				// onlineLoaded is set before message -4 is sent, so its handler sees the flag
				// already true.
				activity.onlineLoaded = true;
				activity.uiHandler.sendEmptyMessage(-4);
				return;
			}
		} catch (Exception e) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
