package com.bravovex.schoolcricket.helper;

import android.graphics.Bitmap;

final class DisplayBitmapRunnable implements Runnable {
    final ImageLoader loader;
    PhotoToLoad p;
    Bitmap bitmap;

    public DisplayBitmapRunnable(ImageLoader loader, Bitmap bitmap, PhotoToLoad p) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.p = p;
    }

    @Override
    public final void run() {
        if(loader.isImageViewReused(this.p))
            return;
        if(this.bitmap != null)
            this.p.imageView.setImageBitmap(this.bitmap);
        else
            this.p.imageView.setImageResource(loader.placeholderRes);
    }
}
