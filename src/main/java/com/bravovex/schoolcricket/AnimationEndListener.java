/*
 * Hides the market panel and its mask when an animation on them ends; the start and repeat
 * callbacks do nothing.
 */
package com.bravovex.schoolcricket;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
    final LobbyActivity mainActivity;

    AnimationEndListener(LobbyActivity lobbyActivity)
    {
        this.mainActivity = lobbyActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Both views become INVISIBLE rather than GONE, so they keep their place in the layout,
        // and a garbage collection is then requested.
        mainActivity.marketLayout.clearAnimation();
        mainActivity.marketLayout.setVisibility(View.INVISIBLE);
        mainActivity.marketMask.setVisibility(View.INVISIBLE);

        System.gc();
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public final void onAnimationStart(Animation animation)
    {

    }
}
