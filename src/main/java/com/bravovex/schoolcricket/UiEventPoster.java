/*
 * Implements UiEventListener by wrapping each event in a small Runnable and posting it to
 * game.handler, so the view changes run on that handler's thread rather than the caller's. Each
 * task keeps this poster and reads its Ga through handler.game. Arguments such as the clock
 * duration or the called number are captured in the task when it is posted.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.UiEventListener;

final class UiEventPoster implements UiEventListener {
	final Ga game;

	UiEventPoster(Ga game) {
		this.game = game;
	}

	@Override
	public final void postResetMatch() {
		game.handler.post(new ResetMatchTask(this));
	}

	@Override
	public final void postStartClock(int durationMs) {
		game.handler.post(new StartClockTask(this, durationMs));
	}

	@Override
	public final void postCalledNumber(String calledNumber) {
		// The called number goes through as given; ShowCalledNumberTask maps it to ODD or EVEN.
		game.handler.post(new ShowCalledNumberTask(this, calledNumber));
	}

	@Override
	public final void postAskCall() {
		game.handler.post(new AskCallTask(this));
	}

	@Override
	public final void postPromptToss() {
		game.handler.post(new PromptTossTask(this));
	}

	@Override
	public final void postTossWinner() {
		game.handler.post(new ShowTossWinnerTask(this));
	}

	@Override
	public final void postDecisionWait() {
		game.handler.post(new ShowDecisionWaitTask(this));
	}

	@Override
	public final void postBattingChoice() {
		game.handler.post(new ShowBattingChoiceTask(this));
	}

	@Override
	public final void postBowlingChoice() {
		game.handler.post(new ShowBowlingChoiceTask(this));
	}

	@Override
	public final void postInningsOver() {
		game.handler.post(new ShowInningsOverTask(this));
	}

	@Override
	public final void postSwapInnings() {
		game.handler.post(new ToggleInningsTask(this));
	}

	@Override
	public final void postShowWin() {
		game.handler.post(new ShowWinResultTask(this));
	}

	@Override
	public final void postNextBall() {
		game.handler.post(new NextBallTask(this));
	}
}
