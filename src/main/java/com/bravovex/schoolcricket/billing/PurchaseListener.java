/*
 * Callback given the outcome of a purchase flow and the purchase it produced.
 */
package com.bravovex.schoolcricket.billing;

public interface PurchaseListener {
    public void onPurchaseFinished(PurchaseResult result, Purchase info);
}
