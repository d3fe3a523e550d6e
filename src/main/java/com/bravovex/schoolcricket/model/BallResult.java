package com.bravovex.schoolcricket.model;

/**
 * One bowled ball of an online game (Ga.parseBallResult). outcome is the run; -1 means out.
 */
public class BallResult {
	/**
	 * These are player numbers; GameStatDetail carries the ids as well.
	 */
	public int batsmanNumber;
	public int bowlerNumber;
	public int outcome;
	public ScoreCard scoreCard;
}
