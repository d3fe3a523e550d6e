/*
 * Supplies the fragment's view by inflating fragment_tournaments against the container without
 * attaching it; no other state is set up.
 */
package com.bravovex.schoolcricket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class TournamentsFragment extends Fragment{
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	return inflater.inflate(R.layout.fragment_tournaments, container, false);
	}
}
