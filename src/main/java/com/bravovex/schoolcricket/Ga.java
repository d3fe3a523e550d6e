/*
 * Runs one cricket match screen, either an online game driven by the shared GameSer instance or a
 * domestic game against a DomesticGameEngine, chosen once from the IsDomestic intent extra.
 * onCreate sizes every view in plain pixel arithmetic from AppUtil.screenWidth and screenHeight,
 * then either opens the overs/wickets picker or reads the game extras and starts the service with
 * a GameMessageHandler callback. Button handlers send toss calls, bat/bowl decisions and run
 * numbers to whichever back end is active, each behind a one-shot flag that a reset or hide method
 * re-arms. Static helpers parse server JSON and redraw hands, runs, clock and the static
 * currentScoreCard, while banner, interstitial and rewarded ads share the isShowingAd and
 * isAwaitingAdResume flags with pause and back handling.
 */
package com.bravovex.schoolcricket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovex.schoolcricket.helper.ApiUrls;
import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.helper.DomesticGameEngine;
import com.bravovex.schoolcricket.helper.FriendStatus;
import com.bravovex.schoolcricket.helper.GameSer;
import com.bravovex.schoolcricket.helper.ImageLoader;
import com.bravovex.schoolcricket.model.BallResult;
import com.bravovex.schoolcricket.model.GameDetail;
import com.bravovex.schoolcricket.model.GameInfo;
import com.bravovex.schoolcricket.model.GameStatDetail;
import com.bravovex.schoolcricket.model.PlayerProfile;
import com.bravovex.schoolcricket.model.ScoreCard;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.supersonicads.sdk.b.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Facebook ad listeners and three supersonic interfaces so ad callbacks arrive on
 * the activity itself; onClick, onAdClicked, onAdLoaded, onError and the interstitial display
 * callbacks have empty bodies, so among the callbacks only d, e, f and g change state.
 */
