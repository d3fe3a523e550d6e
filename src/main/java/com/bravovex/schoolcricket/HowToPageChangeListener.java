/*
 * Keeps the nine indicator dots of the how-to screen in step with its pager. On each page
 * selection every dot is reset to the empty image, and then only the dot for the new position gets
 * the selected image. The scroll and scroll-state callbacks do nothing.
 */
package com.bravovex.schoolcricket;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class HowToPageChangeListener implements OnPageChangeListener {
	
    final HowToActivity activity;
    
    HowToPageChangeListener(HowToActivity activity) { this.activity = activity; }

    @Override
    public final void onPageSelected(int position) {
        // Clearing every dot first removes the mark from whichever page was selected before, so
        // the previous position never has to be tracked.
        activity.indicatorDot1.setBackgroundResource(R.drawable.howtoempty);
        activity.indicatorDot2.setBackgroundResource(R.drawable.howtoempty);
        activity.indicatorDot3.setBackgroundResource(R.drawable.howtoempty);
        activity.indicatorDot4.setBackgroundResource(R.drawable.howtoempty);
        activity.indicatorDot5.setBackgroundResource(R.drawable.howtoempty);
        activity.indicatorDot6.setBackgroundResource(R.drawable.howtoempty);
        activity.indicatorDot7.setBackgroundResource(R.drawable.howtoempty);
        activity.indicatorDot8.setBackgroundResource(R.drawable.howtoempty);
        activity.indicatorDot9.setBackgroundResource(R.drawable.howtoempty);
        
        // Positions 0 to 8 map to indicatorDot1 through indicatorDot9, and a position of 9 or more
        // leaves every dot empty.
        if (position == 0)
            activity.indicatorDot1.setBackgroundResource(R.drawable.howtoselected);
        else if (position == 1)
            activity.indicatorDot2.setBackgroundResource(R.drawable.howtoselected);
        else if (position == 2)
            activity.indicatorDot3.setBackgroundResource(R.drawable.howtoselected);
        else if (position == 3)
            activity.indicatorDot4.setBackgroundResource(R.drawable.howtoselected);
        else if (position == 4)
            activity.indicatorDot5.setBackgroundResource(R.drawable.howtoselected);
        else if (position == 5)
            activity.indicatorDot6.setBackgroundResource(R.drawable.howtoselected);
        else if (position == 6)
            activity.indicatorDot7.setBackgroundResource(R.drawable.howtoselected);
        else if (position == 7)
            activity.indicatorDot8.setBackgroundResource(R.drawable.howtoselected);
        else if (position == 8)
            activity.indicatorDot9.setBackgroundResource(R.drawable.howtoselected);
    }

    /**
     * Only page selection matters for the dots, so these two callbacks are left empty.
     */
    @Override
    public final void onPageScrollStateChanged(int arg0) {}

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {}
}
