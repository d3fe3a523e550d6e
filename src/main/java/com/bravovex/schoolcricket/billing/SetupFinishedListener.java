/*
 * Callback given the outcome of billing setup.
 */
package com.bravovex.schoolcricket.billing;

public interface SetupFinishedListener {
    public void onSetupFinished(PurchaseResult result);
}