public class Ga extends Activity implements
		View.OnClickListener, AdListener, InterstitialAdListener,
		b,
		com.supersonicads.sdk.b.c, com.supersonicads.sdk.b.d {

	/**
	 * None of these buttons gets a listener set in this class; the public btn...Click(View)
	 * methods have the signature Android uses for onClick attributes in a layout.
	 */
	Button backButton;
	Button playAgainButton;
	Button playButton;
	Button bowlButton;
	Button batButton;
	Button oddButton;
	Button evenButton;
	Button zeroButton;
	Button oneButton;
	Button twoButton;
	Button threeButton;
	Button fourButton;
	Button fiveButton;
	Button sixButton;
	Button soundButton;
	Button confirmationOkButton;
	Button confirmationCancelButton;
	Button warningCloseButton;
	
	/**
	 * Assigned only inside the isDomestic branch of onCreate, so both stay null in an online game.
	 */
	Button cancelDomesticPlayButton;
	Button confirmDomesticPlayButton;

	/**
	 * Looked up and sized in layoutProfileViews, which runs only in the online branch of onCreate;
	 * the three friend methods toggle them.
	 */
	Button closeProfileButton;
	Button addFriendButton;
	Button acceptFriendButton;
	Button rejectFriendButton;
	
	/**
	 * The domestic overs/wickets picker; every field in this group is assigned only in the
	 * isDomestic branch of onCreate.
	 */
	TextView playOversText;
	TextView playWicketsText;
	RelativeLayout playGamePopupLayout;
	ListView playOversList;
	ListView playWicketsList;
	RelativeLayout playOverPickerLayout;
	RelativeLayout playWicketPickerLayout;
	NumberListAdapter playOversAdapter;
	NumberListAdapter playWicketsAdapter;
	/**
	 * One picker row: innerHeight * 50 / 100 * 33 / 100, e.g. 209 * 33 / 100 = 68 px for a 418 px
	 * inner popup height, so about three rows fill the 209 px list.
	 */
	int pickerItemHeight;

	/**
	 * Padding subtracted from the play popup's width and height before the picker columns are laid
	 * out; getSevenDpInPixels converts it to pixels.
	 */
	private static final int SEVEN_DP = 7;
	private static final String INTERSTITIAL_PLACEMENT_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID";
	private static final String BANNER_PLACEMENT_ID = "YOUR_BANNER_PLACEMENT_ID";

	/**
	 * True when myUserId matches the host or the visitor in populateGameInfo, false for a
	 * spectator; it gates the odd/even, bat/bowl and run buttons and the online resign
	 * confirmation.
	 */
	boolean isPlayer;
	/**
	 * The FbUserID extra; compared with the host and visitor ids and with a clicked picture's tag,
	 * so the user never opens their own profile.
	 */
	String myUserId;
	String myName;
	String gameId;
	/**
	 * Held as text because they come from intent extras online and from the picker defaults in a
	 * domestic game; Integer.parseInt turns them into numbers only when a game is started, so they
	 * must hold numeric text by then.
	 */
	String overs;
	String wickets;
	String coins;
	/**
	 * Parsed with Long.parseLong from the MyCoins extra in the online branch of onCreate and
	 * handed to GameSer.startGame.
	 */
	Long myCoins;
	String password;
	String friendUserId;
	/**
	 * Parsed from the GameStatus extra and passed to GameSer.startGame unchanged.
	 */
	int gameStatus;

	/**
	 * Decided once in onCreate; Boolean.parseBoolean gives false for anything other than true, so
	 * a missing or odd extra means an online game. Almost every handler branches on it to choose
	 * between the domestic engine and the game service.
	 */
	boolean isDomestic;

	/**
	 * Player one is the bottom seat: the user when isPlayer is true, otherwise the visitor a
	 * spectator is watching.
	 */
	String playerOneUserId;
	String playerOneName;

	boolean isPlayerOneBatting;

	/**
	 * Player two, the top seat: the other player, or the host when watching; also the tag on
	 * playerTwoImage that onProfileImageClick reads.
	 */
	String opponentId;
	String opponentName;
	String tossWinnerName;

	/**
	 * Player picture width, a fifth of the game column (128 px for a 640 px column); also the
	 * width of the choice and play buttons and the size requested in picture URLs.
	 */
	int imageSize;
	/**
	 * 30% of the bench height without the run strip, e.g. (383 - 108) * 30 / 100 = 82 px.
	 */
	int playerHeight;
	int updateLayoutWidth;
	/**
	 * Sizes of the bat/ball badges beside each player: height is 75% of playerHeight and the
	 * widths follow the 109:39 and 131:138 ratios set in onCreate.
	 */
	int updateHeight;
	int updateImageWidth;
	int handImageWidth;
	/**
	 * Assigned from GameSer.instance only in the online branch of onCreate; in a domestic game it
	 * stays null, and the shown calls on it sit in online branches or inside stopGameService,
	 * which swallows failures.
	 */
	GameSer gameService;
	/**
	 * Created fresh by confirmDomesticPlay for each domestic game, stopped and set to null on
	 * resign, and stopped again in onDestroy if still set; the buttons' choose calls go to
	 * whichever instance is current.
	 */
	DomesticGameEngine domesticEngine;

	/**
	 * One-shot guards for the three kinds of input: a handler acts only while its flag is false
	 * and then sets it, and hideRunButtons, resetOddEvenSelection and resetBatBowlSelection clear
	 * them, so a double tap sends a single choice.
	 */
	boolean isRunChosen = false;
	boolean isOddEvenChosen = false;
	boolean isBatBowlChosen = false;

	/**
	 * Read by both back paths: while true, leaving asks for confirmation instead of quitting; the
	 * domestic resign sets it false.
	 */
	boolean isResignable;

	RelativeLayout mainLayout;
	ImageView playerOneImage;
	ImageView playerTwoImage;
	ImageView coinImage;
	ImageView gameResultImage;
	AnimationDrawable animation;

	ImageView playerOneUpdateImage;
	ImageView playerTwoUpdateImage;

	/**
	 * Set by populateProfile and cleared by profileCloseClick; while true, onBackPressed closes
	 * the popup instead of leaving the game.
	 */
	boolean isProfileShown = false;

	TextView oversLabel;
	TextView coinLabel;
	TextView wicketsLabel;
	TextView oversValue;
	TextView coinValue;
	TextView wicketsValue;
	TextView currentBatsmanLabel;
	TextView currentBatsmanScore;
	TextView targetLabel;
	TextView targetValue;
	TextView firstBatsmanLabel;
	TextView firstBatsmanScore;
	TextView waitingLabel;
	TextView decisionWaitingLabel;
	TextView resultText;
	TextView playerOneNameLabel;
	TextView playerTwoNameLabel;
	TextView warningText;
	TextView confirmationMessage;
	ImageView clockHandImage;
	ImageView clockBaseImage;
	AnimationDrawable clockAnimation;
	/**
	 * From the AccessToken extra and handed to LobbyActivity under the key accessToken by
	 * goToLobby; the domestic branch never sets it.
	 */
	String accessToken;

	RelativeLayout contentLayout;
	RelativeLayout clockContentLayout;
	RelativeLayout boardContentLayout;
	RelativeLayout benchContentLayout;
	RelativeLayout leftCrowdContentLayout;
	RelativeLayout gameContentLayout;
	RelativeLayout rightCrowdContentLayout;
	RelativeLayout buttonLayout;

	/**
	 * Dim layer behind the confirmation and play popups; it is made clickable while a popup is up
	 * so touches land on it rather than on the game below, and unclickable when the popup closes.
	 */
	RelativeLayout fullScreenLoadingLayout;
	/**
	 * Covers the screen with the web-view loader from onCreate until showGameScreen hides it and
	 * makes it unclickable.
	 */
	RelativeLayout initialLoadingLayout;

	RelativeLayout warningPopupLayout;
	RelativeLayout confirmationPopupLayout;

	RelativeLayout adLayout;

	/**
	 * Inflated from control_profile in onCreate and added to profilePopupLayout;
	 * layoutProfileViews then finds and sizes its children.
	 */
	View 					profileView;
	RelativeLayout 		profilePopupLayout;
	RelativeLayout 		profileLayout;
	RelativeLayout 		profileFirstLayout;
	RelativeLayout 		profileSecondLayout;
	RelativeLayout 		profileThirdLayout;
	ImageView 			profileImage;
	TextView 				profileNameLabel;
	TextView				matchesLabel;
	TextView				matchesValue;
	TextView				inningsLabel;
	TextView				inningsValue;
	TextView				rankLabel;
	TextView				rankValue;
	TextView				averagePointsLabel;
	TextView				averagePointsValue;
	TextView				bestRankLabel;
	TextView				bestRankValue;

	TextView				battingHeader;
	TextView				battingRunsLabel;
	TextView				battingRunsValue;

	TextView				battingNotOutsLabel;
	TextView				battingNotOutsValue;
	TextView				battingAverageLabel;
	TextView				battingAverageValue;
	TextView				battingStrikeRateLabel;
	TextView				battingStrikeRateValue;
	TextView				battingHighScoreLabel;
	TextView				battingHighScoreValue;

	TextView				bowlingHeader;
	TextView				bowlingWicketsLabel;
	TextView				bowlingWicketsValue;
	TextView				bowlingEconomyLabel;
	TextView				bowlingEconomyValue;
	TextView				bowlingAverageLabel;
	TextView				bowlingAverageValue;
	TextView				bowlingStrikeRateLabel;
	TextView				bowlingStrikeRateValue;
	TextView				bowlingBestLabel;
	TextView				bowlingBestValue;

	TextView				friendshipStatusLabel;
	/**
	 * Column width from layoutProfileViews, used as both width and height in the profile picture
	 * URL.
	 */
	int					profileImageSize;
	int 					profileImageHeight;
	/**
	 * Id of the profile on show, copied from playerProfile.fbUserId; the friend request methods
	 * send it together with myUserId.
	 */
	String 				profileUserId;
	PlayerProfile 		playerProfile;
	Handler 				handler;

	/**
	 * Two web views loading HTML loaders from the app assets during start-up; showGameScreen hides
	 * both.
	 */
	WebView loadingShieldView;
	WebView 						loadingBackgroundView;
	/**
	 * Spinner shown by onProfileImageClick and dismissed at the end of populateProfile.
	 */
	private ProgressDialog 			loadingDialog;

	private AdView 					bannerAd;
	private InterstitialAd 			interstitialAd;

	/**
	 * Pause bookkeeping: showInterstitialAd sets isShowingAd and clears isAwaitingAdResume before
	 * an interstitial, so the next onPause only consumes isShowingAd; showGameScreen or a later
	 * ordinary pause sets isAwaitingAdResume, after which a pause disconnects an online game.
	 * moveToBackAfterAd reads the same pair.
	 */
	boolean isAwaitingAdResume = false;
	boolean isShowingAd = false;

	/**
	 * Static handle to the live game screen, set in onCreate and cleared in onDestroy only when it
	 * still points at this instance, so an older screen being destroyed cannot clear a newer
	 * screen's handle.
	 */
	static Activity 		currentActivity;

	/**
	 * Set true only by f and false by d, e and g; showInterstitialAd takes the rewarded path while
	 * it is true.
	 */
	private boolean 				isRewardedAdReady = false;
	/**
	 * Passed with the app key when the supersonic client is created in onCreate; the online branch
	 * later overwrites it with myUserId.
	 */
	private String 					userId = "110";
	private final String 			supersonicAppKey = "YOUR_SUPERSONIC_APP_KEY";
	/**
	 * Created only when getConnectionStatus reports WiFi, so it stays null otherwise; onPause,
	 * onResume and onDestroy check both null and WiFi before calling it.
	 */
	private com.supersonicads.sdk.b_2 					supersonicAds;
	/**
	 * Static and shared by the static helpers: updateScoreCard reads it and showDomesticBall
	 * replaces it with the engine's card, so it must be set before any board update.
	 */
	static ScoreCard 				currentScoreCard;

	final Activity 					hostActivity = this;

	boolean 						isInterstitialShown = false;
	boolean 						isBannerVisible = true;

	Handler 						refreshHandler = new ProfileLoadedHandler(this);

	/**
	 * Cleared by goToLobby and goToHome just before leaving, so the pause caused by the screen
	 * change skips the disconnect and music logic in onPause.
	 */
	boolean shouldHandlePause = true;

	ImageView 						runImage;
	ImageView 						playerOneHandImage;
	ImageView 						playerTwoHandImage;

	/**
	 * The back paths set isExiting before they leave; goToLobby and goToHome return without doing
	 * anything while isFinishing is true.
	 */
	boolean 						isExiting = false;
	boolean 						isNavigationLocked = false;
	boolean							isAnimating = true;
	boolean							isFinishing = false;

	/**
	 * Any exception from disconnectGame is swallowed, including the one a null gameService raises
	 * in a domestic game, so this can be called from any state.
	 */
	private void stopGameService() {
		try {
			gameService.disconnectGame();
		} catch (Exception exception) {
		}
	}

	/**
	 * Clears the stack above LobbyActivity so back from the lobby cannot return to this finished
	 * game; shouldHandlePause is cleared before startActivity so the pause that follows does not
	 * run the disconnect and music logic in onPause.
	 */
	private void goToLobby() {
		if (!isFinishing) {
			System.gc();
			Intent newIntent = new Intent(this, LobbyActivity.class);
			newIntent.putExtra("accessToken", accessToken);
			AppUtil.musicMuted = false;
			shouldHandlePause = false;
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newIntent);
			finish();
		}
	}

	/**
	 * Same exit as goToLobby but to LoginActivity and without an access token; the domestic back,
	 * resign and cancel paths use it.
	 */
	private void goToHome() {
		if (!isFinishing) {
			System.gc();
			Intent intent = new Intent(this, LoginActivity.class);
			AppUtil.musicMuted = false;
			shouldHandlePause = false;
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Scales by the horizontal dots per inch over the 160 baseline, e.g. xdpi 320 gives 320 / 160
	 * * 7 = 14 px; the domestic popup uses the result for both its width and height padding.
	 */
	private int getSevenDpInPixels() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// 7 density-independent units in pixels
		return Math.round((metrics.xdpi / 160) * SEVEN_DP);
	}

	/**
	 * Picks the animation for the number on the bottom player's hand and starts it; a number
	 * outside 0 to 6 keeps the previous background and restarts that one. Each drawable must be an
	 * animation list, because the background is cast to AnimationDrawable.
	 */
	static void playPlayerOneHandAnimation(Ga activity, int number) {
		if (number == 0) {
			activity.playerOneHandImage.setBackgroundResource(R.drawable.playeronezero);
		} else if (number == 1) {
			activity.playerOneHandImage.setBackgroundResource(R.drawable.playeroneone);
		} else if (number == 2) {
			activity.playerOneHandImage.setBackgroundResource(R.drawable.playeronetwo);
		} else if (number == 3) {
			activity.playerOneHandImage.setBackgroundResource(R.drawable.playeronethree);
		} else if (number == 4) {
			activity.playerOneHandImage.setBackgroundResource(R.drawable.playeronefour);
		} else if (number == 5) {
			activity.playerOneHandImage.setBackgroundResource(R.drawable.playeronefive);
		} else if (number == 6) {
			activity.playerOneHandImage.setBackgroundResource(R.drawable.playeronesix);
		}
		((AnimationDrawable) activity.playerOneHandImage.getBackground()).start();
	}

	/**
	 * While a rewarded ad is ready and the caller does not force, only the supersonic client's a()
	 * is called; otherwise an interstitial is shown if it has already loaded, with isShowingAd set
	 * first so the onPause it triggers is ignored. If neither is ready nothing appears; d() calls
	 * this with true to skip the rewarded branch.
	 */
	private void showInterstitialAd(boolean forceInterstitial) {
		if (isRewardedAdReady && !forceInterstitial) {
			supersonicAds.a();
		} else {
			if (interstitialAd.isAdLoaded()) {
				isAwaitingAdResume = false;
				isShowingAd = true;
				interstitialAd.show();
			}
		}
	}

	/**
	 * Mirror of playPlayerOneHandAnimation for the top player using the playertwo drawables, with
	 * the same 0 to 6 range and the same cast.
	 */
	static void playPlayerTwoHandAnimation(Ga activity, int number) {
		if (number == 0) {
			activity.playerTwoHandImage.setBackgroundResource(R.drawable.playertwozero);
		} else if (number == 1) {
			activity.playerTwoHandImage.setBackgroundResource(R.drawable.playertwoone);
		} else if (number == 2) {
			activity.playerTwoHandImage.setBackgroundResource(R.drawable.playertwotwo);
		} else if (number == 3) {
			activity.playerTwoHandImage.setBackgroundResource(R.drawable.playertwothree);
		} else if (number == 4) {
			activity.playerTwoHandImage.setBackgroundResource(R.drawable.playertwofour);
		} else if (number == 5) {
			activity.playerTwoHandImage.setBackgroundResource(R.drawable.playertwofive);
		} else if (number == 6) {
			activity.playerTwoHandImage.setBackgroundResource(R.drawable.playertwosix);
		}
		((AnimationDrawable) activity.playerTwoHandImage.getBackground()).start();
	}

	/**
	 * Maps a ball outcome to its image: -1 is an out and 0 to 6 are runs; any other value keeps
	 * the current image. clearHandImages blanks it with resource 0 between games.
	 */
	static void showRunImage(Ga activity, int run) {
		if (run == -1) {
			activity.runImage.setImageResource(R.drawable.out);
		} else if (run == 0) {
			activity.runImage.setImageResource(R.drawable.run0);
		} else if (run == 1) {
			activity.runImage.setImageResource(R.drawable.run1);
		} else if (run == 2) {
			activity.runImage.setImageResource(R.drawable.run2);
		} else if (run == 3) {
			activity.runImage.setImageResource(R.drawable.run3);
		} else if (run == 4) {
			activity.runImage.setImageResource(R.drawable.run4);
		} else if (run == 5) {
			activity.runImage.setImageResource(R.drawable.run5);
		} else if (run == 6) {
			activity.runImage.setImageResource(R.drawable.run6);
		}
	}

	/**
	 * Each key sits in its own try, so a missing or wrong value is logged and left at the model's
	 * default while the other keys still parse; input that is not JSON at all returns an empty
	 * GameDetail, and no JSONException reaches the caller.
	 */
	static GameDetail parseGameDetail(String input) {
		GameDetail gameDetail = new GameDetail();
		try {
			JSONObject jsonObject = new JSONObject(input);
			try {
				gameDetail.firstBatsman = jsonObject.getString("FirstBatsman");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameDetail.secondBatsman = jsonObject.getString("SecondBatsman");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameDetail.score = jsonObject.getString("Score");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameDetail.target = jsonObject.getString("Target");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// ScoreCardDetail holds a JSON object written as a string, so it is read with
				// getString and parsed a second time; if the key is missing or its text is not an
				// object, scoreCard is never assigned and none of the card fields below are read.
				JSONObject scoreCardObject = new JSONObject(jsonObject.getString("ScoreCardDetail"));

				// The card is created only after the nested object has parsed, so an assigned
				// ScoreCard always came from ScoreCardDetail even if each of its fields then
				// failed.
				gameDetail.scoreCard = new ScoreCard();

				try {
					gameDetail.scoreCard.tempOvers = scoreCardObject.getString("TEMPOVERS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameDetail.scoreCard.tempWickets = scoreCardObject.getString("TEMPWICKETS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameDetail.scoreCard.tempCoins = scoreCardObject.getString("TEMPCOINS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameDetail.scoreCard.currentBlock = scoreCardObject.getString("CURRENTBLOCK");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameDetail.scoreCard.currentBatsman = scoreCardObject.getString("CURRENTBATSMAN");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameDetail.scoreCard.currentScore = scoreCardObject.getString("CURRENTSCORE");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameDetail.scoreCard.currentOvers = scoreCardObject.getString("CURRENTOVERS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameDetail.scoreCard.targetBlock = scoreCardObject.getString("TARGETBLOCK");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameDetail.scoreCard.targetScore = scoreCardObject.getString("TARGETSCORE");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameDetail.scoreCard.firstBlock = scoreCardObject.getString("FIRSTBLOCK");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameDetail.scoreCard.firstBatsman = scoreCardObject.getString("FIRSTBATSMAN");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameDetail.scoreCard.firstScore = scoreCardObject.getString("FIRSTSCORE");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameDetail.scoreCard.firstOvers = scoreCardObject.getString("FIRSTOVERS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gameDetail;
	}

	static void startClock(Ga activity, int duration) {
		activity.clockHandImage.setBackgroundResource(R.drawable.clock12);
		if (duration == 5000) {
			activity.clockHandImage.setBackgroundResource(R.drawable.fiveseconds);
		} else if (duration == 3000) {
			activity.clockHandImage.setBackgroundResource(R.drawable.threeseconds);
		} else if (duration == 1000) {
			activity.clockHandImage.setBackgroundResource(R.drawable.onesecond);
		}
		activity.clockAnimation = (AnimationDrawable) activity.clockHandImage.getBackground();
		activity.clockAnimation.start();
		AppUtil.playTick(activity, duration);
	}

	/**
	 * Same field-by-field tolerance as parseGameDetail. The three numbers arrive as text and go
	 * through Integer.parseInt, so an empty or non-numeric value raises NumberFormatException,
	 * which is caught and leaves that int at its default.
	 */
	static BallResult parseBallResult(String input) {
		BallResult ballResult = new BallResult();
		try {
			JSONObject jsonObject = new JSONObject(input);
			try {
				ballResult.batsmanNumber = Integer.parseInt(jsonObject
						.getString("BatsmanNumber"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				ballResult.bowlerNumber = Integer.parseInt(jsonObject
						.getString("BowlerNumber"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// outcome takes the Run value, which showRunImage reads as -1 for an out and 0 to
				// 6 for runs.
				ballResult.outcome = Integer.parseInt(jsonObject.getString("Run"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				JSONObject scoreCardObject = new JSONObject(jsonObject.getString("ScoreCardDetail"));

				ballResult.scoreCard = new ScoreCard();

				try {
					ballResult.scoreCard.tempOvers = scoreCardObject.getString("TEMPOVERS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					ballResult.scoreCard.tempWickets = scoreCardObject.getString("TEMPWICKETS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					ballResult.scoreCard.tempCoins = scoreCardObject.getString("TEMPCOINS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					ballResult.scoreCard.currentBlock = scoreCardObject.getString("CURRENTBLOCK");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					ballResult.scoreCard.currentBatsman = scoreCardObject
							.getString("CURRENTBATSMAN");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					ballResult.scoreCard.currentScore = scoreCardObject.getString("CURRENTSCORE");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					ballResult.scoreCard.currentOvers = scoreCardObject.getString("CURRENTOVERS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					ballResult.scoreCard.targetBlock = scoreCardObject.getString("TARGETBLOCK");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					ballResult.scoreCard.targetScore = scoreCardObject.getString("TARGETSCORE");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					ballResult.scoreCard.firstBlock = scoreCardObject.getString("FIRSTBLOCK");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					ballResult.scoreCard.firstBatsman = scoreCardObject.getString("FIRSTBATSMAN");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					ballResult.scoreCard.firstScore = scoreCardObject.getString("FIRSTSCORE");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					ballResult.scoreCard.firstOvers = scoreCardObject.getString("FIRSTOVERS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ballResult;
	}

	/**
	 * Parses the full game state: host and visitor, toss numbers and decision, match size, both
	 * innings, the result, the nested score card and the ball history. Each key is read on its own
	 * so one bad value does not stop the rest. Booleans use Boolean.parseBoolean, which yields
	 * false for anything but true and never throws, so only JSONException is caught for them.
	 */
	static GameInfo parseGameInfo(String input) {
		GameInfo gameInfo = new GameInfo();
		try {
			JSONObject jsonObject = new JSONObject(input);
			try {
				// getString returns a JSON number or string alike as text, so GameID works in
				// either form before Long.parseLong converts it.
				gameInfo.gameId = Long.parseLong(jsonObject.getString("GameID"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.password = jsonObject.getString("Password");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// A JSON null comes back from getString as the text "null", which is why
				// populateGameInfo tests for that string as well as for Java null.
				gameInfo.hostUserId = jsonObject.getString("HostUserID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.hostUserName = jsonObject.getString("HostUserName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.hostContextId = jsonObject.getString("HostContextID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.visitorUserId = jsonObject.getString("VisitorUserID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.visitorUserName = jsonObject.getString("VisitorUserName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.visitorContextId = jsonObject.getString("VisitorContextID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.isStarted = Boolean.parseBoolean(jsonObject.getString("IsStarted"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.tossCall = Integer.parseInt(jsonObject.getString("VisitorTossCall"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.playerOneNumber = Integer.parseInt(jsonObject.getString("HostTossNumber"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.playerTwoNumber = Integer.parseInt(jsonObject.getString("VisitorTossNumber"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.tossWinnerId = jsonObject.getString("TossWinnerUserID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.tossLoserUserId = jsonObject.getString("TossLoserUserID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.tossDecision = Integer.parseInt(jsonObject.getString("TossWinnerDecision"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.totalOvers = Integer.parseInt(jsonObject.getString("TotalOvers"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.totalWickets = Integer.parseInt(jsonObject.getString("TotalWickets"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.firstInningsBatsman = jsonObject.getString("FirstInningsBatsman");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.firstInningsScore = Integer.parseInt(jsonObject.getString("FirstInningsScore"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.firstInningsBallsBowled = Integer.parseInt(jsonObject.getString("FirstInningsBallsBowled"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.firstInningsWicketsDown = Integer.parseInt(jsonObject.getString("FirstInningsWicketsDown"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.isFirstInningsEnded = Boolean.parseBoolean(jsonObject.getString("IsFirstInningsEnded"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.target = Integer.parseInt(jsonObject.getString("Target"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.secondInningsBatsman = jsonObject.getString("SecondInningsBatsman");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.secondInningsScore = Integer.parseInt(jsonObject.getString("SecondInningsScore"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.secondInningsBallsBowled = Integer.parseInt(jsonObject.getString("SecondInningsBallsBowled"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.secondInningsWicketsDown = Integer.parseInt(jsonObject.getString("SecondInningsWicketsDown"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.isSecondInningsStarted = Boolean.parseBoolean(jsonObject.getString("IsSecondInningsStarted"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.isSecondInningsEnded = Boolean.parseBoolean(jsonObject.getString("IsSecondInningsEnded"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.isTie = Boolean.parseBoolean(jsonObject.getString("IsTie"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.gameWinnerUserId = jsonObject.getString("GameWinnerUserID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.gameWinnerName = jsonObject.getString("GameWinnerName");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.gameResult = jsonObject.getString("GameResult");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.batsmanId = jsonObject.getString("BatsmanID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				gameInfo.bowlerId = jsonObject.getString("BowlerID");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				JSONObject scoreCardObject = new JSONObject(jsonObject.getString("ScoreCardDetail"));

				gameInfo.scoreCard = new ScoreCard();

				try {
					gameInfo.scoreCard.tempOvers = scoreCardObject.getString("TEMPOVERS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameInfo.scoreCard.tempWickets = scoreCardObject.getString("TEMPWICKETS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameInfo.scoreCard.tempCoins = scoreCardObject.getString("TEMPCOINS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameInfo.scoreCard.currentBlock = scoreCardObject.getString("CURRENTBLOCK");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameInfo.scoreCard.currentBatsman = scoreCardObject.getString("CURRENTBATSMAN");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameInfo.scoreCard.currentScore = scoreCardObject.getString("CURRENTSCORE");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameInfo.scoreCard.currentOvers = scoreCardObject.getString("CURRENTOVERS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameInfo.scoreCard.targetBlock = scoreCardObject.getString("TARGETBLOCK");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameInfo.scoreCard.targetScore = scoreCardObject.getString("TARGETSCORE");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameInfo.scoreCard.firstBlock = scoreCardObject.getString("FIRSTBLOCK");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameInfo.scoreCard.firstBatsman = scoreCardObject.getString("FIRSTBATSMAN");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameInfo.scoreCard.firstScore = scoreCardObject.getString("FIRSTSCORE");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					gameInfo.scoreCard.firstOvers = scoreCardObject.getString("FIRSTOVERS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// A missing list leaves gameStatDetails unassigned; a present list always produces
				// a new ArrayList, empty for an empty array.
				JSONArray statArray = jsonObject.getJSONArray("GameStatDetailList");
				gameInfo.gameStatDetails = new ArrayList<>();
				for (int i = 0; i < statArray.length(); i++) {
					// getJSONObject on an element that is not an object throws out of the loop to
					// the outer catch, so the list keeps only the entries parsed before that
					// element.
					JSONObject statObject = statArray.getJSONObject(i);
					GameStatDetail statDetail = new GameStatDetail();
					try {
						statDetail.batsmanId = statObject.getString("BatsmanID");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						statDetail.bowlerId = statObject.getString("BowlerID");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						statDetail.batsmanNumber = Integer.parseInt(statObject.getString("BatsmanNumber"));
					} catch (NumberFormatException | JSONException e) {
						e.printStackTrace();
					}
					try {
						statDetail.bowlerNumber = Integer.parseInt(statObject.getString("BowlerNumber"));
					} catch (NumberFormatException | JSONException e) {
						e.printStackTrace();
					}
					try {
						statDetail.isBallCompleted = Boolean.parseBoolean(statObject.getString("IsBallCompleted"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						statDetail.run = Integer.parseInt(statObject.getString("Run"));
					} catch (NumberFormatException | JSONException e) {
						e.printStackTrace();
					}
					try {
						statDetail.isOut = Boolean.parseBoolean(statObject.getString("IsOut"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// An entry is added even when some of its own fields failed, so list positions
					// follow the JSON array up to any element that is not an object.
					gameInfo.gameStatDetails.add(statDetail);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gameInfo;
	}

	/**
	 * Copies currentScoreCard onto the board and makes the fields visible. Overs and wickets
	 * always show; coins show only online, with each ~ in tempCoins turned into " / ", so 50~100
	 * reads 50 / 100. Each of the three batting rows shows only when its block field is exactly
	 * "block"; null or any other value hides both its label and its score.
	 */
	static void updateScoreCard(Ga activity) {
		activity.oversValue.setText(currentScoreCard.tempOvers);
		activity.wicketsValue.setText(currentScoreCard.tempWickets);
		if (!activity.isDomestic) {
			activity.coinValue.setText(currentScoreCard.tempCoins.replace("~", " / "));
			activity.coinLabel.setVisibility(View.VISIBLE);
			activity.coinImage.setVisibility(View.VISIBLE);
			activity.coinValue.setVisibility(View.VISIBLE);
		}
		activity.oversLabel.setVisibility(View.VISIBLE);
		activity.wicketsLabel.setVisibility(View.VISIBLE);
		activity.oversValue.setVisibility(View.VISIBLE);
		activity.wicketsValue.setVisibility(View.VISIBLE);
		String currentOvers = currentScoreCard.currentOvers;
		// Online only, the service gets a keepAlive call when the current overs text contains a
		// whole over from 1.0 to 10.0, e.g. 3.0 sends one and 3.2 does not; the test runs on every
		// board update, so two updates at the same over send two calls.
		if (currentOvers != null && (currentOvers.contains("1.0") || currentOvers.contains("2.0")
				|| currentOvers.contains("3.0") || currentOvers.contains("4.0") || currentOvers.contains("5.0")
				|| currentOvers.contains("6.0") || currentOvers.contains("7.0") || currentOvers.contains("8.0")
				|| currentOvers.contains("9.0") || currentOvers.contains("10.0")) && !activity.isDomestic) {
			activity.gameService.keepAlive();
		}
		if (currentScoreCard.currentBlock != null) {
			if (currentScoreCard.currentBlock.equals("block")) {
				activity.currentBatsmanLabel.setText(currentScoreCard.currentBatsman);
				// Formatted as score then overs in brackets, e.g. score 24 and overs 3.2 give 24
				// (3.2).
				activity.currentBatsmanScore.setText(currentScoreCard.currentScore
						+ " (" + currentScoreCard.currentOvers + ")");
				activity.currentBatsmanLabel.setVisibility(View.VISIBLE);
				activity.currentBatsmanScore.setVisibility(View.VISIBLE);
			} else {
				activity.currentBatsmanLabel.setVisibility(View.INVISIBLE);
				activity.currentBatsmanScore.setVisibility(View.INVISIBLE);
			}
		} else {
			activity.currentBatsmanLabel.setVisibility(View.INVISIBLE);
			activity.currentBatsmanScore.setVisibility(View.INVISIBLE);
		}
		if (currentScoreCard.targetBlock != null) {
			if (currentScoreCard.targetBlock.equals("block")) {
				activity.targetValue.setText(currentScoreCard.targetScore);
				activity.targetLabel.setVisibility(View.VISIBLE);
				activity.targetValue.setVisibility(View.VISIBLE);
			} else {
				activity.targetLabel.setVisibility(View.INVISIBLE);
				activity.targetValue.setVisibility(View.INVISIBLE);
			}
		} else {
			activity.targetLabel.setVisibility(View.INVISIBLE);
			activity.targetValue.setVisibility(View.INVISIBLE);
		}
		if (currentScoreCard.firstBlock != null) {
			if (currentScoreCard.firstBlock.equals("block")) {
				activity.firstBatsmanLabel.setText(currentScoreCard.firstBatsman);
				activity.firstBatsmanScore.setText(currentScoreCard.firstScore
						+ " (" + currentScoreCard.firstOvers + ")");
				activity.firstBatsmanLabel.setVisibility(View.VISIBLE);
				activity.firstBatsmanScore.setVisibility(View.VISIBLE);
			} else {
				activity.firstBatsmanLabel.setVisibility(View.INVISIBLE);
				activity.firstBatsmanScore.setVisibility(View.INVISIBLE);
			}
		} else {
			activity.firstBatsmanLabel.setVisibility(View.INVISIBLE);
			activity.firstBatsmanScore.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears isBannerVisible and removes the banner; only showBannerAd sets the flag back.
	 */
	static void hideBanner(Ga activity) {
		activity.isBannerVisible = false;
		activity.removeBannerAd();
	}

	/**
	 * Only players see the toss-call buttons, so no call can be sent from a watching device.
	 */
	static void showOddEvenButtons(Ga activity) {
		if (activity.isPlayer) {
			activity.oddButton.setVisibility(View.VISIBLE);
			activity.evenButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks WiFi before mobile, so a device with both reports WiFi. Callers compare the returned
	 * text with the exact string Connected to WiFi, so rewording it changes when the supersonic
	 * client is created and used. isAvailable reports that a connection is possible, which need
	 * not mean one is open.
	 */
	private String getConnectionStatus() {
		ConnectivityManager conMan = (ConnectivityManager)
		getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifi != null && wifi.isAvailable()) {
			return "Connected to WiFi";
		} else if (mobile != null && mobile.isAvailable()) {
			return "Connected to Mobile Network";
		} else {
			return "No internet Connection";
		}
	}

	/**
	 * Removes any previous banner first so adLayout holds at most one AdView, then pins a
	 * 50-dp-high banner to the bottom centre and starts loading, with this activity as its
	 * listener.
	 */
	private void loadBannerAd() {
		if (bannerAd != null) {
			removeBannerAd();
		}
		bannerAd = new AdView(this, BANNER_PLACEMENT_ID, AdSize.BANNER_HEIGHT_50);
		bannerAd.setAdListener(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerAd.setLayoutParams(layoutParams);
		adLayout.addView(bannerAd);
		bannerAd.loadAd();
	}

	/**
	 * Resets the seven run buttons, zero in its selected drawable and the others plain, and shows
	 * the strip; spectators see nothing. isRunChosen is not touched here, so taps count only after
	 * hideRunButtons has cleared it.
	 */
	static void showRunButtons(Ga activity) {
		if (activity.isPlayer) {
			activity.zeroButton.setBackgroundResource(R.drawable.btnzeroselected);
			activity.oneButton.setBackgroundResource(R.drawable.btnonexml);
			activity.twoButton.setBackgroundResource(R.drawable.btntwoxml);
			activity.threeButton.setBackgroundResource(R.drawable.btnthreexml);
			activity.fourButton.setBackgroundResource(R.drawable.btnfourxml);
			activity.fiveButton.setBackgroundResource(R.drawable.btnfivexml);
			activity.sixButton.setBackgroundResource(R.drawable.btnsixxml);
			activity.buttonLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Detaches and destroys the banner view, then drops the reference.
	 */
	final void removeBannerAd() {
		if (bannerAd != null) {
			adLayout.removeView(bannerAd);
			bannerAd.destroy();
			bannerAd = null;
		}
	}

	/**
	 * Destroys the previous interstitial before making a new one so only one exists at a time;
	 * onCreate, btnPlayAgainClick and confirmDomesticPlay call it so each game starts with a fresh
	 * load.
	 */
	final void loadInterstitialAd() {
		isInterstitialShown = false;
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		interstitialAd = new InterstitialAd(this,
				INTERSTITIAL_PLACEMENT_ID);
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}

	static void showBatBowlButtons(Ga activity) {
		if (activity.isPlayer) {
			activity.batButton.setVisibility(View.VISIBLE);
			activity.bowlButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears the guard and hides both toss-call buttons, restoring their drawables for the next
	 * toss; showOddEvenButtons makes them visible again.
	 */
	final void resetOddEvenSelection() {
		isOddEvenChosen = false;
		oddButton.setVisibility(View.INVISIBLE);
		evenButton.setVisibility(View.INVISIBLE);
		oddButton.setBackgroundResource(R.drawable.btnoddselected);
		evenButton.setBackgroundResource(R.drawable.btnevenxml);
	}

	/**
	 * Same reset for the bat/bowl pair, which showBatBowlButtons shows again.
	 */
	final void resetBatBowlSelection() {
		isBatBowlChosen = false;
		batButton.setVisibility(View.INVISIBLE);
		bowlButton.setVisibility(View.INVISIBLE);
		batButton.setBackgroundResource(R.drawable.btnbatselected);
		bowlButton.setBackgroundResource(R.drawable.btnbowlxml);
	}

	/**
	 * Puts the bat badge on the bottom player and the ball on the top one; showPlayerOneBowling
	 * swaps them. Both set the existing layout width to handImageWidth, e.g. 57 px for a 61 px
	 * badge height.
	 */
	static void showPlayerOneBatting(Ga activity) {
		activity.playerOneUpdateImage.setImageResource(R.drawable.bat);
		activity.playerTwoUpdateImage.setImageResource(R.drawable.ball);
		activity.playerOneUpdateImage.getLayoutParams().width = activity.handImageWidth;
		activity.playerTwoUpdateImage.getLayoutParams().width = activity.handImageWidth;
	}

	/**
	 * Shows the bottom seat and hides the play button, which populateGameInfo shows only while the
	 * visitor seat is empty.
	 */
	final void showPlayerOneViews() {
		playButton.setVisibility(View.INVISIBLE);
		playerOneNameLabel.setVisibility(View.VISIBLE);
		playerOneImage.setVisibility(View.VISIBLE);
		playerOneUpdateImage.setVisibility(View.VISIBLE);
		playerOneHandImage.setVisibility(View.VISIBLE);
	}

	static void showPlayerOneBowling(Ga activity) {
		activity.playerOneUpdateImage.setImageResource(R.drawable.ball);
		activity.playerTwoUpdateImage.setImageResource(R.drawable.bat);
		activity.playerOneUpdateImage.getLayoutParams().width = activity.handImageWidth;
		activity.playerTwoUpdateImage.getLayoutParams().width = activity.handImageWidth;
	}

	/**
	 * Used while the host has no opponent: the waiting text replaces everything in the top seat.
	 */
	private void showWaitingState() {
		waitingLabel.setVisibility(View.VISIBLE);
		playerTwoNameLabel.setVisibility(View.INVISIBLE);
		playerTwoImage.setVisibility(View.INVISIBLE);
		playerTwoUpdateImage.setVisibility(View.INVISIBLE);
		playerTwoHandImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * Undoes showWaitingState once the top seat has an occupant; populateGameInfo calls it before
	 * loading that picture.
	 */
	final void hideWaitingState() {
		waitingLabel.setVisibility(View.INVISIBLE);
		playerTwoNameLabel.setVisibility(View.VISIBLE);
		playerTwoImage.setVisibility(View.VISIBLE);
		playerTwoUpdateImage.setVisibility(View.VISIBLE);
		playerTwoHandImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Static entry that tries the rewarded ad first and falls back to an interstitial, through
	 * showInterstitialAd(false).
	 */
	static void showAd(Ga activity) {
		activity.showInterstitialAd(false);
	}

	/**
	 * Hides the run strip and clears isRunChosen, which is what re-arms the run buttons for the
	 * next ball.
	 */
	final void hideRunButtons() {
		isRunChosen = false;
		buttonLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Closes both popups and the dim layer and brings the game back; onCreate also uses it to set
	 * a base state.
	 */
	private void hideConfirmation() {
		contentLayout.setVisibility(View.VISIBLE);
		fullScreenLoadingLayout.setVisibility(View.INVISIBLE);
		warningPopupLayout.setVisibility(View.INVISIBLE);
		confirmationPopupLayout.setVisibility(View.INVISIBLE);
		fullScreenLoadingLayout.setClickable(false);
	}

	/**
	 * Hides the game behind the dim layer and the confirmation popup; OK resigns through
	 * btnConfirmationOkClick and Cancel restores the game through hideConfirmation. The message is
	 * the same for every caller.
	 */
	private void showResignConfirmation() {
		confirmationMessage.setText("Are you sure to declare the game?");
		contentLayout.setVisibility(View.INVISIBLE);
		fullScreenLoadingLayout.setVisibility(View.VISIBLE);
		confirmationPopupLayout.setVisibility(View.VISIBLE);
		fullScreenLoadingLayout.setClickable(true);
	}

	/**
	 * Ends start-up: hides the loaders, shows the game and a banner, and sets isAwaitingAdResume,
	 * which from now on lets onBackPressed act in an online game and makes the next onPause
	 * disconnect it.
	 */
	final void showGameScreen() {
		isAwaitingAdResume = true;
		initialLoadingLayout.setVisibility(View.INVISIBLE);
		initialLoadingLayout.setClickable(false);
		contentLayout.setVisibility(View.VISIBLE);
		loadingBackgroundView.setVisibility(View.INVISIBLE);
		loadingShieldView.setVisibility(View.INVISIBLE);
		showBannerAd();
	}

	/**
	 * Sends the whole task to the background only while an interstitial is on show and
	 * isAwaitingAdResume has not been set again.
	 */
	static void moveToBackAfterAd(Ga activity) {
		if (!activity.isAwaitingAdResume && activity.isShowingAd) {
			activity.moveTaskToBack(true);
		}
	}

	/**
	 * Resource 0 removes both hand backgrounds and the run image, so a new domestic game starts
	 * with blank hands.
	 */
	final void clearHandImages() {
		playerOneHandImage.setBackgroundResource(0);
		playerTwoHandImage.setBackgroundResource(0);
		runImage.setImageResource(0);
	}

	/**
	 * The domestic ball (NextBallTask), as onBallResult and onGameReady do online: both hands
	 * and the run or out of the last ball, if any, then the score and the run buttons while the
	 * innings asks for another ball. Player one is always the user.
	 */
	final void showDomesticBall() {
		if (DomesticGameEngine.CurrentMatch.hasBall) {
			AppUtil.playSound(this, R.raw.handshow);
			playPlayerOneHandAnimation(this, DomesticGameEngine.CurrentMatch.playerOneNumber);
			playPlayerTwoHandAnimation(this, DomesticGameEngine.CurrentMatch.playerTwoNumber);
			showRunImage(this, DomesticGameEngine.CurrentMatch.ballOutcome);
		}
		decisionWaitingLabel.setVisibility(View.INVISIBLE);
		// hideRunButtons runs first so isRunChosen is cleared before the strip reappears; when the
		// engine wants no further ball, the strip simply stays hidden.
		hideRunButtons();
		if (DomesticGameEngine.CurrentMatch.hasNextBall) {
			showRunButtons(this);
		}
		// The engine's card becomes the shared static card before the board is redrawn from it.
		currentScoreCard = DomesticGameEngine.CurrentMatch.scoreCard;
		updateScoreCard(this);
	}

	/**
	 * Sets isBannerVisible and replaces any banner with a freshly loading one.
	 */
	final void showBannerAd() {
		isBannerVisible = true;
		loadBannerAd();
	}

	/**
	 * Lays the profile popup out as three columns, each 30% of its width, in pixels from
	 * AppUtil.screenWidth and screenHeight. On a 1280 x 720 screen the popup is 1203 x 676 at 38,
	 * 21, each column is 360 x 540, and the columns start at 12, 420 and 828.
	 */
	private void layoutProfileViews() {
		int profileWidth = AppUtil.screenWidth * 94 / 100;
		int profileHeight = AppUtil.screenHeight * 94 / 100;
		int profileLeft = AppUtil.screenWidth * 3 / 100;
		int profileTop = AppUtil.screenHeight * 3 / 100;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				profileWidth, profileHeight);
		layoutParams.setMargins(profileLeft, profileTop, 0, 0);
		profileLayout.setLayoutParams(layoutParams);
		int columnWidth = profileWidth * 30 / 100;
		int columnHeight = profileHeight * 80 / 100;
		int columnLeft = profileWidth * 1 / 100;
		int columnTop = profileHeight * 1 / 100;
		profileFirstLayout = (RelativeLayout) profileView.findViewById(R.id.profilefirstlayout);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				columnWidth, columnHeight);
		layoutParams2.setMargins(columnLeft, columnTop, 0, 0);
		profileFirstLayout.setLayoutParams(layoutParams2);
		// The picture spans the column width and 45% of its height, e.g. 360 x 243; all text in
		// the popup is 8% of the column width, 28 px here.
		profileImageSize = columnWidth;
		profileImageHeight = columnHeight * 45 / 100;
		profileImage = (ImageView) profileView.findViewById(R.id.imgprofile);
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
				profileImageSize, profileImageHeight);
		layoutParams3.setMargins(0, 0, 0, 0);
		profileImage.setLayoutParams(layoutParams3);
		int profileTextFontSize = columnWidth * 8 / 100;
		int nameTop = columnHeight * 2 / 100 + profileImageHeight;
		profileNameLabel = (TextView) profileView.findViewById(R.id.txtprofilename);
		profileNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				columnWidth,
				LayoutParams.WRAP_CONTENT);
		lp3.setMargins(0, nameTop, 0, 0);
		profileNameLabel.setLayoutParams(lp3);
		// First-column rows split 40/60 into label and value, 144 and 216 px here, and each row
		// starts 8% plus 1% of the column height below the last, 43 + 5 = 48 px, so matches,
		// innings, average points, rank and best rank sit at 301, 349, 397, 445 and 493.
		int statLabelWidth = columnWidth * 40 / 100;
		int nameBottom = columnHeight * 8 / 100 + nameTop;
		int matchesTop = columnHeight * 1 / 100 + nameBottom;
		int statValueWidth = columnWidth * 60 / 100;
		matchesLabel = (TextView) profileView.findViewById(R.id.txtmatches);
		matchesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
				statLabelWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams4.setMargins(0, matchesTop, 0,
				0);
		matchesLabel.setLayoutParams(layoutParams4);
		matchesValue = (TextView) profileView.findViewById(R.id.txtmatchesvalue);
		matchesValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
				statValueWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams5.setMargins(statLabelWidth,
				matchesTop, 0, 0);
		matchesValue.setLayoutParams(layoutParams5);
		int matchesBottom = columnHeight * 8 / 100 + matchesTop;
		int inningsTop = columnHeight * 1 / 100 + matchesBottom;
		inningsLabel = (TextView) profileView.findViewById(R.id.txtinnings);
		inningsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(
				statLabelWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams6.setMargins(0, inningsTop, 0,
				0);
		inningsLabel.setLayoutParams(layoutParams6);
		inningsValue = (TextView) profileView.findViewById(R.id.txtinningsvalue);
		inningsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(
				statValueWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams7.setMargins(statLabelWidth,
				inningsTop, 0, 0);
		inningsValue.setLayoutParams(layoutParams7);
		int inningsBottom = columnHeight * 8 / 100 + inningsTop;
		int averagePointsTop = columnHeight * 1 / 100 + inningsBottom;
		averagePointsLabel = (TextView) profileView.findViewById(R.id.txtaveragepoints);
		averagePointsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(
				statLabelWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams8.setMargins(0, averagePointsTop, 0,
				0);
		averagePointsLabel.setLayoutParams(layoutParams8);
		averagePointsValue = (TextView) profileView.findViewById(R.id.txtaveragepointsvalue);
		averagePointsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(
				statValueWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams9.setMargins(statLabelWidth,
				averagePointsTop, 0, 0);
		averagePointsValue.setLayoutParams(layoutParams9);
		int averagePointsBottom = columnHeight * 8 / 100 + averagePointsTop;
		int rankTop = columnHeight * 1 / 100 + averagePointsBottom;
		rankLabel = (TextView) profileView.findViewById(R.id.txtrank);
		rankLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(
				statLabelWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams10.setMargins(0, rankTop, 0,
				0);
		rankLabel.setLayoutParams(layoutParams10);
		rankValue = (TextView) profileView.findViewById(R.id.txtrankvalue);
		rankValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(
				statValueWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams11.setMargins(statLabelWidth,
				rankTop, 0, 0);
		rankValue.setLayoutParams(layoutParams11);
		int rankBottom = columnHeight * 8 / 100 + rankTop;
		int bestRankTop = columnHeight * 1 / 100 + rankBottom;
		bestRankLabel = (TextView) profileView.findViewById(R.id.txtbestrank);
		bestRankLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(
				statLabelWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams12.setMargins(0, bestRankTop, 0,
				0);
		bestRankLabel.setLayoutParams(layoutParams12);
		bestRankValue = (TextView) profileView.findViewById(R.id.txtbestrankvalue);
		bestRankValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams13 = new RelativeLayout.LayoutParams(
				statValueWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams13.setMargins(statLabelWidth,
				bestRankTop, 0, 0);
		bestRankValue.setLayoutParams(layoutParams13);
		int secondColumnHeight = profileHeight * 80 / 100;
		// The second column starts one column width plus 5% of the popup in, 360 + 60 = 420 px.
		int secondColumnLeft = columnWidth + profileWidth * 5 / 100;
		int secondColumnTop = profileHeight * 1 / 100;
		profileSecondLayout = (RelativeLayout) profileView.findViewById(R.id.profilesecondlayout);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				columnWidth,
				secondColumnHeight);
		lp.setMargins(secondColumnLeft, secondColumnTop, 0, 0);
		profileSecondLayout.setLayoutParams(lp);
		battingHeader = (TextView) profileView.findViewById(R.id.txtbattingheader);
		battingHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams14 = new RelativeLayout.LayoutParams(
				columnWidth,
				LayoutParams.WRAP_CONTENT);
		battingHeader.setLayoutParams(layoutParams14);
		// Batting rows are half label and half value, 180 px each, starting at 20% of the column
		// height (108 px) and stepping by 18% (97 px): 108, 205, 302, 399 and 496.
		int halfColumnWidth = columnWidth * 50 / 100;
		int battingRunsTop = secondColumnHeight * 20 / 100;
		battingRunsLabel = (TextView) profileView.findViewById(R.id.txtbattingruns);
		battingRunsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams15 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams15.setMargins(0, battingRunsTop, 0,
				0);
		battingRunsLabel.setLayoutParams(layoutParams15);
		battingRunsValue = (TextView) profileView.findViewById(R.id.txtbattingrunsvalue);
		battingRunsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams16 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams16.setMargins(halfColumnWidth,
				battingRunsTop, 0, 0);
		battingRunsValue.setLayoutParams(layoutParams16);
		int notOutsTop = battingRunsTop + secondColumnHeight * 18 / 100;
		battingNotOutsLabel = (TextView) profileView.findViewById(R.id.txtbattingnotouts);
		battingNotOutsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams17 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams17.setMargins(0, notOutsTop, 0,
				0);
		battingNotOutsLabel.setLayoutParams(layoutParams17);
		battingNotOutsValue = (TextView) profileView.findViewById(R.id.txtbattingnotoutsvalue);
		battingNotOutsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams18 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams18.setMargins(halfColumnWidth,
				notOutsTop, 0, 0);
		battingNotOutsValue.setLayoutParams(layoutParams18);
		int battingAverageTop = notOutsTop + secondColumnHeight * 18 / 100;
		battingAverageLabel = (TextView) profileView.findViewById(R.id.txtbattingaverage);
		battingAverageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams19 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams19.setMargins(0, battingAverageTop, 0,
				0);
		battingAverageLabel.setLayoutParams(layoutParams19);
		battingAverageValue = (TextView) profileView.findViewById(R.id.txtbattingaveragevalue);
		battingAverageValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams20 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams20.setMargins(halfColumnWidth,
				battingAverageTop, 0, 0);
		battingAverageValue.setLayoutParams(layoutParams20);
		int battingStrikeRateTop = battingAverageTop + secondColumnHeight * 18 / 100;
		battingStrikeRateLabel = (TextView) profileView
				.findViewById(R.id.txtbattingstrikerate);
		battingStrikeRateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams21 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams21.setMargins(0, battingStrikeRateTop, 0,
				0);
		battingStrikeRateLabel.setLayoutParams(layoutParams21);
		battingStrikeRateValue = (TextView) profileView
				.findViewById(R.id.txtbattingstrikeratevalue);
		battingStrikeRateValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams22 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams22.setMargins(halfColumnWidth,
				battingStrikeRateTop, 0, 0);
		battingStrikeRateValue.setLayoutParams(layoutParams22);
		int highScoreTop = battingStrikeRateTop + secondColumnHeight * 18 / 100;
		this.battingHighScoreLabel = (TextView) profileView
				.findViewById(R.id.txtbattinghighscore);
		this.battingHighScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams23 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams23.setMargins(0, highScoreTop, 0,
				0);
		battingHighScoreLabel.setLayoutParams(layoutParams23);
		battingHighScoreValue = (TextView) profileView
				.findViewById(R.id.txtbattinghighscorevalue);
		battingHighScoreValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams24 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams24.setMargins(halfColumnWidth,
				highScoreTop, 0, 0);
		battingHighScoreValue.setLayoutParams(layoutParams24);
		int thirdColumnHeight = profileHeight * 80 / 100;
		// The third column starts two column widths plus 9% of the popup in, 720 + 108 = 828 px.
		int thirdColumnLeft = profileWidth * 9 / 100 + (columnWidth + columnWidth);
		int thirdColumnTop = profileHeight * 1 / 100;
		profileThirdLayout = (RelativeLayout) profileView.findViewById(R.id.profilethirdlayout);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				columnWidth,
				thirdColumnHeight);
		lp2.setMargins(thirdColumnLeft, thirdColumnTop, 0, 0);
		profileThirdLayout.setLayoutParams(lp2);
		bowlingHeader = (TextView) profileView.findViewById(R.id.txtbowlingheader);
		bowlingHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams25 = new RelativeLayout.LayoutParams(
				columnWidth,
				LayoutParams.WRAP_CONTENT);
		bowlingHeader.setLayoutParams(layoutParams25);
		int bowlingWicketsTop = thirdColumnHeight * 20 / 100;
		bowlingWicketsLabel = (TextView) profileView.findViewById(R.id.txtbowlingwickets);
		bowlingWicketsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams26 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams26.setMargins(0, bowlingWicketsTop, 0,
				0);
		bowlingWicketsLabel.setLayoutParams(layoutParams26);
		bowlingWicketsValue = (TextView) profileView.findViewById(R.id.txtbowlingwicketsvalue);
		bowlingWicketsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams27 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams27.setMargins(halfColumnWidth,
				bowlingWicketsTop, 0, 0);
		bowlingWicketsValue.setLayoutParams(layoutParams27);
		int economyTop = bowlingWicketsTop + thirdColumnHeight * 18 / 100;
		bowlingEconomyLabel = (TextView) profileView.findViewById(R.id.txtbowlingeconomy);
		bowlingEconomyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams28 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams28.setMargins(0, economyTop, 0,
				0);
		bowlingEconomyLabel.setLayoutParams(layoutParams28);
		bowlingEconomyValue = (TextView) profileView.findViewById(R.id.txtbowlingeconomyValue);
		bowlingEconomyValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams29 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams29.setMargins(halfColumnWidth,
				economyTop, 0, 0);
		bowlingEconomyValue.setLayoutParams(layoutParams29);
		int bowlingAverageTop = economyTop + thirdColumnHeight * 18 / 100;
		bowlingAverageLabel = (TextView) profileView.findViewById(R.id.txtbowlingaverage);
		bowlingAverageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams30 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams30.setMargins(0, bowlingAverageTop, 0,
				0);
		bowlingAverageLabel.setLayoutParams(layoutParams30);
		bowlingAverageValue = (TextView) profileView.findViewById(R.id.txtbowlingaveragevalue);
		bowlingAverageValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams31 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams31.setMargins(halfColumnWidth,
				bowlingAverageTop, 0, 0);
		bowlingAverageValue.setLayoutParams(layoutParams31);
		int bowlingStrikeRateTop = bowlingAverageTop + thirdColumnHeight * 18 / 100;
		bowlingStrikeRateLabel = (TextView) profileView
				.findViewById(R.id.txtbowlingstrikerate);
		bowlingStrikeRateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams32 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams32.setMargins(0, bowlingStrikeRateTop, 0,
				0);
		bowlingStrikeRateLabel.setLayoutParams(layoutParams32);
		bowlingStrikeRateValue = (TextView) profileView
				.findViewById(R.id.txtbowlingstrikeratevalue);
		bowlingStrikeRateValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams33 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams33.setMargins(halfColumnWidth,
				bowlingStrikeRateTop, 0, 0);
		bowlingStrikeRateValue.setLayoutParams(layoutParams33);
		bowlingBestLabel = (TextView) profileView
				.findViewById(R.id.txtbowlingbestbowling);
		bowlingBestLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams34 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		// Best bowling reuses highScoreTop; the third column has the same height as the second, so
		// its fifth row lands where the fifth batting row does (399 + 97 = 496).
		layoutParams34.setMargins(0, highScoreTop, 0,
				0);
		bowlingBestLabel.setLayoutParams(layoutParams34);
		bowlingBestValue = (TextView) profileView.findViewById(R.id.txtbowlingbestbowlingvalue);
		bowlingBestValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams layoutParams35 = new RelativeLayout.LayoutParams(
				halfColumnWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams35.setMargins(halfColumnWidth,
				highScoreTop, 0, 0);
		bowlingBestValue.setLayoutParams(layoutParams35);
		// Friend and close buttons are 20% x 14% of the popup, 240 x 94 px, placed 10% of its
		// height below the best-rank row, at 493 + 67 = 560.
		int profileButtonWidth = profileWidth * 20 / 100;
		int profileButtonHeight = profileHeight * 14 / 100;
		int friendButtonLeft = profileWidth * 6 / 100;
		int friendButtonTop = bestRankTop + profileHeight * 10 / 100;
		addFriendButton = (Button) profileView.findViewById(R.id.btnprofileaddfriend);
		addFriendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				profileButtonWidth,
				profileButtonHeight);
		lp4.setMargins(friendButtonLeft,
				friendButtonTop, 0, 0);
		addFriendButton.setLayoutParams(lp4);
		acceptFriendButton = (Button) profileView.findViewById(R.id.btnprofileacceptfriend);
		acceptFriendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				profileButtonWidth,
				profileButtonHeight);
		lp5.setMargins(friendButtonLeft,
				friendButtonTop, 0, 0);
		acceptFriendButton.setLayoutParams(lp5);
		// Accept and reject start hidden; populateProfile shows them only for a request awaiting
		// the user.
		acceptFriendButton.setVisibility(View.INVISIBLE);
		rejectFriendButton = (Button) profileView.findViewById(R.id.btnprofilerejectfriend);
		rejectFriendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
				profileButtonWidth,
				profileButtonHeight);
		// Reject sits right of accept at 60% of a button width plus one width, 144 + 240 = 384 px,
		// leaving a 72 px gap after accept, which ends at 72 + 240 = 312.
		lp7.setMargins(profileButtonWidth * 60 / 100
				+ profileButtonWidth, friendButtonTop, 0, 0);
		rejectFriendButton.setLayoutParams(lp7);
		rejectFriendButton.setVisibility(View.INVISIBLE);
		int friendshipStatusLeft = profileWidth * 1 / 100;
		friendshipStatusLabel = (TextView) profileView
				.findViewById(R.id.txtfriendshipstatus);
		friendshipStatusLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
				columnWidth,
				LayoutParams.WRAP_CONTENT);
		// The status text sits one button height under the best-rank row, 493 + 94 = 587 px,
		// inside the band the friend buttons use; populateProfile shows either the text or
		// buttons, not both.
		lp8.setMargins(friendshipStatusLeft, bestRankTop + profileButtonHeight, 0, 0);
		friendshipStatusLabel.setLayoutParams(lp8);
		// Close is right-aligned with a 6% margin: 1203 - 240 - 72 = 891 px.
		int closeButtonLeft = profileWidth - profileButtonWidth
				- profileWidth * 6 / 100;
		int closeButtonTop = bestRankTop + profileHeight * 10 / 100;
		closeProfileButton = (Button) profileView.findViewById(R.id.btnprofileclose);
		closeProfileButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				profileTextFontSize);
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
				profileButtonWidth,
				profileButtonHeight);
		closeLayoutParams.setMargins(closeButtonLeft,
				closeButtonTop, 0, 0);
		closeProfileButton.setLayoutParams(closeLayoutParams);
	}

	/**
	 * Fills the popup from playerProfile and then shows it. All friend controls are hidden first
	 * and then one state appears: text for friends or a sent request, the add button for
	 * strangers, accept and reject for a request awaiting the user; any other status value leaves
	 * them all hidden.
	 */
	final void populateProfile() {
		profileUserId = playerProfile.fbUserId;
		profileNameLabel.setText(playerProfile.userName);
		matchesValue.setText(Long.toString(playerProfile.matches));
		inningsValue.setText(Long.toString(playerProfile.innings));
		averagePointsValue.setText(Long.toString(playerProfile.averagePoints));
		rankValue.setText(Long.toString(playerProfile.rank));
		bestRankValue.setText(playerProfile.bestRank
				+ "(" + playerProfile.bestRankDate + ")");
		battingRunsValue.setText(Long.toString(playerProfile.runs));
		battingNotOutsValue.setText(Long.toString(playerProfile.notOuts));
		battingAverageValue.setText(playerProfile.battingAverage);
		battingStrikeRateValue.setText(playerProfile.battingStrikeRate);
		battingHighScoreValue.setText("" + playerProfile.highestScore);
		bowlingWicketsValue.setText(Long.toString(playerProfile.wicketsTaken));
		bowlingEconomyValue.setText(playerProfile.bowlingEconomy);
		bowlingAverageValue.setText(playerProfile.bowlingAverage);
		bowlingStrikeRateValue.setText(playerProfile.bowlingStrikeRate);
		bowlingBestValue.setText(playerProfile.bestBowling);

		friendshipStatusLabel.setVisibility(View.INVISIBLE);
		addFriendButton.setVisibility(View.INVISIBLE);
		acceptFriendButton.setVisibility(View.INVISIBLE);
		rejectFriendButton.setVisibility(View.INVISIBLE);

		if (playerProfile.friendshipStatus == FriendStatus.Friends.getValue()) {
			friendshipStatusLabel.setText("Friends");
			friendshipStatusLabel.setVisibility(View.VISIBLE);
		} else if (playerProfile.friendshipStatus == FriendStatus.RequestSent.getValue()) {
			friendshipStatusLabel.setText("Friend Request Sent");
			friendshipStatusLabel.setVisibility(View.VISIBLE);
		} else if (playerProfile.friendshipStatus == FriendStatus.Strangers.getValue()) {
			addFriendButton.setVisibility(View.VISIBLE);
		} else if (playerProfile.friendshipStatus == FriendStatus.PendingMyApproval.getValue()) {
			acceptFriendButton.setVisibility(View.VISIBLE);
			rejectFriendButton.setVisibility(View.VISIBLE);
		}

		// Ids containing a dash are fetched through ApiUrls' picture base and others from the
		// Facebook Graph picture endpoint, both asking for a square of profileImageSize; a null id
		// leaves the URL empty.
		String imageUrl = "";
		if (profileUserId != null) {
			if (profileUserId.contains("-")) {
				imageUrl = ApiUrls.getPictureBaseUrl() + profileUserId + "&width=" + profileImageSize + "&height=" + profileImageSize;
			} else {
				imageUrl = "https://graph.facebook.com/" + profileUserId + "/picture?width=" + profileImageSize + "&height=" + profileImageSize;
			}
		}

		// A new ImageLoader is made per call, and a failure while starting the load is swallowed
		// so the popup still opens.
		ImageLoader imageLoader = new ImageLoader(getApplicationContext());
		try {
			imageLoader.displayImage(imageUrl,
					profileImage,
					ApiUrls.getImageKey(profileUserId),
					true);
		} catch (Exception ex) {
		}

		// Clickable so touches land on the popup rather than on the game underneath while it is
		// open.
		profilePopupLayout.setClickable(true);
		profilePopupLayout.setVisibility(View.VISIBLE);
		isProfileShown = true;
		// Dismisses the spinner from onProfileImageClick; the try absorbs the case where no dialog
		// has been created yet.
		try {
			loadingDialog.dismiss();
		} catch (Exception ex) {
		}
	}

	protected final void hidePlayerOneViews() {
		playButton.setVisibility(View.INVISIBLE);
		playerOneNameLabel.setVisibility(View.INVISIBLE);
		playerOneImage.setVisibility(View.INVISIBLE);
		playerOneUpdateImage.setVisibility(View.INVISIBLE);
		playerOneHandImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * The clicked picture's tag holds the user id set by populateGameInfo, and clicking your own
	 * picture does nothing. A blank PlayerProfile is shown first so the popup opens at once, then
	 * a spinner covers it while ProfileTask requests the real data from the URL built for both
	 * ids.
	 */
	public final void onProfileImageClick(View view) {
		String userId = (String) view.getTag(R.string.TargetFbUserID);
		if (!userId.equals(myUserId)) {
			playerProfile = new PlayerProfile();
			populateProfile();
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("Loading Data...");
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setIndeterminate(true);
			loadingDialog.show();
			String url = ApiUrls.userItemUrl(userId, myUserId);
			new ProfileTask(this, url).start();
		}
	}

	/**
	 * Decides who sits where from the host and visitor ids. If the user is the host they are
	 * player one, with the visitor as player two when known and the waiting state otherwise; if
	 * the user is the visitor, the host is player two. Otherwise the device is a spectator: the
	 * host takes the top seat and the visitor, if any, the bottom, else the play button appears.
	 */
	protected final void populateGameInfo(GameInfo gameInfo,
			boolean isMyPhotoPopulated, boolean isOpponentPhotoPopulated) {
		// A JSON null reaches here as the text "null", so both Java null and that string mean
		// there is no such user.
		if ((gameInfo.hostUserId != null)
				&& (!"null".equals(gameInfo.hostUserId))
				&& (gameInfo.hostUserId.equals(myUserId))) {
			isPlayer = true;
			playerOneUserId = myUserId;
			playerOneName = gameInfo.hostUserName;
			myName = gameInfo.hostUserName;
			playerOneNameLabel.setText(playerOneName);
			if ((gameInfo.visitorUserId != null) && (!"".equals(gameInfo.visitorUserId))
					&& (!"null".equals(gameInfo.visitorUserId))) {
				opponentId = gameInfo.visitorUserId;
				opponentName = gameInfo.visitorUserName;
				playerTwoNameLabel.setText(opponentName);
			} else {
				showWaitingState();
			}
		} else if ((gameInfo.visitorUserId != null) && (!"null".equals(gameInfo.visitorUserId))
				&& (gameInfo.visitorUserId.equals(myUserId))) {
			isPlayer = true;
			playerOneUserId = myUserId;
			playerOneName = gameInfo.visitorUserName;
			myName = gameInfo.visitorUserName;
			playerOneNameLabel.setText(playerOneName);
			opponentId = gameInfo.hostUserId;
			opponentName = gameInfo.hostUserName;
			playerTwoNameLabel.setText(opponentName);
		} else {
			isPlayer = false;
			opponentId = gameInfo.hostUserId;
			opponentName = gameInfo.hostUserName;
			playerTwoNameLabel.setText(opponentName);
			if ((gameInfo.visitorUserId != null) && (!"null".equals(gameInfo.visitorUserId))
					&& (!"".equals(gameInfo.visitorUserId))) {
				playerOneUserId = gameInfo.visitorUserId;
				playerOneName = gameInfo.visitorUserName;
				playerOneNameLabel.setText(playerOneName);
				// For a spectator both photo flags are overwritten whatever the caller passed:
				// with a visitor both pictures load, without one only the host's does.
				isOpponentPhotoPopulated = true;
				isMyPhotoPopulated = true;
			} else {
				playButton.setVisibility(View.VISIBLE);
				isOpponentPhotoPopulated = true;
			}
		}

		if (isMyPhotoPopulated) {
			playerOneImage
					.setTag(R.string.TargetFbUserID, playerOneUserId);
			showPlayerOneViews();
			String imageUrl;
			// Same URL rule as populateProfile, sized by imageSize, e.g. 128 px on a 640 px game
			// column.
			if (playerOneUserId.contains("-")) {
				imageUrl = ApiUrls.getPictureBaseUrl() + playerOneUserId + "&width=" + imageSize + "&height=" + imageSize;
			} else {
				imageUrl = "https://graph.facebook.com/" + playerOneUserId + "/picture?width=" + imageSize + "&height=" + imageSize;
			}
			ImageLoader imageLoader = new ImageLoader(getApplicationContext());
			try {
				imageLoader.displayImage(imageUrl,
						playerOneImage,
						ApiUrls.getImageKey(playerOneUserId),
						true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (isOpponentPhotoPopulated) {
			this.playerTwoImage
					.setTag(R.string.TargetFbUserID, opponentId);
			hideWaitingState();
			String imageUrl;
			if (opponentId.contains("-")) {
				imageUrl = ApiUrls.getPictureBaseUrl() + opponentId + "&width=" + imageSize + "&height=" + imageSize;
			} else {
				imageUrl = "https://graph.facebook.com/" + opponentId + "/picture?width=" + imageSize + "&height=" + imageSize;
			}
			ImageLoader imageLoader = new ImageLoader(getApplicationContext());
			try {
				imageLoader.displayImage(imageUrl,
						playerTwoImage,
						ApiUrls.getImageKey(opponentId),
						true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Switches the popup to Friends at once, before the request is sent, then starts
	 * AcceptFriendTask with the key true; rejectFriendRequest uses the same URL builder with
	 * false.
	 */
	public void acceptFriendRequest(View view) {
		AppUtil.playSound(this, R.raw.button2);
		acceptFriendButton.setVisibility(View.INVISIBLE);
		rejectFriendButton.setVisibility(View.INVISIBLE);
		friendshipStatusLabel.setText("Friends");
		friendshipStatusLabel.setVisibility(View.VISIBLE);
		String url = ApiUrls.pathUrlWithIdAndKey(myUserId, profileUserId, "true");
		new AcceptFriendTask(this, url).start();
	}

	protected final void hidePlayerTwoViews() {
		waitingLabel.setVisibility(View.INVISIBLE);
		playerTwoNameLabel.setVisibility(View.INVISIBLE);
		playerTwoImage.setVisibility(View.INVISIBLE);
		playerTwoUpdateImage.setVisibility(View.INVISIBLE);
		playerTwoHandImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * Domestic: a resignable game asks for confirmation, otherwise the screen goes straight home.
	 * Online: only a player in a resignable game is asked; a spectator, or a player whose game is
	 * not resignable, disconnects and returns to the lobby.
	 */
	public void btnBackClick(View view) {
		AppUtil.playSound(this, R.raw.button2);
		if (isDomestic) {
			if (isResignable) {
				showResignConfirmation();
			} else {
				isExiting = true;
				goToHome();
			}
		} else {
			if ((isPlayer) && (isResignable)) {
				showResignConfirmation();
			} else {
				try {
					stopGameService();
				} catch (Exception exception) { }
				AppUtil.musicMuted = false;
				isExiting = true;
				goToLobby();
			}
		}
	}

	/**
	 * Sends the decision once per toss, 1 here and 2 from btnBowlClick, to the engine or the
	 * service. The chosen button gets its selected drawable and the other its plain one;
	 * resetBatBowlSelection re-arms the guard.
	 */
	public void btnBatClick(View view) {
		if (!isBatBowlChosen) {
			AppUtil.playSound(this, R.raw.button2);
			isBatBowlChosen = true;
			batButton.setBackgroundResource(R.drawable.btnbatselected);
			bowlButton.setBackgroundResource(R.drawable.btnbowl);
			if (isDomestic) {
				domesticEngine.chooseBatOrBowl("1");
			} else {
				gameService.tossDecision("1");
			}
		}
	}

	public void btnBowlClick(View view) {
		if (!isBatBowlChosen) {
			AppUtil.playSound(this, R.raw.button2);
			isBatBowlChosen = true;
			batButton.setBackgroundResource(R.drawable.btnbat);
			bowlButton.setBackgroundResource(R.drawable.btnbowlselected);
			if (isDomestic) {
				domesticEngine.chooseBatOrBowl("2");
			} else {
				gameService.tossDecision("2");
			}
		}
	}

	public void btnConfirmationCancelClick(View view) {
		AppUtil.playSound(this, R.raw.button2);
		hideConfirmation();
	}

	/**
	 * Resigning a domestic game ends it on this screen: the engine is stopped and dropped so no
	 * further ball events arrive, the result and Play Again appear, ads show, and all three inputs
	 * are reset. Online, only the disconnect and the same UI reset happen here.
	 */
	public void btnConfirmationOkClick(View view) {
		AppUtil.playSound(this, R.raw.button2);
		AppUtil.musicMuted = false;
		if (isDomestic) {
			AppUtil.stopSound();
			domesticEngine.stop();
			domesticEngine = null;
			resultText.setText("You resigned. Computer wins.");
			decisionWaitingLabel.setText("");
			resultText.setVisibility(View.VISIBLE);
			backButton.setText("Back");
			playAgainButton.setVisibility(View.VISIBLE);
			soundButton.setVisibility(View.GONE);
			// With isResignable false the next back press leaves without asking.
			isResignable = false;
			showInterstitialAd(false);
			showBannerAd();
			hideConfirmation();
			hideRunButtons();
			resetOddEvenSelection();
			resetBatBowlSelection();
		} else {
			try {
				stopGameService();
				hideConfirmation();
				hideRunButtons();
				resetOddEvenSelection();
				resetBatBowlSelection();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Sends toss call 2 where btnOddClick sends 1, behind the same one-shot guard and with the
	 * same selected-drawable swap as the bat/bowl buttons.
	 */
	public void btnEvenClick(View view) {
		if (!isOddEvenChosen) {
			AppUtil.playSound(this, R.raw.button2);
			isOddEvenChosen = true;
			oddButton.setBackgroundResource(R.drawable.btnodd);
			evenButton.setBackgroundResource(R.drawable.btnevenselected);
			if (isDomestic) {
				domesticEngine.chooseOddOrEven("2");
			} else {
				gameService.tossCall("2");
			}
		}
	}

	/**
	 * All seven run buttons work alike, differing only in their number and which drawable is
	 * selected: the number, 0 to 6, goes to chooseRun in a domestic game or hitNumber online.
	 */
	public void btnFiveClick(View view) {
		// isRunChosen blocks any second tap until hideRunButtons clears it for the next ball.
		if (!isRunChosen) {
			AppUtil.playSound(this, R.raw.button2);
			isRunChosen = true;
			zeroButton.setBackgroundResource(R.drawable.btnzero);
			oneButton.setBackgroundResource(R.drawable.btnone);
			twoButton.setBackgroundResource(R.drawable.btntwo);
			threeButton.setBackgroundResource(R.drawable.btnthree);
			fourButton.setBackgroundResource(R.drawable.btnfour);
			fiveButton.setBackgroundResource(R.drawable.btnfiveselected);
			sixButton.setBackgroundResource(R.drawable.btnsix);
			if (isDomestic) {
				domesticEngine.chooseRun(5);
			} else {
				gameService.hitNumber(5);
			}
		}
	}

	public void btnFourClick(View view) {
		if (!isRunChosen) {
			AppUtil.playSound(this, R.raw.button2);
			isRunChosen = true;
			zeroButton.setBackgroundResource(R.drawable.btnzero);
			oneButton.setBackgroundResource(R.drawable.btnone);
			twoButton.setBackgroundResource(R.drawable.btntwo);
			threeButton.setBackgroundResource(R.drawable.btnthree);
			fourButton.setBackgroundResource(R.drawable.btnfourselected);
			fiveButton.setBackgroundResource(R.drawable.btnfive);
			sixButton.setBackgroundResource(R.drawable.btnsix);
			if (isDomestic) {
				domesticEngine.chooseRun(4);
			} else {
				gameService.hitNumber(4);
			}
		}
	}

	public void btnOddClick(View view) {
		if (!isOddEvenChosen) {
			AppUtil.playSound(this, R.raw.button2);
			isOddEvenChosen = true;
			oddButton.setBackgroundResource(R.drawable.btnoddselected);
			evenButton.setBackgroundResource(R.drawable.btneven);
			if (isDomestic) {
				domesticEngine.chooseOddOrEven("1");
			} else {
				gameService.tossCall("1");
			}
		}
	}

	public void btnOneClick(View view) {
		if (!isRunChosen) {
			AppUtil.playSound(this, R.raw.button2);
			isRunChosen = true;
			zeroButton.setBackgroundResource(R.drawable.btnzero);
			oneButton.setBackgroundResource(R.drawable.btnoneselected);
			twoButton.setBackgroundResource(R.drawable.btntwo);
			threeButton.setBackgroundResource(R.drawable.btnthree);
			fourButton.setBackgroundResource(R.drawable.btnfour);
			fiveButton.setBackgroundResource(R.drawable.btnfive);
			sixButton.setBackgroundResource(R.drawable.btnsix);
			if (isDomestic) {
				domesticEngine.chooseRun(1);
			} else {
				gameService.hitNumber(1);
			}
		}
	}

	/**
	 * Domestic only: reopens the overs/wickets popup over the dim layer and reloads the
	 * interstitial. Both lists go back to index 1 and both strings to 2, the same start values
	 * onCreate uses, so confirming without scrolling starts a game with 2 overs and 2 wickets.
	 */
	public void btnPlayAgainClick(View view) {
		if (isDomestic) {
			AppUtil.playSound(this, R.raw.button2);
			loadInterstitialAd();
			fullScreenLoadingLayout.setVisibility(View.VISIBLE);
			fullScreenLoadingLayout.setClickable(true);
			playGamePopupLayout.setVisibility(View.VISIBLE);
			// Index 1 is the first number after the blank padding row at the top of each list.
			playOversList.setSelection(1);
			playWicketsList.setSelection(1);
			overs = wickets = "2";
		}
	}

	/**
	 * Asks the service to join the game; populateGameInfo shows this button only to a spectator
	 * while the visitor seat is empty.
	 */
	public void btnPlayClick(View view) {
		AppUtil.playSound(this, R.raw.button2);
		gameService.joinGame();
	}

	public void btnSixClick(View view) {
		if (!isRunChosen) {
			AppUtil.playSound(this, R.raw.button2);
			isRunChosen = true;
			zeroButton.setBackgroundResource(R.drawable.btnzero);
			oneButton.setBackgroundResource(R.drawable.btnone);
			twoButton.setBackgroundResource(R.drawable.btntwo);
			threeButton.setBackgroundResource(R.drawable.btnthree);
			fourButton.setBackgroundResource(R.drawable.btnfour);
			fiveButton.setBackgroundResource(R.drawable.btnfive);
			sixButton.setBackgroundResource(R.drawable.btnsixselected);
			if (isDomestic) {
				domesticEngine.chooseRun(6);
			} else {
				gameService.hitNumber(6);
			}
		}
	}

	/**
	 * The click sound plays before the toggle, so it is still heard when turning sound off.
	 * Turning off stops music and effects at once; turning on only sets the flag and drawable, and
	 * nothing is started here.
	 */
	public void btnSoundClick(View view) {
		AppUtil.playSound(this, R.raw.button2);
		if (AppUtil.soundEnabled) {
			AppUtil.soundEnabled = false;
			AppUtil.stopBgm();
			AppUtil.stopSound();
			soundButton.setBackgroundResource(R.drawable.soundoffxml);
		} else {
			AppUtil.soundEnabled = true;
			soundButton.setBackgroundResource(R.drawable.soundonxml);
		}
	}

	public void btnThreeClick(View view) {
		if (!isRunChosen) {
			AppUtil.playSound(this, R.raw.button2);
			isRunChosen = true;
			zeroButton.setBackgroundResource(R.drawable.btnzero);
			oneButton.setBackgroundResource(R.drawable.btnone);
			twoButton.setBackgroundResource(R.drawable.btntwo);
			threeButton.setBackgroundResource(R.drawable.btnthreeselected);
			fourButton.setBackgroundResource(R.drawable.btnfour);
			fiveButton.setBackgroundResource(R.drawable.btnfive);
			sixButton.setBackgroundResource(R.drawable.btnsix);
			if (isDomestic) {
				domesticEngine.chooseRun(3);
			} else {
				gameService.hitNumber(3);
			}
		}
	}

	public void btnTwoClick(View view) {
		if (!isRunChosen) {
			AppUtil.playSound(this, R.raw.button2);
			isRunChosen = true;
			zeroButton.setBackgroundResource(R.drawable.btnzero);
			oneButton.setBackgroundResource(R.drawable.btnone);
			twoButton.setBackgroundResource(R.drawable.btntwoselected);
			threeButton.setBackgroundResource(R.drawable.btnthree);
			fourButton.setBackgroundResource(R.drawable.btnfour);
			fiveButton.setBackgroundResource(R.drawable.btnfive);
			sixButton.setBackgroundResource(R.drawable.btnsix);
			if (isDomestic) {
				domesticEngine.chooseRun(2);
			} else {
				gameService.hitNumber(2);
			}
		}
	}

	/**
	 * Closing the warning always ends the online session and returns to the lobby.
	 */
	public void btnWarningCloseClick(View view) {
		AppUtil.playSound(this, R.raw.button2);
		try {
			stopGameService();
		} catch (Exception exception) {
		}
		AppUtil.musicMuted = false;
		goToLobby();
	}

	public void btnZeroClick(View view) {
		if (!isRunChosen) {
			AppUtil.playSound(this, R.raw.button2);
			isRunChosen = true;
			zeroButton.setBackgroundResource(R.drawable.btnzeroselected);
			oneButton.setBackgroundResource(R.drawable.btnone);
			twoButton.setBackgroundResource(R.drawable.btntwo);
			threeButton.setBackgroundResource(R.drawable.btnthree);
			fourButton.setBackgroundResource(R.drawable.btnfour);
			fiveButton.setBackgroundResource(R.drawable.btnfive);
			sixButton.setBackgroundResource(R.drawable.btnsix);
			if (isDomestic) {
				domesticEngine.chooseRun(0);
			} else {
				gameService.hitNumber(0);
			}
		}
	}

	/**
	 * Shown in the gap between the seats, where the run image also appears.
	 */
	protected final void showWaitingForTossCall() {
		decisionWaitingLabel.setText("Waiting for Toss Call");
		decisionWaitingLabel.setVisibility(View.VISIBLE);
	}

	/**
	 * Cancelling the picker leaves the domestic screen for LoginActivity.
	 */
	public void cancelDomesticPlay(View view) {
		AppUtil.playSound(this, R.raw.button2);
		goToHome();
	}

	/**
	 * Starts a domestic game: closes the popup, builds a new engine from the overs and wickets
	 * strings, connects it to the screen through a UiEventPoster, then blanks hands, run image and
	 * badges left from any earlier game and loads a fresh interstitial.
	 */
	public void confirmDomesticPlay(View view) {
		fullScreenLoadingLayout.setVisibility(View.INVISIBLE);
		fullScreenLoadingLayout.setClickable(false);
		playGamePopupLayout.setVisibility(View.INVISIBLE);
		domesticEngine = new DomesticGameEngine();
		domesticEngine.setup(Integer.parseInt(overs), Integer.parseInt(wickets));
		domesticEngine.setListener(new UiEventPoster(this));
		clearHandImages();
		loadInterstitialAd();
		playerOneUpdateImage.setImageResource(0);
		playerTwoUpdateImage.setImageResource(0);
	}

	/**
	 * Clears the rewarded flag and forces the interstitial branch of showInterstitialAd.
	 */
	@Override
	public final void d()
	{
		isRewardedAdReady = false;
		showInterstitialAd(true);
	}

	/**
	 * Clears the rewarded flag, so showInterstitialAd uses the interstitial next time.
	 */
	@Override
	public final void e()
	{
		isRewardedAdReady = false;
	}

	/**
	 * The only callback that marks a rewarded ad ready.
	 */
	@Override
	public final void f()
	{
		isRewardedAdReady = true;
	}

	/**
	 * Clears the rewarded flag, as e does.
	 */
	@Override
	public final void g()
	{
		isRewardedAdReady = false;
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onAdLoaded(Ad ad) {
	}

	/**
	 * An open profile is closed first. Otherwise online back acts only once isAwaitingAdResume is
	 * set, then asks a resignable player to confirm or disconnects and goes to the lobby; domestic
	 * back asks while resignable and goes home otherwise. super.onBackPressed is never called, so
	 * the system default never runs.
	 */
	@Override
	public void onBackPressed() {
		if (isProfileShown) {
			profileCloseClick(null);
		} else {
			isExiting = true;
			if (!isDomestic) {
				// Before the game screen is up isAwaitingAdResume is false and the press does
				// nothing beyond setting isExiting.
				if (isAwaitingAdResume) {
					if ((isPlayer) && (isResignable)) {
						showResignConfirmation();
					} else {
						try {
							stopGameService();
						} catch (Exception ex) {
						}
						AppUtil.musicMuted = false;
						goToLobby();
					}
				}
			} else if (isResignable) {
				showResignConfirmation();
			} else {
				goToHome();
			}
		}
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * Builds the screen in a fixed order: window flags, loader web views, ads, then views sized
	 * from AppUtil.screenWidth and screenHeight, which must already hold the screen size. The
	 * content area takes the top 85% of the height and the run strip the 15% below. Last, the
	 * domestic branch opens the picker and game screen, while the online branch reads extras and
	 * starts GameSer.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_game);

		fullScreenLoadingLayout = ((RelativeLayout)findViewById(R.id.fullScreenLoadingLayout));

		initialLoadingLayout = ((RelativeLayout)findViewById(R.id.initialloadinglayout));
		initialLoadingLayout.setClickable(true);
		// The loader is half the screen height with a 500:524 width and centred, e.g. on 1280 x
		// 720 it is 343 x 360 at 468, 180.
		int webViewHeight = AppUtil.screenHeight * 50 / 100;
		int webViewWidth = (webViewHeight * 500 / 524);
		int webViewTop = (AppUtil.screenHeight - webViewHeight) / 2;
		int webViewLeft = (AppUtil.screenWidth - webViewWidth) / 2;
		loadingBackgroundView = (WebView)findViewById(R.id.wvloadingbg);
		loadingShieldView = (WebView)findViewById(R.id.wvloadingShied);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(webViewWidth, webViewHeight);
		layoutParams.setMargins(webViewLeft, webViewTop, 0, 0);
		loadingShieldView.setLayoutParams(layoutParams);
		loadingShieldView.setVerticalScrollBarEnabled(false);
		loadingShieldView.setHorizontalScrollBarEnabled(false);
		loadingShieldView.getSettings().setUseWideViewPort(false);
		loadingShieldView.setBackgroundColor(Color.BLACK);
		loadingBackgroundView.setVerticalScrollBarEnabled(false);
		loadingBackgroundView.setHorizontalScrollBarEnabled(false);
		loadingBackgroundView.getSettings().setUseWideViewPort(false);
		loadingBackgroundView.setBackgroundColor(Color.BLACK);
		loadingBackgroundView.loadUrl("file:///android_asset/LoaderBg.html");
		loadingShieldView.loadUrl("file:///android_asset/Loader.html");

		handler = new Handler();

		currentActivity = this;
		isShowingAd = false;
	    // The supersonic client is created only on WiFi; elsewhere supersonicAds stays null.
	    String connectionStatus = getConnectionStatus();
	    if (connectionStatus.equals("Connected to WiFi")) {
    		supersonicAds = com.supersonicads.sdk.a_2.a(this);
    		supersonicAds.a(supersonicAppKey, userId, this);
	    }
	    
		loadInterstitialAd();

		Intent intent = getIntent();
		// Read before any layout, because later steps, such as the picture click listeners and the
		// final branch, depend on the mode.
		isDomestic = Boolean.parseBoolean(intent.getExtras().getString("IsDomestic"));

		int width = AppUtil.screenWidth;
		int bottomBarHeight = AppUtil.screenHeight * 13 / 100;

		int height = AppUtil.screenHeight;

		if (bottomBarHeight < 100) {
			height = AppUtil.screenHeight;
		}

		adLayout = ((RelativeLayout) findViewById(R.id.adLayout));
		mainLayout = ((RelativeLayout)findViewById(R.id.mainLayout));
		findViewById(R.id.imgBackground).setBackgroundResource(R.drawable.gamebg);

		profilePopupLayout = (RelativeLayout)findViewById(R.id.profilepopuplayout);
		RelativeLayout.LayoutParams fullLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		profilePopupLayout.setLayoutParams(fullLayoutParams);
		profilePopupLayout.setVisibility(View.INVISIBLE);
		profileView = LayoutInflater.from(this).inflate(R.layout.control_profile, null);

		profileLayout = (RelativeLayout) profileView.findViewById(R.id.profilelayout);
		profilePopupLayout.addView(profileView);
		profileView.findViewById(R.id.imgProfileBackground).setBackgroundResource(R.drawable.profilebg);
		width = AppUtil.screenWidth;
		// Content takes 85% of the height, 612 px on a 720 px screen; the 108 px below hold the
		// run strip, placed with a top margin of this height.
		height = (AppUtil.screenHeight * 85 / 100);
		contentLayout = ((RelativeLayout)findViewById(R.id.contentLayout));
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(width, height);
		contentLayout.setLayoutParams(layoutParams2);

		// Left crowd, game column and right crowd split the width 25/50/25, e.g. 320, 640 and 320
		// px on a 1280 px screen, with the game column offset by one crowd width.
		int crowdContentLayoutWidth = (AppUtil.screenWidth * 25 / 100);
		this.leftCrowdContentLayout = ((RelativeLayout)findViewById(R.id.leftCrowdContentLayout));
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(crowdContentLayoutWidth, height);
		leftCrowdContentLayout.setLayoutParams(layoutParams3);

		int gameContentLayoutWidth = AppUtil.screenWidth * 50 / 100;
		gameContentLayout = ((RelativeLayout)findViewById(R.id.gameContentLayout));
		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(gameContentLayoutWidth, height);
		layoutParams4.setMargins(crowdContentLayoutWidth, 0, 0, 0);
		gameContentLayout.setLayoutParams(layoutParams4);

		rightCrowdContentLayout = ((RelativeLayout)findViewById(R.id.rightCrowdContentLayout));
		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(crowdContentLayoutWidth, height);
		layoutParams5.setMargins(gameContentLayoutWidth + crowdContentLayoutWidth, 0, 0, 0);
		rightCrowdContentLayout.setLayoutParams(layoutParams5);

		int buttonLayoutWidth = AppUtil.screenWidth;
		int buttonLayoutHeight = AppUtil.screenHeight * 15 / 100;

		buttonLayout = ((RelativeLayout)findViewById(R.id.buttonLayout));
		RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(buttonLayoutWidth, buttonLayoutHeight);
		layoutParams6.setMargins(0, height, 0, 0);
		buttonLayout.setLayoutParams(layoutParams6);

		// Seven square buttons 95% of the strip height, a 10% left margin and six equal gaps
		// sharing what remains: a 1280 x 108 strip gives 102 px buttons and a gap of (1280 - 714 -
		// 21) / 6 = 90, so zero sits at 10 and the others at multiples of 192, up to 1152.
		int runButtonSize = buttonLayoutHeight * 95 / 100;
		int runButtonTop = buttonLayoutHeight * 5 / 100;
		int runButtonGap = (buttonLayoutWidth - runButtonSize * 7 - buttonLayoutHeight * 20 / 100) / 6;

		zeroButton = ((Button)findViewById(R.id.btnZero));
		RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(
				runButtonSize,
				runButtonSize);
		layoutParams7.setMargins(
				buttonLayoutHeight * 10 / 100, runButtonTop, 0,
				0);
		zeroButton.setLayoutParams(layoutParams7);

		oneButton = ((Button)findViewById(R.id.btnOne));
		RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(
				runButtonSize,
				runButtonSize);
		layoutParams8.setMargins(runButtonSize + runButtonGap, runButtonTop, 0,
				0);
		oneButton.setLayoutParams(layoutParams8);

		twoButton = ((Button)findViewById(R.id.btnTwo));
		RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(
				runButtonSize,
				runButtonSize);
		layoutParams9.setMargins((runButtonSize + runButtonGap) * 2, runButtonTop,
				0, 0);
		twoButton.setLayoutParams(layoutParams9);

		threeButton = ((Button)findViewById(R.id.btnThree));
		RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(
				runButtonSize,
				runButtonSize);
		layoutParams10.setMargins((runButtonSize + runButtonGap) * 3, runButtonTop,
				0, 0);
		threeButton.setLayoutParams(layoutParams10);

		fourButton = ((Button)findViewById(R.id.btnFour));
		RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(
				runButtonSize,
				runButtonSize);
		layoutParams11.setMargins((runButtonSize + runButtonGap) * 4, runButtonTop,
				0, 0);
		fourButton.setLayoutParams(layoutParams11);

		fiveButton = ((Button)findViewById(R.id.btnFive));
		RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(
				runButtonSize,
				runButtonSize);
		layoutParams12.setMargins((runButtonSize + runButtonGap) * 5, runButtonTop,
				0, 0);
		fiveButton.setLayoutParams(layoutParams12);

		sixButton = ((Button)findViewById(R.id.btnSix));
		RelativeLayout.LayoutParams layoutParams13 = new RelativeLayout.LayoutParams(
				runButtonSize,
				runButtonSize);
		layoutParams13.setMargins((runButtonGap + runButtonSize) * 6, runButtonTop,
				0, 0);
		sixButton.setLayoutParams(layoutParams13);

		// The clock band is 20% of the content height and the dial 2.2/3.26 of the band, set
		// 0.95/3.26 down and centred: a 122 px band gives an 82 px dial at top 35, left (640 - 82)
		// / 2 = 279.
		int clockContentLayoutHeight = (height * 20 / 100);
		this.clockContentLayout = ((RelativeLayout)findViewById(R.id.clockContentLayout));
		RelativeLayout.LayoutParams layoutParams14 = new RelativeLayout.LayoutParams(gameContentLayoutWidth,
				clockContentLayoutHeight);
		clockContentLayout
				.setLayoutParams(layoutParams14);

		int clockSize = (int) (clockContentLayoutHeight * 2.2 / 3.26);
		int clockBaseTop = (int) (clockContentLayoutHeight * 0.95 / 3.26);
		int clockLeft = (gameContentLayoutWidth - clockSize) / 2;
		clockBaseImage = (ImageView)findViewById(R.id.imgClockBase);
		clockBaseImage.setImageResource(R.drawable.clockbase);
		RelativeLayout.LayoutParams layoutParams15 = new RelativeLayout.LayoutParams(
				clockSize,
				clockSize);
		layoutParams15.setMargins(clockLeft, clockBaseTop, 0, 0);
		clockBaseImage.setLayoutParams(layoutParams15);
		clockHandImage = ((ImageView)findViewById(R.id.imgClockHand));
		RelativeLayout.LayoutParams layoutParams16 = new RelativeLayout.LayoutParams(
				clockSize,
				clockSize);
		layoutParams16.setMargins(clockLeft, clockBaseTop, 0,
				0);
		clockHandImage.setLayoutParams(layoutParams16);
		clockHandImage.setBackgroundResource(R.drawable.clock12);

		// The board takes 35% of the content height (214 px) under the clock and the bench 45%
		// (275 px) plus the run strip, so the three reach the bottom: 122 + 214 + 383 = 719 of 720
		// px.
		int boardContentLayoutHeight = (height * 35 / 100);
		this.boardContentLayout = ((RelativeLayout)findViewById(R.id.boardContentLayout));
		RelativeLayout.LayoutParams layoutParams17 = new RelativeLayout.LayoutParams(
				gameContentLayoutWidth,
				boardContentLayoutHeight);
		layoutParams17.setMargins(0, clockContentLayoutHeight, 0,
				0);
		boardContentLayout
				.setLayoutParams(layoutParams17);

		int benchContentLayoutHeight = (height * 45 / 100 + buttonLayoutHeight);
		this.benchContentLayout = ((RelativeLayout)findViewById(R.id.benchContentLayout));
		RelativeLayout.LayoutParams layoutParams18 = new RelativeLayout.LayoutParams(
				gameContentLayoutWidth,
				benchContentLayoutHeight);
		layoutParams18.setMargins(crowdContentLayoutWidth,
				clockContentLayoutHeight + boardContentLayoutHeight,
				crowdContentLayoutWidth, 0);
		this.benchContentLayout.setLayoutParams(layoutParams18);

		waitingLabel = ((TextView)findViewById(R.id.txtWaiting));
		waitingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameContentLayoutWidth * 4 / 100);
		RelativeLayout.LayoutParams layoutParams19 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams19.setMargins(0,
				benchContentLayoutHeight * 5 / 100, 0,
				0);
		waitingLabel.setLayoutParams(layoutParams19);
		waitingLabel.setVisibility(View.INVISIBLE);

		// Seats stack top to bottom at left 256: player two's name (19 px) and picture (82 px) end
		// at 101, a gap of one playerHeight holds the run image and choice buttons, and player
		// one's picture starts at 183 with its name at 265.
		imageSize = (gameContentLayoutWidth * 20 / 100);
		playerHeight = (benchContentLayoutHeight
				- buttonLayoutHeight) * 30 / 100;

		int nameLabelHeight = benchContentLayoutHeight * 5 / 100;
		int playerLeft = gameContentLayoutWidth * 40 / 100;

		playerTwoNameLabel = ((TextView)findViewById(R.id.txtPlayerTwoName));
		playerTwoNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameContentLayoutWidth * 2 / 100);
		playerTwoNameLabel.setBackgroundColor(Color.rgb(245, 222, 179));
		RelativeLayout.LayoutParams layoutParams20 = new RelativeLayout.LayoutParams(
				imageSize,
				nameLabelHeight);
		layoutParams20.setMargins(playerLeft, 0,
				playerLeft, 0);
		playerTwoNameLabel.setLayoutParams(layoutParams20);

		playerTwoImage = ((ImageView)findViewById(R.id.imgPlayerTwo));
		RelativeLayout.LayoutParams layoutParams21 = new RelativeLayout.LayoutParams(
				imageSize,
				playerHeight);
		layoutParams21.setMargins(playerLeft, nameLabelHeight, playerLeft, 0);
		playerTwoImage.setLayoutParams(layoutParams21);
		// Profile popups open only online, so domestic pictures get no click listener.
		if (!isDomestic) {
			playerTwoImage
					.setOnClickListener(new PlayerTwoImageClickListener(this));
		}

		int playerTwoBottom = playerHeight + nameLabelHeight;
		int playerOneTop = playerHeight + playerTwoBottom;
		playerOneImage = ((ImageView)findViewById(R.id.imgPlayerOne));
		RelativeLayout.LayoutParams layoutParams22 = new RelativeLayout.LayoutParams(
				imageSize,
				playerHeight);
		layoutParams22.setMargins(playerLeft, playerOneTop, playerLeft,
				0);
		playerOneImage.setLayoutParams(layoutParams22);
		if (!isDomestic) {
			playerOneImage.setOnClickListener(new PlayerOneImageClickListener(this));
		}

		playerOneNameLabel = ((TextView)findViewById(R.id.txtPlayerOneName));
		playerOneNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameContentLayoutWidth * 2 / 100);
		playerOneNameLabel.setBackgroundColor(Color.rgb(
				245, 222, 179));

		RelativeLayout.LayoutParams layoutParams23 = new RelativeLayout.LayoutParams(imageSize,
				nameLabelHeight);
		layoutParams23.setMargins(playerLeft, playerHeight + playerOneTop,
				playerLeft, 0);
		playerOneNameLabel.setLayoutParams(layoutParams23);

		updateLayoutWidth = playerLeft;
		updateHeight = playerHeight * 75 / 100;
		// For a 61 px badge height the badge is 61 * 109 / 39 = 170 px wide and handImageWidth is
		// 61 * 131 / 138 = 57 px.
		updateImageWidth = updateHeight * 109 / 39;
		handImageWidth = updateHeight * 131 / 138;
		int playerOneUpdateTop = playerHeight + playerOneTop - updateHeight;
		int playerOneUpdateLeft = imageSize * 10 / 100;
		int playerTwoUpdateLeft = imageSize * 10 / 100;
		final RelativeLayout playerOneUpdateLayout = ((RelativeLayout)findViewById(R.id.imgPlayerOneUpdateLayout));
		RelativeLayout.LayoutParams layoutParams24 = new RelativeLayout.LayoutParams(updateLayoutWidth,
				updateHeight);
		layoutParams24.setMargins(playerOneUpdateLeft, playerOneUpdateTop, 0, 0);
		playerOneUpdateLayout.setLayoutParams(layoutParams24);

		playerOneUpdateImage = ((ImageView)findViewById(R.id.imgPlayerOneUpdate));
		RelativeLayout.LayoutParams layoutParams25 = new RelativeLayout.LayoutParams(
				updateImageWidth,
				updateHeight);
		// A left margin of layout width minus image width, 256 - 170 = 86 px, right-aligns the
		// badge in its layout.
		layoutParams25.setMargins(updateLayoutWidth
				- updateImageWidth, 0, 0, 0);
		playerOneUpdateImage.setLayoutParams(layoutParams25);

		final RelativeLayout playerTwoUpdateLayout = ((RelativeLayout)findViewById(R.id.imgPlayerTwoUpdateLayout));
		RelativeLayout.LayoutParams layoutParams26 = new RelativeLayout.LayoutParams(updateLayoutWidth,
				updateHeight);
		layoutParams26.setMargins(playerTwoUpdateLeft, nameLabelHeight, 0,
				0);
		playerTwoUpdateLayout.setLayoutParams(layoutParams26);

		playerTwoUpdateImage = ((ImageView)findViewById(R.id.imgPlayerTwoUpdate));
		RelativeLayout.LayoutParams layoutParams27 = new RelativeLayout.LayoutParams(updateImageWidth,
				updateHeight);
		layoutParams27.setMargins(updateLayoutWidth
				- updateImageWidth, 0, 0, 0);
		playerTwoUpdateImage.setLayoutParams(layoutParams27);

		// Hand areas are 175% of playerHeight tall with a 95:111 width, 143 x 122 px here, just
		// right of the pictures at 95% of imageSize past playerLeft, 121 + 256 = 377; player one's
		// hand starts half a player height above its picture, 183 - 41 = 142.
		int handLayoutHeight = playerHeight * 175 / 100;
		int handLayoutWidth = handLayoutHeight * 95 / 111;
		int playerOneHandTop = playerOneTop - playerHeight * 50 / 100;
		int playerOneHandLeft = imageSize * 95 / 100 + playerLeft;
		int playerTwoHandTop = playerHeight * 150 / 100 + nameLabelHeight - handLayoutHeight;
		int playerTwoHandLeft = imageSize * 95 / 100 + playerLeft;
		RelativeLayout playerOneHandLayout = ((RelativeLayout)findViewById(R.id.PlayerOneHandLayout));
		RelativeLayout.LayoutParams layoutParams28 = new RelativeLayout.LayoutParams(handLayoutWidth,
				handLayoutHeight);
		layoutParams28.setMargins(playerOneHandLeft, playerOneHandTop,
				0, 0);
		playerOneHandLayout.setLayoutParams(layoutParams28);

		playerOneHandImage = ((ImageView)findViewById(R.id.imgPlayerOneHand));

		RelativeLayout playerTwoHandLayout = ((RelativeLayout)findViewById(R.id.PlayerTwoHandLayout));
		RelativeLayout.LayoutParams layoutParams29 = new RelativeLayout.LayoutParams(handLayoutWidth,
				handLayoutHeight);
		layoutParams29.setMargins(playerTwoHandLeft, playerTwoHandTop, 0, 0);
		playerTwoHandLayout.setLayoutParams(layoutParams29);

		playerTwoHandImage = ((ImageView)findViewById(R.id.imgPlayerTwoHand));

		// Sits in the gap between the seats at 90% of a picture's size, 115 x 73 px, top 4 + 82 +
		// 19 = 105 and left 6 + 256 = 262.
		int runImageWidth = imageSize * 90 / 100;
		int runImageHeight = playerHeight * 90 / 100;
		int runImageTop = playerHeight * 5 / 100 + playerHeight
				+ nameLabelHeight;
		int runImageLeft = imageSize * 5 / 100 + playerLeft;

		this.runImage = ((ImageView)findViewById(R.id.imgRun));
		RelativeLayout.LayoutParams layoutParams30 = new RelativeLayout.LayoutParams(runImageWidth, runImageHeight);
		layoutParams30.setMargins(runImageLeft, runImageTop, 0, 0);
		runImage.setLayoutParams(layoutParams30);

		decisionWaitingLabel = ((TextView) findViewById(R.id.txtDecisionWaiting));
		decisionWaitingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameContentLayoutWidth * 3 / 100);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				runImageHeight);
		textParams.setMargins(0, runImageTop, 0, 0);
		decisionWaitingLabel.setLayoutParams(textParams);

		// Odd/even and bat/bowl share the same two slots, one picture width either side of the
		// seats at 128 and 384 px, top 19 / 2 + 82 = 91; each pair is hidden by its own reset
		// method.
		int choiceButtonTop = nameLabelHeight / 2 + playerHeight;
		int leftChoiceLeft = playerLeft - imageSize;
		int rightChoiceLeft = playerLeft + imageSize;

		oddButton = (Button) findViewById(R.id.btnOdd);
		RelativeLayout.LayoutParams oddLP = new RelativeLayout.LayoutParams(
				imageSize, playerHeight);
		oddLP.setMargins(leftChoiceLeft, choiceButtonTop, 0, 0);
		oddButton.setLayoutParams(oddLP);
		evenButton = (Button) findViewById(R.id.btnEven);
		RelativeLayout.LayoutParams evenLp = new RelativeLayout.LayoutParams(imageSize,
				playerHeight);
		evenLp.setMargins(rightChoiceLeft, choiceButtonTop, 0, 0);
		evenButton.setLayoutParams(evenLp);
		batButton = (Button) findViewById(R.id.btnBat);
		RelativeLayout.LayoutParams batLp = new RelativeLayout.LayoutParams(imageSize,
				playerHeight);
		batLp.setMargins(leftChoiceLeft, choiceButtonTop, 0, 0);
		batButton.setLayoutParams(batLp);
		bowlButton = (Button) findViewById(R.id.btnBowl);
		RelativeLayout.LayoutParams bowlLp = new RelativeLayout.LayoutParams(imageSize,
				playerHeight);
		bowlLp.setMargins(rightChoiceLeft, choiceButtonTop, 0, 0);
		bowlButton.setLayoutParams(bowlLp);
		int playButtonLeft = (gameContentLayoutWidth - imageSize) / 2;
		// playerHeight is added and subtracted again, so the play button sits at playerOneTop, in
		// the empty bottom seat.
		int playButtonTop = playerHeight + playerOneTop - playerHeight;
		playButton = (Button) findViewById(R.id.btnPlay);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageSize,
				playerHeight);
		lp.setMargins(playButtonLeft, playButtonTop, 0, 0);
		playButton.setLayoutParams(lp);

		int resultImageWidth = gameContentLayoutWidth * 30 / 100;
		int resultImageHeight = resultImageWidth;
		int resultImageLeft = gameContentLayoutWidth * 10 / 100;
		int resultImageTop = ((boardContentLayoutHeight
				- resultImageHeight) / 2);
		gameResultImage = (ImageView)findViewById(R.id.imgGameResult);
		RelativeLayout.LayoutParams layoutParams43 = new RelativeLayout.LayoutParams(
				resultImageWidth,
				resultImageHeight);
		layoutParams43.setMargins(resultImageLeft,
				resultImageTop, 0, 0);
		gameResultImage.setLayoutParams(layoutParams43);
		gameResultImage.setVisibility(View.GONE);

		// Board text is placed by fractions of the game column: a 640 px column and 214 px board
		// give scoreLeft 352, scoreTop 25 and a 19 px font; overs start at 352 * 80 / 100 = 281,
		// and the value row sits 10% of the board (21 px) under the label row.
		int scoreLeft = gameContentLayoutWidth * 55 / 100;
		int scoreTop = boardContentLayoutHeight * 12 / 100;
		int scoreFontSize = gameContentLayoutWidth * 3 / 100;
		Typeface ttfFileTypeface = Typeface.createFromAsset(getAssets(),
				"simple.ttf");

		oversLabel = ((TextView)findViewById(R.id.txtOvers));
		oversLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scoreFontSize);
		oversLabel.setTypeface(ttfFileTypeface, Typeface.NORMAL);
		RelativeLayout.LayoutParams layoutParams45 = new RelativeLayout.LayoutParams(
				gameContentLayoutWidth * 9 / 100,
				LayoutParams.WRAP_CONTENT);
		layoutParams45.setMargins(scoreLeft * 80 / 100, scoreTop, 0, 0);
		oversLabel.setLayoutParams(layoutParams45);
		coinLabel = ((TextView)findViewById(R.id.txtCoin));
		coinLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scoreFontSize);
		coinLabel.setTypeface(ttfFileTypeface, Typeface.NORMAL);
		RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(
				gameContentLayoutWidth * 12 / 100, LayoutParams.WRAP_CONTENT);
		lp11.setMargins(
				scoreLeft * 90 / 100 + gameContentLayoutWidth * 12 / 100,
				scoreTop * 90 / 100, 0, 0);
		coinLabel.setLayoutParams(lp11);
		coinImage = ((ImageView)findViewById(R.id.imgGameCoin));
		RelativeLayout.LayoutParams layoutParams46 = new RelativeLayout.LayoutParams(
				boardContentLayoutHeight * 10 / 100,
				boardContentLayoutHeight * 10 / 100);
		// The coin icon is a 21 px square centred over the 185 px coin value column: 281 + 57 +
		// (185 - 21) / 2 = 420.
		layoutParams46
				.setMargins(
						scoreLeft * 80 / 100
								+ gameContentLayoutWidth * 9 / 100
								+ (gameContentLayoutWidth * 29 / 100 - boardContentLayoutHeight * 10 / 100) / 2,
						scoreTop, 0, 0);
		coinImage.setLayoutParams(layoutParams46);

		wicketsLabel = ((TextView)findViewById(R.id.txtWickets));
		wicketsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scoreFontSize);
		wicketsLabel.setTypeface(ttfFileTypeface, Typeface.NORMAL);
		RelativeLayout.LayoutParams layoutParams47 = new RelativeLayout.LayoutParams(
				(gameContentLayoutWidth * 12 / 100), LayoutParams.WRAP_CONTENT);
		// The wickets label and value both land at 524 px: 172 + 352 for the label and 281 + 243
		// for the value.
		layoutParams47.setMargins((gameContentLayoutWidth * 27 / 100)
				+ scoreLeft, scoreTop, 0, 0);
		wicketsLabel.setLayoutParams(layoutParams47);
		oversValue = ((TextView)findViewById(R.id.txtOversValue));
		oversValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scoreFontSize);
		oversValue.setTypeface(ttfFileTypeface, Typeface.NORMAL);
		RelativeLayout.LayoutParams layoutParams48 = new RelativeLayout.LayoutParams(
				(gameContentLayoutWidth * 9 / 100), LayoutParams.WRAP_CONTENT);
		layoutParams48
				.setMargins(scoreLeft * 80 / 100, (boardContentLayoutHeight
						* 10 / 100 + scoreTop), 0, 0);
		oversValue.setLayoutParams(layoutParams48);

		coinValue = ((TextView)findViewById(R.id.txtCoinValue));
		coinValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scoreFontSize);
		coinValue.setTypeface(ttfFileTypeface, Typeface.NORMAL);
		RelativeLayout.LayoutParams lp13 = new RelativeLayout.LayoutParams(
				(gameContentLayoutWidth * 29 / 100), LayoutParams.WRAP_CONTENT);
		lp13.setMargins(scoreLeft * 80 / 100
				+ gameContentLayoutWidth * 9 / 100, (boardContentLayoutHeight * 10
				/ 100 + scoreTop), 0, 0);
		coinValue.setLayoutParams(lp13);
		wicketsValue = ((TextView)findViewById(R.id.txtWicketsValue));
		wicketsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scoreFontSize);
		wicketsValue.setTypeface(ttfFileTypeface, Typeface.NORMAL);
		RelativeLayout.LayoutParams lp14 = new RelativeLayout.LayoutParams(
				(gameContentLayoutWidth * 12 / 100), LayoutParams.WRAP_CONTENT);
		lp14.setMargins(scoreLeft * 80 / 100
				+ gameContentLayoutWidth * 38 / 100,
				(boardContentLayoutHeight * 10 / 100 + scoreTop), 0, 0);
		wicketsValue.setLayoutParams(lp14);

		currentBatsmanLabel = ((TextView)findViewById(R.id.txtCurrentBatsman));
		currentBatsmanLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scoreFontSize);
		currentBatsmanLabel.setTypeface(ttfFileTypeface, Typeface.NORMAL);
		RelativeLayout.LayoutParams lp15 = new RelativeLayout.LayoutParams(
				(gameContentLayoutWidth * 50 / 100), LayoutParams.WRAP_CONTENT);
		// The current batsman, target and first batsman rows sit 23%, 35% and 47% of the board
		// below scoreTop, 74, 99 and 125 px here, with labels at 160 px and scores at 499 px; the
		// result text follows at 60%, 153 px.
		lp15.setMargins(gameContentLayoutWidth * 25 / 100, (boardContentLayoutHeight
				* 23 / 100
				+ scoreTop), 0, 0);
		currentBatsmanLabel.setLayoutParams(lp15);
		currentBatsmanScore = ((TextView)findViewById(R.id.txtCurrentBatsmanScore));
		currentBatsmanScore.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scoreFontSize);
		currentBatsmanScore.setTypeface(ttfFileTypeface, Typeface.NORMAL);
		RelativeLayout.LayoutParams layoutParams50 = new RelativeLayout.LayoutParams(
				(gameContentLayoutWidth * 20 / 100), LayoutParams.WRAP_CONTENT);
		layoutParams50.setMargins(gameContentLayoutWidth * 78 / 100,
				(boardContentLayoutHeight * 23 / 100 + scoreTop), 0,
				0);
		currentBatsmanScore.setLayoutParams(layoutParams50);

		targetLabel = ((TextView)findViewById(R.id.txtTarget));
		targetLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scoreFontSize);
		targetLabel.setTypeface(ttfFileTypeface, Typeface.NORMAL);
		RelativeLayout.LayoutParams layoutParams51 = new RelativeLayout.LayoutParams(
				(gameContentLayoutWidth * 50 / 100), LayoutParams.WRAP_CONTENT);
		layoutParams51.setMargins(gameContentLayoutWidth * 25 / 100,
				(boardContentLayoutHeight * 35 / 100 + scoreTop), 0,
				0);
		targetLabel.setLayoutParams(layoutParams51);
		targetValue = ((TextView)findViewById(R.id.txtTargetValue));
		targetValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scoreFontSize);
		targetValue.setTypeface(ttfFileTypeface, Typeface.NORMAL);
		RelativeLayout.LayoutParams layoutParams52 = new RelativeLayout.LayoutParams(
				(gameContentLayoutWidth * 13 / 100), LayoutParams.WRAP_CONTENT);
		layoutParams52.setMargins(gameContentLayoutWidth * 78 / 100,
				(boardContentLayoutHeight * 35 / 100 + scoreTop), 0,
				0);
		targetValue.setLayoutParams(layoutParams52);
		firstBatsmanLabel = ((TextView)findViewById(R.id.txtFirstBatsman));
		firstBatsmanLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scoreFontSize);
		firstBatsmanLabel.setTypeface(ttfFileTypeface, Typeface.NORMAL);
		RelativeLayout.LayoutParams layoutParams53 = new RelativeLayout.LayoutParams(
				(gameContentLayoutWidth * 50 / 100), LayoutParams.WRAP_CONTENT);
		layoutParams53.setMargins(gameContentLayoutWidth * 25 / 100,
				(boardContentLayoutHeight * 47 / 100 + scoreTop), 0,
				0);
		firstBatsmanLabel.setLayoutParams(layoutParams53);
		firstBatsmanScore = ((TextView)findViewById(R.id.txtFirstBatsmanScore));
		firstBatsmanScore.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scoreFontSize);
		firstBatsmanScore.setTypeface(ttfFileTypeface, Typeface.NORMAL);
		RelativeLayout.LayoutParams layoutParams54 = new RelativeLayout.LayoutParams(
				(gameContentLayoutWidth * 20 / 100), LayoutParams.WRAP_CONTENT);
		layoutParams54.setMargins(gameContentLayoutWidth * 78 / 100,
				(boardContentLayoutHeight * 47 / 100 + scoreTop), 0,
				0);
		firstBatsmanScore.setLayoutParams(layoutParams54);

		resultText = ((TextView) findViewById(R.id.txtResult));
		resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scoreFontSize * 110 / 100);
		resultText.setTypeface(ttfFileTypeface, Typeface.NORMAL);
		resultText.setTextColor(Color.rgb(245, 222, 179));
		RelativeLayout.LayoutParams layoutParams55 = new RelativeLayout.LayoutParams(
				(gameContentLayoutWidth * 50 / 100), LayoutParams.WRAP_CONTENT);
		layoutParams55.setMargins(scoreLeft * 80 / 100,
				(boardContentLayoutHeight * 60 / 100 + scoreTop), 0, 0);
		resultText.setLayoutParams(layoutParams55);

		// Back is half a crowd column wide and half that high, 160 x 80 px, at left 80 and top 40;
		// Play Again uses the same height and top but 60% width, 192 px at left 64, and stays gone
		// until shown, as the domestic resign does.
		int backButtonWidth = crowdContentLayoutWidth * 50 / 100;
		int backButtonHeight = backButtonWidth * 50 / 100;
		int backButtonFontSize = backButtonWidth * 15 / 100;
		int backButtonLeft = (crowdContentLayoutWidth - backButtonWidth) / 2;
		int backButtonTop = backButtonHeight / 2;
		backButton = ((Button)findViewById(R.id.btnBack));
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, backButtonFontSize);
		RelativeLayout.LayoutParams layoutParams56 = new RelativeLayout.LayoutParams(
				backButtonWidth,
				backButtonHeight);
		layoutParams56.setMargins(backButtonLeft, backButtonTop, 0,
				0);
		backButton.setLayoutParams(layoutParams56);

		// 90% of the clock dial, 73 px for an 82 px dial, set 10% of the dial below the dial's top
		// and centred in a crowd column.
		int soundButtonSize = clockSize * 90 / 100;
		int soundButtonLeft = (crowdContentLayoutWidth - soundButtonSize) / 2;
		int soundButtonTop = clockBaseTop + clockSize * 10 / 100;
		soundButton = ((Button)findViewById(R.id.btnSound));
		RelativeLayout.LayoutParams layoutParams57 = new RelativeLayout.LayoutParams(
				soundButtonSize,
				soundButtonSize);
		layoutParams57.setMargins(soundButtonLeft, soundButtonTop, 0, 0);
		soundButton.setLayoutParams(layoutParams57);
		// The drawable follows the static AppUtil.soundEnabled as it stands on entry.
		if (AppUtil.soundEnabled) {
			soundButton.setBackgroundResource(R.drawable.soundonxml);
		} else {
			soundButton.setBackgroundResource(R.drawable.soundoffxml);
		}

		int playAgainWidth = crowdContentLayoutWidth * 60 / 100;
		int playAgainFontSize = playAgainWidth * 12 / 100;
		int playAgainLeft = (crowdContentLayoutWidth - playAgainWidth) / 2;
		int playAgainTop = backButtonHeight / 2;
		playAgainButton = ((Button)findViewById(R.id.btnPlayAgain));
		playAgainButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				playAgainFontSize);
		RelativeLayout.LayoutParams layoutParams58 = new RelativeLayout.LayoutParams(
				playAgainWidth,
				backButtonHeight);
		layoutParams58.setMargins(playAgainLeft, playAgainTop, 0,
				0);
		playAgainButton.setLayoutParams(layoutParams58);
		playAgainButton.setVisibility(View.GONE);

		// Both popups are half the screen each way and centred, e.g. 640 x 360 at 320, 180 on a
		// 1280 x 720 screen.
		int popupWidth = (AppUtil.screenWidth * 50 / 100);
		int popupHeight = (AppUtil.screenHeight * 50 / 100);
		int popupLeft = (AppUtil.screenWidth * 25 / 100);
		int popupTop = (AppUtil.screenHeight * 25 / 100);

		warningPopupLayout = ((RelativeLayout)findViewById(R.id.warningPopupLayout));
		RelativeLayout.LayoutParams layoutParams59 = new RelativeLayout.LayoutParams(
				popupWidth,
				popupHeight);
		layoutParams59.setMargins(popupLeft,
				popupTop, 0, 0);
		warningPopupLayout.setLayoutParams(layoutParams59);

		confirmationPopupLayout = ((RelativeLayout)findViewById(R.id.confirmationPopupLayout));
		RelativeLayout.LayoutParams layoutParams60 = new RelativeLayout.LayoutParams(
				popupWidth,
				popupHeight);
		layoutParams60.setMargins(popupLeft,
				popupTop, 0, 0);
		confirmationPopupLayout.setLayoutParams(layoutParams60);

		int popupFontSize = (popupWidth * 7 / 100);
		int popupTextTop = (popupHeight * 10 / 100);
		warningText = ((TextView)findViewById(R.id.txtWarning));
		RelativeLayout.LayoutParams layoutParams61 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams61.setMargins(0, popupTextTop, 0, 0);
		warningText.setLayoutParams(layoutParams61);

		confirmationMessage = ((TextView)findViewById(R.id.txtConfirmationMessage));
		confirmationMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				popupFontSize);
		RelativeLayout.LayoutParams layoutParams62 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams62.setMargins(0, popupTextTop, 0, 0);
		confirmationMessage.setLayoutParams(layoutParams62);

		// The single close button is half the popup wide and centred, 320 x 72 px at 160, 216,
		// with text at 10% of its width, 32 px.
		int closeButtonWidth = (popupWidth * 50 / 100);
		int popupButtonHeight = (popupHeight * 20 / 100);
		int popupButtonFontSize = (closeButtonWidth * 10 / 100);
		int closeButtonLeft = (popupWidth * 25 / 100);
		int popupButtonTop = (popupHeight * 60 / 100);
		warningCloseButton = ((Button)findViewById(R.id.btnWarningClose));
		warningCloseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				popupButtonFontSize);
		RelativeLayout.LayoutParams layoutParams63 = new RelativeLayout.LayoutParams(
				closeButtonWidth,
				popupButtonHeight);
		layoutParams63.setMargins(closeButtonLeft,
				popupButtonTop, 0, 0);
		warningCloseButton.setLayoutParams(layoutParams63);
		int confirmationButtonWidth = (popupWidth * 30 / 100);
		int cancelButtonLeft = (popupWidth * 10 / 100);
		confirmationCancelButton = ((Button)findViewById(R.id.btnConfirmationCancel));
		confirmationCancelButton.setTextSize(
				TypedValue.COMPLEX_UNIT_PX, popupButtonFontSize);
		RelativeLayout.LayoutParams layoutParams64 = new RelativeLayout.LayoutParams(
				confirmationButtonWidth,
				popupButtonHeight);
		layoutParams64.setMargins(cancelButtonLeft,
				popupButtonTop, 0, 0);
		confirmationCancelButton.setLayoutParams(layoutParams64);
		// OK sits 13% of the popup from its right edge, 640 - 192 - 83 = 365 px, with Cancel at
		// 64.
		int okButtonLeft = popupWidth - confirmationButtonWidth - popupWidth * 13 / 100;
		confirmationOkButton = ((Button)findViewById(R.id.btnConfirmationOk));
		confirmationOkButton.setTextSize(
				TypedValue.COMPLEX_UNIT_PX, popupButtonFontSize);
		RelativeLayout.LayoutParams layoutParams65 = new RelativeLayout.LayoutParams(
				confirmationButtonWidth,
				popupButtonHeight);
		layoutParams65.setMargins(okButtonLeft,
				popupButtonTop, 0, 0);
		confirmationOkButton.setLayoutParams(layoutParams65);

		// Initial state: no choices armed, the bottom seat hidden, the top seat waiting, no run
		// strip and no popups.
		resetOddEvenSelection();
		resetBatBowlSelection();

		playButton.setVisibility(View.VISIBLE);
		playerOneNameLabel.setVisibility(View.INVISIBLE);
		playerOneImage.setVisibility(View.INVISIBLE);
		playerOneUpdateImage.setVisibility(View.INVISIBLE);
		playerOneHandImage.setVisibility(View.INVISIBLE);

		showWaitingState();
		hideRunButtons();
		hideConfirmation();

		// hideConfirmation just made contentLayout visible; it is hidden again below so nothing of
		// the game shows before showGameScreen, while initialLoadingLayout stays on top.
		contentLayout.setVisibility(View.VISIBLE);
		fullScreenLoadingLayout.setVisibility(View.INVISIBLE);
		confirmationPopupLayout.setVisibility(View.INVISIBLE);
		fullScreenLoadingLayout.setClickable(false);

		this.fullScreenLoadingLayout.setVisibility(View.INVISIBLE);
		this.contentLayout.setVisibility(View.INVISIBLE);
		fullScreenLoadingLayout.setClickable(false);

		waitingLabel.setVisibility(View.INVISIBLE);
		decisionWaitingLabel.setVisibility(View.INVISIBLE);
		playButton.setVisibility(View.INVISIBLE);

		// The board stays hidden until updateScoreCard fills and shows its fields.
		oversLabel.setVisibility(View.INVISIBLE);
		coinLabel.setVisibility(View.INVISIBLE);
		coinImage.setVisibility(View.INVISIBLE);
		wicketsLabel.setVisibility(View.INVISIBLE);

		oversValue.setVisibility(View.INVISIBLE);
		coinValue.setVisibility(View.INVISIBLE);
		wicketsValue.setVisibility(View.INVISIBLE);

		firstBatsmanLabel.setVisibility(View.INVISIBLE);
		firstBatsmanScore.setVisibility(View.INVISIBLE);
		targetLabel.setVisibility(View.INVISIBLE);
		targetValue.setVisibility(View.INVISIBLE);

		currentBatsmanLabel.setVisibility(View.INVISIBLE);
		currentBatsmanScore.setVisibility(View.INVISIBLE);

		this.resultText.setVisibility(View.INVISIBLE);

		// First banner; showGameScreen replaces it with a fresh one through showBannerAd.
		loadBannerAd();

		// Domestic start: defaults of 2 overs and 2 wickets, the picker over the dim
		// click-absorbing layer, and showGameScreen at once, since nothing has to arrive from a
		// server first.
		if (isDomestic) {
			overs = "2";
			wickets = "2";
			int playPopupWidth = (AppUtil.screenWidth * 60 / 100);
			int playPopupHeight = (AppUtil.screenHeight * 60 / 100);
			int paddingWidth = getSevenDpInPixels();
			int paddingHeight = getSevenDpInPixels();
			// The popup is 60% of the screen each way and centred, e.g. 768 x 432 at 256, 144;
			// with 14 px padding the inner area is 754 x 418.
			int playPopupTop = (AppUtil.screenHeight - playPopupHeight) / 2;
			int playPopupLeft = (AppUtil.screenWidth - playPopupWidth) / 2;
			// A fifth of a quarter of the popup width: 768 * 25 / 100 = 192, then 192 * 20 / 100 =
			// 38 px.
			int pickerFontSize = playPopupWidth * 25 / 100 * 20 / 100;
			playGamePopupLayout = ((RelativeLayout)findViewById(R.id.playGamePopupLayout));
			RelativeLayout.LayoutParams layoutParams70 = new RelativeLayout.LayoutParams(
					playPopupWidth, playPopupHeight);
			layoutParams70.setMargins(playPopupLeft, playPopupTop, playPopupLeft, playPopupTop);
			playGamePopupLayout.setLayoutParams(layoutParams70);
			int innerWidth = playPopupWidth - paddingWidth;
			int innerHeight = playPopupHeight - paddingHeight;
			playOversText = ((TextView)findViewById(R.id.txtPlayOvers));
			RelativeLayout.LayoutParams layoutParams71 = new RelativeLayout.LayoutParams(
					(innerWidth * 25 / 100),
					(innerHeight * 50 / 100));
			playOversText.setLayoutParams(layoutParams71);
			playOversText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					pickerFontSize);
			playOverPickerLayout = ((RelativeLayout)findViewById(R.id.playOverPickerLayout));
			RelativeLayout.LayoutParams layoutParams72 = new RelativeLayout.LayoutParams(
					(innerWidth * 15 / 100),
					(innerHeight * 50 / 100));
			layoutParams72.setMargins(innerWidth * 30 / 100, 0,
					0, 0);
			playOverPickerLayout.setLayoutParams(layoutParams72);
			playWicketPickerLayout = ((RelativeLayout)findViewById(R.id.playWicketPickerLayout));
			RelativeLayout.LayoutParams layoutParams73 = new RelativeLayout.LayoutParams(
					(innerWidth * 15 / 100),
					(innerHeight * 50 / 100));
			layoutParams73.setMargins(innerWidth * 55 / 100, 0,
					0, 0);
			playWicketPickerLayout.setLayoutParams(layoutParams73);
			playWicketsText = ((TextView)findViewById(R.id.txtPlayWickets));
			RelativeLayout.LayoutParams layoutParams74 = new RelativeLayout.LayoutParams(
					(innerWidth * 25 / 100),
					(innerHeight * 50 / 100));
			layoutParams74.setMargins(innerWidth * 75 / 100, 0,
					0, 0);
			playWicketsText.setLayoutParams(layoutParams74);
			playWicketsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					pickerFontSize);
			int pickerWidth = (innerWidth * 15 / 100);
			pickerItemHeight = innerHeight * 50 / 100 * 33 / 100;
			// The blank first and last entries pad both lists so 1 and 10 each have a row above
			// and below them; setSelection(1) puts 1 at the top, with 2 in the middle of the three
			// 68 px rows, matching the default of 2.
			List<String> counts = Arrays.asList(new String[] { " ", "1", "2", "3", "4", "5",
							"6", "7", "8", "9", "10", " " });
			playOversList = ((ListView)findViewById(R.id.lvPlayOvers));
			RelativeLayout.LayoutParams layoutParams75 = new RelativeLayout.LayoutParams(
					pickerWidth,
					(innerHeight * 50 / 100));
			playOversList.setLayoutParams(layoutParams75);
			playOversAdapter = new NumberListAdapter(this, counts);
			playOversAdapter.textSizeBase = pickerWidth;
			playOversAdapter.rowHeight = pickerItemHeight;
			playOversList.setAdapter(playOversAdapter);
			playWicketsList = ((ListView)findViewById(R.id.lvPlayWickets));
			RelativeLayout.LayoutParams layoutParams76 = new RelativeLayout.LayoutParams(
					pickerWidth,
					(innerHeight * 50 / 100));
			playWicketsList.setLayoutParams(layoutParams76);
			playWicketsAdapter = new NumberListAdapter(this, counts);
			playWicketsAdapter.textSizeBase = pickerWidth;
			playWicketsAdapter.rowHeight = pickerItemHeight;
			playWicketsList.setAdapter(playWicketsAdapter);
			// Each list gets its own snap listener class, both built with this activity.
			playOversList.setOnScrollListener(new TopListSnapListener(this));
			playWicketsList
					.setOnScrollListener(new BottomListSnapListener(this));
			playOversList.setSelection(1);
			playWicketsList.setSelection(1);
			cancelDomesticPlayButton = ((Button)findViewById(R.id.btnCancelDomesticPlay));
			RelativeLayout.LayoutParams layoutParams77 = new RelativeLayout.LayoutParams(
					(innerWidth * 25 / 100),
					(innerHeight * 20 / 100));
			// Cancel and confirm share a row 65% down the inner area (271 px), each 25% x 20% of
			// it, 188 x 83 px, cancel at 113 px and confirm at 452 px.
			layoutParams77.setMargins(pickerWidth, innerHeight * 65 / 100, 0, 0);
			cancelDomesticPlayButton.setLayoutParams(layoutParams77);
			cancelDomesticPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					pickerFontSize);
			confirmDomesticPlayButton = ((Button)findViewById(R.id.btnConfirmDomesticPlay));
			RelativeLayout.LayoutParams layoutParams78 = new RelativeLayout.LayoutParams(
					(innerWidth * 25 / 100),
					(innerHeight * 20 / 100));
			layoutParams78.setMargins(innerWidth * 60 / 100, innerHeight
					* 65 / 100, 0, 0);
			confirmDomesticPlayButton.setLayoutParams(layoutParams78);
			confirmDomesticPlayButton.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, pickerFontSize);

			this.fullScreenLoadingLayout.setVisibility(View.VISIBLE);
			this.fullScreenLoadingLayout.setClickable(true);
			
			showGameScreen();
		} else {
			// Every extra is read as a string; MyCoins and GameStatus are parsed here and Overs,
			// Wickets and Coins in the startGame arguments, so each must hold numeric text.
			accessToken = intent.getExtras().getString("AccessToken");
			myUserId = intent.getExtras().getString("FbUserID");
			gameId = intent.getExtras().getString("GameID");
			overs = intent.getExtras().getString("Overs");
			wickets = intent.getExtras().getString("Wickets");
			coins = intent.getExtras().getString("Coins");
			myCoins = Long.parseLong(intent.getExtras().getString("MyCoins"));
			password = intent.getExtras().getString("Password");
			gameStatus = Integer.parseInt(intent.getExtras().getString("GameStatus"));
			friendUserId = intent.getExtras().getString("FriendUserID");
			userId = myUserId;
			// The domestic overs/wickets picker sits in the full-screen layer the popups share.
			findViewById(R.id.playGamePopupLayout).setVisibility(View.INVISIBLE);

			// Only online games have profile popups, so only they lay them out.
			layoutProfileViews();

			stopGameService();
			// The service is a shared static instance; startGame receives the user, the game and
			// its settings from the extras, and setCallback then routes its messages to this
			// screen through a GameMessageHandler.
			gameService = GameSer.instance;
			gameService.startGame(this,
					myUserId,
					gameId,
					gameStatus,
					Integer.parseInt(overs),
					Integer.parseInt(wickets),
					Long.valueOf(coins),
					myCoins,
					password,
					friendUserId);
			gameService.setCallback(new GameMessageHandler(this));
        }
	}

	/**
	 * Releases the supersonic client under the same WiFi check used when it was made, destroys
	 * both ad views and any remaining domestic engine, and clears currentActivity only if it still
	 * points at this instance.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		String connectionStatus = getConnectionStatus();
		if (supersonicAds != null && connectionStatus.equals("Connected to WiFi")) {
			supersonicAds.a(this);			
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		if (domesticEngine != null) {
			domesticEngine.stop();
		}
		if (currentActivity == this) {
			currentActivity = null;
		}
	}

	@Override
	public void onError(Ad ad, AdError error) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	/**
	 * The first pause after showInterstitialAd only consumes isShowingAd, since the ad itself
	 * caused it. Otherwise, unless leaving through goToLobby or goToHome, a pause once the game
	 * screen is up disconnects an online game and pauses music, while a pause before that only
	 * sets isAwaitingAdResume, so the next pause does disconnect.
	 */
	@Override
	public void onPause() {
		if (isShowingAd) {
			isShowingAd = false;
		} else if (shouldHandlePause) {
			if (isAwaitingAdResume) {
				if (!isDomestic) {
					stopGameService();
					AppUtil.pauseMusic();
				}
			} else {
				isAwaitingAdResume = true;
			}
		}
		super.onPause();
		String connectionStatus = getConnectionStatus();
		if (supersonicAds != null && connectionStatus.equals("Connected to WiFi")) {
			supersonicAds.b(this);
		}
	}

	@Override
	public void onResume() {
		// musicMuted is set before resumeMusic runs, and super.onResume follows both; the
		// supersonic client is resumed last under the WiFi check.
		AppUtil.musicMuted = true;
		AppUtil.resumeMusic();
		super.onResume();
		String connectionStatus = getConnectionStatus();
		if (supersonicAds != null && connectionStatus.equals("Connected to WiFi")) {
			supersonicAds.c(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * onBackPressed calls this with null; the view argument is not read, so a null argument works.
	 */
	public void profileCloseClick(View view) {
		AppUtil.playSound(this, R.raw.button2);
		this.profilePopupLayout.setClickable(false);
		this.profilePopupLayout.setVisibility(View.INVISIBLE);
		isProfileShown = false;
	}

	/**
	 * Shows the add button again at once, before the request goes out, so a new request can be
	 * sent.
	 */
	public void rejectFriendRequest(View view) {
		AppUtil.playSound(this, R.raw.button2);
		acceptFriendButton.setVisibility(View.INVISIBLE);
		rejectFriendButton.setVisibility(View.INVISIBLE);
		addFriendButton.setVisibility(View.VISIBLE);
		String url = ApiUrls.pathUrlWithIdAndKey(myUserId, profileUserId, "false");
		new RejectFriendTask(this, url).start();
	}

	/**
	 * Marks the request as sent in the popup immediately, then starts SendFriendRequestTask with
	 * the URL built from myUserId and profileUserId.
	 */
	public void sendFriendRequest(View view) {
		AppUtil.playSound(this, R.raw.button2);
		friendshipStatusLabel.setText("Friend Request Sent");
		friendshipStatusLabel.setVisibility(View.VISIBLE);
		addFriendButton.setVisibility(View.INVISIBLE);
		String url = ApiUrls.sendFriendRequest(myUserId, profileUserId);
		new SendFriendRequestTask(this, url).start();
	}
}
