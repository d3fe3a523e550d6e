package com.bravovex.schoolcricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.bravovex.schoolcricket.AppSteps.idle;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.helper.DomesticGameEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Issue 6's jobs: a match against the computer on the game screen, opened from the login screen's
 * domestic button, played by clicking the screen's buttons. The engine's timers are real; the test
 * idles the main looper until the screen shows what it waits for. The screen is 1280 x 720.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class OfflineMatchTest {

	private ActivityController<Ga> controller;
	private Ga ga;

	@Before
	public void setUp() {
		// The sound flags are static and the sound-button test turns them off, so each test turns
		// them back on.
		AppUtil.bgmEnabled = true;
		AppUtil.soundEnabled = true;
		// Robolectric's MediaPlayer shadow rejects a data source it has no media info for, so
		// every source gets 1000 ms of media with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void stopEngine() {
		// The engine's timers run in real time and would keep firing after the test;
		// domesticEngine may be null, and then there is nothing to stop.
		if (ga.domesticEngine != null) {
			ga.domesticEngine.stop();
		}
	}

	@Test
	public void thePickerStartsAMatchWithThePickedOversAndWicketsAndCancelGoesBack() {
		openGame();
		assertTrue(ga.findViewById(R.id.playGamePopupLayout).isShown());
		// The picker opens at 2 and 2; a row down is 1, eight rows up the last one, 10.
		drag(ga.playOversList, -1);
		// Eight rows up from 2 is the last row, 10.
		drag(ga.playWicketsList, 8);
		click(R.id.btnConfirmDomesticPlay);
		assertFalse(ga.findViewById(R.id.playGamePopupLayout).isShown());
		await(() -> ga.oddButton.isShown());
		assertEquals("1", text(ga.oversValue));
		assertEquals("10", text(ga.wicketsValue));

		// A new app and screen replace controller and ga, so the picker opens again for the cancel
		// case.
		openGame();
		click(R.id.btnCancelDomesticPlay);
		assertTrue(ga.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(ga).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theTossShowsTheCallBothHandsAndTheWinnerWhoThenBatsOrBowls() throws Exception {
		startShortMatch();
		// The computer shows 2 and the user 3; 3 + 2 = 5 is odd, so the ODD call wins the toss.
		computer(2);
		click(R.id.btnOdd);
		assertEquals("You called ODD", text(ga.decisionWaitingLabel));
		assertImage(R.drawable.odd, ga.playerOneUpdateImage);
		assertFalse(ga.oddButton.isShown());
		await(() -> ga.buttonLayout.isShown());
		assertEquals("Select number for toss", text(ga.decisionWaitingLabel));

		click(R.id.btnThree);
		assertEquals("You won the toss", text(ga.decisionWaitingLabel));
		assertBackground(R.drawable.playeronethree, ga.playerOneHandImage);
		assertBackground(R.drawable.playertwotwo, ga.playerTwoHandImage);
		assertFalse(ga.buttonLayout.isShown());

		await(() -> ga.batButton.isShown() && ga.bowlButton.isShown());
		click(R.id.btnBat);
		await(() -> ga.buttonLayout.isShown());
		assertFalse(ga.batButton.isShown());
		assertFalse(ga.bowlButton.isShown());
		assertImage(R.drawable.bat, ga.playerOneUpdateImage);
		assertImage(R.drawable.ball, ga.playerTwoUpdateImage);
		assertEquals("You", text(ga.currentBatsmanLabel));
		assertEquals("0/0 (0.0)", text(ga.currentBatsmanScore));
	}

	@Test
	public void everyBallShowsHandsRunAndScoreAndTheMatchEndsNamingTheWinner() throws Exception {
		startShortMatch();
		// The computer shows 2 for the toss, then bowls, then plays 2, 3, 2 and 5.
		computer(2, 1, 2, 3, 2, 5);
		// EVEN against 3 + 2 = 5 loses the toss; the computer's decision 1 makes it bowl, so the
		// user bats.
		click(R.id.btnEven);
		await(() -> ga.buttonLayout.isShown());
		click(R.id.btnThree);
		assertEquals("Computer won the toss", text(ga.decisionWaitingLabel));
		await(() -> text(ga.decisionWaitingLabel).equals("Waiting for Computer decision"));
		await(() -> ga.buttonLayout.isShown());
		assertFalse(ga.decisionWaitingLabel.isShown());
		assertImage(R.drawable.bat, ga.playerOneUpdateImage);

		// 4 against the computer's 2 scores 4.
		ball(R.id.btnFour, R.drawable.playeronefour, R.drawable.playertwotwo, R.drawable.run4);
		assertEquals("You", text(ga.currentBatsmanLabel));
		assertEquals("4/0 (0.1)", text(ga.currentBatsmanScore));
		assertEquals("1", text(ga.oversValue));
		assertEquals("1", text(ga.wicketsValue));
		assertFalse(ga.targetValue.isShown());
		await(() -> ga.buttonLayout.isShown());

		// The only wicket ends the innings: no number is asked for, and the sides swap.
		ball(R.id.btnThree, R.drawable.playeronethree, R.drawable.playertwothree, R.drawable.out);
		assertEquals("4/1 (0.2)", text(ga.currentBatsmanScore));
		assertFalse(ga.buttonLayout.isShown());
		await(() -> ga.targetValue.isShown());
		// Target 5 is the first innings' 4 runs plus one.
		assertEquals("5", text(ga.targetValue));
		assertEquals("You", text(ga.firstBatsmanLabel));
		assertEquals("4/1 (0.2)", text(ga.firstBatsmanScore));
		assertEquals("Computer", text(ga.currentBatsmanLabel));
		assertEquals("0/0 (0.0)", text(ga.currentBatsmanScore));
		assertImage(R.drawable.ball, ga.playerOneUpdateImage);
		assertImage(R.drawable.bat, ga.playerTwoUpdateImage);
		assertFalse(ga.batButton.isShown());
		await(() -> ga.buttonLayout.isShown());

		// The computer bats 2 against the user's 1 and scores 2.
		ball(R.id.btnOne, R.drawable.playeroneone, R.drawable.playertwotwo, R.drawable.run2);
		assertEquals("2/0 (0.1)", text(ga.currentBatsmanScore));
		await(() -> ga.buttonLayout.isShown());
		// 5 against 5 is out; with one wicket the innings ends at 2, short of 4.
		ball(R.id.btnFive, R.drawable.playeronefive, R.drawable.playertwofive, R.drawable.out);
		await(() -> ga.resultText.isShown());
		// 4 runs against 2 is a win by 4 - 2 = 2 runs.
		assertEquals("You won by 2 runs", text(ga.resultText));
		assertTrue(ga.gameResultImage.isShown());
		// The applause plays only because setUp turned sound on.
		assertEquals(R.raw.applause, shadowOf(AppUtil.soundPlayer).getSourceResId());
		assertTrue(ga.playAgainButton.isShown());
		assertEquals("Back", text(ga.backButton));
		assertFalse(ga.buttonLayout.isShown());
	}

	@Test
	public void playAgainStartsTheNewlyPickedMatchAndTheDecisionWorksAgain() throws Exception {
		startShortMatch();
		// The user wins the toss and bats; out first ball, and the computer's 3 wins.
		computer(2, 2, 3);
		click(R.id.btnOdd);
		await(() -> ga.buttonLayout.isShown());
		click(R.id.btnThree);
		await(() -> ga.batButton.isShown());
		click(R.id.btnBat);
		await(() -> ga.buttonLayout.isShown());
		click(R.id.btnTwo);
		await(() -> ga.targetValue.isShown() && ga.buttonLayout.isShown());
		// 3 against 0 passes the target of 1 with the only wicket still standing, hence "by 1
		// wicket".
		click(R.id.btnZero);
		await(() -> ga.resultText.isShown());
		assertEquals("Computer won by 1 wicket", text(ga.resultText));
		assertFalse(ga.gameResultImage.isShown());
		// A loss plays no applause.
		assertNotEquals(R.raw.applause, shadowOf(AppUtil.soundPlayer).getSourceResId());

		click(R.id.btnPlayAgain);
		assertTrue(ga.findViewById(R.id.playGamePopupLayout).isShown());
		// The picker shows 2 and 2 again; only the wickets are changed, to 1.
		drag(ga.playWicketsList, -1);
		click(R.id.btnConfirmDomesticPlay);
		await(() -> ga.oddButton.isShown());
		assertEquals("2", text(ga.oversValue));
		assertEquals("1", text(ga.wicketsValue));
		assertFalse(ga.resultText.isShown());
		assertFalse(ga.playAgainButton.isShown());

		// A new queue is needed: the earlier one is used up, and another draw from it would throw.
		computer(2);
		click(R.id.btnOdd);
		await(() -> ga.buttonLayout.isShown());
		click(R.id.btnThree);
		await(() -> ga.batButton.isShown() && ga.bowlButton.isShown());
		click(R.id.btnBowl);
		await(() -> ga.buttonLayout.isShown());
		assertImage(R.drawable.ball, ga.playerOneUpdateImage);
		assertEquals("Computer", text(ga.currentBatsmanLabel));
		assertFalse(ga.bowlButton.isShown());
	}

	@Test
	public void declareAsksFirstCancelGoesBackToTheMatchAndOkResigns() {
		startShortMatch();
		assertEquals("Declare", text(ga.backButton));
		click(R.id.btnBack);
		assertTrue(ga.confirmationPopupLayout.isShown());
		assertEquals("Are you sure to declare the game?", text(ga.confirmationMessage));
		click(R.id.btnConfirmationCancel);
		assertFalse(ga.confirmationPopupLayout.isShown());
		assertTrue(ga.oddButton.isShown());
		click(R.id.btnOdd);
		assertEquals("You called ODD", text(ga.decisionWaitingLabel));

		// The system back key opens the same confirmation as the Declare button.
		ga.onBackPressed();
		assertTrue(ga.confirmationPopupLayout.isShown());
		click(R.id.btnConfirmationOk);
		assertFalse(ga.confirmationPopupLayout.isShown());
		assertEquals("You resigned. Computer wins.", text(ga.resultText));
		assertTrue(ga.resultText.isShown());
		assertTrue(ga.playAgainButton.isShown());
		assertEquals("Back", text(ga.backButton));
		// The match is over: the toss number is not asked for.
		sleep(600);
		assertFalse(ga.buttonLayout.isShown());
	}

	@Test
	public void backAfterTheMatchGoesToLoginAndTheSoundButtonTurnsSoundOffAndOn() {
		startShortMatch();
		assertTrue(ga.soundButton.isShown());
		click(R.id.btnSound);
		assertFalse(AppUtil.soundEnabled);
		assertBackground(R.drawable.soundoffxml, ga.soundButton);
		click(R.id.btnSound);
		assertTrue(AppUtil.soundEnabled);
		assertBackground(R.drawable.soundonxml, ga.soundButton);

		click(R.id.btnBack);
		// OK resigns, which turns the button's label from Declare to Back; the second press then
		// leaves the screen.
		click(R.id.btnConfirmationOk);
		click(R.id.btnBack);
		assertTrue(ga.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(ga).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aClosedGameScreenStopsItsMatch() {
		startShortMatch();
		click(R.id.btnOdd);
		MediaPlayer tick = AppUtil.tickPlayer;
		// The screen is closed after the toss call, before its 300 ms timer fires.
		controller.pause().stop().destroy();
		// The toss number would have been asked for, with the clock ticking, 300 ms later.
		sleep(600);
		// A new tick player here would mean the timer still fired after the screen was destroyed.
		assertSame(tick, AppUtil.tickPlayer);
	}

	/** Starts the app and follows it to the game screen, as the login screen's domestic button opens it. */
	private void openGame() {
		LoginActivity login = AppSteps.startApp();
		// performClick returns true only when a click listener is set.
		assertTrue(login.findViewById(R.id.btnDomestic).performClick());
		idle();
		Intent game = shadowOf(login).getNextStartedActivity();
		controller = Robolectric.buildActivity(Ga.class, game).setup();
		ga = controller.get();
		idle();
	}

	/** Opens the game, picks 1 over and 1 wicket and plays until the toss is to be called. */
	private void startShortMatch() {
		openGame();
		drag(ga.playOversList, -1);
		drag(ga.playWicketsList, -1);
		click(R.id.btnConfirmDomesticPlay);
		await(() -> ga.oddButton.isShown());
	}

	/**
	 * The computer's next numbers (and its decision: 0 bats, 1 bowls), in turn. The engine draws
	 * them from its package-visible Random, which this test's package reaches only by reflection.
	 */
	private void computer(Integer... numbers) throws Exception {
		ArrayDeque<Integer> queue = new ArrayDeque<>(Arrays.asList(numbers));
		Field random = DomesticGameEngine.class.getDeclaredField("random");
		random.setAccessible(true);
		random.set(ga.domesticEngine, new Random() {
			@Override
			public int nextInt(int bound) {
				// The bound is ignored, so each queued number must already lie in the range the
				// engine asks for. A draw beyond the queue throws NoSuchElementException and fails
				// the test.
				return queue.remove();
			}
		});
	}

	/** Taps a number for a ball; both hands and the run image show it. */
	private void ball(int button, int playerOneHand, int playerTwoHand, int run) {
		click(button);
		assertBackground(playerOneHand, ga.playerOneHandImage);
		assertBackground(playerTwoHand, ga.playerTwoHandImage);
		assertImage(run, ga.runImage);
	}

	/**
	 * A finger drags the list by the given rows (positive: to higher numbers), rests and lets go,
	 * so the list does not fling.
	 */
	private static void drag(ListView list, int rows) {
		int slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
		float x = list.getWidth() / 2f, from = list.getHeight() / 2f;
		// The list starts scrolling only after the finger passes the touch slop, and that distance
		// is not scrolled, so it is added on. For rows = -1 and row height h: to = from + h +
		// slop.
		float to = from - rows * list.getChildAt(0).getHeight() - Math.signum(rows) * slop;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		// Ten moves, 20 ms apart, cover the distance evenly.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x,
					from + (to - from) * i / 10, 0));
		}
		// The finger rests at the end for 800 ms, so the velocity at release is zero and the list
		// does not fling.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, to, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
		idle();
	}

	private void click(int id) {
		assertTrue(ga.findViewById(id).performClick());
		ShadowLooper.idleMainLooper();
	}

	/** Idles the main looper while the engine's timers run, until the condition holds. */
	private static void await(BooleanSupplier condition) {
		// The engine's timers use wall-clock time, so the limit is 8 real seconds, not looper
		// time.
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("waited in vain");
			}
			// The timers get real time to fire; the next idle runs what they posted.
			sleep(5);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Runs whatever the engine's timers posted during the sleep.
		ShadowLooper.idleMainLooper();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	private static void assertImage(int drawable, ImageView view) {
		assertEquals(drawable, shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	private static void assertBackground(int drawable, View view) {
		assertEquals(drawable, shadowOf(view.getBackground()).getCreatedFromResId());
	}
}
