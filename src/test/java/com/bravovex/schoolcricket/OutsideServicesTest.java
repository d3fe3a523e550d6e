package com.bravovex.schoolcricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bravovex.schoolcricket.AppSteps.click;
import static com.bravovex.schoolcricket.AppSteps.idle;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.bravovex.schoolcricket.billing.BillingHelper;
import com.bravovex.schoolcricket.billing.ConsumeFinishedListener;
import com.bravovex.schoolcricket.billing.PurchaseListener;
import com.bravovex.schoolcricket.billing.PurchaseResult;
import com.bravovex.schoolcricket.helper.ApiUrls;
import com.bravovex.schoolcricket.helper.DomesticGameEngine;
import com.bravovex.schoolcricket.helper.GameSer;
import com.bravovex.schoolcricket.helper.GcmBroadcastReceiver;
import com.bravovex.schoolcricket.helper.GcmIntentService;
import com.facebook.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Issue 9's jobs through the stand-ins of the outside services: the coin market against the
 * store stand-in, GCM messages, GCM registration, and the screens with the ad and survey
 * stand-ins. The screen is 1280 x 720.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class OutsideServicesTest {

	private static final String PROFILE = "{\"AccessToken\":\"tok\",\"FbUserId\":\"4711\",\"FirstName\":\"Ann\","
			+ "\"IsEntered\":\"true\",\"UserName\":\"ann\",\"Gender\":\"f\",\"Rank\":\"3\",\"WealthRank\":\"5\","
			+ "\"Coin\":\"250\",\"TotalPlayers\":\"10\"}";
	private static final String PURCHASE = "{\"orderId\":\"o1\",\"packageName\":\"com.bravovex.schoolcricket\","
			+ "\"productId\":\"scoin100\",\"purchaseTime\":\"1\",\"purchaseState\":\"0\",\"purchaseToken\":\"t1\"}";

	private HttpServer server;
	/**
	 * Holds every AsyncTask until the test runs it, so a test can count what was queued: one
	 * registration on a first lobby, none on the next.
	 */
	private final PausedExecutorService asyncTasks = new PausedExecutorService();

	@Before
	public void setUp() throws Exception {
		// Any sound resource plays as a 1000 ms clip with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Must run before any activity is built, or tasks started in onCreate would use the
		// default executor and could not be counted by the registration test.
		ShadowPausedAsyncTask.overrideExecutor(asyncTasks);
		// Statics outlive a test; clearing the user makes openLobby's assertNotNull prove this
		// test's fetch loaded one.
		LobbyActivity.currentUser = null;
		GameSer.connected = false;
		// The lobby's own profile address is hidden; its fetch thread is pointed at this server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets the same profile with status 200; the length sent is the UTF-8 byte
		// count.
		server.createContext("/", exchange -> {
			byte[] body = PROFILE.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
		// JUnit runs tests in no fixed order, so the purchase answer one test sets is cleared
		// here; otherwise the market test's first buy would not end with Billing Unavailable.
		IInAppBillingService.answerPurchase(null, null);
	}

	@Test
	public void marketShowsNoPricesABuyEndsUnpaidAndAnAnsweredPurchaseFailsTheEmptyKeysSignatureCheck() {
		LobbyActivity lobby = openLobby().get();
		click(lobby, R.id.coinlayout);
		assertTrue(lobby.findViewById(R.id.marketlayout).isShown());
		// The unpaid store answers no prices: the market keeps its own labels.
		assertEquals("100 Coins", ((TextView) lobby.findViewById(R.id.txtscoin1)).getText().toString());
		assertEquals("Buy", ((Button) lobby.findViewById(R.id.btnscoin1)).getText().toString());

		List<String> results = recordPurchases(lobby);
		// An array, so the lambda can set it.
		boolean[] consumed = new boolean[1];
		ConsumeFinishedListener appConsumeListener = lobby.consumeListener;
		// Wraps the lobby's listener so a consume can be seen while the app still handles it.
		lobby.consumeListener = () -> {
			consumed[0] = true;
			appConsumeListener.onConsumeFinished();
		};

		click(lobby, R.id.btnscoin1);
		assertEquals("[IabResult: Unable to buy item (response: 3:Billing Unavailable)]", results.toString());
		assertNull(shadowOf(lobby).getNextStartedActivityForResult());

		// The store answers a purchase; the signature cannot verify against the hidden, empty key.
		IInAppBillingService.answerPurchase(PURCHASE, "c2lnbmF0dXJl");
		results.clear();
		click(lobby, R.id.btnscoin5);
		ShadowActivity.IntentForResult buyScreen = shadowOf(lobby).getNextStartedActivityForResult();
		// 10001 is the only request code the helper claims in handleActivityResult.
		assertEquals(10001, buyScreen.requestCode);
		// The buy screen returns the store's purchase data and signature.
		shadowOf(lobby).receiveResult(buyScreen.intent, Activity.RESULT_OK, buyScreen.intent);
		idle();
		assertEquals("[IabResult: Signature verification failed for sku scoin100 "
				+ "(response: -1003:Purchase signature verification failed)]", results.toString());
		// Nothing went to the server (which would close the market) and nothing was consumed.
		assertTrue(lobby.popupOpen);
		assertTrue(lobby.findViewById(R.id.marketlayout).isShown());
		assertFalse(consumed[0]);
	}

	@Test
	public void signatureCheckPassesOnlyForDataSignedWithTheKeysPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		// The first buy passes only if the helper verifies with this same algorithm against the
		// Base64 X.509 public key given to it.
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(PURCHASE.getBytes(StandardCharsets.UTF_8));
		String signature = Base64.getEncoder().encodeToString(signer.sign());
		BillingHelper helper = new BillingHelper(RuntimeEnvironment.getApplication(),
				Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));

		assertTrue(buy(helper, PURCHASE, signature).isSuccess());
		// The same signature over changed data must fail, so the check covers the data and not
		// only the signature's form.
		assertTrue(buy(helper, PURCHASE.replace("scoin100", "scoin2000"), signature).isFailure());
	}

	@Test
	public void aCancelledBuyScreenEndsWithoutAPurchaseAndOtherScreensResultsAreLeftToTheActivity() {
		BillingHelper helper = new BillingHelper(RuntimeEnvironment.getApplication(), ApiUrls.billingPublicKey());
		IInAppBillingService.answerPurchase(PURCHASE, "c2lnbmF0dXJl");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> results = new ArrayList<>();
		helper.startSetup(setup -> { });
		helper.launchPurchaseFlow(activity, "scoin100", (r, p) -> results.add(r + " " + p), "");
		Intent buyScreen = shadowOf(activity).getNextStartedActivityForResult().intent;

		// Any code but 10001 returns false and reports nothing, leaving that result to the
		// activity.
		assertFalse(helper.handleActivityResult(1, Activity.RESULT_OK, buyScreen));
		// A cancel is still taken by the helper and reported with a null purchase.
		assertTrue(helper.handleActivityResult(10001, Activity.RESULT_CANCELED, buyScreen));
		assertEquals("[IabResult: User canceled. (response: -1004:User cancelled) null]", results.toString());
	}

	@Test
	public void gcmMessageShowsANotificationOpeningTheStartScreenAndADeclineReachesOnlyARunningGame() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A send error or deleted-messages notice shows nothing.
		receiveGcm(new Intent().putExtra("message_type", "send_error").putExtra("message", "lost"));
		receiveGcm(new Intent().putExtra("message_type", "deleted_messages").putExtra("message", "lost"));
		assertEquals(0, shadowOf(manager).size());

		receiveGcm(new Intent().putExtra("title", "School Cricket").putExtra("message", "Your turn"));
		// Every message uses id 111, so each replaces the one before; that is why the decline is
		// read back from the same id.
		Notification notification = shadowOf(manager).getNotification(111);
		assertEquals("School Cricket", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Your turn", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The content intent may carry a back stack; the last saved intent is the screen opened on
		// top.
		Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
		assertEquals(StartupActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());

		// With no game service, a decline only shows its notification.
		GameSer.instance = null;
		receiveGcm(new Intent().putExtra("title", "Challenge").putExtra("message", "Ann declined your challenge"));
		assertEquals("Ann declined your challenge",
				shadowOf(manager).getNotification(111).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// An online game waits for its opponent.
		Robolectric.buildService(GameSer.class).create();
		Intent online = new Intent(app, Ga.class).putExtra("AccessToken", "tok").putExtra("FbUserID", "4711")
				.putExtra("FriendUserID", "").putExtra("GameID", "0").putExtra("Password", "")
				.putExtra("Overs", "2").putExtra("Wickets", "2").putExtra("Coins", "100")
				.putExtra("MyCoins", "250").putExtra("GameStatus", "1").putExtra("IsDomestic", "False");
		Ga game = Robolectric.buildActivity(Ga.class, online).setup().get();
		idle();
		receiveGcm(new Intent().putExtra("title", "Challenge").putExtra("message", "Bob declined your challenge"));
		idle();
		assertEquals("Bob declined your challenge", game.warningText.getText().toString());
		assertTrue(game.warningPopupLayout.isShown());
		// Every message, shown or not, gave back the receiver's wake lock.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void registrationStoresItsIdForThisAppVersionAndTheNextLobbyReusesIt() {
		openLobby();
		// Exactly one task was queued by the lobby, and it is run here by hand.
		assertEquals(1, asyncTasks.runAll());
		idle();
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(LoginActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", "");
		assertTrue(id.startsWith("local-"));
		assertEquals(1, prefs.getInt("appVersion", 0));
		assertEquals("4711", prefs.getString("fbUserID", ""));

		LobbyActivity second = openLobby().get();
		// An empty queue shows the second lobby reused the stored id instead of registering again.
		assertFalse(asyncTasks.hasQueuedTasks());
		assertEquals(id, second.registrationId);
	}

	@Test
	public void screensOpenAndCloseWithTheAdAndSurveyStandInsAndAMatchEndsThroughTheInterstitialPath() {
		ActivityController<LobbyActivity> lobbyController = openLobby();
		LobbyActivity lobby = lobbyController.get();
		assertEquals(R.drawable.freedisabled,
				shadowOf(((ImageView) lobby.findViewById(R.id.imgFreeScoins)).getDrawable()).getCreatedFromResId());
		assertEquals(1, adViews(lobby.footerLayout));
		lobbyController.pause().stop().destroy();

		Intent domestic = new Intent(lobby, Ga.class).putExtra("IsDomestic", "True");
		ActivityController<Ga> gameController = Robolectric.buildActivity(Ga.class, domestic).setup();
		Ga game = gameController.get();
		idle();
		// Set on the static match before the win event is posted, since resultText shows this
		// message.
		DomesticGameEngine.CurrentMatch.resultMessage = "Computer won by 5 runs";
		new UiEventPoster(game).postShowWin();
		idle();
		assertEquals("Computer won by 5 runs", game.resultText.getText().toString());
		// No interstitial loads, so none is shown; the banner takes the place of the earlier one.
		assertFalse(game.isShowingAd);
		// One AdView after the win: the banner took the earlier one's place rather than adding a
		// second.
		assertEquals(1, adViews(game.adLayout));
		gameController.pause().stop().destroy();
	}

	/** Opens the lobby as the login screen does, and lets its profile fetch load the user. */
	private ActivityController<LobbyActivity> openLobby() {
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		idle();
		// The start screen has opened the login screen, which opens the lobby with its token.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(startup).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// The extra is "accessToken", lower case, unlike the profile's "AccessToken" field.
		Intent intent = new Intent(startup, LobbyActivity.class).putExtra("accessToken", "tok");
		ActivityController<LobbyActivity> controller = Robolectric.buildActivity(LobbyActivity.class, intent).setup();
		idle();
		// The fetch runs on a real thread, so the test joins it and then idles the main looper for
		// the UI work it posted.
		Thread fetch = new UserProfileFetchThread(controller.get(),
				"http://127.0.0.1:" + server.getAddress().getPort() + "/profile");
		fetch.start();
		try {
			// Waits at most 5 s; on a timeout the assertNotNull below fails instead of the test
			// hanging.
			fetch.join(5000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
		assertNotNull(LobbyActivity.currentUser);
		return controller;
	}

	/** Records each purchase result before the lobby's own listener gets it. */
	private static List<String> recordPurchases(LobbyActivity lobby) {
		List<String> results = new ArrayList<>();
		PurchaseListener appListener = lobby.purchaseListener;
		// The result is recorded first, then passed on, so the lobby still reacts to it.
		lobby.purchaseListener = (result, purchase) -> {
			results.add(result.toString());
			appListener.onPurchaseFinished(result, purchase);
		};
		return results;
	}

	/** One buy through the helper, with the store answering the given purchase. */
	private static PurchaseResult buy(BillingHelper helper, String purchaseData, String signature) {
		IInAppBillingService.answerPurchase(purchaseData, signature);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PurchaseResult[] result = new PurchaseResult[1];
		helper.startSetup(setup -> { });
		helper.launchPurchaseFlow(activity, "scoin100", (r, p) -> result[0] = r, "");
		Intent buyScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(helper.handleActivityResult(10001, Activity.RESULT_OK, buyScreen));
		// A null here means the listener was not called during handleActivityResult.
		return result[0];
	}

	/** A GCM message as the receiver gets it, handled by the service it starts. */
	private static void receiveGcm(Intent message) {
		Application app = RuntimeEnvironment.getApplication();
		new GcmBroadcastReceiver().onReceive(app, message.setAction("com.google.android.c2dm.intent.RECEIVE"));
		// The receiver only asks for the service; it is built and started here by hand.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// Flags 0, start id 1.
		ServiceController<GcmIntentService> service = Robolectric.buildService(GcmIntentService.class, started)
				.create().startCommand(0, 1);
		// The service handles the message on its own worker looper.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread().getName().equals("IntentService[GcmIntentService]")) {
				shadowOf(looper).idle();
			}
		}
		service.destroy();
	}

	/**
	 * Counts direct children only.
	 */
	private static int adViews(ViewGroup layout) {
		int count = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof AdView) {
				count++;
			}
		}
		return count;
	}
}
