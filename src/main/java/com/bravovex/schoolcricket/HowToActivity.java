/*
 * Builds a swipe guide from three parallel nine-entry arrays (one background image, title and
 * description per page) handed to HowToPagerAdapter, and wires a HowToPageChangeListener built
 * with this activity to the pager. The nine dot views are looked up first, so they exist before
 * any page change is reported. Back plays a click, clears the music mute flag and returns to
 * LoginActivity.
 */
package com.bravovex.schoolcricket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bravovex.schoolcricket.helper.AppUtil;

/**
 * Nine swipeable pages on how a match is played, with a dot marking the page shown. Back returns
 * to the login screen.
 */
public class HowToActivity extends Activity {

	/**
	 * One dot per page, in page order; they stay null until onCreate finds them.
	 */
	ImageView indicatorDot1, indicatorDot2, indicatorDot3, indicatorDot4, indicatorDot5,
			indicatorDot6, indicatorDot7, indicatorDot8, indicatorDot9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_howto);

		indicatorDot1 = (ImageView) findViewById(R.id.indicatorDot1);
		indicatorDot2 = (ImageView) findViewById(R.id.indicatorDot2);
		indicatorDot3 = (ImageView) findViewById(R.id.indicatorDot3);
		indicatorDot4 = (ImageView) findViewById(R.id.indicatorDot4);
		indicatorDot5 = (ImageView) findViewById(R.id.indicatorDot5);
		indicatorDot6 = (ImageView) findViewById(R.id.indicatorDot6);
		indicatorDot7 = (ImageView) findViewById(R.id.indicatorDot7);
		indicatorDot8 = (ImageView) findViewById(R.id.indicatorDot8);
		indicatorDot9 = (ImageView) findViewById(R.id.indicatorDot9);

		// Index i of images, titles and descriptions is page i, so the three arrays must stay the
		// same length: nine, one per indicator dot.
		int[] images = { R.drawable.gamebg, R.drawable.gamebg, R.drawable.gamebg, R.drawable.gamebg,
				R.drawable.gamebg, R.drawable.gamebg, R.drawable.gamebg, R.drawable.gamebg,
				R.drawable.gamebg };
		String[] titles = { "Match", "Toss call", "Toss", "Bat or bowl", "Each ball", "Runs", "Out",
				"Innings", "Result" };
		String[] descriptions = {
				"Pick the overs and wickets, then press Play.",
				"Call Odd or Even; Odd is taken after 5 seconds.",
				"Show 0 to 6: if the sum matches your call, you win the toss.",
				"The toss winner picks Bat or Bowl; Bat is taken after 5 seconds.",
				"Each ball, show 0 to 6 within 3 seconds, or 0 is played.",
				"Different numbers: the batsman's number is scored.",
				"The same number: the batsman is out.",
				"All wickets down or all overs bowled: the sides swap.",
				"Pass the target to win; equal scores tie the match." };

		ViewPager pager = (ViewPager) findViewById(R.id.howtopager);
		pager.setAdapter(new HowToPagerAdapter(this, images, titles, descriptions));
		HowToPageChangeListener pageChangeListener = new HowToPageChangeListener(this);
		pager.setOnPageChangeListener(pageChangeListener);
		// The pager reports only later changes, so the first page's dot is marked here.
		pageChangeListener.onPageSelected(0);
	}

	@Override
	public void onBackPressed() {
		AppUtil.playSound(this, R.raw.button2);
		System.gc();
		Intent intent = new Intent(HowToActivity.this, LoginActivity.class);
		AppUtil.musicMuted = false;
		// With CLEAR_TOP, a LoginActivity already in the task is brought forward and the screens
		// above it are closed, instead of a second login screen being stacked; finish() then also
		// drops this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
