/*
 * Calls populateProfile on the given Ga when a message with what equal to 0 arrives; other what
 * values are ignored.
 */
package com.bravovex.schoolcricket;

import android.os.Handler;
import android.os.Message;

final class ProfileLoadedHandler extends Handler {
	ProfileLoadedHandler(Ga gameActivity){
    	owner = gameActivity;
    }

	public final void handleMessage(Message message) {
        switch (message.what) {
	        case 0:
	            owner.populateProfile();
	            break;
        }
    }
    
    private final Ga owner;
}
