package com.bravovex.schoolcricket.helper;

/**
 * Signals a notice on the UI thread; the text is held but not passed to onNotice.
 */
final class NoticeTask implements Runnable {
	final NoticeHandler handler;
	private final String message;

	NoticeTask(final NoticeHandler noticeHandler, final String string) {
		handler = noticeHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Notices that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onGameClosed();
	}
}
