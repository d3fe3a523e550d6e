/*
 * Consumes a list of purchases one at a time on whatever thread runs it. It collects a
 * PurchaseResult for each purchase that succeeds or fails with an IabException. When the list is
 * done it ends the helper's async operation and, unless the helper is disposed, posts a notifier
 * to the Handler.
 */
package com.bravovex.schoolcricket.billing;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ConsumeRunnable implements Runnable {
    final BillingHelper helper;
    private final List purchases;
    private final ConsumeFinishedListener listener;
    private final Handler handler;
    private final ConsumeMultiFinishedListener multiListener;

    ConsumeRunnable(BillingHelper helper, List purchases, ConsumeFinishedListener listener, Handler handler) {
        this.helper = helper;
        this.purchases = purchases;
        this.listener = listener;
        this.handler = handler;
        this.multiListener = null;
    }

    public final void run() {
        List results = new ArrayList();
        Iterator purchaseIterator = this.purchases.iterator();

        // The outer loop only re-enters the inner one, and the method leaves through the return
        // once every purchase has been tried.
        while(true) {
            while(true) {
                if(!purchaseIterator.hasNext()) {
                    // This runs before any notifier is posted, so the async flag is cleared even
                    // when the helper is disposed or no listener is set.
                    this.helper.flagEndAsync();
                    if(!this.helper.disposed && this.listener != null) {
                        this.handler.post(new ConsumeFinishedNotifier(this, this.listener, this.purchases, results));
                    }

                    if(!this.helper.disposed && this.multiListener != null) {
                        this.handler.post(new MultiConsumeFinishedNotifier(this, this.multiListener, this.purchases, results));
                    }

                    return;
                }

                Purchase purchase = (Purchase)purchaseIterator.next();

                // Any other exception skips the purchase without a result, so results can be
                // shorter than purchases and no longer line up with them by index.
                try {
                    try {
                        this.helper.consume(purchase);
                        // Status 0 marks success, which is what PurchaseResult.isSuccess checks.
                        results.add(new PurchaseResult(0, "Successful consume of sku " + purchase.sku));
                    } catch (IabException e) {
                        results.add(e.getResult());
                    }
                } catch (Exception ex) {
                    // Do nothing
                }
            }
        }
    }
}
