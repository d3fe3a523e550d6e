package com.bravovex.schoolcricket.helper;

import android.graphics.Bitmap;

final class PhotoLoadRunnable implements Runnable {
    final ImageLoader loader;
    PhotoToLoad p;

    PhotoLoadRunnable(ImageLoader loader, PhotoToLoad p) {
        this.loader = loader;
        this.p = p;
    }

    @Override
    public final void run() {
        try {
            if(this.loader.isImageViewReused(p))
                return;
            Bitmap bmp = this.loader.downloadBitmap(p.url);
            if(bmp != null) {
                this.loader.memoryCache.put(p.url, bmp);
                if(p.saveToDisk)
                    this.loader.saveBitmap(bmp, p.fileName);
            }
            if(this.loader.isImageViewReused(p))
                return;
            this.loader.handler.post(new DisplayBitmapRunnable(this.loader, bmp, p));
        } catch(Throwable th) {
            th.printStackTrace();
        }
    }
}
