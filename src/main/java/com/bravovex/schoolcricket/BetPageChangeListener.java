/*
 * Reacts to page changes in the lobby pager: selecting page 0 or 1 restarts the lobby's refresh
 * timer, and each scroll step refreshes the quick play buttons.
 */
package com.bravovex.schoolcricket;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.bravovex.schoolcricket.helper.AppUtil;

final class BetPageChangeListener implements OnPageChangeListener {

	final LobbyActivity activity;
	
	BetPageChangeListener(LobbyActivity activity) { this.activity = activity; }
	
	@Override
    public final void onPageSelected(int position) {
        // Pages 0 and 1 both call startRefreshTimer, while page 2 and any other position leave the
        // timer untouched.
        if (position != 2) {
            if (position == 1) {
                activity.startRefreshTimer();
            } 
            else if (position == 0) {
                activity.startRefreshTimer();
            }
        }
    }
                                  
    @Override
    public final void onPageScrollStateChanged(int arg0) {}
    
    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
        // Quick buttons update on every scroll step while AppUtil.canStartNewGame is true. Errors are
        // ignored.
        try
        {
            if (AppUtil.canStartNewGame) 
            	activity.updatePlayButtons();
        }
        catch (Exception e) { }
    }
}
