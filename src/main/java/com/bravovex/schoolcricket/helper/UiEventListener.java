package com.bravovex.schoolcricket.helper;

/**
 * Receives the steps of a match against the computer from DomesticGameEngine, in match order.
 * What a step shows is read from DomesticGameEngine.CurrentMatch.
 */
public interface UiEventListener {

	/**
	 * Every step returns void, so DomesticGameEngine gets nothing back from the screen.
	 */
	public abstract void postResetMatch();

	/**
	 * Starts the clock for a choice; duration is 5000, 3000 or 1000 ms.
	 */
	public abstract void postStartClock(int durationMs);

	/**
	 * The user's toss call: "1" is odd, "2" is even.
	 */
	public abstract void postCalledNumber(String calledNumber);

	public abstract void postAskCall();

	public abstract void postPromptToss();

	/**
	 * Takes no argument; like every step but the clock and the call, what it shows comes from
	 * CurrentMatch.
	 */
	public abstract void postTossWinner();

	public abstract void postDecisionWait();

	public abstract void postBattingChoice();

	public abstract void postBowlingChoice();

	public abstract void postInningsOver();

	public abstract void postSwapInnings();

	public abstract void postShowWin();

	/**
	 * Shows the ball just played, when CurrentMatch.hasBall, and asks for the next one, when
	 * CurrentMatch.hasNextBall.
	 */
	public abstract void postNextBall();
}
