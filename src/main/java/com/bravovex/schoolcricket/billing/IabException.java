package com.bravovex.schoolcricket.billing;

/**
 * Thrown by BillingHelper.consume when a consume fails; carries the failed PurchaseResult.
 */
final class IabException extends Exception {
    private final PurchaseResult result;

    IabException(PurchaseResult result) {
        super(result.toString());
        this.result = result;
    }

    /**
     * Hands the caller the status code and message of the failed consume.
     */
    final PurchaseResult getResult() {
        return this.result;
    }
}
