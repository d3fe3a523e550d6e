package com.bravovex.schoolcricket.helper;

/**
 * Stops the tick sound when the tick timer ends.
 */
final class TickStopper implements TickListener {
	@Override
	public final void onFinished() {
		AppUtil.stopTick();
	}
}
