/*
 * Downloads two lists on a background thread, the rank list and the wealth list, into the static
 * LobbyActivity.rankUsers and wealthUsers. Once both are built it sets rankLoaded and sends
 * message -2 to uiHandler. Any failure is swallowed and leaves the flag and the message untouched,
 * and the connection manager is shut down in every case.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.model.RankActivityDetail;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

final class RankActivityFetchThread extends Thread {

	final LobbyActivity activity;
	private final String url;

	RankActivityFetchThread(LobbyActivity lobbyActivity,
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
				// rankUsers is replaced before parsing, so if an entry fails, the static list
				// keeps only the entries read before it and wealthUsers keeps its previous
				// contents.
				LobbyActivity.rankUsers = new ArrayList<RankActivityDetail>();
				int i = 0;
				JSONArray rankArray = jsonObject
						.getJSONArray("RankActivityDetailList");
				while (true) {
					if (i >= rankArray.length())
						break;
					JSONObject objItem1 = rankArray.getJSONObject(i);
					RankActivityDetail rankActivityDetail = new RankActivityDetail();
					rankActivityDetail.fbUserId = objItem1
							.getString("FbUserID");
					// Unlike the friend and search parsers, Points and Rank are parsed without a
					// try block, so one non-numeric value aborts the whole download.
					rankActivityDetail.points = Long.parseLong(objItem1
							.getString("Points"));
					rankActivityDetail.rank = Long.parseLong(objItem1
							.getString("Rank"));
					rankActivityDetail.userName = objItem1
							.getString("UserName");
					LobbyActivity.rankUsers.add(rankActivityDetail);
					++i;
				}
				LobbyActivity.wealthUsers = new ArrayList<RankActivityDetail>();
				JSONArray wealthArray = jsonObject
						.getJSONArray("WealthActivityDetailList");
				int k = 0;
				while (true) {
					if (k >= wealthArray.length())
						break;
					JSONObject objItem = wealthArray.getJSONObject(k);
					RankActivityDetail rankActivityDetail = new RankActivityDetail();
					rankActivityDetail.fbUserId = objItem
							.getString("FbUserID");
					rankActivityDetail.points = Long.parseLong(objItem
							.getString("Points"));
					// Wealth entries carry a Wealth number in addition to the fields of rank
					// entries.
					rankActivityDetail.wealth = Long.parseLong(objItem
							.getString("Wealth"));
					rankActivityDetail.rank = Long.parseLong(objItem
							.getString("Rank"));
					rankActivityDetail.userName = objItem
							.getString("UserName");
					LobbyActivity.wealthUsers.add(rankActivityDetail);
					++k;
				}
				// The flag is set before the message is sent, so whatever handles -2 already sees
				// rankLoaded as true.
				activity.rankLoaded = true;
				activity.uiHandler.sendEmptyMessage(-2);
				return;
			}
		} catch (Exception e) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
