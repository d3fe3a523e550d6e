package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.billing.ConsumeFinishedListener;

/**
 * Billing consume-finished callback. Its only statement is a null check on billingHelper that has no body.
 */
final class ActionCallbackListener implements ConsumeFinishedListener {
    final LobbyActivity mainActivity;

    ActionCallbackListener(LobbyActivity lobbyActivity)
    {
        this.mainActivity = lobbyActivity;
    }

    @Override
    public final void onConsumeFinished() {
        if (this.mainActivity.billingHelper == null)
        {

        }
    }
}
