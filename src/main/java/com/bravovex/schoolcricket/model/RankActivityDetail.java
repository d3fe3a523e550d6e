package com.bravovex.schoolcricket.model;

/**
 * A row of the rank or wealth leaderboard (RankActivityFetchThread). Only wealth rows fill wealth.
 */
public class RankActivityDetail {
	public String fbUserId;
	public long points;
	public long rank;
	public String userName;
	/**
	 * The lobby shows wealth in thousands, so 25000 shows as 25K.
	 */
	public long wealth;
}
