/*
 * Checks that ImageLoader releases file descriptors. It saves a small PNG, displays it forty times
 * by its saved name, then downloads it forty times from a local HTTP server, counting the entries
 * of /proc/self/fd before and after each loop. Growth under 20 passes, leaving room for
 * descriptors the runtime itself opens.
 */
package com.bravovex.schoolcricket.helper;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * ImageLoader's two sources of a picture, the saved file and a download, each release what they
 * open. Counts this process's open files and sockets on Linux.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void readingASavedPictureOrDownloadingOneLeavesNothingOpen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ImageLoader loader = new ImageLoader(context);
		Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		// Port 0 lets the system pick a free port, which the URL reads back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/1001.png";
		try {
			// Saved under 1001, the same key displayImage is given below.
			loader.saveBitmap(picture, "1001");
			ImageView view = new ImageView(context);
			int before = openFiles();
			for (int i = 0; i < 40; i++) {
				loader.displayImage(url, view, "1001", false);
			}
			assertTrue("saved pictures left open", openFiles() - before < 20);

			before = openFiles();
			for (int i = 0; i < 40; i++) {
				loader.downloadBitmap(url);
			}
			// Waits half a second after the downloads before counting.
			Thread.sleep(500);
			assertTrue("downloads left open", openFiles() - before < 20);
		} finally {
			server.stop(0);
		}
	}

	private static int openFiles() {
		// Each entry in this Linux directory is one descriptor the process holds open.
		return new File("/proc/self/fd").list().length;
	}
}
