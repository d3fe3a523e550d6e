/*
 * Reacts to game messages by parsing their text payload, copying ids, names, the score card and
 * the batting side into the shared Ga instance, and switching the visible controls through
 * joining, the toss, the bat or bowl choice, each ball and the end of a match. Many handlers parse
 * a GameInfo, set the static Ga.currentScoreCard and then call Ga.updateScoreCard. Fields written
 * for one message are read by later ones: tossWinnerName from onTossResult feeds onDecisionWait,
 * and isPlayerOneBatting from onBatBowlChoice and onInningsSwap decides in onBallResult which hand
 * shows the batsman's number.
 */
package com.bravovex.schoolcricket;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.helper.GameMessageListener;
import com.bravovex.schoolcricket.helper.GameSer;
import com.bravovex.schoolcricket.model.BallResult;
import com.bravovex.schoolcricket.model.GameInfo;

import java.util.Timer;

final class GameMessageHandler implements GameMessageListener {
    final Ga game;

    GameMessageHandler(Ga game) {
        this.game = game;
    }

    /**
     * When the game is closed
     */
    @Override
    public final void onGameClosed() {
        // The popup is raised over the game screen. A clickable view consumes touches, so making
        // both overlay layouts clickable keeps taps from reaching the controls beneath.
        game.showGameScreen();
        game.warningText
                .setText("Game is closed.");
        game.fullScreenLoadingLayout.setVisibility(View.VISIBLE);
        game.warningPopupLayout.setVisibility(View.VISIBLE);
        game.fullScreenLoadingLayout.setClickable(true);
        game.warningPopupLayout.setClickable(true);
    }

    /**
     * Starts the clock for durationMs ms
     */
    @Override
    public final void onStartClock(final int durationMs) {
        Ga.startClock(game, durationMs);
    }

    /**
     * Joining copies the game id to both the static GameSer.gameId and this Ga instance, then
     * refreshes the score card and fills the screen. Unlike onGameSetup and onWaitingForPlayer, it
     * leaves player one untouched and passes false as the second argument to populateGameInfo.
     */
    @Override
    public final void onGameJoined(String responseMessage) {
        // The local game is the parsed GameInfo and shadows the field, so the Ga instance is
        // reached through this.game; the handlers below use the same naming.
        GameInfo game = Ga.parseGameInfo(responseMessage);
        GameSer.gameId = Long.toString(game.gameId);
        this.game.gameId = Long.toString(game.gameId);
        Ga.currentScoreCard = game.scoreCard;
        Ga.updateScoreCard(this.game);
        this.game.populateGameInfo(game, false, false);
        this.game.showGameScreen();
    }

    /**
     * When the game is ready to be played
     */
    @Override
    public final void onGameReady() {
        // Only a player resets GameSer state to 0. The hands are cleared before the run buttons
        // are shown for the next pick.
        Ga.moveToBackAfterAd(game);
        if (game.isPlayer) {
            GameSer.setState(0);
        }
        game.clearHandImages();
        Ga.showRunButtons(game);

        // Hide the run buttons once after three seconds
        final Timer timer = new Timer();
        // A TimerTask runs on the Timer's own thread, so HideRunButtonsTimerTask only posts to
        // game.handler. The posted HideRunButtonsTask cancels this Timer, so the hide happens once
        // despite the fixed 3000 ms rate.
        timer.scheduleAtFixedRate(new HideRunButtonsTimerTask(this, timer), 3000L,
                3000L);
    }

    /**
     * When the game is being setup for a match
     */
    @Override
    public final void onGameSetup(String responseMessage) {
        GameInfo game = Ga.parseGameInfo(responseMessage);
        GameSer.gameId = Long.toString(game.gameId);
        this.game.gameId = Long.toString(game.gameId);
        Ga.currentScoreCard = game.scoreCard;
        Ga.updateScoreCard(this.game);
        // At setup the host is recorded as player one; onUserJoinedGame later moves player one to
        // the visitor when this user is the visitor.
        this.game.playerOneUserId = game.hostUserId;
        this.game.playerOneName = game.hostUserName;
        this.game.populateGameInfo(game, true, false);
        this.game.showGameScreen();
    }

