package com.bravovex.schoolcricket.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravovex.schoolcricket.BetGamesFragment;
import com.bravovex.schoolcricket.FriendsFragment;
import com.bravovex.schoolcricket.TournamentsFragment;

public final class LobbyPagerAdapter extends FragmentPagerAdapter {
	
	final int count = 3;
    private String[] titles = { "Friends", "Games", "Tournaments" };

    public LobbyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Fragment getItem(int position) {
    	Fragment fragment = null;
    	
    	switch(position) {
    	case 0: 
    		fragment = new FriendsFragment();
    		break;
    	case 1:
    		fragment = new BetGamesFragment();
    		break;
    	case 2:
    		fragment = new TournamentsFragment();
    		break;
    	}
    	
    	return fragment;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
