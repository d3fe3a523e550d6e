/*
 * Receives the user the login button fetches and does nothing with it, since onUserInfoFetched has
 * an empty body.
 */
package com.bravovex.schoolcricket;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

final class UserInfoChangedListener implements LoginButton.UserInfoChangedCallback {
    final LoginActivity loginActivity;

    UserInfoChangedListener(LoginActivity loginActivity)
    {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onUserInfoFetched(GraphUser user)
    {

    }
}
