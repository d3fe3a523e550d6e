/*
 * Runs on the Timer's thread when the onGameReady schedule fires, and only posts
 * HideRunButtonsTask to game.handler, passing the Timer on so that task can cancel it.
 */
package com.bravovex.schoolcricket;

import java.util.Timer;
import java.util.TimerTask;

final class HideRunButtonsTimerTask extends TimerTask {
	final GameMessageHandler handler;
    private final Timer timer;

    HideRunButtonsTimerTask(GameMessageHandler handler, Timer timer) {
        this.handler = handler;
        this.timer = timer;
    }

	@Override
	public final void run() {
		handler.game.handler.post(new HideRunButtonsTask(this, timer));
	}
}
