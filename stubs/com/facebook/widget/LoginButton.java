// Stand-in for the Facebook SDK's LoginButton: a plain Button, inflatable from XML, whose click
// opens the active Session locally (OPENING, then OPENED with a token made on the device), or
// closes it when it is already open; the Session reports each opening state to the callbacks
// UiLifecycleHelper registered.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

public class LoginButton extends Button {
	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private UserInfoChangedCallback userInfoChangedCallback;

	public LoginButton(Context context) {
		super(context);
		init();
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Session session = Session.getActiveSession();
				if (session != null && session.isOpened()) {
					session.closeAndClearTokenInformation();
					return;
				}
				if (session == null) {
					session = new Session(getContext());
					Session.setActiveSession(session);
				}
				session.open();
			}
		});
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		// Never called here. The SDK's button calls it once the user's info is fetched.
		userInfoChangedCallback = callback;
	}
}
