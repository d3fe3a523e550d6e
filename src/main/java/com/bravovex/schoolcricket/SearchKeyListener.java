/*
 * Runs a player search from the lobby's search field when Enter or a search or done action arrives
 * without Shift. The text is first stripped to ASCII letters, digits, parentheses and square
 * brackets.
 */
package com.bravovex.schoolcricket;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;

final class SearchKeyListener implements OnKeyListener {

	final LobbyActivity activity;
	
	SearchKeyListener(LobbyActivity activity) { this.activity = activity; }

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// && binds tighter than ||, so the ACTION_DOWN check applies only to the Enter key test.
		if ( (keyCode == EditorInfo.IME_ACTION_SEARCH ||
		      keyCode == EditorInfo.IME_ACTION_DONE ||
		      event.getAction() == KeyEvent.ACTION_DOWN &&
		      event.getKeyCode() == KeyEvent.KEYCODE_ENTER
		    )) {
			if (! event.isShiftPressed()) {
				String searchString = activity.playersSearchField.getText().toString().replaceAll("[^A-Za-z0-9()\\[\\]]","");
				// At least three characters must survive the filter: "ab c!" becomes "abc" and
				// searches, while "a b" becomes "ab" and does nothing.
				if (searchString.length() > 2) {
					activity.playersSearchField.setText("");
					activity.searchHintText.setVisibility(View.GONE);
					activity.searchPlayers(searchString);
				}
				
				return false;
			}
		}
		return false; // pass on to other listeners.
	}
}
