package com.bravovex.schoolcricket.helper;

import android.os.Handler;
import android.os.Looper;

import com.bravovex.schoolcricket.model.ScoreCard;

import java.util.Random;
import java.util.Timer;

/**
 * The match against the computer. The user calls odd or even, both show a number from 0 to 6 and
 * the parity of the sum decides the toss; the winner bats or bowls. On each ball both show 0 to 6:
 * the same number is out, otherwise the batsman's number is added. An innings ends when all
 * wickets are down or all overs are bowled; the second also ends once the target is passed.
 *
 * Every wait is one new Timer with one timer task, which posts back to handler; the task's static
 * callback then moves the match on. Everything runs on the main thread.
 */
public final class DomesticGameEngine {

	/**
	 * The match of the newest engine, read by the game screen's tasks after each event.
	 */
	public static final class CurrentMatch {
		/** "You" or "Computer". */
		public static String tossWinner;
		/** The user's number of the toss or of the last ball, 0 to 6. */
		public static int playerOneNumber;
		/** The computer's number of the toss or of the last ball, 0 to 6. */
		public static int playerTwoNumber;
		/** The run of the last ball, or -1 when it was out. */
		public static int ballOutcome;
		/** True once a ball of the current innings was played; the numbers above show it. */
		public static boolean hasBall;
		/** True while the innings asks for another ball. */
		public static boolean hasNextBall;
		/** "You won by ...", "Computer won by ..." or "Match tied". */
		public static String resultMessage;
		/** A new card on every change, since the tasks read it later than it is posted. */
		public static ScoreCard scoreCard;
	}

	// Short gaps between steps, display pauses, and the time the user has to choose.
	private static final int DELAY = 300;
	private static final int PAUSE = 800;
	private static final int CHOICE_TIME = 5000;
	private static final int BALL_TIME = 3000;

	/**
	 * The steps of the match. A callback acts only while state still equals the step it was
	 * scheduled for, so a timeout that fires after the user answered does nothing.
	 */
	private static final int IDLE = 0;
	private static final int STARTING = 1;
	private static final int CALL = 2;
	private static final int AFTER_CALL = 3;
	private static final int TOSS = 4;
	private static final int AFTER_TOSS = 5;
	private static final int DECISION = 6;
	private static final int COMPUTER_DECISION = 7;
	private static final int BEFORE_BALL = 8;
	private static final int BALL = 9;
	private static final int INNINGS_END = 10;
	private static final int INNINGS_BREAK = 11;
	private static final int OVER = 12;

	/** The engine whose match CurrentMatch holds; the timers of any other engine do nothing. */
	private static DomesticGameEngine current;

	final Handler handler;
	/**
	 * Draws the computer's numbers, 0 to 6, and its bat-or-bowl decision.
	 */
	Random random = new Random();

	private UiEventListener listener;
	private Timer timer;
	/**
	 * Set only by stop and never cleared, so a stopped engine stays dead and a new match needs a
	 * new engine.
	 */
	private boolean stopped;
	private int state = IDLE;

	private int overs;
	private int wickets;
	/**
	 * "1" is the odd call; any other value counts as even in toss.
	 */
	private String call;
	private boolean userWonToss;
	/**
	 * 0 before the bat-or-bowl decision, then 1 or 2; scoreCard shows its rows by this.
	 */
	private int innings;
	private boolean userBats;
	/**
	 * The counters of the innings being played; swapInnings copies and zeroes them.
	 */
	private int runs;
	private int wicketsDown;
	private int balls;
	/**
	 * The first innings' totals, kept for the target and the result.
	 */
	private int firstRuns;
	private int firstWickets;
	private int firstBalls;

