/*
 * Android service that holds one static hub connection to the game server and routes game messages
 * through it. startGame stores the game settings in static fields. On the first call it opens the
 * connection, registers the handlers and sends ConnectGame. Once connected is true, it instead
 * sends the request for the current mode. The static invoke methods read the stored settings and
 * send player actions on the shared hubProxy. GameSer.instance lets other components, such as the
 * GCM service, reach the live service object.
 */
package com.bravovex.schoolcricket.helper;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.link.server.client.ConnectionState;
import com.link.server.client.SignalRFuture;
import com.link.server.client.hubs.HubConnection;
import com.link.server.client.hubs.HubProxy;

import java.util.concurrent.ExecutionException;

public class GameSer extends Service {
	/**
	 * Set by each startGame and shared with nothing else in this class.
	 */
	static Activity activity;
	public static HubConnection hubConnection;
	public static HubProxy hubProxy;

	/**
	 * Stays empty until the first startGame and is sent with most requests.
	 */
	public static String userName = "";
	public static String gameId;
	public static String serverUrl;

	static int gameMode;
	/**
	 * Overs and wickets are kept as decimal strings because they are sent that way, so 5 overs are
	 * sent as "5".
	 */
	private static String maxOvers;
	private static String maxWickets;
	private static Long entryMoney;
	private static Long timeLimit;
	private static String hostName;
	private static String challengeName;

	/**
	 * startGame resets this to 1, and setState overwrites it with any value.
	 */
	public static int gameStage = 1;
	// Clock lengths in ms for the timed prompts; Ga's clock animates only 5000, 3000 and 1000.
	static final int tossNumberClockMs = 5000;
	static final int tossDecisionClockMs = 5000;
	static final int nextBallClockMs = 3000;
	/**
	 * While this is false, startGame opens a new connection instead of sending a mode request.
	 */
	public static boolean connected = false;
	public static boolean gameClosed = false;
	public static int pollDelayMs = 1000;
	public static int joinDelayMs = 1000;
	public static int tossDelayMs = 3000;
	public static int ballDelayMs = 1000;
	public static int inningsDelayMs = 3000;
	public static int resultDelayMs = 1000;
	public static int timeoutMs = 3000;
	public static int retryDelayMs = 1500;
	public static int heartbeatDelayMs = 3000;
	public static int pauseDelayMs = 1000;
	public static int resumeDelayMs = 1000;

	/**
	 * Set to Connecting when a connection starts and back to Disconnected if starting fails.
	 */
	public static ConnectionState connectionState = ConnectionState.Disconnected;
	/**
	 * Set in onCreate and null until the service is first created.
	 */
	public static GameSer instance;
	
	public GameSer() {
	}

	/**
	 * All settings are stored before any network work, so a mode request sent later reads the
	 * values from this call.
	 */
	public void startGame(Activity act, String uname, String gId,	int gMode, int overs, int wickets, Long entry, Long limit, String host, String challenger) {
		userName = uname;
		gameId = gId;
		gameMode = gMode;
		maxOvers = Integer.toString(overs);
		maxWickets = Integer.toString(wickets);
		entryMoney = entry;
		timeLimit = limit;
		hostName = host;
		challengeName = challenger;
		gameStage = 1;
		gameClosed = false;
		activity = act;

		if (!connected) {
			// Creating connection
			connectionState = ConnectionState.Connecting;
			// The server URL is read again for each new connection.
			serverUrl = ApiUrls.getGameServerUrl();
			hubConnection = new HubConnection(serverUrl);
			// Every invoke and handler in this class goes through this proxy to the GameEngine
			// hub.
			hubProxy = hubConnection.createHubProxy("GameEngine");

			SignalRFuture<Void> awaitConnection = hubConnection.start();
			try {
				// Blocks the calling thread until the connection starts. On interruption or
				// failure the stack trace is printed and nothing is registered or sent on it; the
				// next startGame opens a new connection.
				awaitConnection.get();

			} catch (InterruptedException e) {
				e.printStackTrace();
				// Puts back the state that was set to Connecting above.
				connectionState = ConnectionState.Disconnected;
				return;
			} catch (ExecutionException e) {
				e.printStackTrace();
				connectionState = ConnectionState.Disconnected;
				return;
			}

			// The connection-level callbacks are added only after start succeeds, and each one
			// receives this service.
			hubConnection.stateChanged(new StateChangedHandler(this));
			hubConnection.connectionSlow(new ConnectionSlowCallback(this));
			hubConnection.reconnected(new ReconnectedCallback(this));
			hubConnection.error(new SilentErrorCallback(this));
			// Registered before ConnectGame is invoked, so a connected reply already has a
			// handler.
			hubProxy.on("connected", new ConnectedHandler(this), String.class);
			// On a fresh connection this is the only request this method sends, and no mode
			// request goes out here.
			hubProxy.invoke("ConnectGame");

		} else {
			// Each mode sends its own request; any other mode sends nothing.
			if (gameMode == GameMode.Host.getValue()) {
				hostGame();
			} else if (gameMode == GameMode.QuickPlay.getValue()) {
				quickPlay();
			} else if (gameMode == GameMode.Join.getValue()) {
				enterGame();
			} else if (gameMode == GameMode.Challege.getValue()) {
				challengeGame();
			} else if (gameMode == GameMode.AcceptChallege.getValue()) {
				joinGame();
			}
			// The connection already has its handlers.
			return;
		}

		// These handlers are registered once for each new connection.
		hubProxy.on("enteredGame", new EnteredGameHandler(this), String.class);
		// Each of these events is subscribed with a String payload, and every handler receives
		// this service.
		hubProxy.on("gameClosed", new GameClosedHandler(this), String.class);
		hubProxy.on("joiningError", new JoiningErrorHandler(this), String.class);
		hubProxy.on("userHostedGame", new UserHostedGameHandler(this), String.class);
		hubProxy.on("userChallengedGame", new UserChallengedGameHandler(this), String.class);
		hubProxy.on("userJoinedGame", new UserJoinedGameHandler(this), String.class);
		hubProxy.on("userDeclinedChallenge", new UserDeclinedChallengeHandler(this), String.class);
		hubProxy.on("gameStarted", new GameStartedHandler(this), String.class);
		hubProxy.on("askTossCall", new AskTossCallHandler(this), String.class);
		hubProxy.on("tossCall", new TossCallHandler(this), String.class);
		hubProxy.on("askTossNumber", new AskTossNumberHandler(this), String.class);
		hubProxy.on("tossResult", new TossResultHandler(this), String.class);
		hubProxy.on("askTossDecision", new AskTossDecisionHandler(this), String.class);
		hubProxy.on("tossDecision", new TossDecisionHandler(this), String.class);
		hubProxy.on("ballResult", new BallResultHandler(this), String.class);
		hubProxy.on("nextBallReady", new NextBallReadyHandler(this), String.class);
		hubProxy.on("inningsChange", new InningsChangeHandler(this), String.class);
		hubProxy.on("gameResult", new GameResultHandler(this), String.class);
		hubProxy.on("userDeclared", new UserDeclaredHandler(this), String.class);
		hubProxy.on("userCancelled", new UserCancelledHandler(this), String.class);
		hubProxy.on("errorOccured", new ErrorOccurredHandler(this), String.class);

	}