    /**
     * When the user is waiting for a challenger
     */
    @Override
    public final void onWaitingForPlayer(String responseMessage) {
        GameInfo game = Ga.parseGameInfo(responseMessage);
        GameSer.gameId = Long.toString(game.gameId);

        this.game.gameId = Long.toString(game.gameId);
        Ga.currentScoreCard = game.scoreCard;
        Ga.updateScoreCard(this.game);
        this.game.playerOneUserId = game.hostUserId;
        this.game.playerOneName = game.hostUserName;
        this.game.populateGameInfo(game, true, false);

        this.game.showGameScreen();

        // The label uses the parsed visitorUserName rather than opponentName, which this class
        // sets only once onUserJoinedGame runs.
        this.game.waitingLabel.setText("WAITING FOR " + game.visitorUserName);
    }

    /**
     * Shows a notice in the warning popup
     */
    @Override
    public final void onGameNotice(String responseMessage) {
        // This is the one handler that goes through runOnUiThread; ShowMessageTask fills the popup
        // with the message text captured here.
        game.runOnUiThread(new ShowMessageTask(this, responseMessage));
    }

    /**
     * When a user joins the game: records it and the opponent, then shows the game screen
     */
    @Override
    public final void onUserJoinedGame(String responseMessage) {
        // firstTurn is true only when this user is the visitor. It goes to populateGameInfo as the
        // second argument, while the third is always true here.
        boolean firstTurn = false;
        GameInfo game = Ga.parseGameInfo(responseMessage);
        GameSer.gameId = Long.toString(game.gameId);
        this.game.gameId = Long.toString(game.gameId);
        Ga.currentScoreCard = game.scoreCard;
        Ga.updateScoreCard(this.game);

        // A spectator is not the visitor either, so both the host and spectators take this branch,
        // and only the opponent fields change. When this user is the visitor, player one becomes
        // this user and the host becomes the opponent; onCallResult and onTossResult depend on
        // this mapping.
        if (!game.visitorUserId.equals(this.game.myUserId)) {
            this.game.opponentId = game.visitorUserId;
            this.game.opponentName = game.visitorUserName;
        } else {
            this.game.playerOneUserId = game.visitorUserId;
            this.game.playerOneName = game.visitorUserName;
            this.game.opponentId = game.hostUserId;
            this.game.opponentName = game.hostUserName;

            firstTurn = true;
        }

        this.game.populateGameInfo(game, firstTurn, true);
        this.game.showGameScreen();

        this.game.isResignable = true;
        if (this.game.isPlayer) {
            this.game.backButton.setText("Declare");
        }
    }

    @Override
    public final void onGameStarted(String responseMessage) {
        GameInfo game = Ga.parseGameInfo(responseMessage);
        Ga.currentScoreCard = game.scoreCard;
        Ga.updateScoreCard(this.game);
        this.game.isResignable = true;
        if (this.game.isPlayer) {
            this.game.backButton.setText("Declare");
            Ga.hideBanner(this.game);
        }

        // The interstitial is loaded for every started game, whether or not this user is a player.
        this.game.loadInterstitialAd();
    }

    /**
     * The host waits for the toss call; everyone else is shown the odd/even buttons.
     */
    @Override
    public final void onAskTossCall(String responseMessage) {
        GameInfo game = Ga.parseGameInfo(responseMessage);
        if (this.game.myUserId.equals(game.hostUserId)) {
            this.game.showWaitingForTossCall();
        } else {
            Ga.showOddEvenButtons(this.game);
        }
    }

    /**
     * Shows which player called odd or even for the toss
     */
    @Override
    public final void onCallResult(String responseMessage) {
        GameInfo game = Ga.parseGameInfo(responseMessage);
        String calledNumber = "";
        // tossCall 1 means ODD and 2 means EVEN. Any other value leaves calledNumber empty: the
        // label then ends in "called " and the even image is picked, because only "ODD" is tested
        // below.
        if (game.tossCall == 1) {
            calledNumber = "ODD";
        } else if (game.tossCall == 2) {
            calledNumber = "EVEN";
        }

        // When this user is the visitor, the call lands on player one's image, since
        // onUserJoinedGame made the visitor player one. Otherwise it lands on player two's image
        // and the visitor is named.
        if (this.game.myUserId.equals(game.visitorUserId)) {
            if (calledNumber.equals("ODD")) {
                this.game.playerOneUpdateImage.setImageResource(R.drawable.odd);
            } else {
                this.game.playerOneUpdateImage.setImageResource(R.drawable.even);
            }

            this.game.decisionWaitingLabel.setText("You called " + calledNumber);
        } else {
            if (calledNumber.equals("ODD")) {
                this.game.playerTwoUpdateImage.setImageResource(R.drawable.odd);
            } else {
                this.game.playerTwoUpdateImage.setImageResource(R.drawable.even);
            }

            this.game.decisionWaitingLabel.setText(game.visitorUserName + " called " + calledNumber);
        }

        // Both images are widened to updateImageWidth for the odd or even picture; onBatBowlChoice
        // later sets them back to handImageWidth.
        this.game.playerOneUpdateImage.getLayoutParams().width =
                this.game.updateImageWidth;
        this.game.playerTwoUpdateImage.getLayoutParams().width =
                this.game.updateImageWidth;

        this.game.resetOddEvenSelection();
        this.game.decisionWaitingLabel.setVisibility(View.VISIBLE);
    }

