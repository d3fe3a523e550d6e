/*
 * Downloads the lobby state on a background thread and fills shared AppUtil fields in order: the
 * start-game flag, the friend activity entries, then the coin game entries. Message -1 goes to the
 * activity's uiHandler only after both lists are built. A network error, bad JSON or a missing
 * required key is swallowed and the message is skipped, and the connection manager is shut down
 * either way.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.model.CoinGameDetail;
import com.bravovex.schoolcricket.model.FriendActivityDetail;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

final class FriendActivityFetchThread extends Thread {

	final LobbyActivity activity;
	private final String url;

	FriendActivityFetchThread(LobbyActivity lobbyActivity,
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
				String response = AppUtil.readStream(inputStream);
				inputStream.close();
				JSONObject jsonObject = new JSONObject(response);
				// Any value other than "true" (case-insensitive) gives false.
				AppUtil.canStartNewGame = Boolean.valueOf(jsonObject
						.getString("CanStartNewGame"));
				// The old list is replaced before parsing, so a failure part way leaves
				// AppUtil.friendActivities holding only the entries added so far.
				AppUtil.friendActivities = new ArrayList<FriendActivityDetail>();
				JSONArray friendArray = jsonObject
						.getJSONArray("FriendActivityDetailList");
				int i = 0;
				while (true) {
					if (i >= friendArray.length())
						break;
					JSONObject objItem1 = friendArray.getJSONObject(i);
					FriendActivityDetail friendActivityDetail = new FriendActivityDetail();
					// getString throws when a key is absent, which aborts the whole parse, while
					// the numeric fields sit in their own try blocks, so a bad number only leaves
					// that field unassigned.
					friendActivityDetail.fbUserId = objItem1
							.getString("FbUserID");
					// A missing or non-numeric Rank leaves rank unassigned, and the entry is still
					// added.
					try {
						friendActivityDetail.rank = Long.parseLong(objItem1
								.getString("Rank"));
					} catch (Exception e) {
					}
					friendActivityDetail.header = objItem1
							.getString("Header");
					friendActivityDetail.isFirst = Boolean
							.valueOf(objItem1.getString("IsFirst"));
					friendActivityDetail.isChallenge = Boolean
							.valueOf(objItem1.getString("IsChallenge"));
					friendActivityDetail.isIdle = Boolean
							.valueOf(objItem1.getString("IsIdle"));
					// The three numbers share one try block: if GameID fails, Overs and Wickets
					// are not read either, and if Overs fails, Wickets is skipped.
					try {
						friendActivityDetail.gameId = Long.parseLong(objItem1
								.getString("GameID"));
						friendActivityDetail.overs = Long.parseLong(objItem1
								.getString("Overs"));
						friendActivityDetail.wickets = Long.parseLong(objItem1
								.getString("Wickets"));
					} catch (Exception e) {
					}
					friendActivityDetail.password = objItem1
							.getString("Password");
					friendActivityDetail.userName = objItem1
							.getString("UserName");
					AppUtil.friendActivities.add(friendActivityDetail);
					++i;
				}
				// This is built only after every friend entry has parsed, so a failure above
				// leaves the previous coinGames untouched.
				AppUtil.coinGames = new ArrayList<CoinGameDetail>();
				JSONArray coinGameArray = jsonObject
						.getJSONArray("CoinGameDetailList");
				int k = 0;
				while (true) {
					if (k >= coinGameArray.length())
						break;
					JSONObject objItem = coinGameArray.getJSONObject(k);
					CoinGameDetail coinGameDetail = new CoinGameDetail();
					coinGameDetail.fbUserId = objItem
							.getString("FbUserID");
					try {
						coinGameDetail.rank = Long.parseLong(objItem
								.getString("Rank"));
					} catch (Exception e) {
					}
					coinGameDetail.header = objItem
							.getString("Header");
					coinGameDetail.isFirst = Boolean
							.valueOf(objItem.getString("IsFirst"));
					coinGameDetail.isFriend = Boolean
							.valueOf(objItem.getString("IsFriend"));
					coinGameDetail.isStarted = Boolean
							.valueOf(objItem.getString("IsStarted"));
					// This is the same shared block as for friends, with Coins between Overs and
					// Wickets, so a failure on any of these skips every field after it.
					try {
						coinGameDetail.gameId = Long.parseLong(objItem
								.getString("GameID"));
						coinGameDetail.overs = Long.parseLong(objItem
								.getString("Overs"));
						coinGameDetail.coins = Long.parseLong(objItem
								.getString("Coins"));
						coinGameDetail.wickets = Long.parseLong(objItem
								.getString("Wickets"));
					} catch (Exception e) {
					}

					coinGameDetail.password = objItem
							.getString("Password");
					coinGameDetail.userName = objItem
							.getString("UserName");
					AppUtil.coinGames.add(coinGameDetail);
					++k;
				}
				// A null entity falls through to finally, so no message is sent in that case.
				activity.uiHandler.sendEmptyMessage(-1);
				return;
			}
		} catch (Exception e) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
