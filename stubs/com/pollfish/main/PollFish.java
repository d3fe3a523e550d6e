// Stand-in for the Pollfish SDK's PollFish: there is never a survey. customInit tells the activity,
// if it implements PollfishSurveyNotAvailableListener, that no survey is available (posted to the
// main thread); show() and hide() do nothing.
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;

public class PollFish {
	public static void customInit(final Activity activity, String apiKey, Position position, int padding, View indicatorView, String requestUuid) {
		if (activity instanceof PollfishSurveyNotAvailableListener) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					((PollfishSurveyNotAvailableListener) activity).onPollfishSurveyNotAvailable();
				}
			});
		}
	}

	public static void show() {
	}

	public static void hide() {
	}
}
