package com.bravovex.schoolcricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

import java.time.Duration;

/** The steps the screen tests share: start the app as a user does, click, and follow a screen change. */
final class AppSteps {

	/** Starts the launcher and follows it to the login screen. */
	static LoginActivity startApp() {
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		idle();
		// Built from the intent the launcher fired, so the login screen gets the same extras it
		// gets in the app.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				next(startup, LoginActivity.class)).setup().get();
		idle();
		return login;
	}

	/** Checks that the activity has finished and opened the given screen, and returns its intent. */
	static Intent next(Activity from, Class<?> to) {
		idle();
		// The screen has to finish itself; a screen left on the stack fails here.
		assertTrue(from.isFinishing());
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static void idle() {
		// Runs posted and delayed messages due within two seconds of looper time, without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static void click(Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	static void click(View parent, int id) {
		// performClick returns false when the view has no click listener, so a dead button fails
		// the test.
		assertTrue(parent.findViewById(id).performClick());
		idle();
	}
}