    /**
     * While the game is waiting for a number to be picked up during the toss
     */
    @Override
    public final void onTossWaiting(String responseMessage) {
        GameInfo game = Ga.parseGameInfo(responseMessage);
        if (this.game.myUserId.equals(game.hostUserId)
                || this.game.myUserId.equals(game.visitorUserId)) {
            Ga.showRunButtons(this.game);
            this.game.decisionWaitingLabel.setText("Select number for toss");
        } else {
            this.game.decisionWaitingLabel.setText("Waiting for player numbers");
        }
    }

    /**
     * When the result of the toss needs to be displayed
     */
    @Override
    public final void onTossResult(String responseMessage) {
        GameInfo game = Ga.parseGameInfo(responseMessage);
        // When the local player one is the message's visitor, the numbers are drawn crossed:
        // playerTwoNumber on player one's hand and playerOneNumber on player two's. This is the
        // case where onUserJoinedGame put the host in the opponent slot.
        if (this.game.playerOneUserId.equals(game.visitorUserId)) {
            Ga.playPlayerOneHandAnimation(this.game, game.playerTwoNumber);
            Ga.playPlayerTwoHandAnimation(this.game, game.playerOneNumber);
        } else {
            Ga.playPlayerOneHandAnimation(this.game, game.playerOneNumber);
            Ga.playPlayerTwoHandAnimation(this.game, game.playerTwoNumber);
        }

        // Only player one's id is tested, so any other winner id, empty or unknown included, is
        // credited to the opponent.
        if (this.game.playerOneUserId.equals(game.tossWinnerId)) {
            // onDecisionWait later shows the toss winner's name in the waiting text.
            this.game.tossWinnerName = this.game.playerOneName;

            if (this.game.playerOneUserId.equals(this.game.myUserId)) {
                this.game.decisionWaitingLabel.setText("You won the toss");
            } else {
                this.game.decisionWaitingLabel.setText(this.game.playerOneName
                        + " won the toss");
            }
        } else {
            this.game.tossWinnerName = this.game.opponentName;

            if (this.game.opponentId.equals(this.game.myUserId)) {
                this.game.decisionWaitingLabel.setText("You won the toss");
            } else {
                this.game.decisionWaitingLabel.setText(this.game.opponentName
                        + " won the toss");
            }
        }

        this.game.hideRunButtons();
    }

    /**
     * When either you won or your opponent won the toss and the game is waiting
     * for the decision
     */
    @Override
    public final void onDecisionWait(String responseMessage) {
        GameInfo game = Ga.parseGameInfo(responseMessage);
        // The winner is taken from this message, but the wait text names tossWinnerName from
        // onTossResult. If onTossResult has not run first, the text shows an earlier or unset
        // name.
        if (this.game.myUserId.equals(game.tossWinnerId)) {
            // Hide selector
            Ga.showBatBowlButtons(this.game);

            this.game.decisionWaitingLabel.setVisibility(View.INVISIBLE);
        } else {
            this.game.decisionWaitingLabel.setText("Waiting for "
                    + this.game.tossWinnerName + " decision");
            this.game.decisionWaitingLabel.setVisibility(View.VISIBLE);
        }

        this.game.playerOneUpdateImage.setImageResource(0);
        this.game.playerTwoUpdateImage.setImageResource(0);
    }