	/**
	 * hubProxy is null until the first startGame creates it, so these static calls need startGame
	 * to run first.
	 */
	public static void hostGame() {
		// Sends user, overs, wickets, entry money and host name, in that order.
		hubProxy.invoke("hostGame", userName, maxOvers, maxWickets, entryMoney, hostName);
	}

	public static void quickPlay() {
		// Sends the same values as hostGame but without a host name.
		hubProxy.invoke("quickPlay", userName, maxOvers, maxWickets, entryMoney);
	}

	public static void enterGame() {
		hubProxy.invoke("enterGame", gameId);
	}

	public static void challengeGame() {
		// The challenged player's name is sent second, after the user name.
		hubProxy.invoke("challengeGame", userName, challengeName, maxOvers, maxWickets, entryMoney);
	}

	public static void joinGame() {
		// Sends only the game id and user name, without any settings.
		hubProxy.invoke("joinGame", gameId, userName);
	}

	public static void disconnectGame() {
		// Only sends a request, and leaves the connection and connectionState unchanged.
		hubProxy.invoke("disconnectGame", gameId);
	}

	public static void hitNumber(int amount) {
		// The amount is sent as an int, unlike overs and wickets.
		hubProxy.invoke("userHitNumber", gameId, userName, amount);
	}

	public static void tossDecision(String order) {
		hubProxy.invoke("userTossDecision", gameId, userName, order);
	}

	public static void tossCall(String order) {
		hubProxy.invoke("userTossCall", gameId, userName, order);
	}

	public static void keepAlive() {
		hubProxy.invoke("keepMeAlive");
	}

	/**
	 * The user and reason are passed straight through, and the stored gameId is not used.
	 */
	public static void rejectChallenge(String user, String reason) {
		hubProxy.invoke("rejectChallenge", user, reason);
	}

	/**
	 * No range check is done, so any int becomes the stage.
	 */
	public static void setState(int state) {
		gameStage = state;
	}
	
	/**
	 * Replaces any earlier listener, and passing null turns off forwarding.
	 */
	public void setCallback(GameMessageListener callback) {
		this.listener = callback;
	}

	/**
	 * GcmIntentService calls this through GameSer.instance for decline messages. The message is
	 * dropped when no listener is set.
	 */
	public void forwardMessage(String message) {
		if (listener != null) {
			listener.onGameNotice(message);
		}
	}
	
	/**
	 * This is an instance field, so only callbacks set on the object held in instance receive
	 * forwarded messages.
	 */
	GameMessageListener listener;

	@Override
	public void onCreate() {
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, and this method
		// ignores the intent it gets.
		return START_STICKY;
	}

	public IBinder onBind(Intent intent) {
		// Returning null means no component can bind to this service.
		return null;
	}

	public void onDestroy() {
		super.onDestroy();
		// The connection and its handlers end with this service; the next startGame opens a new
		// connection.
		if (hubConnection != null) {
			hubConnection.stop();
		}
		// Sends an implicit broadcast with action StartKilledService after the connection is
		// stopped.
		sendBroadcast(new Intent("StartKilledService"));
	}
	
}
