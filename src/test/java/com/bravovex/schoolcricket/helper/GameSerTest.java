/*
 * Checks GameSer against a HubProxy whose invocations list records each call sent and whose
 * deliver method raises a server event by name. Every test starts with a fresh activity and
 * GameSer service, a Recorder as callback and the static connected flag cleared. startGame sends
 * ConnectGame; the mode's own request follows only after the test delivers connected, and events
 * delivered before that reach no listener. The main looper is idled before the recorded listener
 * calls are read.
 */
package com.bravovex.schoolcricket.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.link.server.client.hubs.HubProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * GameSer through the hub stand-in: what it sends for each mode and move, and which listener
 * method each server event reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSerTest {

	private final Recorder recorder = new Recorder();
	private Activity activity;
	private GameSer server;

	@Before
	public void setUp() {
		// connected is static and outlives each test; clearing it makes startGame wait for the
		// connected event.
		GameSer.connected = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		server = Robolectric.buildService(GameSer.class).create().get();
		server.setCallback(recorder);
	}

	@Test
	public void eachModeSendsConnectGameThenItsRequestOnceTheServerSaysConnected() {
		// Each row holds a mode, the request it sends, then the arguments startGame passes on;
		// modes 2 and 6 both send joinGame with the game id before the user.
		Object[][] modes = {
				{1, "hostGame", "u1", "5", "2", 100L, "pw"},
				{4, "quickPlay", "u1", "5", "2", 100L},
				{2, "joinGame", "42", "u1"},
				{5, "challengeGame", "u1", "friend", "5", "2", 100L},
				{6, "joinGame", "42", "u1"},
		};
		for (Object[] mode : modes) {
			// Cleared per mode, otherwise the previous mode's connected state would carry over.
			GameSer.connected = false;
			start((Integer) mode[0]);
			assertEquals(Arrays.asList("ConnectGame"), sent());
			GameSer.hubProxy.deliver("connected", "");
			// Compared as space-joined text, so an argument's type matters only through its string
			// form.
			assertEquals(Arrays.asList("ConnectGame",
					line(Arrays.copyOfRange(mode, 1, mode.length))), sent());
		}
	}

	@Test
	public void eachServerEventReachesItsListenerMethod() {
		start(1);
		GameSer.hubProxy.deliver("connected", "");
		// Each row is an event name followed by the listener calls it must produce in order; a row
		// with only a name expects none. The toss-number, decision and next-ball prompts start a
		// clock first, 5000 ms for the first two and 3000 ms for the last.
		String[][] table = {
				{"enteredGame", "onGameJoined m"},
				{"gameClosed", "onGameClosed"},
				{"joiningError"},
				{"userHostedGame", "onGameSetup m"},
				{"userChallengedGame", "onWaitingForPlayer m"},
				{"userJoinedGame", "onUserJoinedGame m"},
				{"userDeclinedChallenge", "onGameNotice m"},
				{"gameStarted", "onGameStarted m"},
				{"askTossCall", "onAskTossCall m"},
				{"tossCall", "onCallResult m"},
				{"askTossNumber", "onStartClock 5000", "onTossWaiting m"},
				{"tossResult", "onTossResult m"},
				{"askTossDecision", "onStartClock 5000", "onDecisionWait m"},
				{"tossDecision", "onBatBowlChoice m"},
				{"ballResult", "onBallResult m"},
				{"nextBallReady", "onStartClock 3000", "onGameReady"},
				{"inningsChange", "onInningsSwap m"},
				{"gameResult", "onMatchWon m"},
				{"userDeclared", "onPlayerResigned m"},
				{"userCancelled", "onGameCancelled m"},
				{"errorOccured"},
		};
		for (String[] row : table) {
			recorder.calls.clear();
			GameSer.hubProxy.deliver(row[0], "m");
			ShadowLooper.idleMainLooper();
			// The event name is the assertion message, so a failure names the row.
			assertEquals(row[0], Arrays.asList(row).subList(1, row.length), recorder.calls);
		}

		// A push notice (GcmIntentService) goes the same way as a declined challenge.
		recorder.calls.clear();
		// A forwarded message is expected to reach onGameNotice with the message text.
		server.forwardMessage("declined");
		assertEquals(Arrays.asList("onGameNotice declined"), recorder.calls);
	}

	@Test
	public void anEventThatArrivesWhileNotConnectedIsDropped() {
		start(1);
		// No connected event has been delivered, so both events must be dropped.
		GameSer.hubProxy.deliver("enteredGame", "m");
		GameSer.hubProxy.deliver("ballResult", "m");
		ShadowLooper.idleMainLooper();
		assertEquals(new ArrayList<String>(), recorder.calls);
	}

	@Test
	public void eachEventReachesTheCurrentGameOnce() {
		// A second game on the open connection, as after rejecting a challenge in the lobby.
		start(1);
		GameSer.hubProxy.deliver("connected", "");
		// Only one onBallResult is expected, so the second start on the open connection must not
		// make the event arrive twice.
		start(4);
		GameSer.hubProxy.deliver("ballResult", "m");
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("onBallResult m"), recorder.calls);

		// A game after LobbyActivity has restarted the service.
		server.onDestroy();
		Recorder next = new Recorder();
		server = Robolectric.buildService(GameSer.class).create().get();
		server.setCallback(next);
		recorder.calls.clear();
		start(1);
		GameSer.hubProxy.deliver("connected", "");
		GameSer.hubProxy.deliver("ballResult", "m");
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("onBallResult m"), next.calls);
		assertEquals(new ArrayList<String>(), recorder.calls);
	}

	@Test
	public void movesAreSentWithGameIdAndUserName() {
		start(1);
		GameSer.hubProxy.deliver("connected", "");
		// Clears ConnectGame and the host request so only the moves below remain.
		GameSer.hubProxy.invocations.clear();

		// Static calls; the expected lines show they send the game id 42 and user u1 given to
		// startGame.
		GameSer.hitNumber(4);
		GameSer.tossCall("1");
		GameSer.tossDecision("2");
		GameSer.keepAlive();
		GameSer.disconnectGame();
		GameSer.rejectChallenge("u1", "42");

		assertEquals(Arrays.asList(
				"userHitNumber 42 u1 4",
				"userTossCall 42 u1 1",
				"userTossDecision 42 u1 2",
				"keepMeAlive",
				"disconnectGame 42",
				"rejectChallenge u1 42"), sent());
	}

	private void start(int mode) {
		// Fixed arguments for every mode: user u1, game 42, overs 5, wickets 2, then 100L, 7L,
		// password pw and friend name friend; the expected requests carry 100L but never 7L.
		server.startGame(activity, "u1", "42", mode, 5, 2, 100L, 7L, "pw", "friend");
	}

	private static List<String> sent() {
		List<String> lines = new ArrayList<>();
		// One line per invocation, in send order: the method name, then each argument.
		for (HubProxy.Invocation invocation : GameSer.hubProxy.invocations) {
			List<Object> parts = new ArrayList<>();
			parts.add(invocation.method);
			parts.addAll(Arrays.asList(invocation.args));
			lines.add(line(parts.toArray()));
		}
		return lines;
	}

	private static String line(Object[] parts) {
		StringBuilder text = new StringBuilder();
		for (Object part : parts) {
			// The separator is skipped while the builder is still empty, so no line starts with a
			// space.
			text.append(text.length() == 0 ? "" : " ").append(part);
		}
		return text.toString();
	}

	/** Writes each listener call down as "method argument". */
	private static final class Recorder implements GameMessageListener {
		final List<String> calls = new ArrayList<>();

		public void onGameClosed() { calls.add("onGameClosed"); }
		public void onStartClock(int durationMs) { calls.add("onStartClock " + durationMs); }
		public void onGameJoined(String m) { calls.add("onGameJoined " + m); }
		public void onGameReady() { calls.add("onGameReady"); }
		public void onGameSetup(String m) { calls.add("onGameSetup " + m); }
		public void onWaitingForPlayer(String m) { calls.add("onWaitingForPlayer " + m); }
		public void onGameNotice(String m) { calls.add("onGameNotice " + m); }
		public void onUserJoinedGame(String m) { calls.add("onUserJoinedGame " + m); }
		public void onGameStarted(String m) { calls.add("onGameStarted " + m); }
		public void onAskTossCall(String m) { calls.add("onAskTossCall " + m); }
		public void onCallResult(String m) { calls.add("onCallResult " + m); }
		public void onTossWaiting(String m) { calls.add("onTossWaiting " + m); }
		public void onTossResult(String m) { calls.add("onTossResult " + m); }
		public void onDecisionWait(String m) { calls.add("onDecisionWait " + m); }
		public void onBatBowlChoice(String m) { calls.add("onBatBowlChoice " + m); }
		public void onBallResult(String m) { calls.add("onBallResult " + m); }
		public void onInningsSwap(String m) { calls.add("onInningsSwap " + m); }
		public void onMatchWon(String m) { calls.add("onMatchWon " + m); }
		public void onPlayerResigned(String m) { calls.add("onPlayerResigned " + m); }
		public void onGameCancelled(String m) { calls.add("onGameCancelled " + m); }
	}
}