    /**
     * When the batting or bowling decision is made
     */
    @Override
    public final void onBatBowlChoice(String responseMessage) {
        // Both update images are resized to handImageWidth by updateHeight, with a left margin of
        // updateLayoutWidth - handImageWidth so each ends at updateLayoutWidth. For example, a 300
        // px layout and 80 px hands give a 220 px margin. Each view gets its own params object.
        RelativeLayout.LayoutParams updateImageParams = new RelativeLayout.LayoutParams(
                this.game.handImageWidth, this.game.updateHeight);
        updateImageParams.setMargins(this.game.updateLayoutWidth
                - this.game.handImageWidth, 0, 0, 0);
        this.game.playerOneUpdateImage.setLayoutParams(updateImageParams);

        RelativeLayout.LayoutParams updateImageParams2 = new RelativeLayout.LayoutParams(
                this.game.handImageWidth, this.game.updateHeight);
        updateImageParams2.setMargins(this.game.updateLayoutWidth
                - this.game.handImageWidth, 0, 0, 0);
        this.game.playerTwoUpdateImage.setLayoutParams(updateImageParams2);

        GameInfo game = Ga.parseGameInfo(responseMessage);
        String battingDecision;
        if (game.tossDecision == 1) {
            battingDecision = "Bat";
        } else {
            battingDecision = "Bowl";
        }

        // isPlayerOneBatting is true when player one bats. When the toss winner is this user or
        // player one, that side follows the winner's choice; when the winner is the opponent,
        // player one takes the reverse role.
        if (game.tossWinnerId.equals(this.game.myUserId)) {
            this.game.decisionWaitingLabel.setText("You won the toss and elected to "
                    + battingDecision);

            // Assign batting or bowling
            if (game.tossDecision == 1) {
                this.game.isPlayerOneBatting = true;

                Ga.showPlayerOneBatting(this.game);
            } else {
                this.game.isPlayerOneBatting = false;

                Ga.showPlayerOneBowling(this.game);
            }
        } else if (game.tossWinnerId.equals(this.game.playerOneUserId)) {
            this.game.decisionWaitingLabel.setText(this.game.playerOneName
                    + " won the toss and elected to " + battingDecision);

            // Assign batting or bowling
            if (game.tossDecision == 1) {
                this.game.isPlayerOneBatting = true;

                Ga.showPlayerOneBatting(this.game);
            } else {
                this.game.isPlayerOneBatting = false;

                Ga.showPlayerOneBowling(this.game);
            }
        } else {
            // This branch takes every winner id that is neither this user nor player one, and
            // gives player one the role the winner did not choose.
            this.game.decisionWaitingLabel.setText(this.game.opponentName
                    + " won the toss and elected to " + battingDecision);

            // Assign batting or bowling
            if (game.tossDecision == 1) {
                this.game.isPlayerOneBatting = false;

                Ga.showPlayerOneBowling(this.game);
            } else {
                this.game.isPlayerOneBatting = true;

                Ga.showPlayerOneBatting(this.game);
            }
        }

        // Update current scorecard data
        Ga.currentScoreCard = game.scoreCard;
        Ga.updateScoreCard(this.game);

        this.game.resetBatBowlSelection();

        this.game.decisionWaitingLabel.setVisibility(View.VISIBLE);
    }

    /**
     * When the runs on the ball are reported
     */
    @Override
    public final void onBallResult(String responseMessage) {
        AppUtil.playSound(Ga.currentActivity, R.raw.handshow);

        this.game.decisionWaitingLabel.setVisibility(View.INVISIBLE);
        this.game.hideRunButtons();

        BallResult ball = Ga.parseBallResult(responseMessage);
        // isPlayerOneBatting, set by onBatBowlChoice and flipped by onInningsSwap, decides which
        // hand gets the batsman's number and which gets the bowler's; the run image shows
        // ball.outcome either way.
        if (this.game.isPlayerOneBatting) {
            Ga.playPlayerOneHandAnimation(this.game, ball.batsmanNumber);
            Ga.playPlayerTwoHandAnimation(this.game, ball.bowlerNumber);
            Ga.showRunImage(this.game, ball.outcome);
        } else {
            Ga.playPlayerOneHandAnimation(this.game, ball.bowlerNumber);
            Ga.playPlayerTwoHandAnimation(this.game, ball.batsmanNumber);
            Ga.showRunImage(this.game, ball.outcome);
        }

        // Update current scorecard
        Ga.currentScoreCard = ball.scoreCard;
        Ga.updateScoreCard(this.game);

        this.game.playerOneUpdateImage.getLayoutParams().width =
                this.game.handImageWidth;
        this.game.playerTwoUpdateImage.getLayoutParams().width =
                this.game.handImageWidth;
    }

