package com.bravovex.schoolcricket.model;

/**
 * Innings summary of an online game (Ga.parseGameDetail).
 */
public class GameDetail {
	public String firstBatsman;
	public String secondBatsman;
	/**
	 * score and target are kept as the text received, not as numbers.
	 */
	public String score;
	public String target;
	public ScoreCard scoreCard;
}
