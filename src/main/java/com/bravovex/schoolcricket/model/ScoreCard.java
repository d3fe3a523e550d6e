package com.bravovex.schoolcricket.model;

/**
 * Score card of a match, as the ScoreCardDetail JSON carries it. Every value is kept as text.
 */
public class ScoreCard {
	/**
	 * A field the parser never sets stays null, because nothing here has a default.
	 */
	public String tempOvers;
	public String tempWickets;
	public String tempCoins;
	public String currentBlock;
	public String currentBatsman;
	public String currentScore;
	public String currentOvers;
	public String targetBlock;
	public String targetScore;
	public String firstBlock;
	public String firstBatsman;
	public String firstScore;
	public String firstOvers;
}
