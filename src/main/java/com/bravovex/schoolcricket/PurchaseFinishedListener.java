/*
 * Runs when the billing helper reports a purchase result, and does nothing unless the activity
 * still has a billingHelper and the result is a success.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.billing.Purchase;
import com.bravovex.schoolcricket.billing.PurchaseListener;
import com.bravovex.schoolcricket.billing.PurchaseResult;

/**
 * Handles a finished purchase for the activity: it reports the purchase, ends the billing
 * helper's running operation and consumes the purchase.
 */
final class PurchaseFinishedListener implements PurchaseListener {

	PurchaseFinishedListener(LobbyActivity newActivity) {
		activity = newActivity;
	}

	@Override
	public final void onPurchaseFinished(PurchaseResult result, Purchase purchase) {
		if ((this.activity.billingHelper != null)
				&& (result.isSuccess())) {
			LobbyActivity lobbyActivity = this.activity;
			// verifyDeveloperPayload is a static check on LobbyActivity, and if it returns false
			// the purchase is neither reported nor consumed.
			if (LobbyActivity.verifyDeveloperPayload(purchase)) {
				if (purchase != null) {
					this.activity.sendPurchaseToServer(purchase);
				}
				// flagEndAsync is called on the helper before consumePurchase is started on that
				// same helper.
				this.activity.billingHelper.flagEndAsync();
				this.activity.billingHelper.consumePurchase(purchase,
						this.activity.consumeListener);
				if ((purchase.getSku().equals("scoin100"))
						|| (purchase.getSku().equals("scoin200"))
						|| (purchase.getSku().equals("scoin500"))
						|| (purchase.getSku().equals("scoin1000"))
						|| (!purchase.getSku().equals("scoin2000")));
			}
		}
	}

	final LobbyActivity activity;
}
