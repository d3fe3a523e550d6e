/*
 * Drives the online game screen Ga through whole matches under Robolectric: each test starts Ga
 * with the lobby's extras for one game mode, feeds named server events through
 * GameSer.hubProxy.deliver, and checks both the views and the calls the activity asked the hub to
 * make. The helpers share one flow: start builds the activity and delivers "connected", event
 * delivers a payload and then runs the main looper, and sent or last read the recorded hub
 * invocations back as space-joined strings. User 2002 plays as host or visitor against 1001, and
 * each payload built by game carries game id 42.
 */
package com.bravovex.schoolcricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.helper.GameSer;
import com.link.server.client.hubs.HubProxy;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Issue 8's jobs: the online match on Ga, started with the lobby's extras, with the server's events
 * delivered through the hub stand-in and the moves read back from what the hub was asked to send.
 * The user is "2002" (Ben); the other player is "1001" (Asha); the game is 42.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class OnlineMatchTest {

	/**
	 * The signed-in user's id, sent in every request the screen makes for this player.
	 */
	private static final String ME = "2002";
	/**
	 * The other player's id, whatever its name says: it is the visitor in the hosting test and the
	 * host in inAMatch.
	 */
	private static final String HOST = "1001";

	/**
	 * The screen under test; each start call replaces it, so every helper acts on the newest
	 * activity.
	 */
	private Ga ga;

	@Before
	public void setUp() {
		// Sound stays on so the screen's sound calls really run during events and clicks.
		AppUtil.soundEnabled = true;
		// Any data source reports a 1000 ms clip with no preparation delay, so MediaPlayer calls
		// succeed under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// As the app runs: the launcher records the screen, the lobby starts the game service.
		Robolectric.buildActivity(StartupActivity.class).setup();
		// App statics outlive a test, so the connection flag and proxy are cleared before the
		// service is created again.
		GameSer.connected = false;
		GameSer.hubProxy = null;
		Robolectric.buildService(GameSer.class).create();
	}

	@Test
	public void hostWaitsForAnOpponentThenBothNamesShowAndBackBecomesDeclare() throws Exception {
		start(1);
		// Mode 1 hosts: after connecting, the request carries user, overs, wickets, coins and
		// password in that order.
		assertEquals(List.of("ConnectGame", "hostGame 2002 5 2 100 pw"), sent());

		// A hosted game with a null visitor leaves only the waiting label and the user's own name.
		event("userHostedGame", game(ME, "Ben", null, null));
		assertTrue(ga.contentLayout.isShown());
		assertShows("WAITING FOR OPPONENT", ga.waitingLabel);
		assertShows("Ben", ga.playerOneNameLabel);
		assertFalse(ga.playerTwoNameLabel.isShown());
		// The score card's TEMPCOINS "20~100" is shown as "20 / 100".
		assertShows("20 / 100", ga.coinValue);

		event("userJoinedGame", game(ME, "Ben", HOST, "Asha"));
		assertFalse(ga.waitingLabel.isShown());
		assertShows("Ben", ga.playerOneNameLabel);
		assertShows("Asha", ga.playerTwoNameLabel);
		// Once both seats are filled the back button turns into Declare.
		assertShows("Declare", ga.backButton);

		// A challenge names the friend it waits for (seated once the friend joins).
		start(5);
		// The list holds only these two entries, so invocations are read from the proxy of the
		// newest connection.
		assertEquals(List.of("ConnectGame", "challengeGame 2002 " + HOST + " 5 2 100"), sent());
		event("userChallengedGame", game(ME, "Ben", null, "Asha"));
		// The waiting label takes the visitor name already present in the challenge payload.
		assertShows("WAITING FOR Asha", ga.waitingLabel);
	}

	@Test
	public void joinAcceptAndQuickPlaySendTheirRequestAndASpectatorTakesTheFreeSeatWithPlay()
			throws Exception {
		start(6);
		// Modes 6 and 2 get GameID "42" from start, and both send joinGame with it.
		assertEquals("joinGame 42 2002", last());
		start(4);
		// Mode 4 sends overs, wickets and coins but no password.
		assertEquals("quickPlay 2002 5 2 100", last());
		// Join on a new connection sends joinGame, as ConnectedHandler is written.
		start(2);
		assertEquals("joinGame 42 2002", last());

		// A game with no visitor entered as a spectator offers the free seat through Play.
		event("enteredGame", game(HOST, "Asha", null, null));
		assertTrue(ga.contentLayout.isShown());
		assertShows("Asha", ga.playerTwoNameLabel);
		assertShows("Play", ga.playButton);
		ga.playButton.performClick();
		// Taking the seat sends the same joinGame request as a join.
		assertEquals("joinGame 42 2002", last());

		event("userJoinedGame", game(HOST, "Asha", ME, "Ben"));
		// After the seat is taken Play hides, and the user moves into player one's place.
		assertFalse(ga.playButton.isShown());
		assertShows("Ben", ga.playerOneNameLabel);
		assertShows("Asha", ga.playerTwoNameLabel);
		assertShows("Declare", ga.backButton);
	}

	@Test
	public void aWholeMatchFromTheTossToTheWin() throws Exception {
		inAMatch();
		// Player one is the user even as visitor: in the toss result the visitor's 3 lands on
		// player one's hand.
		event("gameStarted", game(HOST, "Asha", ME, "Ben"));

		// The visitor calls the toss.
		event("askTossCall", game(HOST, "Asha", ME, "Ben"));
		assertTrue(ga.oddButton.isShown());
		assertTrue(ga.evenButton.isShown());
		ga.oddButton.performClick();
		assertEquals("userTossCall 42 2002 1", last());
		event("tossCall", game(HOST, "Asha", ME, "Ben").put("VisitorTossCall", "1"));
		// VisitorTossCall "1" is odd, matching the click on the odd button.
		assertShows("You called ODD", ga.decisionWaitingLabel);
		assertFalse(ga.oddButton.isShown());

		event("askTossNumber", game(HOST, "Asha", ME, "Ben"));
		// The toss number uses the five-second clock; a ball later uses the three-second one.
		assertEquals(R.drawable.fiveseconds, resId(ga.clockHandImage.getBackground()));
		assertShows("Select number for toss", ga.decisionWaitingLabel);
		assertTrue(ga.buttonLayout.isShown());
		ga.threeButton.performClick();
		assertEquals("userHitNumber 42 2002 3", last());
		event("tossResult", game(HOST, "Asha", ME, "Ben").put("HostTossNumber", "2")
				.put("VisitorTossNumber", "3").put("TossWinnerUserID", ME));
		assertShows("You won the toss", ga.decisionWaitingLabel);
		assertEquals(R.drawable.playeronethree, resId(ga.playerOneHandImage.getBackground()));
		assertEquals(R.drawable.playertwotwo, resId(ga.playerTwoHandImage.getBackground()));
		assertFalse(ga.buttonLayout.isShown());

		event("askTossDecision", game(HOST, "Asha", ME, "Ben").put("TossWinnerUserID", ME));
		assertTrue(ga.batButton.isShown());
		ga.batButton.performClick();
		// Choosing to bat sends decision 1, which the tossDecision payload then echoes back.
		assertEquals("userTossDecision 42 2002 1", last());
		event("tossDecision", game(HOST, "Asha", ME, "Ben").put("TossWinnerUserID", ME)
				.put("TossWinnerDecision", "1"));
		assertShows("You won the toss and elected to Bat", ga.decisionWaitingLabel);
		assertFalse(ga.batButton.isShown());
		assertEquals(R.drawable.bat, resId(ga.playerOneUpdateImage.getDrawable()));

		// A ball: the buttons, both hands, the run and the board.
		event("nextBallReady", "");
		assertEquals(R.drawable.threeseconds, resId(ga.clockHandImage.getBackground()));
		assertTrue(ga.buttonLayout.isShown());
		ga.fourButton.performClick();
		assertEquals("userHitNumber 42 2002 4", last());
		// The ball result carries both numbers, the run and a fresh score card nested as a string.
		event("ballResult", new JSONObject().put("BatsmanNumber", "4").put("BowlerNumber", "2")
				.put("Run", "4").put("ScoreCardDetail", board("0.1", "4", "30~100").toString()));
		assertEquals(R.drawable.playeronefour, resId(ga.playerOneHandImage.getBackground()));
		assertEquals(R.drawable.playertwotwo, resId(ga.playerTwoHandImage.getBackground()));
		assertEquals(R.drawable.run4, resId(ga.runImage.getDrawable()));
		assertShows("Ben", ga.currentBatsmanLabel);
		assertShows("4 (0.1)", ga.currentBatsmanScore);
		// The new card's "30~100" replaces the earlier 20 coins.
		assertShows("30 / 100", ga.coinValue);

		// The over's last ball is out; the over boundary keeps the connection alive.
		event("nextBallReady", "");
		ga.sixButton.performClick();
		event("ballResult", new JSONObject().put("BatsmanNumber", "6").put("BowlerNumber", "6")
				.put("Run", "-1").put("ScoreCardDetail", board("1.0", "4", "30~100").toString()));
		assertEquals(R.drawable.out, resId(ga.runImage.getDrawable()));
		List<String> sent = sent();
		// At overs "1.0" a keepMeAlive follows the hit, so the last two entries are checked.
		assertEquals(List.of("userHitNumber 42 2002 6", "keepMeAlive"), sent.subList(sent.size() - 2, sent.size()));

		event("inningsChange", new JSONObject().put("ScoreCardDetail", board("0.0", "0", "30~100")
				.put("TARGETBLOCK", "block").put("TARGETSCORE", "5").toString()));
		assertShows("5", ga.targetValue);
		assertEquals(R.drawable.ball, resId(ga.playerOneUpdateImage.getDrawable()));

		event("gameResult", "Ben won the match");
		assertShows("Ben won the match", ga.resultText);
		assertTrue(ga.gameResultImage.isShown());
		// The win picture shows, and the button is Back again once the match is over.
		assertEquals(R.drawable.winxml, resId(ga.gameResultImage.getBackground()));
		assertShows("Back", ga.backButton);
	}

	@Test
	public void declareAndTheOpponentsLeavingEachShowTheirMessageAndLeadBackToTheLobby()
			throws Exception {
		inAMatch();
		// Declare asks for confirmation first; only OK sends the disconnect.
		ga.backButton.performClick();
		assertShows("Are you sure to declare the game?", ga.confirmationMessage);
		ga.confirmationOkButton.performClick();
		assertEquals("disconnectGame 42", last());
		assertFalse(ga.confirmationPopupLayout.isShown());
		// With the host as winner the user has resigned: the user's picture hides and the winner's
		// stays.
		event("userDeclared", game(HOST, "Asha", ME, "Ben").put("GameWinnerUserID", HOST));
		assertWarning("Ben has resigned. Asha has won the match");
		assertFalse(ga.playerOneImage.isShown());
		assertTrue(ga.playerTwoImage.isShown());
		assertShows("Back", ga.backButton);
		// Each scenario ends in the lobby, so inAMatch opens a new screen for the next one.
		backToLobby();

		inAMatch();
		event("userDeclared", game(HOST, "Asha", ME, "Ben").put("GameWinnerUserID", ME));
		assertWarning("Asha has resigned. Ben has won the match");
		assertTrue(ga.playerOneImage.isShown());
		assertFalse(ga.playerTwoImage.isShown());
		backToLobby();

		// The opponent cancels, then the server closes the game.
		inAMatch();
		// The cancel payload is a bare name, not JSON.
		event("userCancelled", "Asha");
		assertWarning("Asha has cancelled the game.");
		event("gameClosed", "");
		assertWarning("Game is closed.");
		backToLobby();
	}

	@Test
	public void tappingThePlayersPictureOpensTheProfileAndTheFriendButtonsSendTheirRequests()
			throws Exception {
		List<String> requests = new ArrayList<>();
		// Port 0 lets the system pick a free loopback port, read back below for the url.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().getPath());
			byte[] body = ("{\"FbUserID\":\"1001\",\"UserName\":\"Asha\",\"AveragePoints\":\"12\","
					+ "\"Rank\":\"3\",\"BestRank\":\"2\",\"BestRankDateString\":\"1 May\",\"Matches\":\"9\","
					+ "\"Innings\":\"8\",\"Runs\":\"150\",\"NotOuts\":\"1\",\"HighestScore\":\"40\","
					+ "\"BallsFaced\":\"90\",\"BattingAverage\":\"21.4\",\"BattingStrikeRate\":\"166\","
					+ "\"WicketsTaken\":\"7\",\"RunsGiven\":\"80\",\"BallsBowled\":\"60\",\"BestBowling\":\"3/10\","
					+ "\"BowlingAverage\":\"11.4\",\"BowlingStrikeRate\":\"8.5\",\"BowlingEconomy\":\"8.0\","
					+ "\"FriendShipStatus\":\"" + (exchange.getRequestURI().getPath().equals("/pending") ? 3 : 2)
					+ "\"}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			inAMatch();
			ga.playerTwoImage.performClick();
			assertTrue(ga.profilePopupLayout.isShown());
			// The first column keeps its 1% margins inside the popup (1203 x 676).
			assertEquals(12, ga.profileFirstLayout.getLeft());
			assertEquals(6, ga.profileFirstLayout.getTop());
			answerProfile(url + "/stranger");
			assertShows("Asha", ga.profileNameLabel);
			assertShows("150", ga.battingRunsValue);
			assertShows("3/10", ga.bowlingBestValue);
			// Best rank and its date are joined as rank(date).
			assertShows("2(1 May)", ga.bestRankValue);
			assertTrue(ga.addFriendButton.isShown());
			ga.addFriendButton.performClick();
			assertShows("Friend Request Sent", ga.friendshipStatusLabel);
			assertFalse(ga.addFriendButton.isShown());

			answerProfile(url + "/pending");
			ga.acceptFriendButton.performClick();
			assertShows("Friends", ga.friendshipStatusLabel);
			// Accepting shows Friends and hides the reply buttons; rejecting brings back Add
			// Friend.
			assertFalse(ga.rejectFriendButton.isShown());
			answerProfile(url + "/pending");
			ga.rejectFriendButton.performClick();
			assertTrue(ga.addFriendButton.isShown());
			assertFalse(ga.acceptFriendButton.isShown());

			// The buttons' addresses are hidden (ApiUrls), so their tasks are run here against
			// the loopback server: each sends its request.
			new SendFriendRequestTask(ga, url + "/add").run();
			new AcceptFriendTask(ga, url + "/accept").run();
			new RejectFriendTask(ga, url + "/reject").run();
			// The server records these six paths in this order: the three profile fetches, then
			// the three tasks.
			assertEquals(List.of("/stranger", "/pending", "/pending", "/add", "/accept", "/reject"), requests);

			ga.findViewById(R.id.btnprofileclose).performClick();
			assertFalse(ga.profilePopupLayout.isShown());
		} finally {
			// Stopping in finally frees the port even when an assert fails.
			server.stop(0);
		}
	}

	@Test
	public void aSpectatorEnteringDuringABallSeesBothPlayers() throws Exception {
		start(2);
		// The ball in play has the batsman's number but not yet the bowler's.
		event("enteredGame", game(HOST, "Asha", "3003", "Cleo").put("GameStatDetailList", new JSONArray()
				.put(new JSONObject().put("BatsmanID", HOST).put("BowlerID", "3003").put("BatsmanNumber", "5")
						.put("BowlerNumber", JSONObject.NULL).put("IsBallCompleted", "false")
						.put("Run", JSONObject.NULL).put("IsOut", "false"))));
		assertTrue(ga.contentLayout.isShown());
		// A spectator sees the visitor as player one and the host as player two.
		assertShows("Cleo", ga.playerOneNameLabel);
		assertShows("Asha", ga.playerTwoNameLabel);
		// With both seats taken there is no Play, only Back.
		assertFalse(ga.playButton.isShown());
		assertShows("Back", ga.backButton);
	}

	/** Runs the profile fetch against url and lets its answer reach the screen. */
	private void answerProfile(String url) throws InterruptedException {
		// ProfileTask runs as a thread: join waits for the fetch, then idle runs the screen update
		// it posted.
		ProfileTask task = new ProfileTask(ga, url);
		task.start();
		task.join();
		idle();
	}

	/** Starts the game screen as LobbyActivity.startGame does, for the given mode. */
	private void start(int mode) {
		// The flag is cleared so the new screen connects afresh instead of reusing the last
		// connection.
		GameSer.connected = false;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ga.class);
		intent.putExtra("AccessToken", "token");
		intent.putExtra("FbUserID", ME);
		intent.putExtra("FriendUserID", HOST);
		// Only modes 2 and 6 name an existing game; the others send "0" and let the server make
		// one.
		intent.putExtra("GameID", mode == 2 || mode == 6 ? "42" : "0");
		intent.putExtra("Password", "pw");
		intent.putExtra("Overs", "5");
		intent.putExtra("Wickets", "2");
		intent.putExtra("Coins", "100");
		intent.putExtra("MyCoins", "500");
		intent.putExtra("GameStatus", Integer.toString(mode));
		intent.putExtra("IsDomestic", "False");
		ga = Robolectric.buildActivity(Ga.class, intent).setup().get();
		idle();
		// "connected" is delivered only after the activity is set up and idle, so the screen's
		// handler is in place to send its opening request.
		GameSer.hubProxy.deliver("connected", "");
	}

	/** The visitor's game screen once the host and the visitor are both seated. */
	private void inAMatch() throws Exception {
		start(6);
		event("userJoinedGame", game(HOST, "Asha", ME, "Ben"));
	}

	private void event(String name, Object payload) {
		// JSON payloads go out as their text and plain strings as they are; idle then lets posted
		// UI work finish before the caller asserts.
		GameSer.hubProxy.deliver(name, payload.toString());
		idle();
	}

	private static JSONObject game(String hostId, String hostName, String visitorId, String visitorName)
			throws Exception {
		return new JSONObject().put("GameID", "42").put("HostUserID", hostId).put("HostUserName", hostName)
				.put("VisitorUserID", visitorId == null ? JSONObject.NULL : visitorId)
				.put("VisitorUserName", visitorName == null ? JSONObject.NULL : visitorName)
				.put("ScoreCardDetail", board("0.0", "0", "20~100").toString());
	}

	/** A score card; the server nests it in its payloads as a JSON string. */
	private static JSONObject board(String overs, String score, String coins) throws Exception {
		// Coins are "current~total", for example "20~100", which the screen shows as "20 / 100".
		return new JSONObject().put("TEMPOVERS", "5").put("TEMPWICKETS", "2").put("TEMPCOINS", coins)
				.put("CURRENTBLOCK", "block").put("CURRENTBATSMAN", "Ben").put("CURRENTSCORE", score)
				.put("CURRENTOVERS", overs);
	}

	private void assertWarning(String message) {
		assertShows(message, ga.warningText);
		// A warning is only usable with its close button, which backToLobby presses.
		assertTrue(ga.warningCloseButton.isShown());
		// Nothing of the domestic overs/wickets picker shows around it.
		assertFalse(ga.findViewById(R.id.playGamePopupLayout).isShown());
	}

	private void backToLobby() {
		ga.warningCloseButton.performClick();
		idle();
		// Closing the warning disconnects from game 42 before the screen finishes.
		assertEquals("disconnectGame 42", last());
		assertTrue(ga.isFinishing());
		Intent lobby = shadowOf(ga).getNextStartedActivity();
		assertEquals(LobbyActivity.class.getName(), lobby.getComponent().getClassName());
		// The lobby gets back the "AccessToken" extra from start under the key "accessToken".
		assertEquals("token", lobby.getStringExtra("accessToken"));
	}

	private static void assertShows(String text, TextView view) {
		assertEquals(text, view.getText().toString());
		// isShown also needs every parent to be visible; the expected text is the failure message.
		assertTrue(text, view.isShown());
	}

	private static int resId(Drawable drawable) {
		// Robolectric records which resource a drawable was built from, so images are compared by
		// id.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static String last() {
		List<String> sent = sent();
		// Throws IndexOutOfBoundsException when nothing was sent.
		return sent.get(sent.size() - 1);
	}

	private static List<String> sent() {
		List<String> lines = new ArrayList<>();
		// Reads whatever proxy GameSer.hubProxy holds at the call, so results follow the newest
		// connection.
		for (HubProxy.Invocation invocation : GameSer.hubProxy.invocations) {
			StringBuilder line = new StringBuilder(invocation.method);
			for (Object arg : invocation.args) {
				// For example method userHitNumber with args 42, 2002, 4 gives "userHitNumber 42
				// 2002 4".
				line.append(' ').append(arg);
			}
			lines.add(line.toString());
		}
		return lines;
	}

	private static void idle() {
		// Moves the paused main looper's clock 100 ms ahead, running every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
