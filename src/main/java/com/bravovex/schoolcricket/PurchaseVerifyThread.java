/*
 * Sends purchase details to the verification endpoint as URL-encoded query parameters on a worker
 * thread. It stores the raw reply text in the activity's purchaseResponse and posts message -5 so
 * the activity updates coins on the handler thread. Errors are swallowed and no message is sent.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.AppUtil;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

final class PurchaseVerifyThread extends Thread
{
    final LobbyActivity mainActivity;
    private final List params;

    PurchaseVerifyThread(LobbyActivity lobbyActivity, List list)
    {
        super();

        this.mainActivity = lobbyActivity;
        this.params = list;
    }

    @Override
    public final void run()
    {
        HttpClient httpClient = new DefaultHttpClient();

        // URLEncodedUtils.format joins the list's name-value pairs as name=value separated by &,
        // encoding each as UTF-8, so the raw list must hold NameValuePair items.
        String uri = "https://game-service.example/WCFService.svc/VerifyPurchase?" + URLEncodedUtils.format(this.params, "utf-8");
        HttpGet httpGet = new HttpGet(uri);
        HttpResponse response = null;

        try
        {
            response = httpClient.execute(httpGet);

            HttpEntity entity = response.getEntity();

            if (entity != null)
            {
                InputStream inputStream = entity.getContent();

                // purchaseResponse is written before the message is sent, so the handler reads the
                // new value.
                mainActivity.purchaseResponse = AppUtil.readStream(inputStream);

                inputStream.close();
                mainActivity.handler.sendEmptyMessage(-5);
            }
        }
        catch (Exception ex)
        {

        }
    }
}
