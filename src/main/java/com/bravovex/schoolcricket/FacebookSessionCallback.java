/*
 * Forwards every session status change to LoginActivity.onSessionStateChange, first playing a
 * button sound when the state is OPENING.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback {
    final LoginActivity loginActivity;

    FacebookSessionCallback(LoginActivity loginActivity)
    {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception)
    {
        // The sound plays before the activity handles the change, and only for OPENING, not for
        // any later state.
        if (state == SessionState.OPENING)
        {
            AppUtil.playSound(loginActivity.activity, R.raw.button2);
        }
        loginActivity.onSessionStateChange(session, state);
    }
}
