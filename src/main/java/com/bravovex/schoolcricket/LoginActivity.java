/*
 * Runs the start screen, laying out its buttons and an info popup in proportion to the screen and
 * playing background music. It also records network location fixes and starts login through the
 * Facebook SDK. An open session hands its access token to LobbyActivity, while the domestic and
 * how-to buttons start other activities directly. Each of these three paths sets
 * AppUtil.musicMuted to false before leaving, and onResume sets it true again. The backPressed and
 * leaving flags decide in onStop whether the screen finishes itself when the user moves away.
 */
package com.bravovex.schoolcricket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

public class LoginActivity extends Activity implements LocationListener {

	RelativeLayout buttonLayout, infoBackgroundLayout, infoPopupLayout;
	ImageView infoContentImage, closeInfoImage;
	TranslateAnimation infoScrollAnimation;
	Button musicButton, soundButton, domesticButton, howToButton, infoButton;
	Activity activity;

	/**
	 * leaving is set by onUserLeaveHint and onBackPressed and cleared when a session starts
	 * opening. onStop finishes the activity only when leaving is true and backPressed is false.
	 */
	boolean backPressed = false, leaving = false;

	protected LocationManager locationManager;

	private LoginButton loginButton;
	private UiLifecycleHelper uiLifecycleHelper;
	/**
	 * Handed to UiLifecycleHelper in onCreate, so session changes reach this activity through the
	 * helper.
	 */
	private Session.StatusCallback sessionCallback = new FacebookSessionCallback(this);

	// Opens the lobby once the Facebook session is open.
	void onSessionStateChange(Session session, SessionState state) {
		// The token travels as the extra "accessToken", and finish() removes this screen so Back
		// from the lobby does not return here.
		if (state.isOpened()) {
			String accessToken = session.getAccessToken();
			System.gc();
			Intent intent = new Intent(LoginActivity.this, LobbyActivity.class);
			intent.putExtra("accessToken", accessToken);
			AppUtil.musicMuted = false;
			startActivity(intent);
			finish();
		}
		// An opening session clears leaving, so an onStop during that phase does not finish this
		// activity.
		if (state == SessionState.OPENING)
			leaving = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the helper complete a login that returns through
		// onActivityResult.
		uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The helper is created and given the saved state before anything else, because onPause,
		// onResume, onStop and onSaveInstanceState call it without a guard.
		uiLifecycleHelper = new UiLifecycleHelper(this, sessionCallback);
		uiLifecycleHelper.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which runs further down.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Updates come only from the network provider and only if it is enabled, and zero
			// minimum time and distance pass every fix to onLocationChanged. Any failure here,
			// such as a missing permission, is ignored.
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		} catch (Exception e) {
		}

		this.setContentView(R.layout.activity_login);
		loginButton = (LoginButton) findViewById(R.id.login_button);

		try {
			// Any stored session token is cleared on each creation, so login starts signed out. An
			// exception here is ignored.
			Session.getActiveSession().closeAndClearTokenInformation();
		} catch (Exception e) {
		}

		loginButton.setUserInfoChangedCallback(new UserInfoChangedListener(LoginActivity.this));

		activity = this;

		AppUtil.appContext = getApplicationContext();
		AppUtil.clearImageCache();
		
		buttonLayout = (RelativeLayout) this.findViewById(R.id.buttonlayout);
		ImageView bg = (ImageView) this.findViewById(R.id.imgBackground);
		bg.setBackgroundResource(R.drawable.loginbg);

		// Sizes are integer percentages of AppUtil.screenWidth across and AppUtil.screenHeight down.
		// With 1280 x 720 a button is 512 x 288 and the font is 51 px.
		int btnWidth = (AppUtil.screenWidth * 40 / 100), btnHeight = (AppUtil.screenHeight * 40 / 100), fontSize = (btnWidth * 10 / 100);

		loginButton.setBackgroundResource(R.drawable.btnlogin);
		loginButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		loginButton.setTypeface(Typeface.DEFAULT);
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		LayoutParams layoutParams = new LayoutParams(btnWidth, btnHeight);
		layoutParams.setMargins((AppUtil.screenWidth * 50 / 100), (AppUtil.screenHeight * 60 / 100), 0, 0);
		loginButton.setLayoutParams(layoutParams);
		loginButton.setPadding((btnWidth * 20) / 100, 0, (btnWidth * 20) / 100, 0);
		domesticButton = (Button) this.findViewById(R.id.btnDomestic);
		domesticButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		layoutParams = new LayoutParams(btnWidth, btnHeight);
		layoutParams.setMargins((AppUtil.screenWidth * 5 / 100), (AppUtil.screenHeight * 60 / 100), 0, 0);
		domesticButton.setLayoutParams(layoutParams);
		domesticButton.setPadding((btnWidth * 20) / 100, 0, (btnWidth * 20) / 100, 0);

		// Icons are square and a tenth of the screen width across, for example 128 px on a
		// 1280-wide screen.
		int iconsSize = AppUtil.screenWidth * 10 / 100;