	public DomesticGameEngine() {
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Call this before setListener, since it makes this engine current and isLive needs that. Only
	 * the shared CurrentMatch is reset; this engine's counters are not.
	 */
	public void setup(int overs, int wickets) {
		this.overs = overs;
		this.wickets = wickets;
		current = this;
		CurrentMatch.tossWinner = null;
		CurrentMatch.playerOneNumber = 0;
		CurrentMatch.playerTwoNumber = 0;
		CurrentMatch.ballOutcome = 0;
		CurrentMatch.hasBall = false;
		CurrentMatch.hasNextBall = false;
		CurrentMatch.resultMessage = null;
		CurrentMatch.scoreCard = scoreCard();
	}

	/**
	 * The match starts a moment after the listener is set.
	 */
	public void setListener(UiEventListener listener) {
		this.listener = listener;
		if (isLive()) {
			Timer t = nextTimer(STARTING);
			t.schedule(new DelayTask(this, t), DELAY);
		}
	}

	/**
	 * Ignored except while the call is awaited, so a tap after the countdown drew odd does
	 * nothing.
	 */
	public void chooseOddOrEven(String call) {
		if (isLive() && state == CALL) {
			call(call);
		}
	}

	/**
	 * The user's number, for the toss or for a ball.
	 */
	public void chooseRun(int number) {
		// The same number input serves the toss and each ball; in any other state it is ignored.
		if (isLive()) {
			if (state == TOSS) {
				toss(number);
			} else if (state == BALL) {
				play(number);
			}
		}
	}

	/**
	 * "1" bats, "2" bowls; only the user's decision after winning the toss.
	 */
	public void chooseBatOrBowl(String choice) {
		if (isLive() && state == DECISION) {
			// Any choice other than "1" means the user bowls.
			decide("1".equals(choice));
		}
	}

	/**
	 * isLive stays false from now on, so later input and late callbacks are ignored.
	 */
	public void stop() {
		stopped = true;
		cancelWait();
		state = OVER;
	}

	static void onTimerCancelled(DomesticGameEngine engine) {
		// No wait of this engine uses CancelTimerTimerTask, so there is nothing to move on.
	}

	static void onCountdownElapsed(DomesticGameEngine engine) {
		if (engine.isLive()) {
			if (engine.state == CALL) {
				// Odd is drawn as the preselected call.
				engine.call("1");
			} else if (engine.state == TOSS) {
				// 0 is drawn as the user's toss number.
				engine.toss(0);
			}
		}
	}

	static void onExpiryElapsed(DomesticGameEngine engine) {
		if (engine.isLive() && engine.state == DECISION) {
			// Bat is drawn as the preselected decision.
			engine.decide(true);
		}
	}

	static void onDelayElapsed(DomesticGameEngine engine) {
		if (engine.isLive()) {
			if (engine.state == STARTING) {
				engine.askCall();
			} else if (engine.state == AFTER_CALL) {
				engine.askTossNumber();
			} else if (engine.state == BEFORE_BALL) {
				engine.askBall();
			}
		}
	}

	static void onPauseElapsed(DomesticGameEngine engine) {
		if (engine.isLive()) {
			if (engine.state == AFTER_TOSS) {
				engine.askDecision();
			} else if (engine.state == COMPUTER_DECISION) {
				// 0: the computer bats, 1: it bowls.
				engine.decide(engine.random.nextInt(2) == 1);
			} else if (engine.state == INNINGS_END) {
				engine.endInnings();
			} else if (engine.state == INNINGS_BREAK) {
				engine.swapInnings();
			}
		}
	}

	static void onTickElapsed(DomesticGameEngine engine) {
		if (engine.isLive() && engine.state == BALL) {
			// Zero is drawn as the preselected number.
			engine.play(0);
		}
	}

	private boolean isLive() {
		return !stopped && current == this && listener != null;
	}

	/**
	 * Cancels the pending wait, and drops its callback if the Timer already posted it.
	 */
	private void cancelWait() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// A null token matches every post, so a callback the Timer already posted is removed too.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * The old wait is cancelled before state changes. This matters when the state stays the same:
	 * askNextBall goes from BALL to BALL, and without the cancel the previous tick could play(0)
	 * on the new ball.
	 */
	private Timer nextTimer(int nextState) {
		cancelWait();
		state = nextState;
		timer = new Timer();
		return timer;
	}

	private void askCall() {
		// The screen is reset before the first prompt and clock of the match.
		listener.postResetMatch();
		listener.postAskCall();
		listener.postStartClock(CHOICE_TIME);
		Timer t = nextTimer(CALL);
		t.schedule(new CountdownTask(this, t), CHOICE_TIME);
	}

	private void call(String call) {
		this.call = call;
		listener.postCalledNumber(call);
		Timer t = nextTimer(AFTER_CALL);
		t.schedule(new DelayTask(this, t), DELAY);
	}

	private void askTossNumber() {
		listener.postPromptToss();
		listener.postStartClock(CHOICE_TIME);
		Timer t = nextTimer(TOSS);
		t.schedule(new CountdownTask(this, t), CHOICE_TIME);
	}

	private void toss(int number) {
		// nextInt(7) gives 0 to 6, the same range as the user's number.
		int computerNumber = random.nextInt(7);
		boolean odd = (number + computerNumber) % 2 == 1;
		// An odd sum wins for call "1", an even one for any other call. For example, 3 + 4 = 7
		// wins for "1", and 2 + 4 = 6 loses for it.
		userWonToss = odd == "1".equals(call);
		CurrentMatch.playerOneNumber = number;
		CurrentMatch.playerTwoNumber = computerNumber;
		CurrentMatch.tossWinner = userWonToss ? "You" : "Computer";
		listener.postTossWinner();
		Timer t = nextTimer(AFTER_TOSS);
		t.schedule(new PauseTask(this, t), PAUSE);
	}

	private void askDecision() {
		listener.postDecisionWait();
		// Both sides see the wait, but only the user's decision has a clock; the computer's
		// follows after a pause.
		if (userWonToss) {
			listener.postStartClock(CHOICE_TIME);
			Timer t = nextTimer(DECISION);
			t.schedule(new ExpiryTask(this, t), CHOICE_TIME);
		} else {
			Timer t = nextTimer(COMPUTER_DECISION);
			t.schedule(new PauseTask(this, t), PAUSE);
		}
	}

	private void decide(boolean userBatsFirst) {
		userBats = userBatsFirst;
		innings = 1;
		// innings is set to 1 first, so the new card shows the current block.
		CurrentMatch.scoreCard = scoreCard();
		if (userBats) {
			listener.postBattingChoice();
		} else {
			listener.postBowlingChoice();
		}
		Timer t = nextTimer(BEFORE_BALL);
		t.schedule(new DelayTask(this, t), DELAY);
	}

	private void askBall() {
		// No last-ball numbers show at the start of an innings.
		CurrentMatch.hasBall = false;
		CurrentMatch.hasNextBall = true;
		listener.postNextBall();
		askNextBall();
	}

	private void askNextBall() {
		listener.postStartClock(BALL_TIME);
		Timer t = nextTimer(BALL);
		if (innings == 1) {
			t.schedule(new TickTask(this, t), BALL_TIME);
		} else {
			t.schedule(new SecondTickTask(this, t), BALL_TIME);
		}
	}

	private void play(int number) {
		int computerNumber = random.nextInt(7);
		// number is always the user's; whoever bats adds their own number.
		int batsmanNumber = userBats ? number : computerNumber;
		balls++;
		// Equal numbers are out whichever side bats, and an out adds no runs.
		if (number == computerNumber) {
			wicketsDown++;
			CurrentMatch.ballOutcome = -1;
		} else {
			runs += batsmanNumber;
			CurrentMatch.ballOutcome = batsmanNumber;
		}
		// Counts are tested after being raised, so a limit of 0 never matches. For example, 2
		// overs end at balls == 12, and a second innings ends as soon as runs reach firstRuns + 1.
		boolean over = wicketsDown == wickets || balls == overs * 6
				|| (innings == 2 && runs > firstRuns);
		CurrentMatch.playerOneNumber = number;
		CurrentMatch.playerTwoNumber = computerNumber;
		CurrentMatch.hasBall = true;
		CurrentMatch.hasNextBall = !over;
		CurrentMatch.scoreCard = scoreCard();
		// This is posted on every ball, including the last, so the final ball shows before the
		// pause.
		listener.postNextBall();
		if (over) {
			Timer t = nextTimer(INNINGS_END);
			t.schedule(new PauseTask(this, t), PAUSE);
		} else {
			askNextBall();
		}
	}

	private void endInnings() {
		if (innings == 1) {
			listener.postInningsOver();
			Timer t = nextTimer(INNINGS_BREAK);
			t.schedule(new PauseTask(this, t), PAUSE);
		} else {
			// The match ends with no further wait, and state OVER turns away any later input.
			cancelWait();
			state = OVER;
			CurrentMatch.resultMessage = result();
			listener.postShowWin();
		}
	}

	private void swapInnings() {
		// The totals are copied before the counters are zeroed.
		firstRuns = runs;
		firstWickets = wicketsDown;
		firstBalls = balls;
		runs = 0;
		wicketsDown = 0;
		balls = 0;
		innings = 2;
		// The side that bowled now bats, so userBats names the side batting second from here on.
		userBats = !userBats;
		CurrentMatch.scoreCard = scoreCard();
		listener.postSwapInnings();
		Timer t = nextTimer(BEFORE_BALL);
		t.schedule(new DelayTask(this, t), DELAY);
	}

	/**
	 * The side batting second wins by the wickets it has left, the side batting first by the runs
	 * it scored more.
	 */
	private String result() {
		// With wickets 5: first 30 and second 31/2 gives won by 3 wickets; second 25 gives won by
		// 5 runs.
		if (runs > firstRuns) {
			return won(userBats, wickets - wicketsDown, "wicket");
		} else if (runs < firstRuns) {
			return won(!userBats, firstRuns - runs, "run");
		}
		return "Match tied";
	}

	private static String won(boolean user, int margin, String unit) {
		// A margin of 1 drops the plural "s".
		return (user ? "You" : "Computer") + " won by " + margin + " " + unit
				+ (margin == 1 ? "" : "s");
	}

	/**
	 * Before the decision only the limits show; the first innings row and the target show in the
	 * second innings.
	 */
	private ScoreCard scoreCard() {
		ScoreCard card = new ScoreCard();
		card.tempOvers = String.valueOf(overs);
		card.tempWickets = String.valueOf(wickets);
		card.tempCoins = "";
		card.currentBlock = innings == 0 ? "none" : "block";
		card.currentBatsman = userBats ? "You" : "Computer";
		card.currentScore = runs + "/" + wicketsDown;
		card.currentOvers = overs(balls);
		card.targetBlock = innings == 2 ? "block" : "none";
		// This is the run count to reach. For example, a first innings of 30 gives a target of 31.
		card.targetScore = String.valueOf(firstRuns + 1);
		card.firstBlock = innings == 2 ? "block" : "none";
		// This names the opposite side to the current batter, which is right only once innings is
		// 2, when this row shows.
		card.firstBatsman = userBats ? "Computer" : "You";
		card.firstScore = firstRuns + "/" + firstWickets;
		card.firstOvers = overs(firstBalls);
		return card;
	}

	/**
	 * Balls as "overs.balls"; for example 9 balls are "1.3".
	 */
	private static String overs(int balls) {
		return (balls / 6) + "." + (balls % 6);
	}
}
