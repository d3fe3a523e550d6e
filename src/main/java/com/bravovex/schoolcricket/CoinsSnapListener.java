/*
 * Snaps the coins picker list to the nearest whole row when scrolling stops, and stores the
 * matching coin amount from snapValues in the activity's selectedCoins. It reads pickerItemHeight
 * and playCoinsList from the shared LobbyActivity, so both must be set before the list scrolls.
 */
package com.bravovex.schoolcricket;

import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;

final class CoinsSnapListener implements AbsListView.OnScrollListener {

	/**
	 * Holds strings that parse as integers, and the entry at row + 1 is read for the snapped row.
	 */
	private final ArrayList snapValues;
	final LobbyActivity activity;

	CoinsSnapListener(LobbyActivity lobbyActivity, ArrayList values) {
		snapValues = values;
		activity = lobbyActivity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			int interval = activity.pickerItemHeight;
			View firstChild = activity.playCoinsList.getChildAt(0);
			int offset = -firstChild.getTop();
			int firstPosition = activity.playCoinsList.getFirstVisiblePosition();
			int scrollY = offset + firstPosition * firstChild.getHeight();
			// Snap to the nearest whole row
			int row;
			// Example: interval 60 and scrollY 95 give remainder 35, which is at least 30, so row
			// is 2 and selectedCoins is parsed from snapValues index 3.
			if (scrollY % interval >= interval / 2)
				row = scrollY / interval + 1;
			else
				row = scrollY / interval;
			activity.selectedCoins = Integer.parseInt((String) snapValues.get(row + 1));
			activity.playCoinsList.setSelection(row);
		}
	}

}
