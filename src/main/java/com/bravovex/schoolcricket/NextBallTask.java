package com.bravovex.schoolcricket;

/**
 * Clears the game's hand images, then shows the domestic ball, in that order.
 */
final class NextBallTask implements Runnable {
	
	/**
	 * Kept only to reach its game when run is called.
	 */
	final UiEventPoster poster;
	NextBallTask(UiEventPoster poster) { this.poster = poster; }

	@Override
	public final void run() {
		// The hand images must be cleared before the ball shows.
		poster.game.clearHandImages();
		poster.game.showDomesticBall();
	}
}
