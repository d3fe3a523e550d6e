/*
 * Listener type for multi-consume results that declares no methods.
 */
package com.bravovex.schoolcricket.billing;

public interface ConsumeMultiFinishedListener {
}
