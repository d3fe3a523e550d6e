/*
 * Fetches a player profile as JSON from the given URL on its own thread and copies each field into
 * a new PlayerProfile stored in the object's playerProfile. It then sends message 0 to the
 * object's refreshHandler. Any network, JSON or number error is swallowed, and in that case the
 * message is not sent.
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

final class ProfileTask extends Thread {

    final Ga game;
	private final String url; 
	
	ProfileTask(Ga game, String url) 
	{
		this.game = game;
		this.url = url;
	}
	
	@Override
	public final void run()
	{
		HttpClient httpClient = new DefaultHttpClient(); 
	    HttpGet httpGet = new HttpGet(this.url);
	  	InputStream inputStream = null;
	  	String result = "";

        try 
	    {
	    	HttpResponse httpResponse = httpClient.execute(httpGet);
	    	HttpEntity httpEntity = httpResponse.getEntity();

	    	if (httpEntity != null) 
	    	{
	    		inputStream = httpEntity.getContent();
	    		// The whole body is read into a string before the stream is closed and parsed.
	    		result  = AppUtil.readStream(inputStream);
	    		inputStream.close();
	    		JSONObject json = new JSONObject(result);

	    		// The new profile is assigned before its fields are filled. A missing key or a
	    		// non-numeric count therefore stops the copy partway, leaving a partly filled
	    		// profile in place and sending no refresh message.
	    		game.playerProfile = new PlayerProfile();
		        game.playerProfile.fbUserId = json.getString("FbUserID");
		        game.playerProfile.userName = json.getString("UserName");
	    		// Counts arrive as JSON strings and are parsed with Long.parseLong, while
	    		// averages, rates, highest score and best bowling stay as text. A value such as
	    		// "12.5" for a count throws NumberFormatException.
	    		game.playerProfile.averagePoints = Long.parseLong(json.getString("AveragePoints"));
	    		game.playerProfile.rank = Long.parseLong(json.getString("Rank"));
	    		game.playerProfile.bestRank = Long.parseLong(json.getString("BestRank"));
	    		game.playerProfile.bestRankDate = json.getString("BestRankDateString");
		 		game.playerProfile.matches = Long.parseLong(json.getString("Matches"));
	    		game.playerProfile.innings = Long.parseLong(json.getString("Innings"));
	    		game.playerProfile.runs = Long.parseLong(json.getString("Runs"));
		        game.playerProfile.notOuts = Long.parseLong(json.getString("NotOuts"));
		        game.playerProfile.highestScore = json.getString("HighestScore");
	    		game.playerProfile.ballsFaced = Long.parseLong(json.getString("BallsFaced"));
	    		game.playerProfile.battingAverage = json.getString("BattingAverage");
	    		game.playerProfile.battingStrikeRate = json.getString("BattingStrikeRate");
	    		game.playerProfile.wicketsTaken = Long.parseLong(json.getString("WicketsTaken"));
	    		game.playerProfile.runsGiven = Long.parseLong(json.getString("RunsGiven"));
	    		game.playerProfile.ballsBowled = Long.parseLong(json.getString("BallsBowled"));
	    		game.playerProfile.bestBowling = json.getString("BestBowling");
	    		game.playerProfile.bowlingAverage = json.getString("BowlingAverage");
	    		game.playerProfile.bowlingStrikeRate = json.getString("BowlingStrikeRate");
	    		game.playerProfile.bowlingEconomy = json.getString("BowlingEconomy");
	    		// The key is FriendShipStatus with a capital S, and its value is parsed as an int.
	    		game.playerProfile.friendshipStatus = Integer.parseInt(json.getString("FriendShipStatus"));

	    		// Sent only after every field is set, so a handler reading playerProfile on
	    		// message 0 sees a complete profile.
	    		game.refreshHandler.sendEmptyMessage(0);
	    	}
	    } 
	    catch (Exception e) 
	    {
	    }
	    finally
	    {
	        // Shutdown runs whether the fetch and parse succeed or fail.
	        httpClient.getConnectionManager().shutdown();
	    }
	}
}
