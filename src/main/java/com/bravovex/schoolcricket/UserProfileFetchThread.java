/*
 * Loads the current user's profile on a background thread into a new static
 * LobbyActivity.currentUser, then sets userLoaded, shares the object through AppUtil.dataHolder
 * and sends message 0 to uiHandler. Most fields are required strings, while Coin, FreeCoin and
 * IsFreeEligible may be absent or malformed without aborting. Any other failure is swallowed and
 * skips the flag, the shared reference and the message.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.model.UserDetail;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

final class UserProfileFetchThread extends Thread {

	final LobbyActivity activity;
	private final String url;

	UserProfileFetchThread(LobbyActivity lobbyActivity, String requestUrl) {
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
			if (httpEntity == null)
				return;
			InputStream inputStream = httpEntity.getContent();
			String response = AppUtil.readStream(inputStream);
			inputStream.close();
			JSONObject jsonObject = new JSONObject(response);
			// currentUser is replaced before its fields are read, so an abort part way leaves the
			// static field pointing at a partly filled object that AppUtil.dataHolder does not yet
			// share.
			LobbyActivity.currentUser = new UserDetail();
			LobbyActivity.currentUser.accessToken = jsonObject.getString("AccessToken");
			LobbyActivity.currentUser.fbUserIdString = jsonObject.getString("FbUserId");
			// FbUserId is kept both as text and as a long, and a value that is not a valid long
			// throws and aborts the load.
			LobbyActivity.currentUser.fbUserId = Long.parseLong(jsonObject.getString("FbUserId"));
			LobbyActivity.currentUser.firstName = jsonObject.getString("FirstName");
			LobbyActivity.currentUser.isEntered = jsonObject.getString("IsEntered");
			LobbyActivity.currentUser.userName = jsonObject.getString("UserName");
			LobbyActivity.currentUser.gender = jsonObject.getString("Gender");
			LobbyActivity.currentUser.rank = jsonObject.getString("Rank");
			LobbyActivity.currentUser.wealthRank = jsonObject.getString("WealthRank");
			try {
				LobbyActivity.currentUser.coins = Long.parseLong(jsonObject
						.getString("Coin"));
			} catch (Exception e) {
			}
			try {
				LobbyActivity.currentUser.freeCoin = Long.parseLong(jsonObject
						.getString("FreeCoin"));
			} catch (Exception e) {
			}
			try {
				LobbyActivity.currentUser.isFreeEligible = Boolean.parseBoolean(jsonObject
						.getString("IsFreeEligible"));
			} catch (Exception e) {
			}
			// TotalPlayers, like Rank and WealthRank, stays a string and is not parsed.
			LobbyActivity.currentUser.totalPlayers = jsonObject
					.getString("TotalPlayers");
			activity.userLoaded = true;
			AppUtil.dataHolder = LobbyActivity.currentUser;
			activity.uiHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			return;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
