package com.bravovex.schoolcricket.helper;

import java.util.Timer;
import java.util.TimerTask;

public final class StopTimerTask extends TimerTask {

	public static boolean cancelled = false;
    public static Timer timer;
	TimerListener listener;

    public final void setListener(TimerListener timerListener) {
		this.listener = timerListener;
	}

	@Override
	public final void run() {

		if(!cancelled)
			if(this.listener != null)
				this.listener.onTimeout();
        timer.cancel();
	}

}
