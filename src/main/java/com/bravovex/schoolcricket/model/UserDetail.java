package com.bravovex.schoolcricket.model;

/**
 * A user: the signed-in user (UserProfileFetchThread) or a row of the user search
 * (UserDetailsFetchThread). fbUserId is the numeric id, fbUserIdString the same id as text.
 * rank is the signed-in user's rank text, rankLong a search row's rank. Nothing fills userId
 * or developerPayload yet.
 */
public class UserDetail {
	public long fbUserId;
	public String fbUserIdString;
	public long userId;
	public String accessToken;
	public String firstName;
	public String isEntered;
	public String userName;
	public String gender;
	public String rank;
	public long rankLong;
	public String wealthRank;
	/**
	 * The lobby header shows coins grouped, 1500 as 1,500, but hands them to the game screen as
	 * MyCoins 1500.
	 */
	public long coins;
	public long freeCoin;
	/**
	 * The free-coin popup shows only when this is true, and it names freeCoin.
	 */
	public boolean isFreeEligible;
	public String totalPlayers;
	public boolean isFirst;
	public int friendShipStatus;
	public String developerPayload;
}
