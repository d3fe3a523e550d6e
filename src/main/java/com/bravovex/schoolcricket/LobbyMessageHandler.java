/*
 * Dispatches integer message codes sent by worker threads to LobbyActivity methods. A Handler runs
 * handleMessage on its looper's thread, here the thread that created it, so the activity's UI
 * updates run there rather than on the sender's thread. Codes not listed fall to default and are
 * ignored.
 */
package com.bravovex.schoolcricket;

import android.os.Handler;
import android.os.Message;

final class LobbyMessageHandler extends Handler {
    final LobbyActivity mainActivity;

    LobbyMessageHandler(LobbyActivity lobbyActivity)
    {
        this.mainActivity = lobbyActivity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // Posted by PurchaseVerifyThread after it stores purchaseResponse on the activity.
            case -5:
            {
                mainActivity.updateCoinsAfterPurchase();
                break;
            }
            case -4:
            {
                mainActivity.showSearchResults();
                break;
            }
            // -3 is posted by PlayerProfileFetchThread once profileUser has been filled.
            case -3:
            {
                mainActivity.showProfileDetails();
                break;
            }
            case -2:
            {
                mainActivity.populateRankLists();
                break;
            }
            case -1:
            {
                mainActivity.refreshFragments();
                break;
            }
            case 0:
            {
                mainActivity.initAfterLogin();
                break;
            }
            default:
            {
                break;
            }
        }
    }
}
