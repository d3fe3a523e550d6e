/*
 * Runs the lobby screen of a multiplayer cricket game. onCreate sizes nearly every view as a
 * percentage of AppUtil.screenWidth and AppUtil.screenHeight, starts UserProfileFetchThread with
 * the access token and sets up in-app billing. initAfterLogin then fills the header from the
 * static currentUser, registers for GCM, shows the free coin popup, loads friends and rank
 * activity, and adds a banner ad. The quick play, host, join, challenge, warning, profile, market
 * and free coin popups share the popupOpen flag and the disableClicks/enableClicks pair, and
 * closePopup resets them all. Every game launch builds a GameInfo and goes through startGame,
 * which packs it into intent extras and finishes this activity. Network work runs on helper
 * threads that are handed this activity, and refreshFragments reschedules a ten second
 * TimerTickTask.
 */
package com.bravovex.schoolcricket;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovex.schoolcricket.billing.BillingHelper;
import com.bravovex.schoolcricket.billing.Inventory;
import com.bravovex.schoolcricket.billing.Purchase;
import com.bravovex.schoolcricket.billing.ConsumeFinishedListener;
import com.bravovex.schoolcricket.billing.PurchaseListener;
import com.bravovex.schoolcricket.billing.PurchaseResult;
import com.bravovex.schoolcricket.billing.QueryInventoryListener;
import com.bravovex.schoolcricket.helper.ApiUrls;
import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.helper.FriendStatus;
import com.bravovex.schoolcricket.helper.GameMode;
import com.bravovex.schoolcricket.helper.GameSer;
import com.bravovex.schoolcricket.helper.ImageLoader;
import com.bravovex.schoolcricket.helper.LobbyPagerAdapter;
import com.bravovex.schoolcricket.model.GameInfo;
import com.bravovex.schoolcricket.model.PlayerProfile;
import com.bravovex.schoolcricket.model.RankActivityDetail;
import com.bravovex.schoolcricket.model.UserDetail;
import com.facebook.Session;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.widget.WebDialog;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pollfish.constants.Position;
import com.pollfish.constants.UserProperties;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implements the Facebook AdListener and the Pollfish listener interfaces itself, so this activity
 * receives the banner and survey callbacks directly.
 */
