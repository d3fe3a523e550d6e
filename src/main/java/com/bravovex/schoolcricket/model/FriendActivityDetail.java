package com.bravovex.schoolcricket.model;

/**
 * A row of the friends list (FriendActivityFetchThread). Nothing fills coins yet.
 */
public class FriendActivityDetail {
	public String fbUserId;
	public long rank;
	public String header;
	public boolean isFirst;
	/**
	 * In the lobby, a challenge row shows accept and reject, and an idle row shows the challenge
	 * button.
	 */
	public boolean isChallenge;
	public boolean isIdle;
	public long gameId;
	public long overs;
	public long wickets;
	public String password;
	public String userName;
	public long coins;
}
