package com.bravovex.schoolcricket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovex.schoolcricket.helper.AppUtil;

public final class FriendsFragment extends Fragment{
    View rootView;
    RelativeLayout friendsLayout;

    /**
     * Rebuilds the shared friends list only while AppUtil.refreshEnabled is true. An empty
     * AppUtil.friendActivities shows "No Active Friends" instead of the list. Any exception, including one
     * from rootView being null before onCreateView, is swallowed without a trace.
     */
    public final void refreshFriends() {
        try {
            if (AppUtil.refreshEnabled){
                TextView textView = (TextView)rootView.findViewById(R.id.txtnoactivity);
                
                if (AppUtil.friendActivities.size() == 0){
    	            textView.setVisibility(View.VISIBLE);
    		        textView.setText("No Active Friends");
    		        AppUtil.friendsListView.setVisibility(View.GONE);
                }
                else{
    	            textView.setVisibility(View.GONE);
    	            textView.setText("");
    	            AppUtil.friendsListView.setVisibility(View.VISIBLE);
    	            // A new adapter is built on every refresh. The canStartNewGame flag decides whether
    	            // the join and challenge buttons look enabled.
    	            final FriendListAdapter adapter = new FriendListAdapter(AppUtil.currentActivity, AppUtil.friendActivities, AppUtil.canStartNewGame);
            	    adapter.notifyDataSetChanged();
            	    AppUtil.friendsListView.setAdapter(adapter);
                }
            }
        }
        catch (Exception err){
        }
    }
	
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_friends, container, false);
        
        friendsLayout = (RelativeLayout)rootView.findViewById(R.id.lvfriendslayout);
        // The ListView is published through AppUtil.friendsListView so that refreshFriends, and code
        // outside this fragment, can reach it.
        AppUtil.friendsListView = (ListView)rootView.findViewById(R.id.lvfriends);
        return rootView;
	}
}
