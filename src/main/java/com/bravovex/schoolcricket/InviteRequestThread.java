/*
 * Sends the invite URL built by InviteDialogListener as one HTTP GET on a separate thread, reading
 * and discarding the response body. Any failure is silently dropped, and the connection manager is
 * shut down afterwards whatever happened.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.AppUtil;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class InviteRequestThread extends Thread
{
    final InviteDialogListener owner;
    private final String url;

    InviteRequestThread(InviteDialogListener inviteDialogListener, String httpUrl)
    {
        super();

        this.owner = inviteDialogListener;
        this.url = httpUrl;
    }

    @Override
    public final void run() {
        HttpClient hc = new DefaultHttpClient();
        HttpGet get = new HttpGet(this.url);
        HttpResponse rp = null;

        try
        {
            // Runs on this worker thread because Android does not allow network requests on the
            // main thread.
            rp = hc.execute(get);

            HttpEntity ent = rp.getEntity();

            if (ent != null)
            {
                InputStream is = ent.getContent();
                AppUtil.readStream(is);
                is.close();
            }
        }
        catch (Exception ex) { }
        finally
        {
            hc.getConnectionManager().shutdown();
        }
    }
}
