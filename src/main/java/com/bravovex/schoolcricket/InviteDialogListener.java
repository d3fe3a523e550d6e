/*
 * Handles the end of the friend-invite web dialog: it collects the invited ids from the result and
 * sends them to the game server on a background thread. It then clears the activity's invite
 * dialog, action and params.
 */
package com.bravovex.schoolcricket;

import android.os.Bundle;

import com.bravovex.schoolcricket.helper.ApiUrls;
import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;

final class InviteDialogListener implements WebDialog.OnCompleteListener {
    final LobbyActivity mainActivity;

    InviteDialogListener(LobbyActivity lobbyActivity)
    {
        this.mainActivity = lobbyActivity;
    }

    @Override
    public final void onComplete(Bundle values, FacebookException error)
    {
        if (values != null)
        {
            final ArrayList<String> invitedIds = new ArrayList<String>();

            int idIndex = 0;
            // Reads keys to[0], to[1], ... until the first missing index, so no id after a gap is
            // read.
            while (values.containsKey("to[" + idIndex + "]")) {
                invitedIds.add(values.getString("to[" + idIndex + "]"));
                idIndex++;
            }

            // The list's toString gives "[a, b]"; stripping brackets and spaces and turning commas
            // into $ gives "a$b", and an empty list gives "".
            String delimitedIds = invitedIds.toString();
            delimitedIds = delimitedIds.replace("[", "").replace("]", "").replace(" ", "").replace(",", "$");

            String url = ApiUrls.inviteFriendsUrl(Long.toString(LobbyActivity.currentUser.fbUserId), delimitedIds);
            new InviteRequestThread(InviteDialogListener.this, url).start();
        }
        // Cleanup runs even when values is null.
        mainActivity.clearInviteDialog();
        mainActivity.clearInviteAction();
        mainActivity.clearInviteParams();
    }
}
