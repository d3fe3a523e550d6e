package com.bravovex.schoolcricket.model;

/**
 * A player's profile and career figures, as the profile request returns them (ProfileTask in the
 * game, PlayerProfileFetchThread in the lobby). Counts are primitive so an empty profile shows 0.
 */
public class PlayerProfile {
	public String fbUserId;
	public String userName;
	public long averagePoints;
	public long rank;
	public long bestRank;
	/**
	 * The lobby shows this date in brackets after bestRank, so 3 and "1 May" show as 3(1 May).
	 */
	public String bestRankDate;
	public long matches;
	public long innings;
	public long runs;
	public long notOuts;
	public String highestScore;
	public long ballsFaced;
	/**
	 * Averages, rates and best figures are kept as the text sent, for example "23.5" and "3/12".
	 */
	public String battingAverage;
	public String battingStrikeRate;
	public long wicketsTaken;
	public long runsGiven;
	public long ballsBowled;
	public String bestBowling;
	public String bowlingAverage;
	public String bowlingStrikeRate;
	public String bowlingEconomy;
	/**
	 * Holds a FriendStatus value, from which the profile popup picks its buttons.
	 */
	public int friendshipStatus;
}
