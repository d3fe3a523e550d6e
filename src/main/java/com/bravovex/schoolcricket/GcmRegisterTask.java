/*
 * Registers the device for push messages off the UI thread, then sends the registration id to the
 * server and stores it locally, both keyed by the current user's id. The activity's gcm and
 * registrationId fields are written from this background thread.
 */
package com.bravovex.schoolcricket;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class GcmRegisterTask extends AsyncTask<Object, Object, Object>
{
    final LobbyActivity mainActivity;

    GcmRegisterTask(LobbyActivity lobbyActivity)
    {
        super();

        this.mainActivity = lobbyActivity;
    }

    @Override
    protected final Object doInBackground(Object ... params)
    {
        String msg = "";

        try
        {
            // The messaging client is created lazily and kept on the activity, so later runs reuse
            // it.
            if (mainActivity.gcm == null)
            {
                mainActivity.gcm = GoogleCloudMessaging.getInstance(mainActivity.appContext);
            }
            mainActivity.registrationId = mainActivity.gcm.register(mainActivity.gcmSenderId);
            msg = "Device registered, registration ID=" + mainActivity.registrationId;

            mainActivity.registerWithServer(mainActivity.registrationId, Long.toString(LobbyActivity.currentUser.fbUserId));
            mainActivity.storeRegistrationId(mainActivity.appContext, mainActivity.registrationId, Long.toString(LobbyActivity.currentUser.fbUserId));
        }
        catch (IOException ex)
        {
            // On IOException the server call and local store are skipped; the returned message
            // reaches onPostExecute, which does nothing with it.
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    @Override
    protected final void onPostExecute(Object result)
    {

    }
}
