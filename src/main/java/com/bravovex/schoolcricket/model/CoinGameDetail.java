package com.bravovex.schoolcricket.model;

/**
 * An open coin game (FriendActivityFetchThread), shown by CoinGameAdapter.
 */
public class CoinGameDetail {
	public String fbUserId;
	public long rank;
	public String header;
	public boolean isFirst;
	public boolean isFriend;
	public boolean isStarted;
	public long gameId;
	public long overs;
	/**
	 * The row shows coins unformatted, so 50 shows as 50.
	 */
	public long coins;
	public long wickets;
	public String password;
	public String userName;
}
