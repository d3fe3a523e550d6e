/*
 * Links the billing setup callback to an inventory query owned by LobbyActivity, using the
 * activity's billingHelper and inventoryListener fields as shared state.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.billing.SetupFinishedListener;
import com.bravovex.schoolcricket.billing.PurchaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * After a successful setup result, this queries inventory for the five coin product ids.
 * Results go to mainActivity.inventoryListener.
 */
final class CoinProductListener implements SetupFinishedListener {
    final LobbyActivity mainActivity;

    CoinProductListener(LobbyActivity lobbyActivity) {
        this.mainActivity = lobbyActivity;
    }

    @Override
    public final void onSetupFinished(PurchaseResult result)
    {
        // A failed setup returns before any query, so inventoryListener is never called in that
        // case.
        if(!result.isSuccess()) {
            return;
        }
        if (mainActivity.billingHelper == null)
        {

        }
        else {
            // The id list is built fresh on each call; offering another coin pack means adding its
            // id here.
            List<String> coins = new ArrayList<String>();
            coins.add("scoin100");
            coins.add("scoin200");
            coins.add("scoin500");
            coins.add("scoin1000");
            coins.add("scoin2000");

            mainActivity.billingHelper.queryInventoryAsync(coins, mainActivity.inventoryListener);
        }
    }
}
