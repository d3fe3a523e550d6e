/*
 * Snaps the overs picker list to the nearest whole row once scrolling stops, and stores the picked
 * count in game.overs as a one-based string.
 */
package com.bravovex.schoolcricket;

import android.view.View;
import android.widget.AbsListView;

final class TopListSnapListener implements AbsListView.OnScrollListener {
	final Ga game;

	TopListSnapListener(Ga game) {
		this.game = game;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			int scrollItemHeight = game.pickerItemHeight;
			View listItem = game.playOversList.getChildAt(0);
			int scrollDistance = -listItem.getTop();
			int pixelsSkipped = game.playOversList.getFirstVisiblePosition()
					* listItem.getHeight();
			int fullScroll = scrollDistance + pixelsSkipped;

			// Snap to the nearest item
			int skipcount;
			// Rounds half up. With 40 px rows and a 100 px scroll, the remainder is 20, which
			// reaches half, so skipcount is 3; at 90 px the remainder is 10 and skipcount is 2.
			if (fullScroll % scrollItemHeight >= (scrollItemHeight / 2)) {
				skipcount = fullScroll / scrollItemHeight + 1;
			} else {
				skipcount = fullScroll / scrollItemHeight;
			}

			// Rows are zero-based, so row 2 stores "3".
			game.overs = Integer.toString(skipcount + 1);
			game.playOversList.setSelection(skipcount);
		}
	}
}
