package com.bravovex.schoolcricket.model;

import java.util.List;

/**
 * State of an online game. Ga.parseGameInfo fills it from the server and GameMessageHandler reads
 * it; LobbyActivity fills the game settings (overs, wickets, coins, gameStatus, host or joining
 * user) before it starts the game screen. Player one is the host, player two the visitor.
 */
public class GameInfo {
	public long gameId;
	public String password;
	public String hostUserId;
	public String hostUserName;
	public String hostContextId;
	public String visitorUserId;
	public String visitorUserName;
	public String visitorContextId;
	public boolean isStarted;
	public int tossCall;
	public int playerOneNumber;
	public int playerTwoNumber;
	public String tossWinnerId;
	public String tossLoserUserId;
	public int tossDecision;
	/**
	 * totalOvers and totalWickets come from the server, while overs and wickets below hold the
	 * lobby's settings; both pairs are kept.
	 */
	public int totalOvers;
	public int totalWickets;
	public String firstInningsBatsman;
	public int firstInningsScore;
	public int firstInningsBallsBowled;
	public int firstInningsWicketsDown;
	public boolean isFirstInningsEnded;
	public int target;
	public String secondInningsBatsman;
	public int secondInningsScore;
	public int secondInningsBallsBowled;
	public int secondInningsWicketsDown;
	public boolean isSecondInningsStarted;
	public boolean isSecondInningsEnded;
	public boolean isTie;
	public String gameWinnerUserId;
	public String gameWinnerName;
	public String gameResult;
	public String batsmanId;
	public String bowlerId;
	public ScoreCard scoreCard;
	public List<GameStatDetail> gameStatDetails;
	public int overs;
	public int wickets;
	public long coins;
	/**
	 * The lobby passes GameStatus to the game screen as 1 to host, 2 to join, 4 for quick play, 5
	 * to challenge a friend and 6 to accept a challenge.
	 */
	public int gameStatus;
	public String hostFbUserId;
	public String joinFbUserId;
}
