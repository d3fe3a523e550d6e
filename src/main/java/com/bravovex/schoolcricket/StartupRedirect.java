/*
 * When run, opens LoginActivity and finishes the given StartupActivity, but only if
 * StartupActivity.ready is true; otherwise nothing happens.
 */
package com.bravovex.schoolcricket;

import android.content.Intent;

final class StartupRedirect implements Runnable {
	StartupRedirect(StartupActivity startupactivity){
    	activity = startupactivity;
	}
	
	public final void run(){
    	 if (StartupActivity.ready == true){
	   	        Intent i = new Intent(activity, LoginActivity.class);  
	   	    	activity.startActivity(i);
	   	    	activity.finish();
    	 }
	}
	
    private final StartupActivity activity;
}
