package com.bravovex.schoolcricket.helper;

/** 
 * <p> Friendship between the signed-in user and another player, as the server's
 * FriendShipStatus reports it.</p>
 * 
 * <p> <b>Friends</b> - The two are friends.</p>
 * 
 * <p> <b>RequestSent</b> - A friend request has been sent to the other player.</p>
 * 
 * <p> <b>Strangers</b> - The two are not friends.</p>
 * 
 * <p> <b>PendingMyApproval</b> - The other player's request waits for this user.</p>
 * 
 */
public enum FriendStatus {
	/**
	 * The server's codes are not known; these are 0 to 3 in declaration order.
	 */
	Friends(0), RequestSent(1), Strangers(2), PendingMyApproval(3);
	
	private final int code;

	FriendStatus(int code) {
		this.code = code;
	}
	
	/**
	 * Codes are explicit, so reordering the constants does not change what getValue returns.
	 */
	public final int getValue() {
		return code;
	}
}
