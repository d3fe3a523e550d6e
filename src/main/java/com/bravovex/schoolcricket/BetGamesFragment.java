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

/**
 * Lists open coin games. Its list view is published through AppUtil.coinGamesListView for other code to
 * reach.
 */
public final class BetGamesFragment extends Fragment {
	
    RelativeLayout coinGamesLayout;
    View rootView;

    @SuppressWarnings("deprecation")
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        rootView = inflater.inflate(R.layout.fragment_betgames, container, false);
            
        coinGamesLayout = (RelativeLayout) rootView.findViewById(R.id.lvCoinGameslayout);
        AppUtil.coinGamesListView = (ListView) rootView.findViewById(R.id.lvCoinGames);
        
        return rootView;        
    }
    
    public final void refreshGames() 
    {    
    	// Updates only while AppUtil.refreshEnabled is true. An empty AppUtil.coinGames shows "No Open
    	// Games" and hides the list. Otherwise a new CoinGameAdapter is built on every call.
    	// Errors, including a call before onCreateView sets rootView, are swallowed.
		try 
		{
    		if (AppUtil.refreshEnabled) {
    			TextView textView = (TextView)this.rootView.findViewById(R.id.txtnobetgamesactivity);
    			if (AppUtil.coinGames.size() == 0) {
    				textView.setVisibility(View.VISIBLE);
    				textView.setText("No Open Games");
    				AppUtil.coinGamesListView.setVisibility(View.GONE);
    			}
    			else {
    				textView.setVisibility(View.GONE);
    				textView.setText("");
        			AppUtil.coinGamesListView.setVisibility(View.VISIBLE);
    				CoinGameAdapter adapter = new CoinGameAdapter(AppUtil.currentActivity, AppUtil.coinGames, AppUtil.canStartNewGame);
    	            adapter.notifyDataSetChanged();
    	            AppUtil.coinGamesListView.setAdapter(adapter);
    			}
    		}
	    } 
		catch (Exception e) 
		{
	    } 
    }
}
