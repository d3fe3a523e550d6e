/*
 * Drives DomesticGameEngine through whole matches and checks, in order, each event its listener
 * reports, written as short text lines by the Recorder. The computer's draws come from
 * ScriptedRandom, a queue the test fills just before each engine call that draws, so every toss
 * number, decision and ball is fixed. expect reads the recorded events from the cursor read
 * onward, idling the main looper and polling until the next one arrives or eight seconds pass.
 * Each test calls start before any other step: it builds a fresh engine, wires in the scripted
 * random and the recorder, and consumes the opening reset, call prompt and toss clock.
 */
package com.bravovex.schoolcricket.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bravovex.schoolcricket.helper.DomesticGameEngine.CurrentMatch;
import com.bravovex.schoolcricket.model.ScoreCard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The match rules, played through a listener that writes each event down as text. The engine's
 * timers are real; the test idles the main looper until the next event arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class DomesticGameEngineTest {

	/**
	 * Events in arrival order; read is the index of the next one expect has not yet checked, so
	 * everything before it is already matched.
	 */
	private final List<String> events = new ArrayList<>();
	private int read;
	/**
	 * Shared by every engine a test builds, so a scripted value left unused would be drawn by the
	 * next engine.
	 */
	private final ScriptedRandom computer = new ScriptedRandom();
	private DomesticGameEngine engine;

	@After
	public void stopEngine() {
		// Runs after every test and stops whatever engine the field holds last, including one
		// assigned directly rather than through start.
		engine.stop();
	}

	@Test
	public void tossGoesByParityOfTheSumAgainstTheCall() {
		// Call 1 is odd: 3+2=5 is odd, so the user wins; 3+1=4 is even, so the computer wins.
		toss("1", 3, 2, "You won the toss 3+2");
		toss("1", 3, 1, "Computer won the toss 3+1");
		// Call 2 is even: 4+2=6 wins, 0+5=5 loses.
		toss("2", 4, 2, "You won the toss 4+2");
		toss("2", 0, 5, "Computer won the toss 0+5");
	}

	@Test
	public void equalNumbersAreOutOtherwiseTheBatsmansNumberCountsAndInningsEndOnWicketsOrOvers() {
		// One over and two wickets, so the user's innings ends on the second out and the chase
		// after six balls.
		start(1, 2);
		engine.chooseOddOrEven("2");
		expect("called 2", "toss number?", "clock 5000");
		// The computer's toss number; 3+1=4 is even and matches the call of 2.
		computer.add(1);
		engine.chooseRun(3);
		expect("You won the toss 3+1", "decision?", "clock 5000");
		// Choice 1 after winning the toss makes the user bat, and the 3000 ms ball clock starts.
		engine.chooseBatOrBowl("1");
		expect("you bat", "first ball", "clock 3000");

		// The numbers differ, so the batting user's 4 is added.
		ball(4, 2, "ball 4:2 +4 You 4/0 (0.1)");
		ball(3, 3, "ball 3:3 out You 4/1 (0.2)");
		ball(6, 1, "ball 6:1 +6 You 10/1 (0.3)");
		// Both wickets down ends the innings.
		ball(2, 2, "ball 2:2 out You 10/2 (0.4) end");
		// The target is the first score plus one: 10+1=11.
		expect("innings over", "swap You 10/2 (0.4) target 11, Computer 0/0 (0.0)", "first ball",
				"clock 3000");

		// The computer bats: its number counts, not the user's.
		ball(0, 1, "ball 0:1 +1 Computer 1/0 (0.1)");
		ball(0, 2, "ball 0:2 +2 Computer 3/0 (0.2)");
		ball(5, 1, "ball 5:1 +1 Computer 4/0 (0.3)");
		ball(6, 3, "ball 6:3 +3 Computer 7/0 (0.4)");
		// The computer's 0 is added as 0 runs, not out, because the user's 1 differs.
		ball(1, 0, "ball 1:0 +0 Computer 7/0 (0.5)");
		// The last ball of the only over ends the innings.
		ball(4, 2, "ball 4:2 +2 Computer 9/0 (1.0) end");
		// The computer finishes on 9 against 10, so the user wins by 10-9=1 run.
		expect("You won by 1 run");
	}

	@Test
	public void aChasePassingTheTargetEndsTheMatchAndTheResultNamesTheWinnerOrATie() {
		start(2, 2);
		engine.chooseOddOrEven("1");
		expect("called 1", "toss number?", "clock 5000");
		// 2+2=4 is even against the call of 1, so the computer wins the toss.
		computer.add(2);
		// The computer will decide to bowl.
		computer.add(1);
		engine.chooseRun(2);
		// The computer's decision is drawn at once, so no decision clock starts before the user
		// bats.
		expect("Computer won the toss 2+2", "decision?", "you bat", "first ball", "clock 3000");
		ball(3, 0, "ball 3:0 +3 You 3/0 (0.1)");
		ball(5, 5, "ball 5:5 out You 3/1 (0.2)");
		ball(1, 1, "ball 1:1 out You 3/2 (0.3) end");
		expect("innings over", "swap You 3/2 (0.3) target 4, Computer 0/0 (0.0)", "first ball",
				"clock 3000");
		ball(0, 2, "ball 0:2 +2 Computer 2/0 (0.1)");
		ball(1, 1, "ball 1:1 out Computer 2/1 (0.2)");
		// 7 passes 3 with nine balls left.
		ball(6, 5, "ball 6:5 +5 Computer 7/1 (0.3) end");
		// Two wickets allowed and one lost leaves 2-1=1 wicket in hand.
		expect("Computer won by 1 wicket");

		// start stops the first engine before building the second match.
		start(1, 1);
		engine.chooseOddOrEven("2");
		expect("called 2", "toss number?", "clock 5000");
		computer.add(0);
		// The computer will decide to bat.
		computer.add(0);
		engine.chooseRun(1);
		// 1+0=1 is odd against the call of 2, so the computer wins the toss.
		expect("Computer won the toss 1+0", "decision?", "you bowl", "first ball", "clock 3000");
		ball(0, 4, "ball 0:4 +4 Computer 4/0 (0.1)");
		ball(2, 2, "ball 2:2 out Computer 4/1 (0.2) end");
		expect("innings over", "swap Computer 4/1 (0.2) target 5, You 0/0 (0.0)", "first ball",
				"clock 3000");
		ball(4, 1, "ball 4:1 +4 You 4/0 (0.1)");
		ball(3, 3, "ball 3:3 out You 4/1 (0.2) end");
		// The user ends on 4, equal to the computer's 4 and one short of the target 5, so neither
		// side wins.
		expect("Match tied");
	}

	@Test
	public void aChoiceNotMadeInTimeIsTheDefault() {
		start(1, 1);
		// No call: odd.
		expect("called 1", "toss number?", "clock 5000");
		computer.add(1);
		engine.chooseRun(2);
		expect("You won the toss 2+1", "decision?", "clock 5000");
		// Drawn on the first ball, when the user's 3000 ms ball clock expires without a chooseRun.
		computer.add(4);
		engine.chooseBatOrBowl("2");
		expect("you bowl", "first ball", "clock 3000");
		// No number: 0.
		expect("ball 0:4 +4 Computer 4/0 (0.1)", "clock 3000");
	}

	@Test
	public void nothingHappensAfterStopNorForAStaleEngine() {
		start(1, 1);
		engine.chooseOddOrEven("1");
		expect("called 1");
		engine.stop();
		// As if its DelayRunnable had been queued before stop.
		DomesticGameEngine.onDelayElapsed(engine);
		engine.chooseRun(3);
		// Lets 800 ms of real time pass while the looper runs, so any delayed work can post;
		// afterwards the event count must still match what was read.
		idle(800);
		assertEquals(read, events.size());

		start(1, 1);
		DomesticGameEngine stale = engine;
		// The replacement has no listener and no scripted random; the After method stops it.
		engine = new DomesticGameEngine();
		engine.setup(2, 2);
		DomesticGameEngine.onCountdownElapsed(stale);
		stale.chooseOddOrEven("2");
		stale.stop();
		idle(300);
		assertEquals(read, events.size());
		// CurrentMatch is static: setup(2, 2) on the new engine set tempOvers to 2, and the stale
		// engine's callback and call must neither change it nor set a toss winner.
		assertEquals("2", CurrentMatch.scoreCard.tempOvers);
		assertNull(CurrentMatch.tossWinner);
	}

	private void start(int overs, int wickets) {
		// Stopping the previous engine first keeps its pending timers from posting into the
		// cleared list.
		if (engine != null) {
			engine.stop();
		}
		events.clear();
		read = 0;
		engine = new DomesticGameEngine();
		engine.random = computer;
		engine.setup(overs, wickets);
		engine.setListener(new Recorder());
		// The reset line shows the overs and wickets that setup stored; the three score blocks
		// read none.
		expect("reset " + overs + " overs " + wickets + " wickets none/none/none", "call?",
				"clock 5000");
	}

	private void toss(String call, int number, int computerNumber, String winner) {
		// A fresh one-over, one-wicket match per toss; only the winner line is checked.
		start(1, 1);
		engine.chooseOddOrEven(call);
		expect("called " + call, "toss number?", "clock 5000");
		computer.add(computerNumber);
		engine.chooseRun(number);
		expect(winner);
	}

	/**
	 * Plays one ball; unless it ends the innings, the next one is asked for with the ball clock.
	 */
	private void ball(int number, int computerNumber, String shown) {
		// Queued before chooseRun so the engine's draw for this ball takes it.
		computer.add(computerNumber);
		engine.chooseRun(number);
		expect(shown);
		// A ball that ends the innings starts no ball clock; the caller expects the innings or
		// result events next.
		if (!shown.endsWith("end")) {
			expect("clock 3000");
		}
	}

	private void expect(String... expected) {
		for (String event : expected) {
			// A missing event fails after 8000 ms, and a wrong one fails the assertion with the
			// cursor already moved past it.
			await(() -> events.size() > read, 8000);
			assertEquals(event, events.get(read++));
		}
	}

	private void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		// The deadline of await is one second later than end, so the wait always finishes by the
		// clock condition rather than failing.
		await(() -> System.currentTimeMillis() > end, ms + 1000);
	}

	private void await(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Idling the main looper before each check runs whatever the engine has posted, on
			// this thread.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// The failure message lists every event recorded so far.
				fail("waited in vain after " + events);
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The computer's numbers (and decision: 0 bats, 1 bowls) in the order the test adds them.
	 */
	private static final class ScriptedRandom extends Random {
		private final ArrayDeque<Integer> values = new ArrayDeque<>();

		void add(int value) {
			values.add(value);
		}

		@Override
		public int nextInt(int bound) {
			Integer value = values.poll();
			if (value == null) {
				// An empty queue fails the test, so each draw the engine makes must be scripted
				// beforehand.
				throw new AssertionError("unscripted draw");
			}
			return value;
		}
	}

	/**
	 * Reads the static CurrentMatch at the moment of each call, so each line shows the state the
	 * engine had when it reported.
	 */
	private final class Recorder implements UiEventListener {
		@Override
		public void postResetMatch() {
			ScoreCard card = CurrentMatch.scoreCard;
			events.add("reset " + card.tempOvers + " overs " + card.tempWickets + " wickets "
					+ card.currentBlock + "/" + card.targetBlock + "/" + card.firstBlock);
		}

		@Override
		public void postStartClock(int durationMs) {
			events.add("clock " + durationMs);
		}

		@Override
		public void postCalledNumber(String calledNumber) {
			events.add("called " + calledNumber);
		}

		@Override
		public void postAskCall() {
			events.add("call?");
		}

		@Override
		public void postPromptToss() {
			events.add("toss number?");
		}

		@Override
		public void postTossWinner() {
			events.add(CurrentMatch.tossWinner + " won the toss " + CurrentMatch.playerOneNumber
					+ "+" + CurrentMatch.playerTwoNumber);
		}

		@Override
		public void postDecisionWait() {
			events.add("decision?");
		}

		@Override
		public void postBattingChoice() {
			events.add("you bat");
		}

		@Override
		public void postBowlingChoice() {
			events.add("you bowl");
		}

		@Override
		public void postInningsOver() {
			events.add("innings over");
		}

		@Override
		public void postSwapInnings() {
			ScoreCard card = CurrentMatch.scoreCard;
			// By the time innings swap, all three score blocks must read block.
			assertEquals("block/block/block",
					card.currentBlock + "/" + card.targetBlock + "/" + card.firstBlock);
			events.add("swap " + card.firstBatsman + " " + card.firstScore + " (" + card.firstOvers
					+ ") target " + card.targetScore + ", " + card.currentBatsman + " "
					+ card.currentScore + " (" + card.currentOvers + ")");
		}

		@Override
		public void postShowWin() {
			events.add(CurrentMatch.resultMessage);
		}

		@Override
		public void postNextBall() {
			// hasBall false marks the prompt for an innings' first ball, which is recorded without
			// a score.
			if (!CurrentMatch.hasBall) {
				events.add("first ball");
				return;
			}
			ScoreCard card = CurrentMatch.scoreCard;
			assertEquals("block", card.currentBlock);
			// A negative outcome is written as out; any other value is the runs for the ball.
			int outcome = CurrentMatch.ballOutcome;
			// hasNextBall false appends end, marking the ball that finished the innings.
			events.add("ball " + CurrentMatch.playerOneNumber + ":" + CurrentMatch.playerTwoNumber
					+ " " + (outcome < 0 ? "out" : "+" + outcome) + " " + card.currentBatsman + " "
					+ card.currentScore + " (" + card.currentOvers + ")"
					+ (CurrentMatch.hasNextBall ? "" : " end"));
		}
	}
}
