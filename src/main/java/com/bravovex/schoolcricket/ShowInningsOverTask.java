/*
 * Hides the run buttons and clears the hand images when UiEventPoster.postInningsOver posts it.
 */
package com.bravovex.schoolcricket;

final class ShowInningsOverTask implements Runnable {
	final UiEventPoster handler;

    ShowInningsOverTask(UiEventPoster handler) {
        this.handler = handler;
    }

	@Override
	public final void run() {
		handler.game.hideRunButtons();
		handler.game.clearHandImages();
	}
}
