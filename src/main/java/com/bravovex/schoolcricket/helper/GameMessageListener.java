package com.bravovex.schoolcricket.helper;

/**
 * Receives the online game's server events. GameSer's handler tasks call it on the UI thread;
 * onGameNotice is also called from GameSer.forwardMessage on a worker thread.
 */
public interface GameMessageListener {
	void onGameClosed();

	/**
	 * The countdown length in milliseconds, for example GameSer.tossNumberClockMs.
	 */
	void onStartClock(int durationMs);

	void onGameJoined(String responseMessage);

	void onGameReady();

	void onGameSetup(String responseMessage);

	void onWaitingForPlayer(String responseMessage);

	/**
	 * Unlike the other callbacks, this one may run off the UI thread, so implementations must not
	 * touch views directly from it.
	 */
	void onGameNotice(String responseMessage);

	void onUserJoinedGame(String responseMessage);

	void onGameStarted(String responseMessage);

	void onAskTossCall(String responseMessage);

	void onCallResult(String responseMessage);

	void onTossWaiting(String responseMessage);

	void onTossResult(String responseMessage);

	void onDecisionWait(String responseMessage);

	void onBatBowlChoice(String responseMessage);

	void onBallResult(String responseMessage);

	void onInningsSwap(String responseMessage);

	void onMatchWon(String responseMessage);

	void onPlayerResigned(String responseMessage);

	void onGameCancelled(String responseMessage);
}
