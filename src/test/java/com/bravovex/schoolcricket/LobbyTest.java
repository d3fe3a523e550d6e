/*
 * Exercises the lobby screen under Robolectric, starting from the login button as the app does.
 * Each test opens the lobby, then runs the lobby's fetch threads itself against a local HttpServer
 * whose answers map holds one JSON body per request path. answer starts a thread, joins it and
 * idles the main looper, so the message the thread posted updates the screen before the asserts.
 * setUp resets the app's static state and starts the server; tearDown stops it and cancels the
 * refresh timer of every lobby recorded in lobbies. row scrolls a list first, so the row's view
 * exists when it is read.
 */
package com.bravovex.schoolcricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.bravovex.schoolcricket.AppSteps.click;
import static com.bravovex.schoolcricket.AppSteps.idle;
import static com.bravovex.schoolcricket.AppSteps.next;
import static com.bravovex.schoolcricket.AppSteps.startApp;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.helper.FriendStatus;
import com.bravovex.schoolcricket.helper.GameSer;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.link.server.client.hubs.HubProxy;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Issue 7's jobs through the lobby as the app joins it: the login button opens the lobby, whose
 * worker threads are given the address of this test's own server (the app's addresses are hidden);
 * the handler and the screen then run as in the app. The screen is 1280 x 720.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class LobbyTest {

	/**
	 * The signed-in user's answer, in single quotes that the server turns into double ones; its
	 * Coin of 1500 shows as "1,500" in the header and travels as the MyCoins extra of every game
	 * intent.
	 */
	static final String USER = "{'AccessToken':'t1','FbUserId':'1001','FirstName':'Ann','IsEntered':'true',"
			+ "'UserName':'Ann Lee','Gender':'F','Rank':'12','WealthRank':'34','TotalPlayers':'500',"
			+ "'Coin':'1500','FreeCoin':'100','IsFreeEligible':'false'}";
	/**
	 * Friend rows in list positions 0 to 3: a challenge (game 71, 3 overs, 2 wickets), a request,
	 * a password game (72, pw, 5 overs, 3 wickets) and an idle friend; plus one open coin game of
	 * 50 coins. The tests pick rows by these positions.
	 */
	static final String FRIENDS = "{'CanStartNewGame':'true','FriendActivityDetailList':["
			+ "{'FbUserID':'2001','Rank':'5','Header':'Challenges','IsFirst':'true','IsChallenge':'true','IsIdle':'false',"
			+ "'GameID':'71','Overs':'3','Wickets':'2','Password':'','UserName':'Bob'},"
			+ "{'FbUserID':'2002','Rank':'6','Header':'Requests','IsFirst':'true','IsChallenge':'false','IsIdle':'false',"
			+ "'GameID':'0','Overs':'0','Wickets':'0','Password':'','UserName':'Cat'},"
			+ "{'FbUserID':'2003','Rank':'7','Header':'Games','IsFirst':'true','IsChallenge':'false','IsIdle':'false',"
			+ "'GameID':'72','Overs':'5','Wickets':'3','Password':'pw','UserName':'Dan'},"
			+ "{'FbUserID':'2004','Rank':'8','Header':'Friends','IsFirst':'true','IsChallenge':'false','IsIdle':'true',"
			+ "'GameID':'0','Overs':'0','Wickets':'0','Password':'','UserName':'Eve'}],"
			+ "'CoinGameDetailList':["
			+ "{'FbUserID':'3001','Rank':'9','Header':'Open games','IsFirst':'true','IsFriend':'false','IsStarted':'false',"
			+ "'GameID':'81','Overs':'4','Coins':'50','Wickets':'2','Password':'cg','UserName':'Fay'}]}";
	/**
	 * Empty lists make the lobby show its no-activity texts; the play-popup test opens the lobby
	 * with this answer to get the warning.
	 */
	static final String NO_FRIENDS = "{'CanStartNewGame':'false','FriendActivityDetailList':[],'CoinGameDetailList':[]}";
	/**
	 * Two rank rows and one wealth row; the wealth list shows Wealth 25000 as 25K.
	 */
	static final String RANKS = "{'RankActivityDetailList':["
			+ "{'FbUserID':'2001','Points':'900','Rank':'1','UserName':'Bob'},"
			+ "{'FbUserID':'2002','Points':'800','Rank':'2','UserName':'Cat'}],"
			+ "'WealthActivityDetailList':[{'FbUserID':'2003','Points':'0','Wealth':'25000','Rank':'1','UserName':'Dan'}]}";
	/**
	 * A single search result; the search test expects its row header to read Others.
	 */
	static final String SEARCH = "{'UserDetailList':[{'RankLong':'7','IsFirst':'true','FbUserIdString':'2005',"
			+ "'FriendShipStatus':'2','UserName':'Gus'}]}";
	/**
	 * profile fills %d with a FriendStatus value, so one template serves every friendship case;
	 * BestRank 3 and BestRankDateString are shown together as "3(1 May)".
	 */
	static final String PROFILE = "{'FbUserID':'2005','UserName':'Gus','AveragePoints':'31','Rank':'7','BestRank':'3',"
			+ "'BestRankDateString':'1 May','Matches':'20','Innings':'19','Runs':'400','NotOuts':'2','HighestScore':'61',"
			+ "'BallsFaced':'300','BattingAverage':'23.5','BattingStrikeRate':'133.3','WicketsTaken':'15','RunsGiven':'200',"
			+ "'BallsBowled':'180','BestBowling':'3/12','BowlingAverage':'13.3','BowlingStrikeRate':'12','BowlingEconomy':'6.6',"
			+ "'FriendShipStatus':'%d'}";

	/**
	 * Request path to JSON body; concurrent because the server's own thread reads it while the
	 * test thread adds entries through serve.
	 */
	private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	/**
	 * Every lobby a test opens, so tearDown can cancel each one's refresh timer and not only that
	 * of the last lobby assigned to the field.
	 */
	private final List<LobbyActivity> lobbies = new ArrayList<LobbyActivity>();
	private HttpServer server;
	private LobbyActivity lobby;

	@Before
	public void setUp() throws Exception {
		// App statics outlive a test; each test starts as a fresh process would.
		// Music and sounds are the login screen's job (StartScreensTest); here they stay off.
		AppUtil.bgmEnabled = false;
		AppUtil.soundEnabled = false;
		AppUtil.canStartNewGame = false;
		AppUtil.refreshEnabled = false;
		AppUtil.dataHolder = null;
		LobbyActivity.currentUser = null;
		GameSer.instance = null;
		GameSer.hubProxy = null;
		GameSer.connected = false;
		// With no session left over, the session the logout test checks is the one this test's
		// login button opened.
		Session.setActiveSession(null);

		// Port 0 lets the system pick a free port; serve reads it back from getAddress to build
		// each URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The path must have been stored by serve first; the test's single quotes become
			// double quotes here, and the body goes out as UTF-8 bytes.
			byte[] body = answers.get(exchange.getRequestURI().getPath()).replace('\'', '"')
					.getBytes(StandardCharsets.UTF_8);
			// A positive length sends a fixed-length response; an empty body would give 0, which
			// HttpExchange takes as chunked.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		// A delay of 0 closes the server without waiting for open exchanges.
		server.stop(0);
		// Cancelling every timer keeps refresh tasks of this test's lobbies from running on into
		// the next test.
		for (LobbyActivity opened : lobbies) {
			if (opened.refreshTimer != null) {
				opened.refreshTimer.cancel();
			}
		}
		// Turns music and sound back on after setUp switched them off.
		AppUtil.bgmEnabled = true;
		AppUtil.soundEnabled = true;
	}

	@Test
	public void loginButtonOpensTheLobbyOnItsLoaderAndStartsTheGameService() {
		// With no user answer the lobby stays on its loader, header and content hidden; the
		// GameSer intent checked here is the one openLobby turned into a service.
		lobby = openLobby();

		assertTrue(lobby.loadingLayout.isShown());
		assertFalse(lobby.headerLayout.isShown());
		assertFalse(lobby.contentLayout.isShown());
		assertEquals(GameSer.class.getName(),
				shadowOf(lobby).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void answeredUserFillsHeaderTabsAndLeaderboards() throws Exception {
		lobby = openLobbyAs(USER);
		assertEquals("Hi Ann", text(lobby.fbNameText));
		assertEquals("12", text(lobby.userRankText));
		assertEquals("34", text(lobby.userWealthRankText));
		// 1500 is shown with a thousands separator.
		assertEquals("1,500", text(lobby.userCoinText));
		assertFalse(lobby.loadingLayout.isShown());
		assertTrue(lobby.headerLayout.isShown());
		// The leaderboard panel fills the content area below the play buttons, its list 94% of it.
		assertEquals(lobby.contentLayout.getHeight(), lobby.rankListLayout.getBottom());
		assertEquals(lobby.rankListLayout.getHeight() * 94 / 100, lobby.rankList.getHeight());

		// The empty answer comes first, so the no-friends and no-open-games texts are checked
		// before the full lists replace them.
		answer(new FriendActivityFetchThread(lobby, serve("/none", NO_FRIENDS)));
		assertEquals("No Active Friends", text(lobby.findViewById(R.id.txtnoactivity)));
		assertEquals("No Open Games", text(lobby.findViewById(R.id.txtnobetgamesactivity)));

		answer(new FriendActivityFetchThread(lobby, serve("/friends", FRIENDS)));
		// The friend and coin-game lists are read from AppUtil statics, not from the lobby's
		// fields.
		ListView friends = AppUtil.friendsListView;
		assertEquals(4, friends.getAdapter().getCount());
		// Each row kind shows only its own buttons: accept and reject for a challenge or a
		// request, join for a game, challenge for an idle friend.
		assertShown(row(friends, 0), "Bob", R.id.btnchallengeaccept, R.id.btnchallengereject);
		assertShown(row(friends, 1), "Cat", R.id.btnfriendaccept, R.id.btnfriendreject);
		assertShown(row(friends, 2), "Dan", R.id.btnfriendjoin);
		assertShown(row(friends, 3), "Eve", R.id.btnchallengefriend);
		View game = row(AppUtil.coinGamesListView, 0);
		assertEquals("Fay", text(game.findViewById(R.id.txtplayername)));
		assertEquals("50", text(game.findViewById(R.id.txtgamecoins)));

		answer(new RankActivityFetchThread(lobby, serve("/ranks", RANKS)));
		assertEquals("Bob", text(row(lobby.rankList, 0).findViewById(R.id.txtrankplayername)));
		assertEquals("900", text(row(lobby.rankList, 0).findViewById(R.id.txtrankplayerpoints)));
		assertEquals(2, lobby.rankList.getAdapter().getCount());

		// The arrows slide between the rank and the wealth leaderboard.
		click(lobby, R.id.imgLeftArrow);
		assertTrue(lobby.wealthRankLayout.isShown());
		assertTrue(lobby.wealthList.isShown());
		assertTrue(lobby.wealthCoinImage.isShown());
		assertFalse(lobby.rankLayout.isShown());
		assertFalse(lobby.rankList.isShown());
		assertFalse(lobby.rankHeaderPoints.isShown());
		// The wealth row shows Wealth in the points column, 25000 as 25K.
		View rich = row(lobby.wealthList, 0);
		assertEquals("Dan", text(rich.findViewById(R.id.txtrankplayername)));
		assertEquals("25K", text(rich.findViewById(R.id.txtrankplayerpoints)));
		click(lobby, R.id.imgRightArrow);
		assertTrue(lobby.rankLayout.isShown());
		assertTrue(lobby.rankList.isShown());
		assertTrue(lobby.rankHeaderPoints.isShown());
		assertFalse(lobby.wealthRankLayout.isShown());
		assertFalse(lobby.wealthList.isShown());
		assertFalse(lobby.wealthCoinImage.isShown());
	}

	@Test
	public void searchListsUsersWhoseProfilePopupOffersTheFriendshipButtons() throws Exception {
		lobby = openLobbyAs(USER);
		// A query with a space creates no progress dialog and leaves the hint visible.
		search("a b");
		assertNull(lobby.progressDialog);
		assertTrue(lobby.searchHintText.isShown());

		search("xyz");
		assertFalse(lobby.searchHintText.isShown());
		assertTrue(lobby.progressDialog.isShowing());
		assertTrue(lobby.usersPopupView.isShown());
		// An empty UserDetailList closes the dialog and shows the no-result text in place of the
		// list.
		answer(new UserDetailsFetchThread(lobby, serve("/nobody", "{'UserDetailList':[]}")));
		assertFalse(lobby.progressDialog.isShowing());
		assertTrue(lobby.searchNoResultText.isShown());
		assertFalse(lobby.usersList.isShown());
		// The close button hides the users popup, so the next search must open it again.
		click(lobby.usersPopupView, R.id.btnclosepopup);
		assertFalse(lobby.usersPopupView.isShown());

		search("gus");
		answer(new UserDetailsFetchThread(lobby, serve("/search", SEARCH)));
		assertFalse(lobby.searchNoResultText.isShown());
		View user = row(lobby.usersList, 0);
		assertEquals("Gus", text(user.findViewById(R.id.txtfriendname)));
		assertEquals("Others", text(user.findViewById(R.id.txtfriendheader)));

		// Tapping the avatar opens the profile popup, filled once the profile answer arrives.
		click(user, R.id.imgfriend);
		assertFalse(lobby.usersPopupView.isShown());
		assertTrue(lobby.profilePopupLayout.isShown());
		assertTrue(lobby.progressDialog.isShowing());
		// For Strangers only the add button shows and no label; once add is clicked the label
		// reads Friend Request Sent and no button is left.
		profile(FriendStatus.Strangers);
		assertFalse(lobby.progressDialog.isShowing());
		assertEquals("Gus", text(lobby.profileNameText));
		assertEquals("20", text(lobby.matchesValue));
		assertEquals("3(1 May)", text(lobby.bestRankValue));
		assertEquals("61", text(lobby.battingHighScoreValue));
		assertEquals("15", text(lobby.bowlingWicketsValue));
		assertEquals("6.6", text(lobby.bowlingEconomyValue));
		assertFriendship(null, R.id.btnprofileaddfriend);
		click(lobby.profilePopupLayout, R.id.btnprofileaddfriend);
		assertFriendship("Friend Request Sent");

		// Each profile answer refills the same popup, so label and buttons follow the latest
		// FriendStatus value, whatever was shown before.
		profile(FriendStatus.Friends);
		assertFriendship("Friends");
		profile(FriendStatus.RequestSent);
		assertFriendship("Friend Request Sent");
		profile(FriendStatus.PendingMyApproval);
		assertFriendship(null, R.id.btnprofileacceptfriend, R.id.btnprofilerejectfriend);
		click(lobby.profilePopupLayout, R.id.btnprofileacceptfriend);
		click(lobby.profilePopupLayout, R.id.btnprofilerejectfriend);
		// Both requests are for the profile's user (their addresses are hidden).
		assertEquals("2005", lobby.targetFbUserId);

		click(lobby.profilePopupLayout, R.id.btnprofileclose);
		assertFalse(lobby.profilePopupLayout.isShown());
	}

	@Test
	public void playPopupsOpenTheGameScreenWithTheExtrasGaReads() throws Exception {
		// While the server update runs, every play button shows the warning instead.
		lobby = openLobbyWith(NO_FRIENDS);
		// Host and quick play each show the warning in place of the play popup, and the close
		// button hides it again.
		for (int button : new int[] { R.id.btnhostgame, R.id.btnquickplay }) {
			click(lobby, button);
			assertTrue(lobby.warningLayout.isShown());
			assertFalse(lobby.playGamePopupLayout.isShown());
			click(lobby, R.id.btnclosewarning);
			assertFalse(lobby.warningLayout.isShown());
		}

		// A fresh lobby is opened for each play path below because every confirmed play finishes
		// the lobby, which next asserts.
		lobby = openLobbyWith(FRIENDS);
		click(lobby, R.id.btnhostgame);
		assertTrue(lobby.playGamePopupLayout.isShown());
		lobby.hostPasswordField.setText("pw1");
		click(lobby, R.id.btnconfirmhost);
		// Hosting: mode 1, no game id, the picker's 2 overs and 2 wickets, 0 coins and the typed
		// password.
		assertGame("1", "0", "2", "2", "0", "pw1");

		lobby = openLobbyWith(FRIENDS);
		click(lobby, R.id.btnquickplay);
		assertTrue(lobby.confirmQuickPlayButton.isShown());
		click(lobby, R.id.btnconfirmquickplay);
		// Quick play: mode 4 with the same defaults and an empty password.
		assertGame("4", "0", "2", "2", "0", "");

		lobby = openLobbyWith(FRIENDS);
		click(row(AppUtil.friendsListView, 0), R.id.btnchallengeaccept);
		// Accepting Bob's challenge takes game 71 with its 3 overs and 2 wickets from the row and
		// sends no Password extra, hence null.
		assertGame("6", "71", "3", "2", "0", null);

		// A rejected challenge goes to the hub; the lobby stays.
		lobby = openLobbyWith(FRIENDS);
		click(row(AppUtil.friendsListView, 0), R.id.btnchallengereject);
		// The last hub invocation must be rejectChallenge with the user's id 1001 and the
		// challenge's game 71.
		HubProxy.Invocation sent = GameSer.hubProxy.invocations.get(GameSer.hubProxy.invocations.size() - 1);
		assertEquals("rejectChallenge 1001 71", sent.method + " " + sent.args[0] + " " + sent.args[1]);
		assertFalse(lobby.isFinishing());
		// Eve's challenge button, then confirm, gives mode 5 with Eve's id 2004 as FriendUserID.
		click(row(AppUtil.friendsListView, 3), R.id.btnchallengefriend);
		assertTrue(lobby.confirmChallengeButton.isShown());
		click(lobby, R.id.btnconfirmchallenge);
		Intent game = assertGame("5", "0", "2", "2", "0", "");
		assertEquals("2004", game.getStringExtra("FriendUserID"));

		// Joining a game with a password checks it first.
		lobby = openLobbyWith(FRIENDS);
		// Dan's game has password pw: the wrong "no" shows the error and keeps the lobby; the
		// right one gives mode 2 with the row's game 72, 5 overs and 3 wickets.
		click(row(AppUtil.friendsListView, 2), R.id.btnfriendjoin);
		assertTrue(lobby.joinPasswordField.isShown());
		lobby.joinPasswordField.setText("no");
		click(lobby, R.id.btnconfirmjoin);
		assertTrue(lobby.incorrectPasswordText.isShown());
		assertFalse(lobby.isFinishing());
		lobby.joinPasswordField.setText("pw");
		click(lobby, R.id.btnconfirmjoin);
		assertGame("2", "72", "5", "3", "0", "pw");
	}

	@Test
	public void acceptedChallengeTakesItsOwnCoinsNotThoseOfACancelledJoin() throws Exception {
		// The coin game's join is opened and cancelled before the challenge is accepted; the
		// challenge intent must still carry 0 coins, not the 50 of that coin game.
		lobby = openLobbyWith(FRIENDS);
		click(row(AppUtil.coinGamesListView, 0), R.id.btnplayerjoin);
		assertTrue(lobby.joinPasswordField.isShown());
		click(lobby, R.id.btnjoincancel);

		click(row(AppUtil.friendsListView, 0), R.id.btnchallengeaccept);
		assertGame("6", "71", "3", "2", "0", null);
	}

	@Test
	public void aFriendRowsRequestLeavesTheNextRowToItsOwnUser() throws Exception {
		// Row 1 is Cat's request; after its accept and its reject, targetFbUserId is still empty.
		lobby = openLobbyWith(FRIENDS);
		click(row(AppUtil.friendsListView, 1), R.id.btnfriendaccept);
		assertEquals("", lobby.targetFbUserId);
		click(row(AppUtil.friendsListView, 1), R.id.btnfriendreject);
		assertEquals("", lobby.targetFbUserId);
	}

	@Test
	public void eachRefreshReplacesTheRefreshTimerAndLeavingTheLobbyEndsIt() throws Exception {
		// The user answer leaves a refresh timer; a friend answer replaces it with a new one and
		// cancels the old, and onDestroy cancels whichever is current.
		lobby = openLobbyAs(USER);
		Timer first = lobby.refreshTimer;
		assertNotNull(first);
		answer(new FriendActivityFetchThread(lobby, serve("/friends", FRIENDS)));
		assertNotSame(first, lobby.refreshTimer);
		assertCancelled(first);

		Timer last = lobby.refreshTimer;
		lobby.onDestroy();
		assertCancelled(last);
	}

	/**
	 * java.util.Timer throws IllegalStateException on schedule once cancelled, so a schedule that
	 * succeeds means the timer still runs; the 60-second delay keeps the empty task from firing
	 * during the test.
	 */
	private static void assertCancelled(Timer timer) {
		try {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 60000);
			fail("the timer still runs");
		} catch (IllegalStateException cancelled) {
			// expected
		}
	}

	@Test
	public void freeCoinsMarketInviteAndBack() throws Exception {
		// With IsFreeEligible true the lobby shows the free-coin popup, naming USER's FreeCoin of
		// 100.
		lobby = openLobbyAs(USER.replace("'IsFreeEligible':'false'", "'IsFreeEligible':'true'"));
		assertTrue(lobby.freeCoinLayout.isShown());
		assertEquals("You are awarded with 100 free coin(s) for the day", text(lobby.freeCoinText));
		click(lobby, R.id.btnclosefreecoin);
		assertFalse(lobby.freeCoinLayout.isShown());

		click(lobby, R.id.coinlayout);
		assertTrue(lobby.marketLayout.isShown());
		click(lobby, R.id.imgMarkClose);
		assertFalse(lobby.marketLayout.isShown());
		assertFalse(lobby.marketMask.isShown());
		// Back closes an open market rather than leaving the lobby.
		click(lobby, R.id.coinlayout);
		// Back with the market open only closes it; the later back, with nothing open, goes to the
		// login screen with FLAG_ACTIVITY_CLEAR_TOP set.
		lobby.onBackPressed();
		idle();
		assertFalse(lobby.marketLayout.isShown());
		assertFalse(lobby.isFinishing());

		click(lobby, R.id.btninvite);
		// The invite button shows a WebDialog; dismissing it must clear both inviteDialog and
		// inviteParams.
		Dialog invite = ShadowDialog.getLatestDialog();
		assertTrue(invite instanceof WebDialog);
		assertTrue(invite.isShowing());
		invite.dismiss();
		idle();
		assertNull(lobby.inviteDialog);
		assertNull(lobby.inviteParams);

		lobby.onBackPressed();
		Intent login = next(lobby, LoginActivity.class);
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void logoutClosesTheSessionTheLoginButtonOpened() throws Exception {
		lobby = openLobbyAs(USER);
		// The session the login button opened is open here; logout closes it while the lobby
		// stays.
		assertTrue(Session.getActiveSession().isOpened());
		assertTrue(lobby.fbLogoutButton.isShown());
		click(lobby, R.id.btnfblogout);
		assertFalse(Session.getActiveSession().isOpened());
		assertFalse(lobby.isFinishing());
	}

	/** Types the text into the search field and presses Enter. */
	private void search(String text) {
		// A key-down Enter is what submits the search; idle then runs whatever it posted.
		lobby.playersSearchField.setText(text);
		lobby.playersSearchField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		idle();
	}

	/** Answers a profile request for the search's user with the given friendship. */
	private void profile(FriendStatus status) throws Exception {
		// The status value both names the path and fills %d, so each friendship case is served
		// from its own path.
		answer(new PlayerProfileFetchThread(lobby,
				serve("/profile" + status.getValue(), String.format(PROFILE, status.getValue()))));
	}

	/** The popup's status label shows the text (none if null) and only the given buttons show. */
	private void assertFriendship(String label, int... buttons) {
		// The label must be shown exactly when a text is expected.
		assertEquals(label != null, lobby.friendshipStatusLabel.isShown());
		if (label != null) {
			assertEquals(label, text(lobby.friendshipStatusLabel));
		}
		// All three friendship buttons are checked, so a button left visible by an earlier status
		// fails the test.
		assertOnlyShown(lobby.profilePopupLayout, new int[] { R.id.btnprofileaddfriend,
				R.id.btnprofileacceptfriend, R.id.btnprofilerejectfriend }, buttons);
	}

	/** Checks that the lobby opened the game screen, and the extras Ga reads; returns the intent. */
	private Intent assertGame(String mode, String gameId, String overs, String wickets, String coins,
			String password) {
		// next asserts first that the lobby is finishing, then that the screen it started is Ga.
		Intent game = next(lobby, Ga.class);
		assertEquals(mode, game.getStringExtra("GameStatus"));
		assertEquals(gameId, game.getStringExtra("GameID"));
		assertEquals(overs, game.getStringExtra("Overs"));
		assertEquals(wickets, game.getStringExtra("Wickets"));
		assertEquals(coins, game.getStringExtra("Coins"));
		assertEquals(password, game.getStringExtra("Password"));
		// User id, coins and access token come from USER and the lobby in every mode; IsDomestic
		// is the text False.
		assertEquals("1001", game.getStringExtra("FbUserID"));
		assertEquals("1500", game.getStringExtra("MyCoins"));
		assertEquals(lobby.accessToken, game.getStringExtra("AccessToken"));
		assertEquals("False", game.getStringExtra("IsDomestic"));
		return game;
	}

	/** Opens the lobby as USER and answers its friend-activity request. */
	private LobbyActivity openLobbyWith(String friends) throws Exception {
		LobbyActivity opened = openLobbyAs(USER);
		answer(new FriendActivityFetchThread(opened, serve("/friends", friends)));
		return opened;
	}

	/** Starts the launcher, follows it to the login screen, clicks the login button and opens the lobby. */
	private LobbyActivity openLobby() {
		LoginActivity login = startApp();
		click(login, R.id.login_button);
		LobbyActivity opened = Robolectric.buildActivity(LobbyActivity.class,
				next(login, LobbyActivity.class)).setup().get();
		idle();
		// The system creates the service the lobby started.
		Robolectric.buildService(GameSer.class, shadowOf(opened).peekNextStartedService()).create();
		lobbies.add(opened);
		return opened;
	}

	/** Opens the lobby and answers its user request with the given user. */
	private LobbyActivity openLobbyAs(String user) throws Exception {
		LobbyActivity opened = openLobby();
		// Only after this answer does the header show the user and the loader hide.
		answer(new UserProfileFetchThread(opened, serve("/user", user)));
		return opened;
	}

	/** The test server answers the path with the JSON (single quotes stand for double ones). */
	private String serve(String path, String json) {
		answers.put(path, json);
		// Loopback plus the port the server was given, so each fetch thread reaches only this
		// test's server.
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Runs the thread, waits for it and runs the message it sent on the main looper. */
	private static void answer(Thread thread) throws Exception {
		thread.start();
		// The join waits up to ten seconds; a thread still running after that leaves idle without
		// its message, and the asserts that follow fail.
		thread.join(10000);
		idle();
	}

	/** Scrolls the list to the row and returns the row's view. */
	private static View row(ListView list, int position) {
		// setSelection takes effect on layout, which idle runs; only visible rows have views, so
		// the child index is offset by the first visible position.
		list.setSelection(position);
		idle();
		// For example, position 3 with first visible position 1 is child 2.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull(row);
		return row;
	}

	/** The row shows the name and, of the row buttons, only the given ones. */
	private static void assertShown(View row, String name, int... buttons) {
		assertEquals(name, text(row.findViewById(R.id.txtfriendname)));
		assertOnlyShown(row, new int[] { R.id.btnfriendjoin, R.id.btnfriendaccept, R.id.btnfriendreject,
				R.id.btnchallengeaccept, R.id.btnchallengereject, R.id.btnchallengefriend }, buttons);
	}

	private static void assertOnlyShown(View parent, int[] all, int... shown) {
		for (int id : all) {
			boolean expected = false;
			for (int button : shown) {
				// expected turns true only when the id is among the shown ones; a view counts as
				// shown only if VISIBLE, so INVISIBLE and GONE both count as hidden.
				expected |= button == id;
			}
			assertEquals(expected, parent.findViewById(id).getVisibility() == View.VISIBLE);
		}
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
