/*
 * Snaps the wickets picker to the nearest whole row once its scrolling is idle, and stores the
 * zero-based row plus one as the wickets count.
 */
package com.bravovex.schoolcricket;

import android.view.View;
import android.widget.AbsListView;

/**
 * Same snapping as OversSnapListener, but it drives playWicketsList and selectedWickets
 * while sharing the one pickerItemHeight.
 */
final class WicketsSnapListener implements AbsListView.OnScrollListener {

	WicketsSnapListener(LobbyActivity lobbyActivity) {
		owner = lobbyActivity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// onScroll is empty, so nothing runs while the list moves, and only the idle state
		// triggers the snap.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			int interval = owner.pickerItemHeight;
			View firstChild = owner.playWicketsList.getChildAt(0);
			int offset = -firstChild.getTop();
			int firstPosition = owner.playWicketsList.getFirstVisiblePosition();
			int scrollY = offset + firstPosition * firstChild.getHeight();
			// Snap to the nearest whole row
			int row;
			// Example: interval 40 and scrollY 100 give remainder 20, which equals 20, so the tie
			// rounds up to row 3 and selectedWickets becomes 4.
			if (scrollY % interval >= interval / 2)
				row = scrollY / interval + 1;
			else
				row = scrollY / interval;
			owner.selectedWickets = (row + 1);
			owner.playWicketsList.setSelection(row);
		}
	}

	final LobbyActivity owner;
}
