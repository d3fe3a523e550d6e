package com.bravovex.schoolcricket;

/**
 * Clears the game's hand images, then reloads its online data, in that order.
 */
final class GameRefreshTask implements Runnable {
	
	final UiEventPoster poster;
	GameRefreshTask(UiEventPoster poster) { this.poster = poster; }

	@Override
	public final void run() {
		poster.game.clearHandImages();
		poster.game.showDomesticBall();
	}
}
