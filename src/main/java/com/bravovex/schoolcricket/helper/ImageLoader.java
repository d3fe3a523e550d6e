package com.bravovex.schoolcricket.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.bravovex.schoolcricket.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {

	MemoryCache memoryCache = new MemoryCache();
	FileCache fileCache;
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	Context context;
	ExecutorService executorService;
	Handler handler = new Handler();
	
	int placeholderRes;

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
		this.context = context;
		executorService = Executors.newFixedThreadPool(5);
	}
	
    private static Bitmap decodeFile(File f){       
        try {

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1,null,o);
            stream1.close();

            final int REQUIRED_SIZE=85;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            while(true){
                if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            FileInputStream stream2=new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
			e.printStackTrace();
		}
        return null;
    }

	private Bitmap readCachedImage(String imageName) {
		ContextWrapper cw = new ContextWrapper(context);
		File path;
		if(StorageUtils.isExternalStorageMounted() && !StorageUtils.isExternalStorageEmulated())
			path = new File(Environment.getExternalStorageDirectory() + "/Files/SchoolCricket/Images/");
		else
			path = cw.getDir("imageDir", Context.MODE_PRIVATE);
		
		File file;
		Bitmap image = null;
		
		try {
			file = new File(path.getAbsolutePath(), imageName + ".png");
			FileInputStream stream = new FileInputStream(file);
			image = BitmapFactory.decodeStream(stream);
			stream.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return image;
	}
	
	final String saveBitmap(Bitmap image, String imageName) {
		ContextWrapper cw = new ContextWrapper(context);
		File path;
		if(StorageUtils.isExternalStorageMounted() && !StorageUtils.isExternalStorageEmulated())
			path = new File(Environment.getExternalStorageDirectory() + "/Files/SchoolCricket/Images/");
		else
			path = cw.getDir("imageDir", Context.MODE_PRIVATE);
		
		if(!path.exists())
			path.mkdirs();
		
		File file = new File(path, imageName + ".png");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return path.getAbsolutePath();
	}

	private void submitLoad(String url, ImageView imageView, String imgName) {
		PhotoToLoad p = new PhotoToLoad(this, imgName, url, imageView);
		executorService.submit(new PhotoLoadRunnable(this, p));
	}

	final Bitmap downloadBitmap(String url) {
		File f = fileCache.getFile(url);

		// from file cache
		Bitmap b = decodeFile(f);
		if(b != null)
			return b;

		// try to load/download from network
		Bitmap bitmap = null;
		try {
		    URL imageUrl = new URL(url);
		    HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
		    conn.setRequestProperty("User-agent","Mozilla/4.0");
		    conn.connect();
		    InputStream is = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();

		} catch (Throwable ex) {
		   ex.printStackTrace();
		   if (ex instanceof OutOfMemoryError)
		       memoryCache.clear();
		}
		return bitmap;
	}

	public final void displayImage(String url, ImageView imageView, String imgName, boolean isPriority) {

		imgName = imgName.replaceAll("[^a-zA-Z0-9_-]", "");

		placeholderRes = R.drawable.displaypic;
		imageViews.put(imageView, url);
		Bitmap bitmap = null;
		
		if(!isPriority) {
			bitmap = this.memoryCache.get(url);
			if(bitmap == null) {
				bitmap = readCachedImage(imgName);
				if(bitmap != null)
					imageView.setImageBitmap(bitmap);
				else {
					submitLoad(url, imageView, imgName);
					imageView.setImageResource(placeholderRes);
				}
			} else
				imageView.setImageBitmap(bitmap);
		} else {
			submitLoad(url, imageView, imgName);
			imageView.setImageResource(placeholderRes);
		}
	}

	final boolean isImageViewReused(PhotoToLoad photoToLoad) {
		boolean tag = false;
		String tagStr = imageViews.get(photoToLoad.imageView);
		
		if(tagStr == null || !tagStr.equals(photoToLoad.url))
			tag = true;
		
		return tag;
	}
}
