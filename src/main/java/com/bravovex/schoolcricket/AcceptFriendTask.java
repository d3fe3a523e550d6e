/*
 * Sends one HTTP GET to the given URL on its own thread once started, closes any response body
 * without reading it, and ignores both the response and any error.
 */
package com.bravovex.schoolcricket;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class AcceptFriendTask extends Thread {

    final Ga game;
	private final String url; 
	
	AcceptFriendTask(Ga game, String url) 
	{
		this.game = game;
		this.url = url;
	}
	
	@Override
	public final void run()
	{
		// A new client is made for each run, and the finally block shuts down its connection
		// manager whether the request succeeds or throws.
		HttpClient httpClient = new DefaultHttpClient(); 
	    HttpGet httpGet = new HttpGet(this.url);
	  	InputStream inputStream = null;
        
        try 
	    {
	    	HttpResponse httpResponse = httpClient.execute(httpGet);
	    	HttpEntity httpEntity = httpResponse.getEntity();

	    	if (httpEntity != null) {
	    	    inputStream = httpEntity.getContent();
	    		inputStream.close();
	    	}
	    }
	    catch (Exception ex)
	    {
	    }
	    finally
	    {
	        httpClient.getConnectionManager().shutdown();
	    }
	}
}