		musicButton = (Button) this.findViewById(R.id.btnMusic);
		layoutParams = new LayoutParams(iconsSize, iconsSize);
		layoutParams.setMargins(AppUtil.screenWidth * 88 / 100, 0, 0, 0);
		musicButton.setLayoutParams(layoutParams);
		// The music icon follows AppUtil.bgmEnabled, and music is started or stopped to match it.
		if (AppUtil.bgmEnabled) {
			AppUtil.playBgm(LoginActivity.this);
			musicButton.setBackgroundResource(R.drawable.musiconxml);
		} else {
			AppUtil.stopBgm();
			musicButton.setBackgroundResource(R.drawable.musicoffxml);
		}

		soundButton = (Button) this.findViewById(R.id.btnSound);
		layoutParams = new LayoutParams(iconsSize, iconsSize);
		layoutParams.setMargins(AppUtil.screenWidth * 90 / 100, AppUtil.screenHeight * 15 / 100, 0, 0);
		soundButton.setLayoutParams(layoutParams);
		if (AppUtil.soundEnabled)
			soundButton.setBackgroundResource(R.drawable.soundonxml);
		else
			soundButton.setBackgroundResource(R.drawable.soundoffxml);

		howToButton = (Button) this.findViewById(R.id.btnHowTo);
		layoutParams = new LayoutParams(iconsSize, iconsSize);
		layoutParams.setMargins(AppUtil.screenWidth * 90 / 100, AppUtil.screenHeight * 30 / 100, 0, 0);
		howToButton.setLayoutParams(layoutParams);

		infoButton = (Button) this.findViewById(R.id.btnInfo);
		layoutParams = new LayoutParams(iconsSize, iconsSize);
		layoutParams.setMargins(AppUtil.screenWidth * 89 / 100, AppUtil.screenHeight * 45 / 100, 0, 0);
		infoButton.setLayoutParams(layoutParams);

		// With 1280 x 720 the popup is 896 x 504, placed 15% in from the left and the top.
		int popupWidth = AppUtil.screenWidth * 70 / 100, popupHeight = AppUtil.screenHeight * 70 / 100;

		infoBackgroundLayout = (RelativeLayout) this.findViewById(R.id.infoLayoutBackground);
		infoBackgroundLayout.setVisibility(View.INVISIBLE);

		infoPopupLayout = (RelativeLayout) this.findViewById(R.id.infoLayoutPopup);
		layoutParams = new LayoutParams(popupWidth, popupHeight);
		layoutParams.setMargins(AppUtil.screenWidth * 15 / 100, AppUtil.screenHeight * 15 / 100, 0, 0);
		infoPopupLayout.setLayoutParams(layoutParams);
		infoPopupLayout.setVisibility(View.INVISIBLE);

		int infoBtnWidth = popupWidth * 7 / 100;
		closeInfoImage = (ImageView) this.findViewById(R.id.imgCloseInfo);
		layoutParams = new LayoutParams(infoBtnWidth, infoBtnWidth);
		// A left margin of screen width minus the button size puts the close button flush against
		// the right edge, for example at 1218 px for a 62 px button on a 1280-wide screen.
		layoutParams.setMargins(AppUtil.screenWidth - infoBtnWidth, 0, 0, 0);
		closeInfoImage.setLayoutParams(layoutParams);
		closeInfoImage.setBackgroundResource(R.drawable.close);
		closeInfoImage.setVisibility(View.INVISIBLE);

		// The content height is 1.614 times the popup width, truncated, so 896 gives 1446.
		int infoContentHeight = Double.valueOf(1.614 * popupWidth).intValue();

		View svInfo = View.inflate(getApplicationContext(), R.layout.scroll_info, null);
		ScrollView infoScrollView = (ScrollView) svInfo.findViewById(R.id.svInfo);
		infoScrollView.setOnTouchListener(new ConsumeTouchListener(LoginActivity.this));

		infoContentImage = (ImageView) svInfo.findViewById(R.id.imgInfoContent);
		infoContentImage.setBackgroundResource(R.drawable.infocontent);
		infoContentImage.getLayoutParams().width = popupWidth;
		infoContentImage.getLayoutParams().height = infoContentHeight;

		infoPopupLayout.addView(svInfo);

