/*
 * Builds one how-to page per entry of the images array, each an inflated layout holding a picture
 * and its description text. Their sizes come from the screen size, which is read once in the
 * constructor. The inflated view itself is returned as the page key, which isViewFromObject
 * compares by identity and destroyItem removes from the pager.
 */
package com.bravovex.schoolcricket;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bravovex.schoolcricket.helper.AppUtil;

public final class HowToPagerAdapter extends PagerAdapter {
    
    Context context;
    LayoutInflater inflater;

    int[] images;
    String[] titles;
    String[] descriptions;
    int imageWidth, imageHeight, imageX, imageY, textX, textY, textWidth, textHeight, screenWidth, screenHeight;

    public HowToPagerAdapter(Context context, int[] images, String[] titles, String[] descriptions) {
        this.context = context;
        this.images = images;
        this.titles = titles;
        this.descriptions = descriptions;

        // All geometry is integer math on 90% of the screen height, applied left to right. With
        // 1280 x 720 the base is 648, giving an image 453 high and 767 wide (a 500:295 ratio),
        // imageX 256 and imageY 19, and text 162 high at y 486 that shares the image's x and
        // width.
        screenWidth = AppUtil.screenWidth;
        screenHeight = AppUtil.screenHeight; 
        imageHeight = screenHeight * 90 / 100 * 70 / 100;
        imageWidth = imageHeight * 500 / 295;
        imageX = (screenWidth - imageWidth) / 2;
        imageY = screenHeight * 90 / 100 * 3 / 100;
        textWidth = imageWidth;
        textHeight = screenHeight * 90 / 100 * 25 / 100;
        textX = imageX;
        textY = screenHeight * 90 / 100 * 75 / 100;         		
    }

    @Override
    public final int getCount() { return this.images.length; }

    @Override
    public final boolean isViewFromObject(View view, Object object) { return (view == ((RelativeLayout)object)); }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = this.inflater.inflate(R.layout.howto_item, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.howtoscreen);
        imageView.setBackgroundResource(this.images[position]);
        LayoutParams layoutParams = new LayoutParams(imageWidth, imageHeight);
        layoutParams.setMargins(imageX, imageY, 0,0);
        imageView.setLayoutParams(layoutParams);
        
        TextView textView = (TextView) view.findViewById(R.id.howtodescription);
        textView.setText(descriptions[position]);
        layoutParams = new LayoutParams(textWidth, textHeight);
        layoutParams.setMargins(textX, textY, 0, 0);
        textView.setLayoutParams(layoutParams);

        ((ViewPager) container).addView(view);

        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