    /**
     * When the match innings is swapped and the match data must be parsed to
     * update scorecard
     */
    @Override
    public final void onInningsSwap(String responseMessage) {
        // Update current scorecard data
        Ga.currentScoreCard = Ga.parseGameDetail(responseMessage).scoreCard;
        // This score card comes from Ga.parseGameDetail rather than parseGameInfo, and is stored
        // before the refresh as in the other handlers.
        Ga.updateScoreCard(this.game);

        // Flips the batting side; isPlayerOneBatting must stay in step with showPlayerOneBatting and showPlayerOneBowling,
        // since onBallResult relies on it.
        if (this.game.isPlayerOneBatting) {
            this.game.isPlayerOneBatting = false;
            Ga.showPlayerOneBowling(this.game);
        } else {
            this.game.isPlayerOneBatting = true;
            Ga.showPlayerOneBatting(this.game);
        }
    }

    /**
     * When the final match results are shown
     */
    @Override
    public final void onMatchWon(String responseMessage) {
        // The win animation and applause need both a player and player one's name somewhere in the
        // message text; everyone else gets only the text.
        if ((responseMessage.contains(game.playerOneName))
                && game.isPlayer) {
            game.gameResultImage.setBackgroundResource(0);
            game.gameResultImage
                    .setBackgroundResource(R.drawable.winxml);
            // The cast needs winxml to be an animation drawable; any other background type would
            // throw ClassCastException here.
            game.animation = (AnimationDrawable) game.gameResultImage
                    .getBackground();
            game.animation.start();
            game.gameResultImage.setVisibility(View.VISIBLE);

            AppUtil.playSound(Ga.currentActivity, R.raw.applause);
        }

        game.resultText.setText(responseMessage);
        game.resultText.setVisibility(View.VISIBLE);

        // Resigning stops with the result; onUserJoinedGame and onGameStarted are the handlers
        // here that enable it.
        game.isResignable = false;
        game.backButton.setText("Back");

        Ga.showAd(game);

        game.showBannerAd();
    }

    /**
     * When one of the players resigns the game
     */
    @Override
    public final void onPlayerResigned(String responseMessage) {
        String message;
        GameInfo resignInfo = Ga.parseGameInfo(responseMessage);
        // The winner id decides who resigned. If player one won, player two's views are hidden and
        // the opponent is named as resigning; any other winner id is read as player one resigning.
        if (resignInfo.gameWinnerUserId.equals(this.game.playerOneUserId)) {
            this.game.hidePlayerTwoViews();

            message = this.game.opponentName + " has resigned. "
                    + this.game.playerOneName + " has won the match";
        } else {
            this.game.hidePlayerOneViews();

            message = this.game.playerOneName + " has resigned. " + this.game.opponentName
                    + " has won the match";
        }

        this.game.hideRunButtons();

        this.game.resultText.setText(message);
        this.game.resultText.setVisibility(View.VISIBLE);

        this.game.backButton.setText("Back");

        this.game.isResignable = false;

        // The same message fills the result text and the warning popup; unlike onGameClosed, the
        // full-screen loading layout is left as it is.
        this.game.warningText.setText(message);
        this.game.warningPopupLayout.setVisibility(View.VISIBLE);
        this.game.warningPopupLayout.setClickable(true);

        Ga.showAd(this.game);

        this.game.showBannerAd();
    }

    /**
     * When the opponent cancels the game from his end.
     */
    @Override
    public final void onGameCancelled(String responseMessage) {
        // The payload is treated as the name of whoever cancelled. When it equals this user's own
        // name, the popup and ads are skipped, so that user sees nothing.
        if (!responseMessage.equals(game.myName)) {
            String message = responseMessage + " has cancelled the game.";
            game.warningText.setText(message);
            game.fullScreenLoadingLayout.setVisibility(View.VISIBLE);
            game.warningPopupLayout.setVisibility(View.VISIBLE);
            game.fullScreenLoadingLayout.setClickable(true);
            game.warningPopupLayout.setClickable(true);

            game.showBannerAd();
            Ga.showAd(game);
        }
	}
}
