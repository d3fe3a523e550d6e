package com.bravovex.schoolcricket.billing;

/**
 * Check the result's status before reading inv.
 */
public interface QueryInventoryListener {
    /**
     * Callback that notifies when an inventory query is finished.
     */
    public void onQueryInventoryFinished(PurchaseResult result, Inventory inv);
}
