package com.bravovex.schoolcricket.helper;

import android.widget.ImageView;

final class PhotoToLoad {
    public String url;
    public ImageView imageView;
    public String fileName;
    public boolean saveToDisk;
    final ImageLoader loader;

    public PhotoToLoad(ImageLoader loader, String fileName, String url, ImageView imageView) {
        super();
        this.loader = loader;
        this.fileName = fileName;
        this.url = url;
        this.imageView = imageView;
        this.saveToDisk = true;
    }
}
