/*
 * Callback with no arguments, told when a consume batch has finished.
 */
package com.bravovex.schoolcricket.billing;

public interface ConsumeFinishedListener {
    public void onConsumeFinished();
}
