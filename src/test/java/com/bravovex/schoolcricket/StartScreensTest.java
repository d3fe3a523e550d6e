/*
 * Checks the app's first screens under Robolectric on a 1280 x 720 landscape screen: the
 * launcher's login layout, its location updates, the music, sound and info buttons, the how-to
 * pager with its nine dots, and the domestic and Facebook buttons. Each test opens the app through
 * AppSteps.startApp and moves on with click, next and idle, building the next activity from the
 * intent the last one started. The sound flags, music flag and Facebook session are reset before
 * each test, and most checks read statics in AppUtil or background resource ids.
 */
package com.bravovex.schoolcricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bravovex.schoolcricket.AppSteps.click;
import static com.bravovex.schoolcricket.AppSteps.idle;
import static com.bravovex.schoolcricket.AppSteps.next;
import static com.bravovex.schoolcricket.AppSteps.startApp;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.facebook.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;


/**
 * Issue 5's jobs, tried through the screens as the app joins them: start, the login screen's
 * buttons, the how-to pages, and the domestic and Facebook buttons. The screen is 1280 x 720.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class StartScreensTest {

	@Before
	public void setUp() {
		// App statics outlive a test; each test starts as a fresh install would.
		AppUtil.bgmEnabled = true;
		AppUtil.soundEnabled = true;
		// A null session leaves no login from an earlier test.
		Session.setActiveSession(null);
		// Any sound resource plays as a short clip.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void launcherOpensTheLoginScreenLaidOutToTheScreenSize() {
		LoginActivity login = startApp();

		assertEquals(1280, AppUtil.screenWidth);
		assertEquals(720, AppUtil.screenHeight);
		// LoginActivity: buttons are 40% of the screen each way, the login button 50% across.
		View loginButton = login.findViewById(R.id.login_button);
		// 40% of 1280 is 512 and 40% of 720 is 288.
		assertEquals(512, loginButton.getWidth());
		assertEquals(288, loginButton.getHeight());
		// Left 640 is 50% of 1280; top 432 is 720 − 288, so the button's bottom meets the screen's
		// bottom.
		assertEquals(640, loginButton.getLeft());
		assertEquals(432, loginButton.getTop());
		assertTrue(login.findViewById(R.id.btnDomestic).isShown());
	}

	@Test
	public void theLoginScreenTakesLocationUpdatesUntilItIsDestroyed() {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The network provider is enabled before launch so the login screen can register for it.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		LoginActivity login = startApp();
		shadowOf(locations).simulateLocation(fix(1));
		idle();
		// A fix's latitude reaches AppUtil.lastLocation once the looper runs.
		assertEquals(1, AppUtil.lastLocation.getLatitude(), 0);

		login.onDestroy();
		shadowOf(locations).simulateLocation(fix(2));
		idle();
		// After onDestroy a new fix at latitude 2 is ignored, so the latitude stays 1.
		assertEquals(1, AppUtil.lastLocation.getLatitude(), 0);
	}

	private static Location fix(double latitude) {
		// Built for the same provider that was enabled above, so the shadow passes it to
		// listeners.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		return fix;
	}

	@Test
	public void musicSoundAndInfoButtonsOfTheLoginScreen() {
		LoginActivity login = startApp();
		// With music enabled the login screen starts the background player.
		assertTrue(AppUtil.bgmPlayer.isPlaying());

		click(login, R.id.btnMusic);
		assertFalse(AppUtil.bgmEnabled);
		// Turning music off releases the player entirely instead of pausing it.
		assertNull(AppUtil.bgmPlayer);
		assertBackground(R.drawable.musicoffxml, login.findViewById(R.id.btnMusic));
		click(login, R.id.btnMusic);
		assertTrue(AppUtil.bgmEnabled);
		assertTrue(AppUtil.bgmPlayer.isPlaying());
		assertBackground(R.drawable.musiconxml, login.findViewById(R.id.btnMusic));

		click(login, R.id.btnSound);
		assertFalse(AppUtil.soundEnabled);
		assertBackground(R.drawable.soundoffxml, login.findViewById(R.id.btnSound));
		click(login, R.id.btnSound);
		assertTrue(AppUtil.soundEnabled);
		assertBackground(R.drawable.soundonxml, login.findViewById(R.id.btnSound));

		click(login, R.id.btnInfo);
		View popup = login.findViewById(R.id.infoLayoutPopup);
		assertTrue(popup.isShown());
		assertTrue(login.findViewById(R.id.imgCloseInfo).isShown());
		assertTrue(login.findViewById(R.id.svInfo).isShown());
		// The info content gets an animation when the popup opens.
		assertNotNull(login.findViewById(R.id.imgInfoContent).getAnimation());
		click(login, R.id.imgCloseInfo);
		assertFalse(popup.isShown());
		assertFalse(login.findViewById(R.id.imgCloseInfo).isShown());
	}

	@Test
	public void howToButtonOpensPagesWhoseDotFollowsTheSwipeAndBackReturnsToLogin() {
		HowToActivity howTo = openHowTo();
		// The first page selects dot 1.
		assertSelectedDot(howTo, 1);

		swipeLeft((ViewPager) howTo.findViewById(R.id.howtopager));
		assertSelectedDot(howTo, 2);

		howTo.onBackPressed();
		assertTrue(howTo.isFinishing());
		// Back leaves the how-to screen by starting the login screen, not only by finishing.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(howTo).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lastHowToPageMarksTheNinthDot() {
		HowToActivity howTo = openHowTo();
		ViewPager pager = (ViewPager) howTo.findViewById(R.id.howtopager);
		assertEquals(9, pager.getAdapter().getCount());

		// Items count from zero, so item 8 is the ninth page and its dot.
		pager.setCurrentItem(8);
		assertSelectedDot(howTo, 9);
	}

	@Test
	public void domesticAndFacebookButtonsOpenTheirScreens() {
		LoginActivity login = startApp();
		click(login, R.id.btnDomestic);
		Intent game = next(login, Ga.class);
		// The domestic game is marked with the string "True"; the online screen gets "False".
		assertEquals("True", game.getStringExtra("IsDomestic"));
		Robolectric.buildActivity(Ga.class, game).setup();
		idle();

		login = startApp();
		click(login, R.id.login_button);
		Intent lobby = next(login, LobbyActivity.class);
		// The login button leads to the lobby with an access token.
		assertNotNull(lobby.getStringExtra("accessToken"));
		Robolectric.buildActivity(LobbyActivity.class, lobby).setup();
		idle();
	}

	private static HowToActivity openHowTo() {
		LoginActivity login = startApp();
		click(login, R.id.btnHowTo);
		HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class,
				next(login, HowToActivity.class)).setup().get();
		idle();
		return howTo;
	}


	/** A finger drags the page from 90% to 10% of the pager's width. */
	private static void swipeLeft(ViewPager pager) {
		long t = SystemClock.uptimeMillis();
		// For a pager 1000 px wide the finger goes down at x 900, moves through 700, 500, 300 and
		// 100, and lifts at 100, vertically centred.
		float y = pager.getHeight() / 2f, from = pager.getWidth() * 0.9f, to = pager.getWidth() * 0.1f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Moves come 20 ms apart and the lift at 100 ms, giving the pager a real drag
			// velocity.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
					from + (to - from) * i / 4, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
		idle();
	}

	private static void assertSelectedDot(HowToActivity howTo, int selected) {
		// Dots are numbered from 1, so selected matches index i + 1.
		View[] dots = { howTo.indicatorDot1, howTo.indicatorDot2, howTo.indicatorDot3,
				howTo.indicatorDot4, howTo.indicatorDot5, howTo.indicatorDot6, howTo.indicatorDot7,
				howTo.indicatorDot8, howTo.indicatorDot9 };
		for (int i = 0; i < dots.length; i++) {
			// Exactly one dot must be the selected drawable and the other eight must be empty.
			assertBackground(i + 1 == selected ? R.drawable.howtoselected : R.drawable.howtoempty, dots[i]);
		}
	}

	private static void assertBackground(int drawable, View view) {
		// Compares the resource the background was built from, not the drawable object.
		assertEquals(drawable, shadowOf(view.getBackground()).getCreatedFromResId());
	}
}
