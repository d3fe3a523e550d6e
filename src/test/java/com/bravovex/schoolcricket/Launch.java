/*
 * Drives the app's first two screens under Robolectric and reports what the login screen shows.
 * start builds StartupActivity and advances the main looper two seconds so the launcher can start
 * its next screen. It then builds LoginActivity from the very intent the launcher started, so the
 * login screen gets the same extras it would in the app. print walks the login window's view tree
 * depth first and prints each shown text with its place. The decor view is then drawn into a
 * bitmap and written to disk.
 */
package com.bravovex.schoolcricket;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric: `mvn -B test -Dtest=Launch` starts StartupActivity, lets it
 * hand over to the login screen, prints what that screen shows and saves it as target/login.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		// Work the launcher posts within two seconds runs here; only after it is the next started
		// activity read, and it would be null if nothing had been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(startup).getNextStartedActivity();
		System.out.println("Start: " + startup.getClass().getSimpleName() + " -> "
				+ next.getComponent().getShortClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		View screen = login.getWindow().getDecorView();
		System.out.println("Login screen, " + screen.getWidth() + " x " + screen.getHeight() + ":");
		print(screen);

		// The bitmap takes the decor view's laid-out size, and NATIVE graphics mode is what makes
		// draw put real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/login.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}

	/** Each shown text or button with its place on the screen. */
	private static void print(View view) {
		// A view that is not shown is skipped with its whole subtree, since isShown is false for
		// every child of a hidden parent.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			int[] at = new int[2];
			view.getLocationOnScreen(at);
			// Button extends TextView, so the instanceof Button test is what labels buttons apart
			// from plain texts.
			System.out.println("  " + (view instanceof Button ? "button" : "text") + " \""
					+ ((TextView) view).getText() + "\" at " + at[0] + "," + at[1] + " size "
					+ view.getWidth() + " x " + view.getHeight());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
