/*
 * Fetches one player's profile on a worker thread and parses the JSON reply into a new
 * PlayerProfile stored in the activity's profileUser. It then posts message -3 so
 * LobbyMessageHandler shows it on the handler's thread. Most numeric fields arrive as JSON strings
 * and are parsed here. Any failure, whether network, JSON or number parsing, is swallowed and no
 * message is sent. The connection manager is shut down either way.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.model.PlayerProfile;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

final class PlayerProfileFetchThread extends Thread {
    final LobbyActivity mainActivity;
    private final String url;

    PlayerProfileFetchThread(LobbyActivity mainActivity, String url) {
        super();
        this.mainActivity = mainActivity;
        this.url = url;
    }

    @Override
    public final void run() {
        HttpClient hc = new DefaultHttpClient();
        HttpGet get = new HttpGet(this.url);
        HttpResponse rp = null;
        String response = "";

        try {
            rp = hc.execute(get);

            HttpEntity ent = rp.getEntity();

            if (ent != null) {
                InputStream is = ent.getContent();
                response = AppUtil.readStream(is);
                is.close();
                // getString throws if a key is missing, and parseLong throws on text such as
                // "12.5" or "", so one bad field aborts the whole profile.
                JSONObject resObj = new JSONObject(response);

                // profileUser is replaced before its fields are filled, so if parsing throws
                // midway the activity keeps a partly filled profile and no -3 is sent.
                mainActivity.profileUser = new PlayerProfile();
                mainActivity.profileUser.fbUserId = resObj.getString("FbUserID");
                mainActivity.profileUser.userName = resObj.getString("UserName");
                mainActivity.profileUser.averagePoints = Long.parseLong(resObj.getString("AveragePoints"));
                mainActivity.profileUser.rank = Long.parseLong(resObj.getString("Rank"));
                mainActivity.profileUser.bestRank = Long.parseLong(resObj.getString("BestRank"));
                mainActivity.profileUser.bestRankDate = resObj.getString("BestRankDateString");
                mainActivity.profileUser.matches = Long.parseLong(resObj.getString("Matches"));
                mainActivity.profileUser.innings = Long.parseLong(resObj.getString("Innings"));
                mainActivity.profileUser.runs = Long.parseLong(resObj.getString("Runs"));
                mainActivity.profileUser.notOuts = Long.parseLong(resObj.getString("NotOuts"));
                // Highest score, the averages, strike rates and best figures stay strings, so
                // values that are not plain integers pass through as text.
                mainActivity.profileUser.highestScore = resObj.getString("HighestScore");
                mainActivity.profileUser.ballsFaced = Long.parseLong(resObj.getString("BallsFaced"));
                mainActivity.profileUser.battingAverage = resObj.getString("BattingAverage");
                mainActivity.profileUser.battingStrikeRate = resObj.getString("BattingStrikeRate");
                mainActivity.profileUser.wicketsTaken = Long.parseLong(resObj.getString("WicketsTaken"));
                mainActivity.profileUser.runsGiven = Long.parseLong(resObj.getString("RunsGiven"));
                mainActivity.profileUser.ballsBowled = Long.parseLong(resObj.getString("BallsBowled"));
                mainActivity.profileUser.bestBowling = resObj.getString("BestBowling");
                mainActivity.profileUser.bowlingAverage = resObj.getString("BowlingAverage");
                mainActivity.profileUser.bowlingStrikeRate = resObj.getString("BowlingStrikeRate");
                mainActivity.profileUser.bowlingEconomy = resObj.getString("BowlingEconomy");
                // Parsed with Integer.parseInt, so the value must fit in an int.
                mainActivity.profileUser.friendshipStatus = Integer.parseInt(resObj.getString("FriendShipStatus"));

                // Sent only after every field has parsed.
                mainActivity.handler.sendEmptyMessage(-3);
            }
        }
        catch (Exception ex) {
        }
        finally {
            hc.getConnectionManager().shutdown();
        }
    }
}
