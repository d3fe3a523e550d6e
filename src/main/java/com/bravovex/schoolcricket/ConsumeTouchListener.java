/*
 * Reports every touch as handled, so the view it is set on consumes the events and views beneath
 * it do not receive them.
 */
package com.bravovex.schoolcricket;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final LoginActivity loginActivity;

    ConsumeTouchListener(LoginActivity loginActivity)
    {
        this.loginActivity = loginActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
