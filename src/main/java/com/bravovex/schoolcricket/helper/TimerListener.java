package com.bravovex.schoolcricket.helper;

public interface TimerListener {

    public abstract void onTimeout();
	
}
