/*
 * Sends one HTTP GET to the given URL on its own thread once started, and closes the response body
 * without reading it. The finally block shuts down the client's connection manager on both success
 * and failure. Any exception from the request is dropped.
 */
package com.bravovex.schoolcricket;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class RejectFriendTask extends Thread{
	RejectFriendTask(Ga gameActivity, String s) {
        owner = gameActivity;
        url = s;
    }

	public final void run() {
        HttpClient defaulthttpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        try {
            HttpEntity httpentity = defaulthttpclient.execute(httpget).getEntity();
            if (httpentity != null)
            {
                java.io.InputStream inputstream = httpentity.getContent();
                inputstream.close();
            }
        }
        catch (Exception err){
        }
        finally {
            defaulthttpclient.getConnectionManager().shutdown();
        }
    }

    private final Ga owner;
    private final String url;
}