public class LobbyActivity extends FragmentActivity implements AdListener,
		PollfishClosedListener, PollfishOpenedListener,
		PollfishSurveyCompletedListener, PollfishSurveyNotAvailableListener,
		PollfishSurveyReceivedListener, PollfishUserNotEligibleListener {
	/**
	 * Static, so it outlives any one lobby instance; the game launchers, URL builders and purchase
	 * methods read its fbUserId, coins and developerPayload, and most of them assume it is
	 * non-null.
	 */
	static UserDetail currentUser;
	/**
	 * Read by showSearchResults, which calls size() on it, so it must be assigned before that
	 * method runs.
	 */
	static List<UserDetail> searchResults;
	/**
	 * Backing lists for the points and wealth leaderboards; populateRankLists wraps each in a new
	 * RankListAdapter.
	 */
	static List<RankActivityDetail> rankUsers, wealthUsers;

	/**
	 * Set from the tapped row's tag in joinFriendGame and reused by joinGame once the password
	 * popup is confirmed.
	 */
	Long targetGameId;
	/**
	 * Expected password of the game being joined, taken from the row's tag; an empty string means
	 * no password, so joinFriendGame starts the game at once instead of asking.
	 */
	String friendUserId, gamePassword;
	/**
	 * rankLoaded is the only one of these flags read in this class, in populateRankLists.
	 */
	Boolean rankLoaded = false, wealthLoaded = false, friendsLoaded = false;
	Boolean onlineLoaded = false, userLoaded = false;

	RelativeLayout mainLayout;

	RelativeLayout headerLayout, contentLayout, footerLayout, loadingLayout,
			rankLayout, rankListLayout, marketLayout, playStoreLayout,
			marketMask, popupBackgroundLayout, freeCoinLayout,
			playGamePopupLayout, playOverPickerLayout, playCoinPickerLayout,
			wealthRankLayout, playWicketPickerLayout, profilePopupLayout,
			profileLayout, profileFirstLayout, profileSecondLayout,
			profileThirdLayout, warningLayout;
	TextView fbNameText, searchNoResultText, userRankText, userWealthRankText,
			freeCoinText, rankHeaderPoints, playOversText, playCoinsText,
			playWicketsText, incorrectPasswordText;
	ImageView scoin1Image, scoin2Image, scoin3Image, scoin4Image, scoin5Image,
			freeCoinsImage, userCoinImage, wealthCoinImage, gameCoinImage;
	Button quickPlayButton, hostGameButton, hostCancelButton,
			confirmHostButton, quickPlayCancelButton, confirmQuickPlayButton,
			joinCancelButton, confirmJoinButton, confirmChallengeButton;
	private PopupWindow searchPopup;
	EditText playersSearchField, hostPasswordField, joinPasswordField;
	TextView searchHintText;
	ListView usersList, rankList, wealthList, playOversList, playCoinsList,
			playWicketsList;
	/**
	 * Picker adapters for overs, coins and wickets; textSizeBase and rowHeight are assigned after
	 * each adapter is created, from pickerItemWidth and pickerItemHeight.
	 */
	NumberListAdapter playOversAdapter, playCoinsAdapter, playWicketsAdapter;
	/**
	 * Two web views showing the bundled loader pages; clearWebViews blanks them and onDestroy
	 * destroys them.
	 */
	WebView loadingBgView, loadingShieldView;
	View usersPopupView, profileContentView;

	TextView userCoinText, coin1Label, scoin2Label, scoin3Label, scoin4Label,
			scoin5Label;
	Button fbLogoutButton, coin1Button, scoin2Button, scoin3Button,
			scoin4Button, scoin5Button, walletButton;
	/**
	 * accessToken comes from the launching intent's "accessToken" extra and is forwarded to the
	 * game as "AccessToken"; registrationId stays empty until a GCM id is reused or a new one is
	 * requested.
	 */
	String accessToken, registrationId;

	// Profile popup
	String targetFbUserId;
	/**
	 * The profile currently shown in the popup; showPlayerProfile replaces it with a fresh, empty
	 * PlayerProfile before fetching the real one.
	 */
	PlayerProfile profileUser;
	ImageView profileImage;
	TextView profileNameText, matchesLabel, matchesValue, inningsLabel,
			inningsValue, rankLabel, rankValue, averagePointsLabel,
			averagePointsValue, bestRankLabel, bestRankValue;
	TextView battingHeader, battingRunsLabel, battingRunsValue,
			battingNotOutsLabel, battingNotOutsValue, battingAverageLabel,
			battingAverageValue, battingStrikeRateLabel,
			battingStrikeRateValue, battingHighScoreLabel,
			battingHighScoreValue;
	TextView bowlingHeader, bowlingWicketsLabel, bowlingWicketsValue,
			bowlingEconomyLabel, bowlingEconomyValue, bowlingAverageLabel,
			bowlingAverageValue, bowlingStrikeRateLabel,
			bowlingStrikeRateValue, bowlingBestLabel, bowlingBestValue;
	Button addFriendButton, acceptFriendButton, rejectFriendButton,
			closeProfileButton;
	TextView friendshipStatusLabel;
	/**
	 * Computed in layoutProfilePopup; the picture URL asks for profileImageWidth as both width and
	 * height, so the requested image is square.
	 */
	int profileImageWidth, profileImageHeight;

	/**
	 * Fifteen percent of the screen height, the same share as the header.
	 */
	int footerHeight;
	/**
	 * Forty percent of the screen width; it is the width of the rank column and the distance the
	 * rank and wealth panels slide.
	 */
	int rankColumnWidth;
	/**
	 * A quarter of the screen width minus the 2 pixel border; all header column widths, offsets
	 * and text sizes are derived from it.
	 */
	int nameWidth = 0;

	/**
	 * Points to the same LobbyMessageHandler as uiHandler once onCreate has run.
	 */
	Handler handler;

	/**
	 * Recreated by searchPlayers and showPlayerProfile; showSearchResults and showProfileDetails
	 * hide it.
	 */
	ProgressDialog progressDialog;

	// GCM sender id
	String gcmSenderId = "YOUR_GCM_SENDER_ID";

	GoogleCloudMessaging gcm;

	/**
	 * Application context, used for the version check in initAfterLogin and for starting the
	 * wallet or store activity.
	 */
	Context appContext;

	// In-app billing
	BillingHelper billingHelper;
	/**
	 * purchaseResponse holds the server's reply text; updateCoinsAfterPurchase treats any "false"
	 * in it as rejection and otherwise reads its digits as the new coin balance.
	 */
	PurchaseResult billingResult;
	String purchaseResponse = "";
	Inventory inventory;
	/**
	 * The three billing listeners are built at field initialisation with a reference to this
	 * activity, so they exist before onCreate starts billing setup.
	 */
	QueryInventoryListener inventoryListener = new CoinPricesListener(this);
	PurchaseListener purchaseListener = new PurchaseFinishedListener(this);
	ConsumeFinishedListener consumeListener = new ActionCallbackListener(this);

	// Picker
	int pickerItemWidth, pickerItemHeight;
	/**
	 * One flag for every popup: the open methods do nothing while it is true, so only one popup
	 * opens at a time; closePopup, closeMarket and profileCloseClick clear it.
	 */
	boolean popupOpen = false;
	/**
	 * Defaults of 2 overs, 2 wickets and 0 coins match the picker positions the open methods set:
	 * setSelection(1) puts item "1" at the top, so with rows a third of the list high the middle
	 * visible row is "2".
	 */
	int selectedOvers = 2;
	int selectedWickets = 2;
	int selectedCoins = 0;

	private String[] tabTitles = new String[] { "Friends", "Games",
			"Tournaments" };

	// Facebook invite dialog
	WebDialog inviteDialog = null;
	/**
	 * inviteAction and inviteParams are filled together with inviteDialog in fInviteClick and
	 * cleared one by one through the clear methods above.
	 */
	String inviteAction = null;
	Bundle inviteParams = null;

	boolean isFirstLoad = true;
	/**
	 * Set just before onBackPressed leaves for LoginActivity.
	 */
	boolean isLeaving = false;
	/**
	 * Built at field initialisation with a reference to this activity; onCreate also exposes it as
	 * handler.
	 */
	Handler uiHandler = new LobbyMessageHandler(this);
	/**
	 * Null until the first startRefreshTimer call; onDestroy cancels it when it is set.
	 */
	Timer refreshTimer = null;
	/**
	 * Alternates on each slide call: a call that finds it true animates and clears it, and the
	 * next call only sets it back without animating.
	 */
	boolean rankLayoutsAtStart = true;

	// Content Pager
	private ViewPager contentPager;
	/**
	 * Supplies the fragments shown by contentPager; refreshFragments reaches pages 0 and 1 through
	 * their fragment tags.
	 */
	private LobbyPagerAdapter pagerAdapter;

	/**
	 * Recreated by each initAfterLogin call and destroyed in onDestroy.
	 */
	private AdView bannerAdView;

	/**
	 * Integer percentage that truncates because the multiplication comes before the division:
	 * percentOf(1280, 40) is 512 and percentOf(7, 50) is 3.
	 */
	private static int percentOf(int number, int percentage) {
		return number * percentage / 100;
	}

	/**
	 * Returns this package's versionCode; the checked NameNotFoundException is rethrown unchecked,
	 * so callers need no try block.
	 */
	private static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Builds new adapters on every call, so the lists always show the current contents of the
	 * static rankUsers and wealthUsers.
	 */
	void populateRankLists() {
		RankListAdapter rankAdapter = new RankListAdapter(this, rankUsers);
		RankListAdapter wealthAdapter = new RankListAdapter(this, wealthUsers);
		rankList.setAdapter(rankAdapter);
		wealthList.setAdapter(wealthAdapter);
		if (rankLoaded) {
			wealthLoaded.booleanValue();
		}
	}

	/**
	 * Stores the Facebook user id, the GCM id and the current versionCode; commit writes
	 * synchronously, and the stored version lets initAfterLogin drop the id after an app update.
	 */
	void storeRegistrationId(Context context, String regId, String fbUserId) {
		SharedPreferences prefs = getPrefs();
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("fbUserID", fbUserId);
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}

	/**
	 * Every extra is passed as a string, numbers included, and "IsDomestic" is always "False".
	 * friendUserId is set only by openChallengeFriend, so other modes pass whatever it last held.
	 * currentUser must be non-null.
	 */
	private void startGame(GameInfo gInfo) {
		Intent intent = new Intent(LobbyActivity.this, Ga.class);
		intent.putExtra("AccessToken", accessToken);
		intent.putExtra("FbUserID", Long.toString(currentUser.fbUserId));
		intent.putExtra("FriendUserID", friendUserId);
		intent.putExtra("GameID", Long.toString(gInfo.gameId));
		intent.putExtra("Password", gInfo.password);
		intent.putExtra("Overs", Integer.toString(gInfo.overs));
		intent.putExtra("Wickets", Integer.toString(gInfo.wickets));
		intent.putExtra("Coins", Long.toString(gInfo.coins));
		intent.putExtra("MyCoins", Long.toString(currentUser.coins));
		intent.putExtra("GameStatus", Integer.toString(gInfo.gameStatus));
		intent.putExtra("IsDomestic", "False");
		// closePopup plays the button sound and restores clicks, so every launch passes through
		// the same reset as a cancel.
		closePopup(null);

		AppUtil.musicMuted = false;
		// CLEAR_TOP together with finish keeps the lobby off the back stack while a game runs.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Fire and forget: the URL is built from the registration data and user id, and nothing here
	 * waits for the reply.
	 */
	void registerWithServer(String registrationData, String userID) {
		String url = ApiUrls.pathUrlWithId(registrationData, userID);

		new HttpGetThread(this, url).start();
	}

	/**
	 * Compares the purchase's payload with the one each buy method passed to launchPurchaseFlow,
	 * which is currentUser.developerPayload.
	 */
	static boolean verifyDeveloperPayload(Purchase purchase) {
		return purchase.getDeveloperPayload().equals(
				currentUser.developerPayload);
	}

	/**
	 * Hides the spinner that searchPlayers opened, then shows the list, or the "no result" text
	 * when the list is empty.
	 */
	void showSearchResults() {
		progressDialog.hide();
		if (searchResults.size() > 0) {
			UserListAdapter adapter = new UserListAdapter(this, searchResults);
			usersList.setAdapter(adapter);
			usersList.setVisibility(View.VISIBLE);
			searchNoResultText.setVisibility(View.GONE);
		} else {
			usersList.setVisibility(View.GONE);
			searchNoResultText.setVisibility(View.VISIBLE);
		}
	}

	void clearInviteDialog() {
		inviteDialog = null;
	}

	void clearInviteAction() {
		inviteAction = null;
	}

	void clearInviteParams() {
		inviteParams = null;
	}

	/**
	 * Private preferences file named after LoginActivity's simple class name; storeRegistrationId
	 * and initAfterLogin both use it.
	 */
	final SharedPreferences getPrefs() {
		return getSharedPreferences(LoginActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * Places the profile popup at 94% of the screen with a 3% margin, which centres it. On
	 * 1280x720, pWidth is 1203 and pHeight 676, at offset (38, 21); each of the three columns is
	 * 360 by 540.
	 */
	private void layoutProfilePopup() {
		int pWidth = AppUtil.screenWidth * 94 / 100;
		int pHeight = AppUtil.screenHeight * 94 / 100;
		int pLeft = AppUtil.screenWidth * 3 / 100;
		int pTop = AppUtil.screenHeight * 3 / 100;

		RelativeLayout.LayoutParams paramsPP = new RelativeLayout.LayoutParams(
				pWidth, pHeight);
		paramsPP.setMargins(pLeft, pTop, 0, 0);
		profileLayout.setLayoutParams(paramsPP);

		// ---First column---
		int columnWidth = pWidth * 30 / 100;
		// All three columns share this height and the 30% width, so the stat rows line up across
		// them.
		int columnHeight = pHeight * 80 / 100;
		int columnLeft = pWidth * 1 / 100;
		int columnTop = pHeight * 1 / 100;

		profileFirstLayout = (RelativeLayout) profileContentView
				.findViewById(R.id.profilefirstlayout);
		RelativeLayout.LayoutParams paramsFirst = new RelativeLayout.LayoutParams(
				columnWidth, columnHeight);
		paramsFirst.setMargins(columnLeft, columnTop, 0, 0);
		profileFirstLayout.setLayoutParams(paramsFirst);

		// The picture fills the column width and the top 45% of its height: 360 by 243 on the
		// 1280x720 example.
		profileImageWidth = columnWidth;
		profileImageHeight = columnHeight * 45 / 100;

		profileImage = (ImageView) profileContentView
				.findViewById(R.id.imgprofile);
		RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(
				profileImageWidth, profileImageHeight);
		paramsImage.setMargins(0, 0, 0, 0);
		profileImage.setLayoutParams(paramsImage);

		// Every label, value and button in the popup uses this size, 8% of the column width: 28 px
		// when the column is 360.
		int textSize = columnWidth * 8 / 100;
		// The name sits just under the picture: 2% of 540 is 10, plus 243 gives 253.
		int nameTop = columnHeight * 2 / 100 + profileImageHeight;

		profileNameText = (TextView) profileContentView
				.findViewById(R.id.txtprofilename);
		profileNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		RelativeLayout.LayoutParams paramsPP1 = new RelativeLayout.LayoutParams(
				columnWidth, LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, nameTop, 0, 0);
		profileNameText.setLayoutParams(paramsPP1);

		// Labels take 40% and values 60% of the column, and each value's left margin equals
		// labelWidth, so the two share a row.
		int labelWidth = columnWidth * 40 / 100;
		int valueWidth = columnWidth * 60 / 100;
		// Rows step by 8% plus 1% of the column height. With 540 that is 43 plus 5, or 48, so the
		// first row sits at 253 plus 48, which is 301.
		int rowTop = nameTop + columnHeight * 8 / 100 + columnHeight * 1 / 100;

		matchesLabel = (TextView) profileContentView
				.findViewById(R.id.txtmatches);
		matchesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(labelWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, rowTop, 0, 0);
		matchesLabel.setLayoutParams(paramsPP1);

		matchesValue = (TextView) profileContentView
				.findViewById(R.id.txtmatchesvalue);
		matchesValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(valueWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(labelWidth, rowTop, 0, 0);
		matchesValue.setLayoutParams(paramsPP1);

		rowTop = rowTop + columnHeight * 8 / 100 + columnHeight * 1 / 100;

		inningsLabel = (TextView) profileContentView
				.findViewById(R.id.txtinnings);
		inningsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(labelWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, rowTop, 0, 0);
		inningsLabel.setLayoutParams(paramsPP1);

		inningsValue = (TextView) profileContentView
				.findViewById(R.id.txtinningsvalue);
		inningsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(valueWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(labelWidth, rowTop, 0, 0);
		inningsValue.setLayoutParams(paramsPP1);

		rowTop = rowTop + columnHeight * 8 / 100 + columnHeight * 1 / 100;

		averagePointsLabel = (TextView) profileContentView
				.findViewById(R.id.txtaveragepoints);
		averagePointsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(labelWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, rowTop, 0, 0);
		averagePointsLabel.setLayoutParams(paramsPP1);

		averagePointsValue = (TextView) profileContentView
				.findViewById(R.id.txtaveragepointsvalue);
		averagePointsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(valueWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(labelWidth, rowTop, 0, 0);
		averagePointsValue.setLayoutParams(paramsPP1);

		rowTop = rowTop + columnHeight * 8 / 100 + columnHeight * 1 / 100;

		rankLabel = (TextView) profileContentView.findViewById(R.id.txtrank);
		rankLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(labelWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, rowTop, 0, 0);
		rankLabel.setLayoutParams(paramsPP1);

		rankValue = (TextView) profileContentView
				.findViewById(R.id.txtrankvalue);
		rankValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(valueWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(labelWidth, rowTop, 0, 0);
		rankValue.setLayoutParams(paramsPP1);

		rowTop = rowTop + columnHeight * 8 / 100 + columnHeight * 1 / 100;
		// Kept because the friendship buttons, status label and close button are all placed
		// relative to this row: with the example it is 301 plus 4 steps of 48, or 493.
		int bestRankTop = rowTop;

		bestRankLabel = (TextView) profileContentView
				.findViewById(R.id.txtbestrank);
		bestRankLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(labelWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, bestRankTop, 0, 0);
		bestRankLabel.setLayoutParams(paramsPP1);

		bestRankValue = (TextView) profileContentView
				.findViewById(R.id.txtbestrankvalue);
		bestRankValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(valueWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(labelWidth, bestRankTop, 0, 0);
		bestRankValue.setLayoutParams(paramsPP1);

		// ---Second column (batting)---
		int secondHeight = pHeight * 80 / 100;
		// The second column starts after the first plus a 5% gap; the third starts at 9% plus two
		// column widths. On 1203 that gives left edges 420 and 828, with gaps of about 48 px.
		int secondLeft = columnWidth + pWidth * 5 / 100;
		int secondTop = pHeight * 1 / 100;

		profileSecondLayout = (RelativeLayout) profileContentView
				.findViewById(R.id.profilesecondlayout);
		paramsPP1 = new RelativeLayout.LayoutParams(columnWidth, secondHeight);
		paramsPP1.setMargins(secondLeft, secondTop, 0, 0);
		profileSecondLayout.setLayoutParams(paramsPP1);

		battingHeader = (TextView) profileContentView
				.findViewById(R.id.txtbattingheader);
		battingHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(columnWidth,
				LayoutParams.WRAP_CONTENT);
		battingHeader.setLayoutParams(paramsPP1);

		// Stat labels and values split the column in half, and the values are offset by halfWidth.
		int halfWidth = columnWidth * 50 / 100;
		// The batting and bowling rows start at 20% of the column height and step by 18%: 108 and
		// then 97 on 540.
		int statTop = secondHeight * 20 / 100;

		battingRunsLabel = (TextView) profileContentView
				.findViewById(R.id.txtbattingruns);
		battingRunsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, statTop, 0, 0);
		battingRunsLabel.setLayoutParams(paramsPP1);

		battingRunsValue = (TextView) profileContentView
				.findViewById(R.id.txtbattingrunsvalue);
		battingRunsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(halfWidth, statTop, 0, 0);
		battingRunsValue.setLayoutParams(paramsPP1);

		statTop = statTop + secondHeight * 18 / 100;

		battingNotOutsLabel = (TextView) profileContentView
				.findViewById(R.id.txtbattingnotouts);
		battingNotOutsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, statTop, 0, 0);
		battingNotOutsLabel.setLayoutParams(paramsPP1);

		battingNotOutsValue = (TextView) profileContentView
				.findViewById(R.id.txtbattingnotoutsvalue);
		battingNotOutsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(halfWidth, statTop, 0, 0);
		battingNotOutsValue.setLayoutParams(paramsPP1);

		statTop = statTop + secondHeight * 18 / 100;

		battingAverageLabel = (TextView) profileContentView
				.findViewById(R.id.txtbattingaverage);
		battingAverageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, statTop, 0, 0);
		battingAverageLabel.setLayoutParams(paramsPP1);

		battingAverageValue = (TextView) profileContentView
				.findViewById(R.id.txtbattingaveragevalue);
		battingAverageValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(halfWidth, statTop, 0, 0);
		battingAverageValue.setLayoutParams(paramsPP1);

		statTop = statTop + secondHeight * 18 / 100;

		battingStrikeRateLabel = (TextView) profileContentView
				.findViewById(R.id.txtbattingstrikerate);
		battingStrikeRateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, statTop, 0, 0);
		battingStrikeRateLabel.setLayoutParams(paramsPP1);

		battingStrikeRateValue = (TextView) profileContentView
				.findViewById(R.id.txtbattingstrikeratevalue);
		battingStrikeRateValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(halfWidth, statTop, 0, 0);
		battingStrikeRateValue.setLayoutParams(paramsPP1);

		statTop = statTop + secondHeight * 18 / 100;
		// Saved so the best bowling row in the third column can reuse this height.
		int highScoreTop = statTop;

		battingHighScoreLabel = (TextView) profileContentView
				.findViewById(R.id.txtbattinghighscore);
		battingHighScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, highScoreTop, 0, 0);
		battingHighScoreLabel.setLayoutParams(paramsPP1);

		battingHighScoreValue = (TextView) profileContentView
				.findViewById(R.id.txtbattinghighscorevalue);
		battingHighScoreValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(halfWidth, highScoreTop, 0, 0);
		battingHighScoreValue.setLayoutParams(paramsPP1);

		// ---Third column (bowling)---
		int thirdHeight = pHeight * 80 / 100;
		// 9% of 1203 is 108; adding two columns of 360 places the bowling column at 828, leaving a
		// gap after the batting column that ends at 780.
		int thirdLeft = pWidth * 9 / 100 + (columnWidth + columnWidth);
		int thirdTop = pHeight * 1 / 100;

		profileThirdLayout = (RelativeLayout) profileContentView
				.findViewById(R.id.profilethirdlayout);
		paramsPP1 = new RelativeLayout.LayoutParams(columnWidth, thirdHeight);
		paramsPP1.setMargins(thirdLeft, thirdTop, 0, 0);
		profileThirdLayout.setLayoutParams(paramsPP1);

		bowlingHeader = (TextView) profileContentView
				.findViewById(R.id.txtbowlingheader);
		bowlingHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(columnWidth,
				LayoutParams.WRAP_CONTENT);
		bowlingHeader.setLayoutParams(paramsPP1);

		// The bowling rows restart at the same 20% offset so they line up with the batting rows.
		statTop = thirdHeight * 20 / 100;

		bowlingWicketsLabel = (TextView) profileContentView
				.findViewById(R.id.txtbowlingwickets);
		bowlingWicketsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, statTop, 0, 0);
		bowlingWicketsLabel.setLayoutParams(paramsPP1);

		bowlingWicketsValue = (TextView) profileContentView
				.findViewById(R.id.txtbowlingwicketsvalue);
		bowlingWicketsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(halfWidth, statTop, 0, 0);
		bowlingWicketsValue.setLayoutParams(paramsPP1);

		statTop = statTop + thirdHeight * 18 / 100;

		bowlingEconomyLabel = (TextView) profileContentView
				.findViewById(R.id.txtbowlingeconomy);
		bowlingEconomyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, statTop, 0, 0);
		bowlingEconomyLabel.setLayoutParams(paramsPP1);

		bowlingEconomyValue = (TextView) profileContentView
				.findViewById(R.id.txtbowlingeconomyValue);
		bowlingEconomyValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(halfWidth, statTop, 0, 0);
		bowlingEconomyValue.setLayoutParams(paramsPP1);

		statTop = statTop + thirdHeight * 18 / 100;

		bowlingAverageLabel = (TextView) profileContentView
				.findViewById(R.id.txtbowlingaverage);
		bowlingAverageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, statTop, 0, 0);
		bowlingAverageLabel.setLayoutParams(paramsPP1);

		bowlingAverageValue = (TextView) profileContentView
				.findViewById(R.id.txtbowlingaveragevalue);
		bowlingAverageValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(halfWidth, statTop, 0, 0);
		bowlingAverageValue.setLayoutParams(paramsPP1);

		statTop = statTop + thirdHeight * 18 / 100;

		bowlingStrikeRateLabel = (TextView) profileContentView
				.findViewById(R.id.txtbowlingstrikerate);
		bowlingStrikeRateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, statTop, 0, 0);
		bowlingStrikeRateLabel.setLayoutParams(paramsPP1);

		bowlingStrikeRateValue = (TextView) profileContentView
				.findViewById(R.id.txtbowlingstrikeratevalue);
		bowlingStrikeRateValue
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(halfWidth, statTop, 0, 0);
		bowlingStrikeRateValue.setLayoutParams(paramsPP1);

		// Best bowling sits on the batting high score row
		bowlingBestLabel = (TextView) profileContentView
				.findViewById(R.id.txtbowlingbestbowling);
		bowlingBestLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(0, highScoreTop, 0, 0);
		bowlingBestLabel.setLayoutParams(paramsPP1);

		bowlingBestValue = (TextView) profileContentView
				.findViewById(R.id.txtbowlingbestbowlingvalue);
		bowlingBestValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(halfWidth,
				LayoutParams.WRAP_CONTENT);
		paramsPP1.setMargins(halfWidth, highScoreTop, 0, 0);
		bowlingBestValue.setLayoutParams(paramsPP1);

		// ---Friendship buttons---
		int buttonWidth = pWidth * 20 / 100;
		// Buttons are 20% by 14% of the popup: 240 by 94 on the example, placed 10% of the popup
		// height below the best rank row, at 560.
		int buttonHeight = pHeight * 14 / 100;
		int buttonLeft = pWidth * 6 / 100;
		// The add, accept and reject buttons share this top; showProfileDetails shows add alone or
		// accept with reject, never all three.
		int buttonTop = bestRankTop + pHeight * 10 / 100;

		addFriendButton = (Button) profileContentView
				.findViewById(R.id.btnprofileaddfriend);
		addFriendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		paramsPP1.setMargins(buttonLeft, buttonTop, 0, 0);
		addFriendButton.setLayoutParams(paramsPP1);

		acceptFriendButton = (Button) profileContentView
				.findViewById(R.id.btnprofileacceptfriend);
		acceptFriendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		paramsPP1.setMargins(buttonLeft, buttonTop, 0, 0);
		acceptFriendButton.setLayoutParams(paramsPP1);
		acceptFriendButton.setVisibility(View.INVISIBLE);

		rejectFriendButton = (Button) profileContentView
				.findViewById(R.id.btnprofilerejectfriend);
		rejectFriendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		// The reject button sits at 1.6 button widths from the left, 384 px on the example, to the
		// right of the accept button, which spans 72 to 312.
		paramsPP1.setMargins(buttonWidth * 60 / 100 + buttonWidth, buttonTop,
				0, 0);
		rejectFriendButton.setLayoutParams(paramsPP1);
		rejectFriendButton.setVisibility(View.INVISIBLE);

		int statusLeft = pWidth * 1 / 100;

		friendshipStatusLabel = (TextView) profileContentView
				.findViewById(R.id.txtfriendshipstatus);
		friendshipStatusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(columnWidth,
				LayoutParams.WRAP_CONTENT);
		// The status label sits one button height below the best rank row.
		paramsPP1.setMargins(statusLeft, bestRankTop + buttonHeight, 0, 0);
		friendshipStatusLabel.setLayoutParams(paramsPP1);

		// Right-aligns the close button with the same 6% inset the left buttons use: 1203 minus
		// 240 minus 72 is 891.
		int closeLeft = pWidth - buttonWidth - pWidth * 6 / 100;
		int closeTop = bestRankTop + pHeight * 10 / 100;

		closeProfileButton = (Button) profileContentView
				.findViewById(R.id.btnprofileclose);
		closeProfileButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paramsPP1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		paramsPP1.setMargins(closeLeft, closeTop, 0, 0);
		closeProfileButton.setLayoutParams(paramsPP1);
	}

	/**
	 * Rebuilds the coin picker from the current balance, so updateCoinsAfterPurchase calls it
	 * again after the balance changes.
	 */
	private void setupWagerOptions() {
		// The amounts must stay in ascending order, because the loop below stops at the first one
		// larger than the balance.
		List<Integer> wagerAmounts = Arrays.asList(2, 5, 10, 25, 50, 100, 200,
				500, 750, 1000, 2000, 5000, 7500, 10000);

		ArrayList<String> wagerOptions = new ArrayList<String>();

		// The blank first and last rows pad the list so the real first and last values can reach
		// the middle of the three-row picker.
		wagerOptions.add(" ");
		wagerOptions.add("0");

		// With 60 coins the list becomes " ", "0", "2", "5", "10", "25", "50", " "; the value 100
		// ends the loop. "0" is always offered, even with no coins.
		for (Integer i : wagerAmounts) {
			if (i.intValue() > currentUser.coins)
				break;

			wagerOptions.add(i.toString());
		}

		wagerOptions.add(" ");

		// A new adapter is made each time, since the option list depends on the balance; its
		// sizing fields are filled after it is attached.
		playCoinsAdapter = new NumberListAdapter(this, wagerOptions);
		playCoinsList.setAdapter(playCoinsAdapter);
		playCoinsAdapter.notifyDataSetChanged();
		playCoinsList.setOnScrollListener(new CoinsSnapListener(this,
				wagerOptions));
		// The coin picker rows take the same width and height as the overs and wickets pickers
		// built in onCreate.
		playCoinsAdapter.textSizeBase = pickerItemWidth;
		playCoinsAdapter.rowHeight = pickerItemHeight;
	}

	/**
	 * Restarts the ten second refresh cycle: any running timer is cancelled and a new one is
	 * scheduled, so the next tick comes 10 s after this call.
	 */
	final void startRefreshTimer() {
		// An explicit collection request, issued before a new timer is allocated.
		System.gc();
		try {
			if (AppUtil.canStartNewGame) {
				updatePlayButtons();
			}
			// The new timer replaces the running one (the catch covers the first start).
			refreshTimer.cancel();
		} catch (Exception e) {
			// do nothing
		}
		// java.util.Timer runs TimerTickTask on its own background thread, not on the UI thread,
		// at a fixed rate of 10 s after a 10 s delay.
		refreshTimer = new Timer();
		refreshTimer.scheduleAtFixedRate(new TimerTickTask(this), 10000L,
				10000L);
	}

	/**
	 * Setting popupOpen makes the open methods ignore taps until closePopup hides the warning and
	 * clears the flag.
	 */
	private void showWarningPopup() {
		Animation animWarning = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_popup);

		warningLayout.startAnimation(animWarning);

		warningLayout.setVisibility(View.VISIBLE);
		warningLayout.setClickable(true);
		popupOpen = true;
	}

	// Disables all Clicks
	private void disableClicks() {
		// Changes clickability of the main containers and the pager only; these are the same four
		// views that enableClicks restores.
		headerLayout.setClickable(false);
		contentLayout.setClickable(false);
		contentPager.setClickable(false);
		rankListLayout.setClickable(false);
	}

	// Enables all Clicks
	private void enableClicks() {
		headerLayout.setClickable(true);
		contentLayout.setClickable(true);
		contentPager.setClickable(true);
		rankListLayout.setClickable(true);
	}

	/**
	 * Fills the popup from profileUser and shows it. showPlayerProfile calls it first with an
	 * empty profile so the popup opens at once.
	 */
	final void showProfileDetails() {
		// Turn off Clicks
		disableClicks();

		// Set Popup Content
		targetFbUserId = profileUser.fbUserId;
		// Long fields go through Long.toString, while averages, strike rates, economy and best
		// bowling are set as strings as they stand.
		profileNameText.setText(profileUser.userName);
		matchesValue.setText(Long.toString(profileUser.matches));
		inningsValue.setText(Long.toString(profileUser.innings));
		averagePointsValue.setText(Long.toString(profileUser.averagePoints));
		rankValue.setText(Long.toString(profileUser.rank));
		bestRankValue.setText(profileUser.bestRank + "("
				+ profileUser.bestRankDate + ")");

		battingRunsValue.setText(Long.toString(profileUser.runs));
		battingNotOutsValue.setText(Long.toString(profileUser.notOuts));
		battingAverageValue.setText(profileUser.battingAverage);
		battingStrikeRateValue.setText(profileUser.battingStrikeRate);
		battingHighScoreValue.setText(String.valueOf(profileUser.highestScore));

		bowlingWicketsValue.setText(Long.toString(profileUser.wicketsTaken));
		bowlingEconomyValue.setText(profileUser.bowlingEconomy);
		bowlingAverageValue.setText(profileUser.bowlingAverage);
		bowlingStrikeRateValue.setText(profileUser.bowlingStrikeRate);
		bowlingBestValue.setText(profileUser.bestBowling);

		// Hide/Show Friendship buttons
		friendshipStatusLabel.setVisibility(View.INVISIBLE);
		addFriendButton.setVisibility(View.INVISIBLE);
		acceptFriendButton.setVisibility(View.INVISIBLE);
		rejectFriendButton.setVisibility(View.INVISIBLE);


		// Only these four status values show anything; any other value leaves the label and all
		// three buttons hidden.
		if (profileUser.friendshipStatus == FriendStatus.Friends.getValue()) {
			friendshipStatusLabel.setText("Friends");
			friendshipStatusLabel.setVisibility(View.VISIBLE);
		}

		else if (profileUser.friendshipStatus == FriendStatus.RequestSent.getValue()) {
			friendshipStatusLabel.setText("Friend Request Sent");
			friendshipStatusLabel.setVisibility(View.VISIBLE);
		}

		else if (profileUser.friendshipStatus == FriendStatus.Strangers.getValue()) {
			addFriendButton.setVisibility(View.VISIBLE);
		}

		else if (profileUser.friendshipStatus == FriendStatus.PendingMyApproval.getValue()) {
			acceptFriendButton.setVisibility(View.VISIBLE);
			rejectFriendButton.setVisibility(View.VISIBLE);
		}

		// Show profile picture
		String urlFb;
		urlFb = "";
		// With a null id the URL stays an empty string and is still handed to ImageLoader inside
		// the try block below.
		if (targetFbUserId != null) {
			// Ids containing "-" are served from the app's own picture URL; others use the
			// Facebook Graph picture endpoint. Both pass profileImageWidth for the width and the
			// height.
			if (targetFbUserId.contains("-")) {
				// Custom user picture
				urlFb = ApiUrls.getPictureBaseUrl() + targetFbUserId
						+ "&width=" + profileImageWidth + "&height="
						+ profileImageWidth;
			} else {
				urlFb = "https://graph.facebook.com/" + targetFbUserId + "/"
						+ "picture?width=" + profileImageWidth + "&height="
						+ profileImageWidth;
			}
		}

		// A new ImageLoader is made per call; any exception it throws is printed and the popup
		// still opens.
		ImageLoader il = new ImageLoader(getApplicationContext());
		try {
			il.displayImage(urlFb, profileImage,
					ApiUrls.getImageKey(targetFbUserId), false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Show Popup
		profilePopupLayout.setClickable(true);
		// Making the full-screen popup layout clickable keeps taps from reaching the views under
		// it.
		profilePopupLayout.setVisibility(View.VISIBLE);

		popupOpen = true;

		// Hide Loading Popup
		try {
			progressDialog.hide();
		} catch (Exception ex) {
			// do nothing
		}
	}

	/**
	 * Blanks both loader pages and requests a collection; onStop and onBackPressed both call it.
	 */
	private void clearWebViews() {
		loadingShieldView.clearView();
		loadingBgView.clearView();
		System.gc();
	}

	/**
	 * Converts 7 dp to pixels using horizontal density: xdpi / 160 times 7, rounded, so xdpi 320
	 * gives 14 px.
	 */
	private int getSpacingPx() {
		return Math.round(getResources().getDisplayMetrics().xdpi / 160.0F * 7.0F);
	}

	/**
	 * closePopup also hides the popup background and restores clicks, which initAfterLogin changed
	 * when it showed the free coins.
	 */
	public void HideFreeCoinPopup(View v) {
		freeCoinLayout.setVisibility(View.INVISIBLE);
		freeCoinText.setVisibility(View.INVISIBLE);
		closePopup(null);
	}

	/**
	 * Any exception, including a reply with no digits, where parseLong("") throws, is swallowed,
	 * so the balance and picker stay unchanged.
	 */
	public final void updateCoinsAfterPurchase() {
		try {
			// A reply that contains "false" anywhere is treated as a rejected purchase.
			if (purchaseResponse.contains("false")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Message");
				builder.setMessage("Sorry!! Your purchase is invalid");
				builder.create().show();
			} else {
				// Every run of non-digits is removed and the remaining digits are joined, so a
				// reply such as {"Coins":1500} becomes 1500 and then becomes currentUser.coins.
				purchaseResponse = purchaseResponse.replaceAll("\\D+", "");
				currentUser.coins = Long.parseLong(purchaseResponse);
				NumberFormat numberFormat = NumberFormat.getNumberInstance();
				userCoinText.setText(numberFormat.format(currentUser.coins));
				setupWagerOptions();
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * A new spinner is created for each search and is hidden by showSearchResults.
	 */
	protected final void searchPlayers(String searchText) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading Data...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		// With no current user, no request is made, yet the spinner and popup below are still
		// shown.
		if (currentUser != null) {
			String url = ApiUrls.searchUrlWithId(searchText,
					Long.toString(currentUser.fbUserId));
			new UserDetailsFetchThread(this, url).start();
		}
		// The popup opens straight away, before the search thread has any results.
		searchPopup.showAtLocation(usersPopupView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Starts a challenge game from the tapped row's tags; the game id tag is a Long, while overs,
	 * wickets and coins are Strings parsed with Integer.parseInt, which throws on non-numeric
	 * text.
	 */
	public void acceptFriendChallenge(View v) {
		AppUtil.playSound(this, R.raw.button2);

		GameInfo gInfo = new GameInfo();
		// targetGameId and the selection fields are overwritten here, so a later join or host
		// reuses these values unless its popup resets them.
		targetGameId = (Long) (v.getTag(R.string.TargetGameID));
		selectedOvers = Integer.parseInt((String) v.getTag(R.string.TargetOver));
		selectedWickets = Integer.parseInt((String) (v
				.getTag(R.string.TargetWicket)));
		selectedCoins = Integer
				.parseInt((String) (v.getTag(R.string.TargetCoin)));
		gInfo.gameId = targetGameId;
		gInfo.gameStatus = GameMode.AcceptChallege.getValue();
		gInfo.joinFbUserId = Long.toString(LobbyActivity.currentUser.fbUserId);
		gInfo.overs = selectedOvers;
		gInfo.wickets = selectedWickets;
		gInfo.coins = selectedCoins;

		startGame(gInfo);
	}

	/**
	 * Accepts a friend request, either from the open profile popup or from a list row.
	 */
	public void acceptFriendRequest(View v) {
		AppUtil.playSound(this, R.raw.button2);

		// A null or empty id means no profile is open, so the row's tag supplies the id; with a
		// profile open, its id wins over the tag.
		if (targetFbUserId == null) {
			targetFbUserId = (String) v
					.getTag(R.string.TargetFbUserID);
		} else if (targetFbUserId.equals("")) {
			targetFbUserId = (String) v
					.getTag(R.string.TargetFbUserID);
		}

		// The last argument is the decision: "true" here and "false" in rejectFriendRequest.
		String url = ApiUrls.pathUrlWithIdAndKey(
				Long.toString(currentUser.fbUserId), targetFbUserId, "true");

		// FetchAndRefreshThread is started with the URL and this activity; this method does not
		// wait for it to finish.
		new FetchAndRefreshThread(this, url).start();
		// A list row's id serves its own request only; an open profile keeps its user.
		if (!popupOpen)
			targetFbUserId = "";
	}

	/**
	 * Does nothing while currentUser is null; otherwise it needs the views bound in onCreate.
	 */
	public final void initAfterLogin() {
		if (currentUser != null) {
			// GCM
			gcm = GoogleCloudMessaging.getInstance(this);

			// A stored registration id is only reused for the same app version
			final SharedPreferences prefs = getPrefs();
			// An empty default means a missing key leads to a new registration below.
			String regId = prefs.getString("registration_id", "");
			if (regId.isEmpty()) {
				regId = "";
			} else if (prefs.getInt("appVersion", Integer.MIN_VALUE) != getAppVersion(appContext)) {
				regId = "";
			} else {
				registerWithServer(regId, Long.toString(currentUser.fbUserId));
			}

			// Only a reused id is sent to the server here; an empty one starts GcmRegisterTask.
			registrationId = regId;
			if (registrationId.isEmpty()) {
				new GcmRegisterTask(this).execute(null, null, null);
			}

			// Pollfish is set up at the middle-left position with this user's Facebook id and then
			// hidden at once, so the survey appears only through openPollfishSurvey.
			PollFish.customInit(LobbyActivity.this, "YOUR_POLLFISH_API_KEY",
					Position.MIDDLE_LEFT, 5, null,
					Long.toString(currentUser.fbUserId));
			UserProperties userProperties = new UserProperties();
			userProperties.setFacebookId(Long.toString(currentUser.fbUserId));

			PollFish.hide();

			// Set current user fb name
			this.fbNameText.setText("Hi " + currentUser.firstName);
			// The tag carries the user's own id, the same key that the row and profile click
			// handlers read.
			this.fbNameText.setTag(R.string.TargetFbUserID,
					Long.toString(currentUser.fbUserId));

			// rank and wealthRank are set as text directly, so they hold display strings.
			userRankText.setText(currentUser.rank);
			userWealthRankText.setText(currentUser.wealthRank);

			NumberFormat numberFormat;

			// Free Coin
			numberFormat = NumberFormat.getNumberInstance();

			// numberFormat uses the default locale's grouping, so 1500 free coins reads "1,500" in
			// a US locale.
			if (currentUser.isFreeEligible) {
				String txtString = "You are awarded with "
						+ numberFormat.format(currentUser.freeCoin)
						+ " free coin(s) for the day";

				freeCoinText.setText(txtString);

				// The free coin popup behaves like the others: clicks disabled, background shown
				// and popupOpen set, until HideFreeCoinPopup closes it.
				disableClicks();

				Animation animFreeCoin = AnimationUtils.loadAnimation(this,
						R.anim.fade_in_popup);

				freeCoinLayout.startAnimation(animFreeCoin);

				freeCoinText.setVisibility(View.VISIBLE);

				freeCoinLayout.setVisibility(View.VISIBLE);
				popupBackgroundLayout.setVisibility(View.VISIBLE);
				popupBackgroundLayout.setClickable(true);
				popupOpen = true;
			}

			// Set User Coin
			userCoinText.setText(numberFormat.format(currentUser.coins));

			// Set Wager options
			setupWagerOptions();

			// Published to AppUtil along with the refresh flag, so code outside this activity can
			// read the logged-in user.
			AppUtil.currentUserId = currentUser.userId;

			AppUtil.refreshEnabled = true;

			// lobbyTouchView is the content pager assigned in onCreate.
			AppUtil.lobbyTouchView.setOnTouchListener(new TouchCancelListener(
					this));

			// Page 1 is the page refreshFragments treats as BetGamesFragment.
			contentPager.setCurrentItem(1);
			// Keeping pages up to two away from the current one alive lets refreshFragments find
			// pages 0 and 1 by tag.
			contentPager.setOffscreenPageLimit(2);

			// loadFriendList reads AppUtil.dataHolder, not currentUser, and skips the request when
			// dataHolder is null.
			loadFriendList();

			// Load Current User's Activities
			if (currentUser != null) {
				// The null check repeats the outer one and always passes here.
				String activitiesUrl = ApiUrls.userActivitiesUrl(Long
						.toString(currentUser.fbUserId));
				new RankActivityFetchThread(this, activitiesUrl).start();
			}

			// Hide Loading Layout
			headerLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);

			footerLayout.setVisibility(View.VISIBLE);

			loadingLayout.setVisibility(View.INVISIBLE);

			// Removing any earlier banner keeps repeated calls from stacking ads in the footer.
			if (bannerAdView != null) {
				if (bannerAdView != null) {
					footerLayout.removeView(bannerAdView);
					bannerAdView = null;
				}
			}

			// The banner is 50 dp high and centred at the bottom of the footer; this activity
			// receives its callbacks.
			bannerAdView = new AdView(this, "YOUR_FB_PLACEMENT_ID",
					AdSize.BANNER_HEIGHT_50);

			bannerAdView.setAdListener(this);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			bannerAdView.setLayoutParams(layoutParams);

			footerLayout.addView(bannerAdView);

			// Loading starts after the view is attached; the ad callbacks below ignore every
			// result.
			bannerAdView.loadAd();
		}
	}

	/**
	 * Sends every field of a completed purchase to the server for verification through
	 * PurchaseVerifyThread.
	 */
	public final void sendPurchaseToServer(Purchase purchase) {
		// The market is closed first; a failure there is ignored, so the verification request is
		// still sent.
		try {
			closeMarket(null);
		} catch (Exception e) {
			// do nothing
		}
		// Each field goes as a named form pair; OriginalJson is converted with toString.
		List list = new LinkedList<>();
		list.add(new BasicNameValuePair("ItemType", purchase.getItemType()));
		list.add(new BasicNameValuePair("OrderId", purchase.getOrderId()));
		list.add(new BasicNameValuePair("PackageName", purchase.getPackageName()));
		list.add(new BasicNameValuePair("Sku", purchase.getSku()));
		list.add(new BasicNameValuePair("PurchaseTime", purchase.getPurchaseTime()));
		list.add(new BasicNameValuePair("PurchaseState", purchase.getPurchaseState()));
		list.add(new BasicNameValuePair("DeveloperPayload", purchase.getDeveloperPayload()));
		list.add(new BasicNameValuePair("Token", purchase.getToken()));
		list.add(new BasicNameValuePair("Signature", purchase.getSignature()));
		list.add(new BasicNameValuePair("OriginalJson", purchase.getOriginalJson().toString()));
		new PurchaseVerifyThread(this, list).start();
	}

	/**
	 * The five buy methods differ only in SKU. Each passes currentUser.developerPayload, which
	 * verifyDeveloperPayload later compares, and calls flagEndAsync on the helper before
	 * launchPurchaseFlow.
	 */
	public void buyScoin1(View v) {
		String payload = currentUser.developerPayload;
		billingHelper.flagEndAsync();
		billingHelper.launchPurchaseFlow(this, "scoin100", purchaseListener, payload);
	}

	public void buyScoin2(View v) {
		String payload = currentUser.developerPayload;
		billingHelper.flagEndAsync();
		billingHelper.launchPurchaseFlow(this, "scoin200", purchaseListener, payload);
	}

	public void buyScoin3(View v) {
		String payload = currentUser.developerPayload;
		billingHelper.flagEndAsync();
		billingHelper.launchPurchaseFlow(this, "scoin500", purchaseListener, payload);
	}

	public void buyScoin4(View v) {
		String payload = currentUser.developerPayload;
		billingHelper.flagEndAsync();
		billingHelper.launchPurchaseFlow(this, "scoin1000", purchaseListener, payload);
	}

	public void buyScoin5(View v) {
		String payload = currentUser.developerPayload;
		billingHelper.flagEndAsync();
		billingHelper.launchPurchaseFlow(this, "scoin2000", purchaseListener, payload);
	}

	/**
	 * Unlike the rest of the class, this reads the user id from AppUtil.dataHolder, and it does
	 * nothing when dataHolder is null.
	 */
	public final void loadFriendList() {
		if (AppUtil.dataHolder != null) {
			String url = ApiUrls.pathUrl(Long
					.toString(AppUtil.dataHolder.fbUserId));
			new FriendActivityFetchThread(this, url).start();
		}
	}

	/**
	 * Starts a challenge with the picker values. friendUserId, set by openChallengeFriend, reaches
	 * the game through startGame.
	 */
	public void challengeFriend(View v) {
		AppUtil.playSound(this, R.raw.button2);

		GameInfo gInfo = new GameInfo();
		// A game id of 0 is used by challenge, quick play and host alike, all of which start a new
		// game; join and accept pass a real id.
		gInfo.gameId = 0L;
		gInfo.hostFbUserId = Long.toString(currentUser.fbUserId);
		gInfo.overs = selectedOvers;
		gInfo.wickets = selectedWickets;
		gInfo.coins = selectedCoins;
		gInfo.password = "";
		gInfo.gameStatus = GameMode.Challege.getValue();

		startGame(gInfo);
	}

	/**
	 * Slides the market up by one parent height over 500 ms. This method changes neither view's
	 * visibility; it only starts the slide and turns off clicks.
	 */
	public void closeMarket(View v) {
		Animation slideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1f);
		slideAnimation.setDuration(500);
		slideAnimation.setInterpolator(new AccelerateInterpolator());
		slideAnimation.setAnimationListener(new AnimationEndListener(this));

		marketLayout.startAnimation(slideAnimation);

		// popupOpen is cleared before the slide finishes, so another popup can open during the
		// animation.
		popupOpen = false;

		marketMask.setClickable(false);

		marketLayout.setClickable(false);
	}

	/**
	 * Hides every element of every play popup variant, plus the profile and warning popups,
	 * whichever one is open, so one handler serves every cancel button and every launch.
	 */
	public void closePopup(View v) {

		// Sound
		AppUtil.playSound(this, R.raw.button2);

		// The text and picker views are hidden one by one because the open methods show them one
		// by one, not through the container alone.
		playOversText.setVisibility(View.INVISIBLE);
		playCoinsText.setVisibility(View.INVISIBLE);
		gameCoinImage.setVisibility(View.INVISIBLE);
		playWicketsText.setVisibility(View.INVISIBLE);

		playOverPickerLayout.setVisibility(View.INVISIBLE);
		playCoinPickerLayout.setVisibility(View.INVISIBLE);
		playWicketPickerLayout.setVisibility(View.INVISIBLE);

		hostPasswordField.setVisibility(View.INVISIBLE);
		joinPasswordField.setVisibility(View.INVISIBLE);
		incorrectPasswordText.setVisibility(View.INVISIBLE);

		hostCancelButton.setVisibility(View.INVISIBLE);
		confirmHostButton.setVisibility(View.INVISIBLE);

		quickPlayCancelButton.setVisibility(View.INVISIBLE);
		confirmQuickPlayButton.setVisibility(View.INVISIBLE);
		confirmChallengeButton.setVisibility(View.INVISIBLE);

		joinCancelButton.setVisibility(View.INVISIBLE);
		confirmJoinButton.setVisibility(View.INVISIBLE);

		// Hiding the container alone would leave shown children visible the next time a different
		// variant opens.
		playGamePopupLayout.setVisibility(View.INVISIBLE);
		profilePopupLayout.setVisibility(View.INVISIBLE);

		popupBackgroundLayout.setVisibility(View.INVISIBLE);
		warningLayout.setVisibility(View.INVISIBLE);
		warningLayout.setClickable(false);
		popupBackgroundLayout.setClickable(false);

		// Cleared before enableClicks so the lobby reacts fully again.
		popupOpen = false;

		enableClicks();
	}

	/**
	 * Dismisses the search popup opened by searchPlayers.
	 */
	public void closeSearchPopup(View v) {
		searchPopup.dismiss();
	}

	/**
	 * Refreshes the friends and games pages, restarts the ten second timer and updates the play
	 * buttons.
	 */
	public final void refreshFragments() {
		// If a page's fragment has not been created yet, findFragmentByTag returns null and the
		// call throws; the exception is swallowed, which also skips the games refresh when the
		// friends refresh fails.
		try {
			// support-v4 r7 has no getFragments(); FragmentPagerAdapter adds page n under the tag
			// "android:switcher:<pager id>:n".
			FragmentManager fm = getSupportFragmentManager();
			((FriendsFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":0")).refreshFriends();
			((BetGamesFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":1")).refreshGames();
		} catch (Exception e) {
			// do nothing
		}

		// Reset Timer
		startRefreshTimer();

		// Button state depends on AppUtil.canStartNewGame, which may have changed during the
		// refresh.
		try {
			if (AppUtil.canStartNewGame) {
				updatePlayButtons();
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Changes only the background; the buttons stay clickable, and the open methods check
	 * canStartNewGame themselves and show the warning.
	 */
	public final void updatePlayButtons() {
		if (AppUtil.canStartNewGame) {
			quickPlayButton.setBackgroundResource(R.drawable.positivebuttonxml);
			hostGameButton.setBackgroundResource(R.drawable.positivebuttonxml);
		} else {
			quickPlayButton.setBackgroundResource(R.drawable.disabledbutton);
			hostGameButton.setBackgroundResource(R.drawable.disabledbutton);
		}
	}

	/**
	 * Opens Facebook's "apprequests" dialog with the active session and a fixed message;
	 * InviteDialogListener receives the result.
	 */
	public void fInviteClick(View v) {
		Bundle params = new Bundle();
		params.putString("message", "Lets play Hand Cricket multiplayer!!");

		inviteDialog = new WebDialog.Builder(
				LobbyActivity.this, Session.getActiveSession(), "apprequests",
				params).setOnCompleteListener(new InviteDialogListener(this))
				.build();
		// The dialog window is made fullscreen to match this activity's own fullscreen flag.
		inviteDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Action, params and dialog are kept in fields; the clear methods reset them one at a
		// time.
		inviteAction = "apprequests";
		inviteParams = params;
		inviteDialog.show();
	}

	/**
	 * Hosts a new game with the picker values and the typed password; an empty password gives a
	 * game that joinFriendGame starts without asking.
	 */
	public void hostGame(View v) {
		AppUtil.playSound(this, R.raw.button2);

		GameInfo gInfo = new GameInfo();
		gInfo.gameId = 0L;
		gInfo.hostFbUserId = Long.toString(currentUser.fbUserId);
		gInfo.overs = selectedOvers;
		gInfo.wickets = selectedWickets;
		gInfo.coins = selectedCoins;
		// The password is read as it stands, without trimming, so spaces count.
		gInfo.password = hostPasswordField.getText().toString();
		gInfo.gameStatus = GameMode.Host.getValue();

		startGame(gInfo);
	}

	/**
	 * Handles a tap on a game row: it either starts the game at once or opens the password popup.
	 */
	public void joinFriendGame(View v) {
		// Taps are ignored while any popup is open.
		if (popupOpen == true) {
			return;
		}

		AppUtil.playSound(this, R.raw.button2);

		// This method shows the warning without calling disableClicks, unlike the open methods.
		if (!AppUtil.canStartNewGame) {
			showWarningPopup();
			return;
		}

		// The id tag is a Long, while the others are Strings; overs, wickets and coins go through
		// parseInt, which throws on non-numeric text.
		targetGameId = (Long) (v.getTag(R.string.TargetGameID));
		gamePassword = (String) (v.getTag(R.string.GamePassword));
		selectedOvers = Integer.parseInt((String) v.getTag(R.string.TargetOver));
		selectedWickets = Integer.parseInt((String) (v
				.getTag(R.string.TargetWicket)));
		selectedCoins = Integer
				.parseInt((String) (v.getTag(R.string.TargetCoin)));

		// An empty password skips the popup; gamePassword stays set for joinGame either way.
		if (gamePassword.equals("")) {
			GameInfo gInfo = new GameInfo();
			gInfo.gameId = targetGameId;
			gInfo.gameStatus = GameMode.Join.getValue();
			gInfo.joinFbUserId = Long.toString(LobbyActivity.currentUser.fbUserId);
			gInfo.overs = selectedOvers;
			gInfo.wickets = selectedWickets;
			gInfo.coins = selectedCoins;

			startGame(gInfo);
		} else {
			// canStartNewGame was already checked above, so this branch is not taken unless the
			// value changes in between.
			if (!AppUtil.canStartNewGame) {
				showWarningPopup();
				return;
			}

			// Clearing the field first makes every join attempt start with empty text.
			if (!popupOpen) {
				// Animation
				Animation animJoinGame = AnimationUtils.loadAnimation(this,
						R.anim.fade_in_popup);

				playGamePopupLayout.startAnimation(animJoinGame);

				// Clear password text
				joinPasswordField.setText("");

				// Show popup
				joinPasswordField.setVisibility(View.VISIBLE);
				joinCancelButton.setVisibility(View.VISIBLE);
				confirmJoinButton.setVisibility(View.VISIBLE);

				playGamePopupLayout.setVisibility(View.VISIBLE);
				popupBackgroundLayout.setVisibility(View.VISIBLE);
				popupBackgroundLayout.setClickable(true);
				popupOpen = true;
			}
		}
	}

	/**
	 * Confirms the password popup; on a match it joins with the values saved by joinFriendGame.
	 */
	public void joinGame(View v) {
		AppUtil.playSound(this, R.raw.button2);

		GameInfo gInfo = new GameInfo();
		// The typed text is compared exactly, with case and spaces kept.
		gInfo.password = joinPasswordField.getText().toString();

		if (gamePassword.equals(gInfo.password)) {
			gInfo.gameId = targetGameId;
			gInfo.gameStatus = GameMode.Join.getValue();
			gInfo.joinFbUserId = Long.toString(LobbyActivity.currentUser.fbUserId);
			gInfo.overs = selectedOvers;
			gInfo.wickets = selectedWickets;
			gInfo.coins = selectedCoins;

			startGame(gInfo);
		} else {
			// On a mismatch the popup stays open with the red message; closePopup hides the
			// message again.
			incorrectPasswordText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Slides the points panel out to the left and the wealth panel in from the right, each by
	 * rankColumnWidth over 500 ms.
	 */
	public void moveRankLayoutLeft(View v) {
		// Because of the toggle, only every second call animates.
		if (rankLayoutsAtStart == true) {
			rankLayoutsAtStart = false;
		} else {
			rankLayoutsAtStart = true;
			return;
		}

		// setAnimation only attaches the animation; it starts when the view is next drawn, which
		// is why the wealth views are made visible below.
		TranslateAnimation anim1 = new TranslateAnimation(rankColumnWidth, 0,
				0, 0);
		anim1.setDuration(500);
		wealthRankLayout.setAnimation(anim1);

		TranslateAnimation anim2 = new TranslateAnimation(0, -rankColumnWidth,
				0, 0);
		anim2.setDuration(500);
		rankLayout.setAnimation(anim2);

		TranslateAnimation anim3 = new TranslateAnimation(rankColumnWidth, 0,
				0, 0);
		anim3.setDuration(500);
		wealthList.setAnimation(anim3);

		TranslateAnimation anim4 = new TranslateAnimation(0, -rankColumnWidth,
				0, 0);
		anim4.setDuration(500);
		rankList.setAnimation(anim4);

		wealthRankLayout.setVisibility(View.VISIBLE);
		wealthList.setVisibility(View.VISIBLE);

		// The listener is added after setAnimation but before the next draw, so it still receives
		// the end of the points panel's slide.
		anim2.setAnimationListener(new RankPanelHiddenListener(this));
	}

	/**
	 * Mirror of moveRankLayoutLeft: the points panel comes back in from the left while the wealth
	 * panel slides out to the right.
	 */
	public void moveRankLayoutRight(View v) {
		if (rankLayoutsAtStart == true) {
			rankLayoutsAtStart = false;
		} else {
			rankLayoutsAtStart = true;
			return;
		}

		// A negative start offset means the points panel begins one column to the left of its
		// place.
		TranslateAnimation anim1 = new TranslateAnimation(-rankColumnWidth, 0,
				0, 0);
		anim1.setDuration(500);
		rankLayout.setAnimation(anim1);

		TranslateAnimation anim2 = new TranslateAnimation(0, rankColumnWidth,
				0, 0);
		anim2.setDuration(500);
		wealthRankLayout.setAnimation(anim2);

		TranslateAnimation anim3 = new TranslateAnimation(-rankColumnWidth, 0,
				0, 0);
		anim3.setDuration(500);
		rankList.setAnimation(anim3);

		TranslateAnimation anim4 = new TranslateAnimation(0, rankColumnWidth,
				0, 0);
		anim4.setDuration(500);
		wealthList.setAnimation(anim4);

		// The incoming panel and list are shown here; WealthPanelHiddenListener gets the end of
		// the outgoing panel's slide.
		rankLayout.setVisibility(View.VISIBLE);
		rankList.setVisibility(View.VISIBLE);

		// The listener is attached to the outgoing wealth panel's animation, mirroring the left
		// slide.
		anim2.setAnimationListener(new WealthPanelHiddenListener(this));
	}

	/**
	 * Purchase results are handled by the billing helper; only results it does not claim go to the
	 * default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onAdClicked(Ad ad) {
		// do nothing
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// do nothing
	}

	/**
	 * Back closes popups first, and only with none open does it leave for LoginActivity.
	 */
	@Override
	public void onBackPressed() {
		// popupOpen does not say which popup is open, so all three close paths run; each one
		// clears the flag.
		if (popupOpen) {
			closePopup(null);
			profileCloseClick(null);
			closeMarket(null);
		} else {
			// Clearing the web views and requesting a collection before leaving drops the loader
			// pages before LoginActivity starts.
			isLeaving = true;

			clearWebViews();

			try {
				AppUtil.playSound(this, R.raw.button2);
				AppUtil.musicMuted = false;
			} catch (Exception e) {
				// do nothing
			}

			System.gc();

			// CLEAR_TOP returns to an existing LoginActivity if one is on the stack, and finish
			// removes the lobby.
			Intent intent = new Intent(LobbyActivity.this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			finish();
		}
	}

	/**
	 * Sizes and binds every view, starts the profile fetch and begins billing setup; the lobby
	 * stays hidden behind the loading layout until initAfterLogin shows it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the no-title request comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_lobby);

		// The application context is kept for calls that need to outlive this activity instance,
		// such as starting the wallet.
		appContext = getApplicationContext();

		// The launching intent must carry an extras bundle with "accessToken"; without a bundle,
		// getExtras returns null and this line throws.
		accessToken = getIntent().getExtras().getString("accessToken");

		// handler and uiHandler name the same LobbyMessageHandler.
		handler = uiHandler;

		// Restart the game service
		Intent serviceI = new Intent(this, GameSer.class);
		// Stopping first makes the service start fresh; stopService on a service that is not
		// running does nothing.
		this.stopService(serviceI);
		this.startService(serviceI);

		// Header, content and footer take 15%, 70% and 15% of the height: 108, 504 and 108 on a
		// 720 px screen.
		int topHeight = AppUtil.screenHeight * 15 / 100;
		int contentHeight = AppUtil.screenHeight * 70 / 100;
		footerHeight = AppUtil.screenHeight * 15 / 100;
		int width = AppUtil.screenWidth;

		// The crest size, a seventh of the height and a fifth of the width (102 by 256 on
		// 1280x720), sizes the main buttons and the search close button.
		int crestHeight = AppUtil.screenHeight / 7;
		int crestWidth = AppUtil.screenWidth / 5;

		// Main Layout
		mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);

		ImageView backgroundImage = (ImageView) findViewById(R.id.imgBackground);
		backgroundImage.setBackgroundResource(R.drawable.lobbybg);

		// Market
		marketLayout = (RelativeLayout) findViewById(R.id.marketlayout);
		// The market is 80% of the screen, starting 10% from the left, so it is centred
		// horizontally and starts at the top.
		RelativeLayout.LayoutParams paramsA = new RelativeLayout.LayoutParams(
				AppUtil.screenWidth * 80 / 100, AppUtil.screenHeight * 80 / 100);
		// The market has no top margin; openMarket slides it down from above, and closeMarket
		// slides it back up.
		paramsA.setMargins(AppUtil.screenWidth * 10 / 100, 0, 0, 0);
		marketLayout.setLayoutParams(paramsA);
		marketLayout.setVisibility(View.INVISIBLE);

		marketMask = (RelativeLayout) findViewById(R.id.marketMask);
		marketMask.setVisibility(View.INVISIBLE);

		// Play Store
		int playStoreWidth = AppUtil.screenWidth * 80 / 100 * 60 / 100;
		// The store area takes the right 60% of the market and the free coins area the left 40%:
		// 614 and 409 px when the market is 1024 wide.
		int marketHeight = AppUtil.screenHeight * 80 / 100;
		// Its width is computed separately from playStoreWidth, so both are truncated on their
		// own.
		int playStoreMargin = AppUtil.screenWidth * 80 / 100 * 40 / 100;

		playStoreLayout = (RelativeLayout) findViewById(R.id.playStoreItemslayout);
		RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(
				playStoreWidth, marketHeight);
		paramsB.setMargins(playStoreMargin, 0, 0, 0);
		playStoreLayout.setLayoutParams(paramsB);

		freeCoinsImage = (ImageView) findViewById(R.id.imgFreeScoins);
		// The free coins image is a square half as wide as the store area, 307 px on the example.
		RelativeLayout.LayoutParams paramsC = new RelativeLayout.LayoutParams(
				playStoreWidth * 50 / 100, playStoreWidth * 50 / 100);
		// Half the left strip minus half the image centres the image in that strip: 204 minus 153
		// gives 51.
		paramsC.setMargins(playStoreMargin * 50 / 100 - playStoreWidth * 50
				/ 100 * 50 / 100, marketHeight * 20 / 100, 0, 0);
		freeCoinsImage.setLayoutParams(paramsC);

		walletButton = (Button) findViewById(R.id.btnswallet);
		// The wallet button is laid out here but hidden with GONE, so it takes no space.
		RelativeLayout.LayoutParams paramsD = new RelativeLayout.LayoutParams(
				playStoreWidth * 45 / 100, marketHeight * 10 / 100);
		paramsD.setMargins(playStoreWidth * 5 / 100, marketHeight * 80 / 100,
				0, 0);
		walletButton.setLayoutParams(paramsD);
		walletButton.setVisibility(View.GONE);

		ImageView lineImage = (ImageView) findViewById(R.id.imgmarketline);
		// The divider is 5 px wide, placed 10 px to the left of the store area's edge.
		RelativeLayout.LayoutParams paramsE = new RelativeLayout.LayoutParams(
				5, marketHeight * 90 / 100);
		paramsE.setMargins(playStoreMargin - 10, marketHeight * 2 / 100, 0, 0);
		lineImage.setLayoutParams(paramsE);

		scoin1Image = (ImageView) findViewById(R.id.imgscoin1);
		// The five coin rows sit at 10, 25, 40, 55 and 70% of the market height, each 10% high,
		// with the image, label and button at 5%, 20% and 50% of the store width.
		RelativeLayout.LayoutParams paramsF = new RelativeLayout.LayoutParams(
				playStoreWidth * 10 / 100, marketHeight * 10 / 100);
		paramsF.setMargins(playStoreWidth * 5 / 100, marketHeight * 10 / 100,
				0, 0);
		scoin1Image.setLayoutParams(paramsF);

		coin1Label = (TextView) findViewById(R.id.txtscoin1);
		RelativeLayout.LayoutParams paramsG = new RelativeLayout.LayoutParams(
				playStoreWidth * 30 / 100, marketHeight * 10 / 100);
		paramsG.setMargins(playStoreWidth * 20 / 100, marketHeight * 10 / 100,
				0, 0);
		coin1Label.setLayoutParams(paramsG);

		coin1Button = (Button) findViewById(R.id.btnscoin1);
		RelativeLayout.LayoutParams paramsH = new RelativeLayout.LayoutParams(
				playStoreWidth * 45 / 100, marketHeight * 10 / 100);
		paramsH.setMargins(playStoreWidth * 50 / 100, marketHeight * 10 / 100,
				0, 0);
		coin1Button.setLayoutParams(paramsH);

		scoin2Image = (ImageView) findViewById(R.id.imgscoin2);
		RelativeLayout.LayoutParams paramsI = new RelativeLayout.LayoutParams(
				playStoreWidth * 10 / 100, marketHeight * 10 / 100);
		paramsI.setMargins(playStoreWidth * 5 / 100, marketHeight * 25 / 100,
				0, 0);
		scoin2Image.setLayoutParams(paramsI);

		scoin2Label = (TextView) findViewById(R.id.txtscoin2);
		RelativeLayout.LayoutParams paramsJ = new RelativeLayout.LayoutParams(
				playStoreWidth * 30 / 100, marketHeight * 10 / 100);
		paramsJ.setMargins(playStoreWidth * 20 / 100, marketHeight * 25 / 100,
				0, 0);
		scoin2Label.setLayoutParams(paramsJ);

		scoin2Button = (Button) findViewById(R.id.btnscoin2);
		RelativeLayout.LayoutParams paramsK = new RelativeLayout.LayoutParams(
				playStoreWidth * 45 / 100, marketHeight * 10 / 100);
		paramsK.setMargins(playStoreWidth * 50 / 100, marketHeight * 25 / 100,
				0, 0);
		scoin2Button.setLayoutParams(paramsK);

		scoin3Image = (ImageView) findViewById(R.id.imgscoin3);
		RelativeLayout.LayoutParams paramsL = new RelativeLayout.LayoutParams(
				playStoreWidth * 10 / 100, marketHeight * 10 / 100);
		paramsL.setMargins(playStoreWidth * 5 / 100, marketHeight * 40 / 100,
				0, 0);
		scoin3Image.setLayoutParams(paramsL);

		scoin3Label = (TextView) findViewById(R.id.txtscoin3);
		RelativeLayout.LayoutParams paramsM = new RelativeLayout.LayoutParams(
				playStoreWidth * 30 / 100, marketHeight * 10 / 100);
		paramsM.setMargins(playStoreWidth * 20 / 100, marketHeight * 40 / 100,
				0, 0);
		scoin3Label.setLayoutParams(paramsM);

		scoin3Button = (Button) findViewById(R.id.btnscoin3);
		RelativeLayout.LayoutParams paramsN = new RelativeLayout.LayoutParams(
				playStoreWidth * 45 / 100, marketHeight * 10 / 100);
		paramsN.setMargins(playStoreWidth * 50 / 100, marketHeight * 40 / 100,
				0, 0);
		scoin3Button.setLayoutParams(paramsN);

		scoin4Image = (ImageView) findViewById(R.id.imgscoin4);
		RelativeLayout.LayoutParams paramsO = new RelativeLayout.LayoutParams(
				playStoreWidth * 10 / 100, marketHeight * 10 / 100);
		paramsO.setMargins(playStoreWidth * 5 / 100, marketHeight * 55 / 100,
				0, 0);
		scoin4Image.setLayoutParams(paramsO);

		scoin4Label = (TextView) findViewById(R.id.txtscoin4);
		RelativeLayout.LayoutParams paramsP = new RelativeLayout.LayoutParams(
				playStoreWidth * 30 / 100, marketHeight * 10 / 100);
		paramsP.setMargins(playStoreWidth * 20 / 100, marketHeight * 55 / 100,
				0, 0);
		scoin4Label.setLayoutParams(paramsP);

		scoin4Button = (Button) findViewById(R.id.btnscoin4);
		RelativeLayout.LayoutParams paramsQ = new RelativeLayout.LayoutParams(
				playStoreWidth * 45 / 100, marketHeight * 10 / 100);
		paramsQ.setMargins(playStoreWidth * 50 / 100, marketHeight * 55 / 100,
				0, 0);
		scoin4Button.setLayoutParams(paramsQ);

		scoin5Image = (ImageView) findViewById(R.id.imgscoin5);
		RelativeLayout.LayoutParams paramsR = new RelativeLayout.LayoutParams(
				playStoreWidth * 10 / 100, marketHeight * 10 / 100);
		paramsR.setMargins(playStoreWidth * 5 / 100, marketHeight * 70 / 100,
				0, 0);
		scoin5Image.setLayoutParams(paramsR);

		scoin5Label = (TextView) findViewById(R.id.txtscoin5);
		RelativeLayout.LayoutParams paramsS = new RelativeLayout.LayoutParams(
				playStoreWidth * 30 / 100, marketHeight * 10 / 100);
		paramsS.setMargins(playStoreWidth * 20 / 100, marketHeight * 70 / 100,
				0, 0);
		scoin5Label.setLayoutParams(paramsS);

		scoin5Button = (Button) findViewById(R.id.btnscoin5);
		RelativeLayout.LayoutParams paramsT = new RelativeLayout.LayoutParams(
				playStoreWidth * 45 / 100, marketHeight * 10 / 100);
		paramsT.setMargins(playStoreWidth * 50 / 100, marketHeight * 70 / 100,
				0, 0);
		scoin5Button.setLayoutParams(paramsT);

		ImageView closeMarketX = (ImageView) findViewById(R.id.imgMarkClose);
		RelativeLayout.LayoutParams paramsU = new RelativeLayout.LayoutParams(
				playStoreWidth * 10 / 100, marketHeight * 5 / 100);
		paramsU.setMargins(playStoreWidth * 78 / 100, marketHeight * 90 / 100,
				0, 0);
		closeMarketX.setLayoutParams(paramsU);

		// Profile
		profilePopupLayout = (RelativeLayout) findViewById(R.id.profilepopuplayout);
		// The profile popup layout fills the screen, and layoutProfilePopup sizes the inner card
		// at 94%.
		RelativeLayout.LayoutParams paramsPP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		profilePopupLayout.setLayoutParams(paramsPP);
		profilePopupLayout.setVisibility(View.INVISIBLE);

		// The profile card is inflated from its own layout and added to the popup;
		// layoutProfilePopup looks its views up inside profileContentView, so it must run after
		// this.
		profileContentView = LayoutInflater.from(this).inflate(
				R.layout.control_profile, null);
		// profileLayout is taken from the inflated view, not the activity, because it lives in the
		// separate layout.
		profileLayout = (RelativeLayout) profileContentView
				.findViewById(R.id.profilelayout);
		profilePopupLayout.addView(profileContentView);

		ImageView backgroundProfile = (ImageView) profileContentView
				.findViewById(R.id.imgProfileBackground);
		backgroundProfile.setBackgroundResource(R.drawable.profilebg);

		loadingLayout = (RelativeLayout) findViewById(R.id.fullscreenloadinglayout);

		// Warning
		warningLayout = (RelativeLayout) findViewById(R.id.warninglayout);
		// The warning box is 70% by 50% of the screen, centred: on 1280x720 it is 896 by 360 at
		// (192, 180).
		int warningh = AppUtil.screenHeight * 50 / 100;
		int warningw = AppUtil.screenWidth * 70 / 100;

		int warningTop = (AppUtil.screenHeight - warningh) / 2;
		int warningLeft = (AppUtil.screenWidth - warningw) / 2;

		RelativeLayout.LayoutParams warningLayoutParams = new RelativeLayout.LayoutParams(
				warningw, warningh);
		warningLayoutParams.setMargins(warningLeft, warningTop, 0, 0);
		warningLayout.setLayoutParams(warningLayoutParams);
		warningLayout.setVisibility(View.INVISIBLE);

		TextView warnText = (TextView) findViewById(R.id.txtwarning);
		// The text starts at 10% of the box height; the close button is 30% wide and centred by
		// its 35% left margin, 70% down.
		int warnTextTop = 10 * warningh / 100;
		RelativeLayout.LayoutParams warnTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		warnTextParams.setMargins(0, warnTextTop, 0, 0);
		warnText.setLayoutParams(warnTextParams);
		warnText.setText("Sorry for the inconvenience. There is a server update running. Please try after sometime");

		Button closeWarn = (Button) findViewById(R.id.btnclosewarning);
		int closeW = 30 * warningw / 100;
		int closeH = 20 * warningh / 100;
		int closeWTop = warningh * 70 / 100;
		int closeWLeft = warningw * 35 / 100;
		RelativeLayout.LayoutParams closeWarnParams = new RelativeLayout.LayoutParams(
				closeW, closeH);
		closeWarnParams.setMargins(closeWLeft, closeWTop, 0, 0);
		closeWarn.setLayoutParams(closeWarnParams);

		// WebView (Loading)
		int loadingh = AppUtil.screenHeight * 50 / 100;
		// The loader keeps a 500:524 width-to-height ratio: 360 px high gives 343 px wide.
		int loadingw = loadingh * 500 / 524;
		// Both offsets centre the loader on the screen.
		int loadingTop = (AppUtil.screenHeight - loadingh) / 2;
		int loadingLeft = (AppUtil.screenWidth - loadingw) / 2;

		// Only the shield view is resized; the background view keeps its layout from the XML.
		loadingBgView = (WebView) findViewById(R.id.wvloadingbg);

		loadingShieldView = (WebView) findViewById(R.id.wvloadingShied);
		// Scrollbars off and wide viewport off make both web views show the page at plain size on
		// a black background.
		RelativeLayout.LayoutParams paramsLS = new RelativeLayout.LayoutParams(
				loadingw, loadingh);
		paramsLS.setMargins(loadingLeft, loadingTop, 0, 0);
		loadingShieldView.setLayoutParams(paramsLS);
		loadingShieldView.setVerticalScrollBarEnabled(false);
		loadingShieldView.setHorizontalScrollBarEnabled(false);
		loadingShieldView.getSettings().setUseWideViewPort(false);
		loadingShieldView.setBackgroundColor(Color.BLACK);

		loadingBgView.setVerticalScrollBarEnabled(false);
		loadingBgView.setHorizontalScrollBarEnabled(false);
		loadingBgView.getSettings().setUseWideViewPort(false);
		loadingBgView.setBackgroundColor(Color.BLACK);

		// Load bundled loader pages
		loadingBgView.loadUrl("file:///android_asset/LoaderBg.html");

		// Both pages come from the app's assets folder, so they load without a network.
		loadingShieldView.loadUrl("file:///android_asset/Loader.html");

		// Header
		headerLayout = (RelativeLayout) findViewById(R.id.headerlayout);
		// The header starts hidden and is shown by initAfterLogin together with the content and
		// footer.
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
				width, topHeight);
		headerLayout.setLayoutParams(params0);
		headerLayout.setVisibility(View.INVISIBLE);

		// On a 1280 px screen this is 318. The header then runs name 318, border 2, rank 238,
		// border 2, players 318, coins 222, border 2 and logout 174, which fills about the whole
		// width.
		nameWidth = width / 4 - 2;

		RelativeLayout userNameLayout = (RelativeLayout) findViewById(R.id.usernamelayout);
		userNameLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				nameWidth, topHeight));

		fbNameText = (TextView) findViewById(R.id.txtfbName);
		fbNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameWidth / 9);

		RelativeLayout userNameLayoutBorder = (RelativeLayout) findViewById(R.id.usernamelayoutborder);
		// Borders are 2 px wide and 100 px high, placed at each column's right edge.
		RelativeLayout.LayoutParams params1a = new RelativeLayout.LayoutParams(
				2, 100);
		params1a.setMargins(nameWidth, 0, 0, 0);
		userNameLayoutBorder.setLayoutParams(params1a);

		// The rank column is 75% of the name column, 238 px on the example.
		int commonRankWidth = nameWidth * 75 / 100;

		RelativeLayout commonRankLayout = (RelativeLayout) findViewById(R.id.commonRanklayout);
		RelativeLayout.LayoutParams paramsC3 = new RelativeLayout.LayoutParams(
				commonRankWidth, topHeight);
		paramsC3.setMargins(nameWidth + 2, 0, 0, 0);
		commonRankLayout.setLayoutParams(paramsC3);

		// ---Rank Layout---
		rankLayout = (RelativeLayout) findViewById(R.id.ranklayout);

		// The wealth rank sits under the points rank and starts hidden; moveRankLayoutLeft brings
		// it in.
		wealthRankLayout = (RelativeLayout) findViewById(R.id.wealthRanklayout);
		wealthRankLayout.setVisibility(View.INVISIBLE);

		// The rank texts use 90% of the column, leaving 10% for the arrow beside them.
		int rankLayoutWidth = commonRankWidth * 90 / 100;

		TextView rankText = (TextView) findViewById(R.id.rank);
		rankText.setLayoutParams(new RelativeLayout.LayoutParams(
				rankLayoutWidth, topHeight / 2));
		rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameWidth / 10);

		userRankText = (TextView) findViewById(R.id.txtuserrank);
		RelativeLayout.LayoutParams paramsT2 = new RelativeLayout.LayoutParams(
				rankLayoutWidth, topHeight / 2);
		paramsT2.setMargins(0, topHeight / 2, 0, 0);
		userRankText.setLayoutParams(paramsT2);
		userRankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameWidth / 8);

		ImageView leftArrow = (ImageView) findViewById(R.id.imgLeftArrow);
		// The left arrow takes the last 10% of the rank column, 70% of the header high and 10%
		// down.
		RelativeLayout.LayoutParams paramsArr1 = new RelativeLayout.LayoutParams(
				commonRankWidth * 10 / 100, 70 * topHeight / 100);
		// The wealth rank text is shifted 10% right so its right arrow can take the first 10%.
		paramsArr1.setMargins(commonRankWidth * 90 / 100,
				10 * topHeight / 100, 0, 0);
		leftArrow.setLayoutParams(paramsArr1);

		TextView wealthRankText = (TextView) findViewById(R.id.wealthRank);
		RelativeLayout.LayoutParams paramsT1a = new RelativeLayout.LayoutParams(
				rankLayoutWidth, topHeight / 2);
		paramsT1a.setMargins(commonRankWidth * 10 / 100, 0, 0, 0);
		wealthRankText.setLayoutParams(paramsT1a);
		wealthRankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameWidth / 10);

		userWealthRankText = (TextView) findViewById(R.id.txtuserwealthrank);
		RelativeLayout.LayoutParams paramsT2a = new RelativeLayout.LayoutParams(
				rankLayoutWidth, topHeight / 2);
		paramsT2a.setMargins(0, topHeight / 2, 0, 0);
		userWealthRankText.setLayoutParams(paramsT2a);
		userWealthRankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameWidth / 8);

		ImageView rightArrow = (ImageView) findViewById(R.id.imgRightArrow);
		RelativeLayout.LayoutParams paramsArr2 = new RelativeLayout.LayoutParams(
				commonRankWidth * 10 / 100, 70 * topHeight / 100);
		paramsArr2.setMargins(0, 10 * topHeight / 100, 0, 0);
		rightArrow.setLayoutParams(paramsArr2);

		RelativeLayout rankLayoutBorder = (RelativeLayout) findViewById(R.id.ranklayoutborder);
		RelativeLayout.LayoutParams params3a = new RelativeLayout.LayoutParams(
				2, 100);
		// The same running sum of column widths is rebuilt for each border and column, using
		// percentOf so it matches the widths set above.
		params3a.setMargins(nameWidth + 2 + percentOf(nameWidth, 75), 0, 0, 0);
		rankLayoutBorder.setLayoutParams(params3a);

		// ---Players Layout---
		RelativeLayout onlinePlayersLayout = (RelativeLayout) findViewById(R.id.onlineplayerslayout);
		// The players column holds the search field and has the same width as the name column.
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				nameWidth, topHeight);
		params4.setMargins(nameWidth + 2 + percentOf(nameWidth, 75) + 2, 0, 0, 0);
		onlinePlayersLayout.setLayoutParams(params4);

		// The search popup is inflated into the userslayout container and shown later by
		// searchPlayers.
		LayoutInflater layoutInflaterSp = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		usersPopupView = layoutInflaterSp.inflate(R.layout.popup_users,
				(ViewGroup) findViewById(R.id.userslayout));
		// A full-screen, focusable PopupWindow, so it covers the lobby and receives key input
		// while shown.
		searchPopup = new PopupWindow(usersPopupView, AppUtil.screenWidth,
				AppUtil.screenHeight, true);

		usersPopupView.setBackgroundResource(R.drawable.blacktransrepeat);

		// 10% of the crest width, 25 px on the example, is shared by the close, quick play and
		// host buttons.
		int buttonTextSize = percentOf(crestWidth, 10);

		Button closeSearch = (Button) usersPopupView
				.findViewById(R.id.btnclosepopup);
		RelativeLayout.LayoutParams closeSearchParams = new RelativeLayout.LayoutParams(
				crestWidth, crestHeight);
		// The close button sits 10 px in from the bottom-right corner of the screen.
		closeSearchParams.setMargins(AppUtil.screenWidth - crestWidth - 10,
				AppUtil.screenHeight - crestHeight - 10, 0, 0);
		closeSearch.setLayoutParams(closeSearchParams);
		closeSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

		// The results list and the no-result text share the same box, 40% of the width with 30% on
		// each side, so one of them replaces the other in the same place.
		int usersLayoutWidth = percentOf(AppUtil.screenWidth, 40);
		int usersLayoutHeight = AppUtil.screenHeight - crestHeight * 2;
		int usersLayoutMargHor = percentOf(AppUtil.screenWidth, 30);
		int usersLayoutMargTop = percentOf(crestHeight, 50);

		usersList = (ListView) usersPopupView.findViewById(R.id.lvusers);
		RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(
				usersLayoutWidth, usersLayoutHeight);
		params13.setMargins(usersLayoutMargHor, usersLayoutMargTop, 0, 0);
		usersList.setLayoutParams(params13);
		usersList.setBackgroundColor(Color.WHITE);

		searchNoResultText = (TextView) usersPopupView
				.findViewById(R.id.txtSearchNoResult);
		RelativeLayout.LayoutParams paramsNR = new RelativeLayout.LayoutParams(
				usersLayoutWidth, usersLayoutHeight);
		paramsNR.setMargins(usersLayoutMargHor, usersLayoutMargTop, 0, 0);
		searchNoResultText.setLayoutParams(paramsNR);
		searchNoResultText.setBackgroundColor(Color.WHITE);
		searchNoResultText.setVisibility(View.GONE);

		playersSearchField = (EditText) findViewById(R.id.etplayerssearch);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
				percentOf(nameWidth, 90), percentOf(topHeight, 50));
		params5.setMargins(percentOf(nameWidth, 5), percentOf(topHeight, 20), 0, 0);
		playersSearchField.setLayoutParams(params5);
		// SearchKeyListener watches key presses in the search field; searchPlayers takes the text
		// to search for.
		playersSearchField.setOnKeyListener(new SearchKeyListener(this));
		searchHintText = (TextView) findViewById(R.id.txtsearchhint);

		RelativeLayout onlinePlayersLayoutBorder = (RelativeLayout) findViewById(R.id.onlineplayerslayoutborder);
		RelativeLayout.LayoutParams params3b = new RelativeLayout.LayoutParams(
				2, 100);
		// The coin column starts where the players column ends.
		params3b.setMargins(nameWidth + 2 + percentOf(nameWidth, 75) + 2
				+ nameWidth, 0, 0, 0);
		onlinePlayersLayoutBorder.setLayoutParams(params3b);

		RelativeLayout coinLayout = (RelativeLayout) findViewById(R.id.coinlayout);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
				percentOf(nameWidth, 70), topHeight);
		params6.setMargins(nameWidth + 2 + percentOf(nameWidth, 75) + 2
				+ nameWidth, 0, 0, 0);
		coinLayout.setLayoutParams(params6);

		TextView coinText = (TextView) findViewById(R.id.coin);
		coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentOf(nameWidth, 70) / 10);

		userCoinText = (TextView) findViewById(R.id.txtusercoin);
		userCoinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentOf(nameWidth, 70) / 8);

		userCoinImage = (ImageView) findViewById(R.id.imgUserCoin);
		RelativeLayout.LayoutParams paramsT1c = new RelativeLayout.LayoutParams(
				percentOf(topHeight, 40), percentOf(topHeight, 40));
		// Centres the coin icon, a square 40% of the header high, across the coin column.
		paramsT1c.setMargins((percentOf(nameWidth, 70) - percentOf(topHeight, 40)) / 2,
				percentOf(topHeight, 2), 0, 0);
		userCoinImage.setLayoutParams(paramsT1c);

		RelativeLayout coinLayoutBorder = (RelativeLayout) findViewById(R.id.coinlayoutborder);
		RelativeLayout.LayoutParams params3c = new RelativeLayout.LayoutParams(
				2, 100);
		params3c.setMargins(nameWidth + 2 + percentOf(nameWidth, 75) + 2
				+ nameWidth + 2 + percentOf(nameWidth, 70), 0, 0, 0);
		coinLayoutBorder.setLayoutParams(params3c);

		RelativeLayout logoutLayout = (RelativeLayout) findViewById(R.id.logoutlayout);
		// The logout column takes 55% of nameWidth after the coin column's border.
		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(
				percentOf(nameWidth, 55), topHeight);
		params8.setMargins(nameWidth + 2 + percentOf(nameWidth, 75) + 2
				+ nameWidth + 2 + percentOf(nameWidth, 70), 0, 0, 0);
		logoutLayout.setLayoutParams(params8);

		// Content Pager
		contentLayout = (RelativeLayout) findViewById(R.id.contentlayout);
		// The content area sits directly below the header and stays hidden until initAfterLogin.
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(
				width, contentHeight);
		params9.setMargins(0, topHeight, 0, 0);
		contentLayout.setLayoutParams(params9);
		contentLayout.setVisibility(View.INVISIBLE);

		int topButtonLayoutWidth = percentOf(AppUtil.screenWidth, 40);

		RelativeLayout topButtonContentLayout = (RelativeLayout) findViewById(R.id.topbuttoncontentlayout);
		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(
				topButtonLayoutWidth, crestHeight);
		// The top buttons start at 57% of the width, the same left edge as the rank list layout
		// below them.
		params10.setMargins(percentOf(AppUtil.screenWidth, 57), 0, 0, 0);
		topButtonContentLayout.setLayoutParams(params10);

		// AppUtil keeps a reference to this activity.
		AppUtil.currentActivity = this;

		// The pager takes half the width and sits under the crest-high button row: 504 minus 102
		// is 402 px on the example.
		int contentPagerWidth = percentOf(AppUtil.screenWidth, 50);
		int contentPagerHeight = contentHeight - crestHeight;
		int contentPagerMarginLeft = percentOf(AppUtil.screenWidth, 3);

		contentPager = (ViewPager) findViewById(R.id.pager);
		RelativeLayout.LayoutParams params100 = new RelativeLayout.LayoutParams(
				contentPagerWidth, contentPagerHeight);
		params100.setMargins(contentPagerMarginLeft, 0, 0, 0);
		contentPager.setLayoutParams(params100);
		// A touch on the tabs pauses their refresh (TouchCancelListener, set in initAfterLogin).
		AppUtil.lobbyTouchView = contentPager;

		// The pager uses this activity's support fragment manager, which refreshFragments searches
		// by tag.
		pagerAdapter = new LobbyPagerAdapter(getSupportFragmentManager());
		contentPager.setAdapter(pagerAdapter);
		// Page changes go to BetPageChangeListener, which is built with this activity.
		contentPager.setOnPageChangeListener(new BetPageChangeListener(this));

		// The rank column width is also the slide distance used by both move methods.
		rankColumnWidth = percentOf(AppUtil.screenWidth, 40);
		int rankHeaderLeftMargin = percentOf(AppUtil.screenWidth, 4);

		quickPlayButton = (Button) findViewById(R.id.btnquickplay);
		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(
				crestWidth, crestHeight);
		params11.setMargins(0, 0, 0, 0);
		quickPlayButton.setLayoutParams(params11);
		quickPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

		hostGameButton = (Button) findViewById(R.id.btnhostgame);
		RelativeLayout.LayoutParams params11a = new RelativeLayout.LayoutParams(
				crestWidth, crestHeight);
		// The host button's right edge lines up with the rank column's right edge.
		params11a.setMargins(rankColumnWidth - crestWidth, 0, 0, 0);
		hostGameButton.setLayoutParams(params11a);
		hostGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

		// The rank header takes 6% of the pager height, and both lists fill the remaining 94%
		// below it.
		RelativeLayout lvRankHeaderLayout = (RelativeLayout) findViewById(R.id.lvrankheaderlayout);
		lvRankHeaderLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				rankColumnWidth, percentOf(contentPagerHeight, 6)));

		rankListLayout = (RelativeLayout) findViewById(R.id.lvranklayout);
		RelativeLayout.LayoutParams paramsRLL = new RelativeLayout.LayoutParams(
				rankColumnWidth, contentPagerHeight);
		// 4% plus 53% places the rank lists at 57% of the width, under the top buttons.
		paramsRLL.setMargins(rankHeaderLeftMargin
				+ percentOf(AppUtil.screenWidth, 53), crestHeight, 0, 0);
		rankListLayout.setLayoutParams(paramsRLL);

		rankList = (ListView) findViewById(R.id.lvrank);
		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(
				rankColumnWidth, percentOf(contentPagerHeight, 94));
		// Both lists share this box; only one is visible while the panels are at rest.
		params12.setMargins(0, percentOf(contentPagerHeight, 6), 0, 0);
		rankList.setLayoutParams(params12);

		wealthList = (ListView) findViewById(R.id.lvwealthrank);
		RelativeLayout.LayoutParams params12a = new RelativeLayout.LayoutParams(
				rankColumnWidth, percentOf(contentPagerHeight, 94));
		params12a.setMargins(0, percentOf(contentPagerHeight, 6), 0, 0);
		wealthList.setLayoutParams(params12a);
		wealthList.setVisibility(View.INVISIBLE);

		TextView rHRankText = (TextView) findViewById(R.id.txtrankheaderrank);
		rHRankText.setLayoutParams(new RelativeLayout.LayoutParams(percentOf(
				rankColumnWidth, 15), percentOf(contentPagerHeight, 10)));

		TextView rHPlayerText = (TextView) findViewById(R.id.txtrankheaderplayer);
		RelativeLayout.LayoutParams paramsRH2 = new RelativeLayout.LayoutParams(
				percentOf(rankColumnWidth, 50), percentOf(contentPagerHeight, 10));
		paramsRH2.setMargins(percentOf(rankColumnWidth, 15), 0, 0, 0);
		rHPlayerText.setLayoutParams(paramsRH2);

		rankHeaderPoints = (TextView) findViewById(R.id.txtrankheaderpoints);
		RelativeLayout.LayoutParams paramsRH3 = new RelativeLayout.LayoutParams(
				percentOf(rankColumnWidth, 35), percentOf(contentPagerHeight, 10));
		paramsRH3.setMargins(percentOf(rankColumnWidth, 65), 0, 0, 0);
		rankHeaderPoints.setLayoutParams(paramsRH3);

		wealthCoinImage = (ImageView) findViewById(R.id.imgWealthCoin);
		RelativeLayout.LayoutParams paramsWIc = new RelativeLayout.LayoutParams(
				percentOf(contentPagerHeight, 5), percentOf(contentPagerHeight, 5));
		// The 65% and 35%/2 terms centre the coin in the points header column; subtracting 2% of
		// the height offsets it by about half its 5% size.
		paramsWIc.setMargins(percentOf(rankColumnWidth, 65)
				+ percentOf(rankColumnWidth, 35) / 2
				- percentOf(contentPagerHeight, 2),
				percentOf(contentPagerHeight, 2), 0, 0);
		wealthCoinImage.setLayoutParams(paramsWIc);
		wealthCoinImage.setVisibility(View.INVISIBLE);

		footerLayout = (RelativeLayout) findViewById(R.id.footerlayout);
		footerLayout.setVisibility(View.INVISIBLE);

		popupBackgroundLayout = (RelativeLayout) findViewById(R.id.popupbackgroundlayout);
		popupBackgroundLayout.setVisibility(View.INVISIBLE);

		// Free coin popup
		freeCoinLayout = (RelativeLayout) findViewById(R.id.freecoinlayout);
		freeCoinLayout.setVisibility(View.INVISIBLE);

		// The free coin popup is 50% by 30% of the screen, centred; the text size is 4% of its
		// width, 25 px when the width is 640.
		int freecoinWidth = percentOf(AppUtil.screenWidth, 50);
		int freecoinHeight = percentOf(AppUtil.screenHeight, 30);
		int freecointop = (AppUtil.screenHeight - freecoinHeight) / 2;
		int freecoinleft = (AppUtil.screenWidth - freecoinWidth) / 2;
		int freeTextSize = percentOf(percentOf(freecoinWidth, 20), 20);

		RelativeLayout.LayoutParams paramsFC = new RelativeLayout.LayoutParams(
				freecoinWidth, freecoinHeight);
		// Equal margins on all four sides keep it centred.
		paramsFC.setMargins(freecoinleft, freecointop, freecoinleft, freecointop);
		freeCoinLayout.setLayoutParams(paramsFC);

		freeCoinText = (TextView) findViewById(R.id.txtFreeCoin);
		// The text is 150 px shorter than the popup.
		RelativeLayout.LayoutParams paramsF2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, freecoinHeight - 150);
		freeCoinText.setLayoutParams(paramsF2);
		freeCoinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, freeTextSize);
		freeCoinText.setVisibility(View.INVISIBLE);

		// Play game popup
		int playgameWidth = percentOf(AppUtil.screenWidth, 80);
		// The play popup is 80% by 70% of the screen, centred: 1024 by 504 at (128, 108) on
		// 1280x720.
		int playgameHeight = percentOf(AppUtil.screenHeight, 70);
		// Both insets are 7 dp, from getSpacingPx.
		int playgameleft = getSpacingPx();
		int playgametop = getSpacingPx();
		int popupTop = (AppUtil.screenHeight - playgameHeight) / 2;
		int popupLeft = (AppUtil.screenWidth - playgameWidth) / 2;
		// Computed from the full width before the insets are taken off below: 1024 gives 40 px.
		int popupTextSize = percentOf(percentOf(playgameWidth, 20), 20);

		playGamePopupLayout = (RelativeLayout) findViewById(R.id.playgamepopuplayout);

		RelativeLayout.LayoutParams paramsF3 = new RelativeLayout.LayoutParams(
				playgameWidth, playgameHeight);
		paramsF3.setMargins(popupLeft, popupTop, popupLeft, popupTop);
		playGamePopupLayout.setLayoutParams(paramsF3);
		playGamePopupLayout.setVisibility(View.INVISIBLE);

		// Children are positioned inside the inset box: 1024 minus 14 gives 1010 on an xdpi 320
		// screen.
		playgameWidth -= playgameleft;
		playgameHeight -= playgametop;

		playOversText = (TextView) findViewById(R.id.txtplayovers);
		RelativeLayout.LayoutParams paramsF4 = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 17), percentOf(playgameHeight, 50));
		paramsF4.setMargins(0, percentOf(playgameHeight, 15), 0, 0);
		playOversText.setLayoutParams(paramsF4);
		playOversText.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupTextSize);
		playOversText.setVisibility(View.INVISIBLE);

		playOverPickerLayout = (RelativeLayout) findViewById(R.id.playoverpickerlayout);
		RelativeLayout.LayoutParams paramsF5 = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 10), percentOf(playgameHeight, 50));
		paramsF5.setMargins(percentOf(playgameWidth, 24),
				percentOf(playgameHeight, 15), 0, 0);
		playOverPickerLayout.setLayoutParams(paramsF5);
		playOverPickerLayout.setVisibility(View.INVISIBLE);

		playCoinsText = (TextView) findViewById(R.id.txtplaycoins);
		RelativeLayout.LayoutParams paramsFA1 = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 26), percentOf(playgameHeight, 15));
		paramsFA1.setMargins(percentOf(playgameWidth, 37),
				percentOf(playgameHeight, 50), 0, 0);
		playCoinsText.setLayoutParams(paramsFA1);
		playCoinsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupTextSize);
		playCoinsText.setVisibility(View.INVISIBLE);

		gameCoinImage = (ImageView) findViewById(R.id.imgGameCoin);
		RelativeLayout.LayoutParams paramsIgc = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 8), percentOf(playgameWidth, 8));
		paramsIgc.setMargins(percentOf(playgameWidth, 46),
				percentOf(playgameHeight, 50), 0, 0);
		gameCoinImage.setLayoutParams(paramsIgc);
		gameCoinImage.setVisibility(View.INVISIBLE);

		playCoinPickerLayout = (RelativeLayout) findViewById(R.id.playcoinpickerlayout);
		RelativeLayout.LayoutParams paramsFA2 = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 10), percentOf(playgameHeight, 50));
		paramsFA2.setMargins(percentOf(playgameWidth, 45), 0, 0, 0);
		playCoinPickerLayout.setLayoutParams(paramsFA2);
		playCoinPickerLayout.setVisibility(View.INVISIBLE);

		playWicketPickerLayout = (RelativeLayout) findViewById(R.id.playwicketpickerlayout);
		RelativeLayout.LayoutParams paramsF6 = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 10), percentOf(playgameHeight, 50));
		paramsF6.setMargins(percentOf(playgameWidth, 66),
				percentOf(playgameHeight, 15), 0, 0);
		playWicketPickerLayout.setLayoutParams(paramsF6);
		playWicketPickerLayout.setVisibility(View.INVISIBLE);

		playWicketsText = (TextView) findViewById(R.id.txtplaywickets);
		RelativeLayout.LayoutParams paramsFA = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 25), percentOf(playgameHeight, 50));
		paramsFA.setMargins(percentOf(playgameWidth, 83),
				percentOf(playgameHeight, 15), 0, 0);
		playWicketsText.setLayoutParams(paramsFA);
		playWicketsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupTextSize);
		playWicketsText.setVisibility(View.INVISIBLE);

		// Each picker is 10% of the inner width, and rows are a third of the picker's height, so
		// about three rows show at once: 245 px high gives 80 px rows.
		pickerItemWidth = percentOf(playgameWidth, 10);
		// These two values are handed to every picker adapter as textSizeBase and rowHeight.
		pickerItemHeight = percentOf(percentOf(playgameHeight, 50), 33);

		// Overs and wickets share this list; the blank ends let 1 and 10 reach the middle row.
		List<String> items = Arrays.asList(" ", "1", "2", "3", "4", "5", "6",
				"7", "8", "9", "10", " ");
		playOversList = (ListView) findViewById(R.id.lvplayovers);
		RelativeLayout.LayoutParams paramsPO = new RelativeLayout.LayoutParams(
				pickerItemWidth, percentOf(playgameHeight, 50));
		playOversList.setLayoutParams(paramsPO);
		playOversAdapter = new NumberListAdapter(this, items);
		playOversList.setAdapter(playOversAdapter);
		playOversList.setOnScrollListener(new OversSnapListener(this));
		playOversAdapter.textSizeBase = pickerItemWidth;
		playOversAdapter.rowHeight = pickerItemHeight;

		// The coin picker gets no adapter here, because setupWagerOptions builds its list from the
		// user's balance.
		playCoinsList = (ListView) findViewById(R.id.lvplaycoins);
		RelativeLayout.LayoutParams paramsPC = new RelativeLayout.LayoutParams(
				pickerItemWidth, percentOf(playgameHeight, 50));
		playCoinsList.setLayoutParams(paramsPC);

		playWicketsList = (ListView) findViewById(R.id.lvplaywickets);
		RelativeLayout.LayoutParams paramsPW = new RelativeLayout.LayoutParams(
				pickerItemWidth, percentOf(playgameHeight, 50));
		playWicketsList.setLayoutParams(paramsPW);
		playWicketsAdapter = new NumberListAdapter(this, items);
		playWicketsList.setAdapter(playWicketsAdapter);
		playWicketsList.setOnScrollListener(new WicketsSnapListener(
				this));
		playWicketsAdapter.textSizeBase = pickerItemWidth;
		playWicketsAdapter.rowHeight = pickerItemHeight;

		// The host and join password fields share width and left margin but sit at different
		// heights, since only one of them shows in a given popup.
		hostPasswordField = (EditText) findViewById(R.id.etplaypassword);
		RelativeLayout.LayoutParams paramsFA4 = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 50), percentOf(playgameHeight, 20));
		paramsFA4.setMargins(percentOf(playgameWidth, 25),
				percentOf(playgameHeight, 65), 0, 0);
		hostPasswordField.setLayoutParams(paramsFA4);
		hostPasswordField.setVisibility(View.INVISIBLE);

		joinPasswordField = (EditText) findViewById(R.id.etjoinplaypassword);
		RelativeLayout.LayoutParams paramsFA4a = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 50), percentOf(playgameHeight, 20));
		paramsFA4a.setMargins(percentOf(playgameWidth, 25),
				percentOf(playgameHeight, 15), 0, 0);
		joinPasswordField.setLayoutParams(paramsFA4a);
		joinPasswordField.setVisibility(View.INVISIBLE);

		// The red message spans the full inner width at 40% of the height, between the join field
		// and its buttons.
		incorrectPasswordText = (TextView) findViewById(R.id.txtincorrectpassword);
		RelativeLayout.LayoutParams paramsIP = new RelativeLayout.LayoutParams(
				playgameWidth, percentOf(playgameHeight, 20));
		paramsIP.setMargins(0, percentOf(playgameHeight, 40), 0, 0);
		incorrectPasswordText.setLayoutParams(paramsIP);
		incorrectPasswordText.setTextColor(Color.RED);
		incorrectPasswordText.setVisibility(View.INVISIBLE);

		joinCancelButton = (Button) findViewById(R.id.btnjoincancel);
		RelativeLayout.LayoutParams paramsJC = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 25), percentOf(playgameHeight, 20));
		paramsJC.setMargins(percentOf(playgameWidth, 15),
				percentOf(playgameHeight, 70), 0, 0);
		joinCancelButton.setLayoutParams(paramsJC);
		joinCancelButton.setVisibility(View.INVISIBLE);

		confirmJoinButton = (Button) findViewById(R.id.btnconfirmjoin);
		RelativeLayout.LayoutParams paramsCJ = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 25), percentOf(playgameHeight, 20));
		paramsCJ.setMargins(percentOf(playgameWidth, 60),
				percentOf(playgameHeight, 70), 0, 0);
		confirmJoinButton.setLayoutParams(paramsCJ);
		confirmJoinButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupTextSize);
		confirmJoinButton.setVisibility(View.INVISIBLE);

		hostCancelButton = (Button) findViewById(R.id.btnhostcancel);
		RelativeLayout.LayoutParams paramsHC = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 25), percentOf(playgameHeight, 20));
		paramsHC.setMargins(percentOf(playgameWidth, 15),
				percentOf(playgameHeight, 83), 0, 0);
		hostCancelButton.setLayoutParams(paramsHC);
		hostCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupTextSize);
		hostCancelButton.setVisibility(View.INVISIBLE);

		confirmHostButton = (Button) findViewById(R.id.btnconfirmhost);
		RelativeLayout.LayoutParams paramsCH = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 25), percentOf(playgameHeight, 20));
		paramsCH.setMargins(percentOf(playgameWidth, 60),
				percentOf(playgameHeight, 83), 0, 0);
		confirmHostButton.setLayoutParams(paramsCH);
		confirmHostButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupTextSize);
		confirmHostButton.setVisibility(View.INVISIBLE);

		quickPlayCancelButton = (Button) findViewById(R.id.btnquickplaycancel);
		RelativeLayout.LayoutParams paramsQC = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 25), percentOf(playgameHeight, 20));
		paramsQC.setMargins(percentOf(playgameWidth, 15),
				percentOf(playgameHeight, 80), 0, 0);
		quickPlayCancelButton.setLayoutParams(paramsQC);
		quickPlayCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				popupTextSize);
		quickPlayCancelButton.setVisibility(View.INVISIBLE);

		confirmQuickPlayButton = (Button) findViewById(R.id.btnconfirmquickplay);
		RelativeLayout.LayoutParams paramsCQ = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 25), percentOf(playgameHeight, 20));
		paramsCQ.setMargins(percentOf(playgameWidth, 60),
				percentOf(playgameHeight, 80), 0, 0);
		confirmQuickPlayButton.setLayoutParams(paramsCQ);
		confirmQuickPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				popupTextSize);
		confirmQuickPlayButton.setVisibility(View.INVISIBLE);

		confirmChallengeButton = (Button) findViewById(R.id.btnconfirmchallenge);
		RelativeLayout.LayoutParams paramsCChal = new RelativeLayout.LayoutParams(
				percentOf(playgameWidth, 25), percentOf(playgameHeight, 20));
		paramsCChal.setMargins(percentOf(playgameWidth, 60),
				percentOf(playgameHeight, 80), 0, 0);
		confirmChallengeButton.setLayoutParams(paramsCChal);
		confirmChallengeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				popupTextSize);
		confirmChallengeButton.setVisibility(View.INVISIBLE);

		fbLogoutButton = (Button) findViewById(R.id.btnfblogout);
		RelativeLayout.LayoutParams params13a = new RelativeLayout.LayoutParams(
				percentOf(nameWidth, 70), percentOf(topHeight, 70));
		params13a.setMargins(percentOf(nameWidth, 15),
				percentOf(topHeight, 15), percentOf(nameWidth, 15),
				percentOf(topHeight, 15));
		fbLogoutButton.setLayoutParams(params13a);

		// ---Layout Profile---
		layoutProfilePopup();

		// Fetching the profile with the access token is the step that leads to initAfterLogin;
		// until then the loading layout stays on screen.
		String lobbyUrl = ApiUrls.userUrl(accessToken);
		new UserProfileFetchThread(this, lobbyUrl).start();

		// The public key comes from ApiUrls and is handed straight to the billing helper.
		String base64EncodedPublicKey = ApiUrls.billingPublicKey();

		billingHelper = new BillingHelper(this, base64EncodedPublicKey);

		// CoinProductListener receives the setup result.
		billingHelper.startSetup(new CoinProductListener(this));
	}

	/**
	 * Each teardown step is guarded or null-checked, so one failure does not stop the rest.
	 */
	@Override
	protected void onDestroy() {
		// The web views are destroyed before the content view is cleared.
		try {
			loadingBgView.destroy();
			loadingShieldView.destroy();
		} catch (Exception e) {
			// do nothing
		}
		try {
			setContentView(null);
		} catch (Exception e) {
			// do nothing
		}
		if (bannerAdView != null) {
			bannerAdView.destroy();
		}
		// Cancelling the timer stops TimerTickTask from running after the activity is gone.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onError(Ad ad, AdError error) {
		// do nothing
	}

	/**
	 * Stops sound effects and background music whenever the lobby leaves the foreground.
	 */
	@Override
	protected void onPause() {
		// onResume starts the music again, so the two calls pair up.
		AppUtil.stopSound();
		AppUtil.stopBgm();

		super.onPause();
	}

	@Override
	public void onPollfishClosed() {
	}

	@Override
	public void onPollfishOpened() {
	}

	/**
	 * The Pollfish callbacks only switch the free coins image: a received survey enables it, and a
	 * completed, unavailable or ineligible survey disables it.
	 */
	@Override
	public void onPollfishSurveyCompleted(boolean playfulSurvey, int surveyPrice) {
		freeCoinsImage.setImageResource(R.drawable.freedisabled);
	}

	@Override
	public void onPollfishSurveyNotAvailable() {
		freeCoinsImage.setImageResource(R.drawable.freedisabled);
	}

	/**
	 * This is the only callback that enables the image.
	 */
	@Override
	public void onPollfishSurveyReceived(boolean playfulSurvey, int surveyPrice) {
		freeCoinsImage.setImageResource(R.drawable.freeenabled);
	}

	/**
	 * Sets musicMuted, resets AppUtil and starts the background music before the default resume;
	 * startGame and onBackPressed set musicMuted back to false before leaving.
	 */
	@Override
	protected void onResume() {
		AppUtil.musicMuted = true;
		AppUtil.reset();
		AppUtil.playBgm(this);
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Clears the loader pages whenever the activity stops; they are loaded only in onCreate.
	 */
	@Override
	protected void onStop() {
		clearWebViews();
		super.onStop();
	}

	/**
	 * Ineligible users get the disabled image, as in the completed and unavailable cases.
	 */
	@Override
	public void onUserNotEligible() {
		freeCoinsImage.setImageResource(R.drawable.freedisabled);
	}

	/**
	 * Opens the play popup in challenge mode: overs and wickets pickers only, with coins fixed at
	 * 0.
	 */
	public void openChallengeFriend(View v) {
		// Taps are ignored while another popup is open.
		if (!popupOpen) {
			AppUtil.playSound(this, R.raw.button2);
			// Clicks are disabled before the canStartNewGame check, so the warning branch also
			// leaves them off until closePopup.
			disableClicks();
			if (AppUtil.canStartNewGame) {
				Animation animPopup = AnimationUtils.loadAnimation(this,
						R.anim.fade_in_popup);
				playGamePopupLayout.startAnimation(animPopup);
				// The friend's id comes from the tapped view's tag and stays in friendUserId until
				// startGame passes it on.
				friendUserId = (String) v.getTag(R.string.TargetFbUserID);
				// Row 1 at the top puts "2" in the middle visible row, matching selectedOvers and
				// selectedWickets below.
				playOversList.setSelection(1);
				playWicketsList.setSelection(1);
				selectedOvers = 2;
				selectedWickets = 2;
				// The coin picker is not shown in this mode, so selectedCoins stays 0.
				selectedCoins = 0;
				playOversText.setVisibility(View.VISIBLE);
				playWicketsText.setVisibility(View.VISIBLE);
				playOverPickerLayout.setVisibility(View.VISIBLE);
				playWicketPickerLayout.setVisibility(View.VISIBLE);
				quickPlayCancelButton.setVisibility(View.VISIBLE);
				confirmChallengeButton.setVisibility(View.VISIBLE);
				playGamePopupLayout.setVisibility(View.VISIBLE);
				popupBackgroundLayout.setVisibility(View.VISIBLE);
				popupBackgroundLayout.setClickable(true);
				popupOpen = true;
			} else {
				showWarningPopup();
			}
		}
	}

	/**
	 * Opens the play popup with all three pickers plus a password field and the host buttons.
	 */
	public void openHostGamePopup(View v) {
		if (!popupOpen) {
			AppUtil.playSound(this, R.raw.button2);
			disableClicks();
			if (AppUtil.canStartNewGame) {
				Animation animPopup = AnimationUtils.loadAnimation(this,
						R.anim.fade_in_popup);
				playGamePopupLayout.startAnimation(animPopup);
				// With row 0 of the coin list at the top, the middle row is "0", matching
				// selectedCoins.
				playOversList.setSelection(1);
				playWicketsList.setSelection(1);
				playCoinsList.setSelection(0);
				selectedOvers = 2;
				selectedWickets = 2;
				selectedCoins = 0;
				// The password field is cleared each time the popup opens.
				hostPasswordField.setText("");
				playOversText.setVisibility(View.VISIBLE);
				playCoinsText.setVisibility(View.VISIBLE);
				gameCoinImage.setVisibility(View.VISIBLE);
				playWicketsText.setVisibility(View.VISIBLE);
				playOverPickerLayout.setVisibility(View.VISIBLE);
				playCoinPickerLayout.setVisibility(View.VISIBLE);
				playWicketPickerLayout.setVisibility(View.VISIBLE);
				playGamePopupLayout.setVisibility(View.VISIBLE);
				hostPasswordField.setVisibility(View.VISIBLE);
				hostCancelButton.setVisibility(View.VISIBLE);
				confirmHostButton.setVisibility(View.VISIBLE);
				popupBackgroundLayout.setVisibility(View.VISIBLE);
				popupBackgroundLayout.setClickable(true);
				popupOpen = true;
			} else {
				showWarningPopup();
			}
		}
	}

	/**
	 * Slides the market down from one parent height above into place over 500 ms;
	 * ClearAnimationListener gets the animation events.
	 */
	public void openMarket(View v) {
		// The arguments mirror closeMarket's: the start Y here is -1, while there the end Y is -1.
		Animation slideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		slideAnimation.setDuration(500);
		slideAnimation.setInterpolator(new AccelerateInterpolator());
		slideAnimation.setAnimationListener(new ClearAnimationListener(this));

		marketLayout.startAnimation(slideAnimation);

		// Setting popupOpen makes Back close the market, and the open methods ignore taps
		// meanwhile.
		popupOpen = true;

		marketLayout.setVisibility(View.VISIBLE);
		marketMask.setVisibility(View.VISIBLE);
		marketMask.setClickable(true);
		marketLayout.setClickable(true);
	}

	/**
	 * Shows the Pollfish panel that initAfterLogin hid right after setting it up.
	 */
	public void openPollfishSurvey(View v) {
		PollFish.show();
	}

	public void openQuickPlayPopup(View v) {
		if (!popupOpen) {
			AppUtil.playSound(this, R.raw.button2);
			disableClicks();
			if (AppUtil.canStartNewGame) {
				Animation animPopup = AnimationUtils.loadAnimation(this,
						R.anim.fade_in_popup);
				playGamePopupLayout.startAnimation(animPopup);
				playOversList.setSelection(1);
				playWicketsList.setSelection(1);
				playCoinsList.setSelection(0);
				selectedOvers = 2;
				selectedWickets = 2;
				selectedCoins = 0;
				playOversText.setVisibility(View.VISIBLE);
				playCoinsText.setVisibility(View.VISIBLE);
				gameCoinImage.setVisibility(View.VISIBLE);
				playWicketsText.setVisibility(View.VISIBLE);
				playOverPickerLayout.setVisibility(View.VISIBLE);
				playCoinPickerLayout.setVisibility(View.VISIBLE);
				playWicketPickerLayout.setVisibility(View.VISIBLE);
				quickPlayCancelButton.setVisibility(View.VISIBLE);
				confirmQuickPlayButton.setVisibility(View.VISIBLE);
				playGamePopupLayout.setVisibility(View.VISIBLE);
				popupBackgroundLayout.setVisibility(View.VISIBLE);
				popupBackgroundLayout.setClickable(true);
				popupOpen = true;
			} else {
				showWarningPopup();
			}
		}
	}

	// Wallet
	public void openSWallet(View v) {
		// Starts the wallet app when it is installed; otherwise opens its store page through a
		// market: URI.
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
				"com.bravovex.swallet");
		if (launchIntent != null) {
			// NEW_TASK is required because the activity is started from the application context,
			// not from this activity.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(launchIntent);
		} else {
			String appPackageName = "com.bravovex.swallet";
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			marketIntent.setData(Uri.parse("market://details?id="
					+ appPackageName));
			appContext.startActivity(marketIntent);
		}
	}

	/**
	 * Closes the profile popup and clears targetFbUserId, so list-row friend actions read the id
	 * from their own tag again.
	 */
	public void profileCloseClick(View v) {
		AppUtil.playSound(this, R.raw.button2);
		enableClicks();
		profilePopupLayout.setClickable(false);
		profilePopupLayout.setVisibility(View.INVISIBLE);

		popupOpen = false;

		targetFbUserId = "";
	}

	/**
	 * Starts a quick match with the picker values, no password and game id 0.
	 */
	public void quickPlay(View v) {
		AppUtil.playSound(this, R.raw.button2);

		GameInfo gInfo = new GameInfo();
		gInfo.gameId = 0L;
		gInfo.hostFbUserId = Long.toString(currentUser.fbUserId);
		gInfo.overs = selectedOvers;
		gInfo.wickets = selectedWickets;
		gInfo.coins = selectedCoins;
		gInfo.password = "";
		gInfo.gameStatus = GameMode.QuickPlay.getValue();

		startGame(gInfo);
	}

	/**
	 * Declines a challenge identified by the row's game id tag.
	 */
	public void rejectFriendChallenge(View v) {
		AppUtil.playSound(this, R.raw.button2);

		// The tag holds a Long, which is turned into the string the service calls expect.
		String gameId = Long.toString(((Long) v.getTag(R.string.TargetGameID))
				.longValue());

		// Only startGame connects the hub (before any game it has no proxy); mode 0 starts no game.
		GameSer.instance.startGame(this, Long.toString(currentUser.fbUserId), gameId, 0, 0, 0, 0L, 0L, "", "");
		GameSer.rejectChallenge(Long.toString(currentUser.fbUserId), gameId);
	}

	/**
	 * Same id rule as acceptFriendRequest, but it sends "false" and uses FetchAndReloadThread.
	 */
	public void rejectFriendRequest(View v) {
		AppUtil.playSound(this, R.raw.button2);

		// A null or empty id means no profile is open, so the tapped row's tag is used.
		if (targetFbUserId == null) {
			targetFbUserId = (String) v
					.getTag(R.string.TargetFbUserID);
		} else if (targetFbUserId.equals("")) {
			targetFbUserId = (String) v
					.getTag(R.string.TargetFbUserID);
		}

		String url = ApiUrls.pathUrlWithIdAndKey(
				Long.toString(currentUser.fbUserId), targetFbUserId, "false");

		new FetchAndReloadThread(this, url).start();
		// A list row's id serves its own request only; an open profile keeps its user.
		if (!popupOpen)
			targetFbUserId = "";
	}

	/**
	 * Sends a friend request to the profile shown in the popup, using targetFbUserId.
	 */
	public void sendFriendRequest(View v) {
		AppUtil.playSound(this, R.raw.button2);

		// The label and buttons change before the request is sent, and nothing here changes them
		// back.
		friendshipStatusLabel.setText("Friend Request Sent");
		friendshipStatusLabel.setVisibility(View.VISIBLE);

		addFriendButton.setVisibility(View.INVISIBLE);

		String url = ApiUrls.sendFriendRequest(
				Long.toString(currentUser.fbUserId), targetFbUserId);

		new PingThread(this, url).start();
	}

	/**
	 * Opens the profile popup at once with an empty profile, then fetches the real one for the
	 * tapped user.
	 */
	public void showPlayerProfile(View v) {
		// The search popup may not be showing; any exception from dismiss is ignored.
		try {
			searchPopup.dismiss();
		} catch (Exception e) {
			// do nothing
		}
		String targetUserId = (String) v.getTag(R.string.TargetFbUserID);
		// An empty profile lets the popup open and clear the old values before the fetch finishes.
		profileUser = new PlayerProfile();
		showProfileDetails();
		// The spinner is made after showProfileDetails, so that call's hide reached only an
		// earlier dialog; this one stays up until the next showProfileDetails call.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading Data...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		// The URL carries both the target user and the current user.
		String url = ApiUrls.userItemUrl(targetUserId,
				Long.toString(currentUser.fbUserId));
		new PlayerProfileFetchThread(this, url).start();
	}
}
