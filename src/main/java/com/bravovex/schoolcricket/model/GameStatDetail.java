package com.bravovex.schoolcricket.model;

/**
 * One entry of a game's GameStatDetailList (Ga.parseGameInfo).
 */
public class GameStatDetail {
	/**
	 * Both ids and numbers name the two players; BallResult carries only the numbers.
	 */
	public String batsmanId;
	public String bowlerId;
	public int batsmanNumber;
	public int bowlerNumber;
	public boolean isBallCompleted;
	public int run;
	public boolean isOut;
}