		// The image shifts from popupHeight below its laid-out position to infoContentHeight above
		// it, so it scrolls upward through the popup. With 504 and 1446 that is 1950 px every 15
		// s, restarting without end until closeInfoClick clears it.
		infoScrollAnimation = new TranslateAnimation(
			Animation.ABSOLUTE, 0f,
			Animation.ABSOLUTE, 0f,
			Animation.ABSOLUTE, popupHeight, 
			Animation.ABSOLUTE, -infoContentHeight);
		infoScrollAnimation.setFillAfter(true);
		infoScrollAnimation.setInterpolator(new LinearInterpolator());
		infoScrollAnimation.setDuration(15000);
		infoScrollAnimation.setRepeatCount(Animation.INFINITE);
		infoScrollAnimation.setRepeatMode(Animation.RESTART);
	}
	
	@Override
	public void onBackPressed() {
		// backPressed makes the onStop test false, so onStop does not act on leaving after Back
		// has already finished the activity.
		AppUtil.playSound(this, R.raw.button2);
		backPressed = true;
		leaving = true;
		System.gc();
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each cleanup step has its own try block, so one failure does not skip the steps after
		// it.
		try
		{
			uiLifecycleHelper.onDestroy();
		}
		catch (Exception e)
		{
		}
		try
		{
			// Ends the location updates that onCreate asked for.
			locationManager.removeUpdates(this);
		}
		catch (Exception e)
		{
		}
		try
		{
			this.setContentView(null);
		}
		catch (Exception e)
		{
		}
		System.gc();
	}

	public void onLocationChanged(Location location) {
		// Null fixes are skipped, so AppUtil.lastLocation keeps the last non-null location.
		if (location != null)
			AppUtil.lastLocation = location;
	}

	@Override
	public void onPause() {
		AppUtil.noOp();
		// Music stops whenever the screen pauses, and onResume starts it again.
		AppUtil.stopBgm();
		super.onPause();
		uiLifecycleHelper.onPause();
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and on every return to this screen, so AppUtil.reset and playBgm are
		// called each time before the helper resumes.
		AppUtil.musicMuted = true;
		AppUtil.reset();
		AppUtil.playBgm(LoginActivity.this);
		super.onResume();
		uiLifecycleHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		uiLifecycleHelper.onSaveInstanceState(bundle);
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onStop() {
		super.onStop();
		uiLifecycleHelper.onStop();
		// The activity finishes here only when leaving was set by onUserLeaveHint; after Back,
		// onBackPressed has already called finish.
		if (!backPressed && leaving)
			finish();
	}

	@Override
	protected void onUserLeaveHint() {
		// Marks a user-initiated departure for onStop to act on.
		leaving = true;
		super.onUserLeaveHint();
	}

	public void domesticClick(View view) {
		AppUtil.playSound(this, R.raw.button2);
		System.gc();

		// Starts play without a session, using the string extras IsDomestic "True", GameStatus
		// "1", two overs and two wickets, and an empty user ID, token, game ID and password.
		Intent intent = new Intent(LoginActivity.this, Ga.class);
		intent.putExtra("IsDomestic", "True");
		intent.putExtra("GameStatus", "1");
		intent.putExtra("Overs", "2");
		intent.putExtra("Wickets", "2");
		intent.putExtra("FbUserID", "");
		intent.putExtra("AccessToken", "");
		intent.putExtra("GameID", "");
		intent.putExtra("Password", "");
		AppUtil.musicMuted = false;
		// finish() after startActivity removes this screen, so Back from the started activity does
		// not return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public void btnHowToClick(View view) {
		AppUtil.playSound(this, R.raw.button2);
		Intent intent = new Intent(LoginActivity.this, HowToActivity.class);
		AppUtil.musicMuted = false;
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	public void btnInfoClick(View view) {
		AppUtil.playSound(this, R.raw.button2);
		// Shows the background, popup and close button and starts the endless scroll, and
		// buttonLayout stops taking clicks until closeInfoClick undoes each step.
		infoContentImage.startAnimation(infoScrollAnimation);
		infoBackgroundLayout.setVisibility(View.VISIBLE);
		infoPopupLayout.setVisibility(View.VISIBLE);
		closeInfoImage.setVisibility(View.VISIBLE);
		infoBackgroundLayout.setClickable(true);
		infoPopupLayout.setClickable(true);
		buttonLayout.setClickable(false);
	}
	
	public void btnMusicClick(View view) {
		AppUtil.playSound(this, R.raw.button2);
		// Toggles AppUtil.bgmEnabled, which onCreate also reads to choose the icon and whether to
		// play.
		if (AppUtil.bgmEnabled) {
			AppUtil.bgmEnabled = false;
			AppUtil.stopBgm();
			musicButton.setBackgroundResource(R.drawable.musicoffxml);
		} else {
			AppUtil.bgmEnabled = true;
			AppUtil.playBgm(LoginActivity.this);
			musicButton.setBackgroundResource(R.drawable.musiconxml);
		}
	}

	public void btnSoundClick(View view) {
		AppUtil.playSound(this, R.raw.button2);
		// Only AppUtil.soundEnabled and the icon change here, and the click sound above plays
		// before the toggle.
		if (AppUtil.soundEnabled) {
			AppUtil.soundEnabled = false;
			soundButton.setBackgroundResource(R.drawable.soundoffxml);
		} else {
			AppUtil.soundEnabled = true;
			soundButton.setBackgroundResource(R.drawable.soundonxml);
		}
	}

	public void closeInfoClick(View view) {
		infoBackgroundLayout.setClickable(false);
		infoPopupLayout.setClickable(false);
		buttonLayout.setClickable(true);		
		infoBackgroundLayout.setVisibility(View.INVISIBLE);
		infoPopupLayout.setVisibility(View.INVISIBLE);
		closeInfoImage.setVisibility(View.INVISIBLE);
		// clearAnimation stops the endlessly repeating scroll started in btnInfoClick, which would
		// otherwise keep running on the hidden image.
		infoContentImage.clearAnimation();
	}
}
