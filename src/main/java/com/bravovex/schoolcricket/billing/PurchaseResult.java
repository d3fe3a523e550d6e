/*
 * Pairs a billing response status with a message, where status 0 counts as success and any other
 * value as failure.
 */
package com.bravovex.schoolcricket.billing;

public final class PurchaseResult {
    int status;
    String error;

    /**
     * A null or blank err gives the status description alone. Otherwise the description is
     * appended, so err "Timeout" becomes "Timeout (response: " followed by the description and
     * ")".
     */
    public PurchaseResult(int status, String err) {
        this.status = status;
        if(err != null && err.trim().length() != 0) {
            this.error = err + " (response: " + BillingHelper.responseDescription(status) + ")";
        } else {
            this.error = BillingHelper.responseDescription(status);
        }
    }

    public final boolean isSuccess() {
        return this.status == 0;
    }

    public final boolean isFailure() {
        return !this.isSuccess();
    }

    public final String toString() {
        return "IabResult: " + this.error;
    }
}
