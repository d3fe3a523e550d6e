package com.bravovex.schoolcricket.helper;

/**
 * A UI-thread task for the joiningError event that does nothing when run.
 */
final class JoiningErrorTask implements Runnable {
	final JoiningErrorHandler handler;

	JoiningErrorTask(final JoiningErrorHandler joiningErrorHandler) {
		handler = joiningErrorHandler;
	}

	@Override
	public final void run() {
	}
}
