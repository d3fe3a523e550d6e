/*
 * Timer listener that ends the tick loop when its scheduled time runs out.
 */
package com.bravovex.schoolcricket.helper;

final class TickStopper implements TimerListener {
	@Override
	public final void onTimeout() {
		AppUtil.stopTick();
	}
}
