/*
 * Snaps the overs picker to the nearest whole row once scrolling stops and records the chosen
 * overs count in the owner activity. The count is the zero-based row plus one.
 */
package com.bravovex.schoolcricket;

import android.view.View;
import android.widget.AbsListView;

final class OversSnapListener implements AbsListView.OnScrollListener {

	OversSnapListener(LobbyActivity lobbyActivity) {
		owner = lobbyActivity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// The snap runs only after a fling or drag has fully settled.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			int interval = owner.pickerItemHeight;
			View firstChild = owner.playOversList.getChildAt(0);
			int offset = -firstChild.getTop();
			int firstPosition = owner.playOversList.getFirstVisiblePosition();
			int scrollY = offset + firstPosition * firstChild.getHeight();
			// Snap to the nearest whole row
			int row;
			// Example: pickerItemHeight 50 and scrollY 74 give remainder 24, which is below 25, so
			// row is 1 and selectedOvers is 2.
			if (scrollY % interval >= interval / 2)
				row = scrollY / interval + 1;
			else
				row = scrollY / interval;
			owner.selectedOvers = (row + 1);
			owner.playOversList.setSelection(row);
		}
	}

	final LobbyActivity owner;
}
