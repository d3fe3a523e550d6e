package com.bravovex.schoolcricket.helper;

/** 
 * <p> Different modes of a game.</p>
 * 
 * <p> <b>Host</b> - Game is being host.</p>
 * 
 * <p> <b>Join</b> - Game is being join.</p>
 * 
 * <p> <b>Watch</b> - Game with watch mode.</p>
 * 
 * <p> <b>QuickPlay</b> - Game is being join through quick play.</p>
 * 
 * <p> <b>Challege</b> - Game is being host through a challege.</p>
 * 
 * <p> <b>Acceptchallege</b> - Game is being acceptchallege.</p>
 * 
 */
public enum GameMode {
	/**
	 * These codes are the values compared in ConnectedHandler, so changing one changes which
	 * action starts.
	 */
	Host(1), Join(2), Watch(3), QuickPlay(4), Challege(5), AcceptChallege(6);
	
	private final int code;

	GameMode(int code) {
		this.code = code;
	}
	
	/**
	 * Returns the fixed integer code, not the ordinal; for example Host is 1 while its ordinal is
	 * 0.
	 */
	public final int getValue() {
		return code;
	}
}
