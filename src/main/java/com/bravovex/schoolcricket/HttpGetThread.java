/*
 * Runs one HTTP GET on its own thread and reads the response body to the end, then discards it, so
 * only the request's effect on the server matters. Any exception is swallowed.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.AppUtil;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class HttpGetThread extends Thread {
    final LobbyActivity mainActivity;
    private final String url;

    HttpGetThread(LobbyActivity mainActivity, String url) {
        super();

        this.mainActivity = mainActivity;
        this.url = url;
    }

    @Override
    public final void run() {
        HttpClient hc = new DefaultHttpClient();
        HttpGet get = new HttpGet(this.url);
        HttpResponse rp = null;

        try {
            rp = hc.execute(get);

            HttpEntity ent = rp.getEntity();

            if (ent != null) {
                InputStream is = ent.getContent();
                AppUtil.readStream(is);
                is.close();
            }
        }
        catch (Exception ex) {

        }
        finally {
            // Shutdown in finally releases connections whether the request succeeded, threw or
            // returned no entity.
            hc.getConnectionManager().shutdown();
        }
    }
}
