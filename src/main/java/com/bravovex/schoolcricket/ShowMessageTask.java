/*
 * Shows a server notice in the same warning popup that onGameClosed uses, making both overlay
 * layouts clickable so they take the taps; onGameNotice posts it through runOnUiThread.
 */
package com.bravovex.schoolcricket;

import android.view.View;

final class ShowMessageTask implements Runnable {
	final GameMessageHandler handler;
    private final String message;

    ShowMessageTask(GameMessageHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

	@Override
	public final void run() {
        handler.game.warningText.setText(message);
        handler.game.fullScreenLoadingLayout.setVisibility(View.VISIBLE);
        handler.game.warningPopupLayout.setVisibility(View.VISIBLE);
        handler.game.fullScreenLoadingLayout.setClickable(true);
        handler.game.warningPopupLayout.setClickable(true);
	}
}
