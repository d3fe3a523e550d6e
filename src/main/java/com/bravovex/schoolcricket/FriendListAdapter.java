/*
 * Shows friend activity rows in a ListView, one per entry of the list passed to the constructor,
 * which is copied into an array at that point. getView reuses a recycled row or inflates
 * control_friends, and sizes every part from the screen size held in AppUtil. It hands the picture
 * URL to ImageLoader, then picks one of four button sets from the entry's flags: challenge accept
 * and reject, a challenge button for an idle friend, friend accept and reject when gameId is 0, or
 * a join button. Data the buttons need is attached to them as view tags. buttonsEnabled, set by
 * the constructor, only picks the backgrounds of the join and challenge buttons.
 */
package com.bravovex.schoolcricket;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.helper.ImageLoader;
import com.bravovex.schoolcricket.helper.ApiUrls;
import com.bravovex.schoolcricket.model.FriendActivityDetail;

import java.util.List;

public final class FriendListAdapter extends BaseAdapter{
    private Activity activity;
    private LayoutInflater inflater=null;
    /**
     * Snapshot of the constructor's list, so entries added to that list later are not shown until
     * a new adapter is made.
     */
    private FriendActivityDetail friends[]; 
    /**
     * Public and read on each getView call, so a change shows only on rows drawn after it.
     */
    public boolean buttonsEnabled = false;
    final ImageLoader imageLoader;
    
	public FriendListAdapter(Activity a, List<FriendActivityDetail> friendList, boolean buttonsState) {
        activity = a;
        
        friends = new FriendActivityDetail[friendList.size()];
        friendList.toArray(friends);

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        buttonsEnabled = buttonsState;
        imageLoader = new ImageLoader(activity.getApplicationContext());
	}
	
    public final int getCount() {
        return friends.length;
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }
    
    /**
     * A recycled row keeps whatever its previous entry set, so every branch below sets the
     * visibility of all eight overs, wickets and button views and zeroes the layout of the ones it
     * hides; a new branch must do the same.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        
        if(convertView==null)
            vi = inflater.inflate(R.layout.control_friends, null);
        
        FriendActivityDetail friend = friends[position];
        TextView txtfriendheader = (TextView)vi.findViewById(R.id.txtfriendheader);
        TextView txtfriendname = (TextView)vi.findViewById(R.id.txtfriendname);
        TextView txtfriendrank = (TextView)vi.findViewById(R.id.txtfriendrank);
        TextView txtfriendovers = (TextView)vi.findViewById(R.id.txtfriendovers);
        ImageView imgfriend = (ImageView)vi.findViewById(R.id.imgfriend);
        TextView txtfriendwickets = (TextView)vi.findViewById(R.id.txtfriendwickets);
        Button btnfriendjoin = (Button)vi.findViewById(R.id.btnfriendjoin);
        Button btnfriendaccept = (Button)vi.findViewById(R.id.btnfriendaccept);
        Button btnfriendreject = (Button)vi.findViewById(R.id.btnfriendreject);
        Button btnchallengeaccept = (Button)vi.findViewById(R.id.btnchallengeaccept);
        Button btnchallengereject = (Button)vi.findViewById(R.id.btnchallengereject);
        Button btnchallengefriend = (Button)vi.findViewById(R.id.btnchallengefriend);
        
        // Only the backgrounds of the join and challenge buttons change here; setEnabled is not
        // called, and the accept and reject buttons keep their backgrounds.
        if (buttonsEnabled){
        	btnfriendjoin.setBackgroundResource(R.drawable.positivebuttonxml);
    	    btnchallengefriend.setBackgroundResource(R.drawable.positivebuttonxml);
        }
        else{
        	btnfriendjoin.setBackgroundResource(R.drawable.disabledbutton);
    	    btnchallengefriend.setBackgroundResource(R.drawable.disabledbutton);
        }
        
        // Sizes are integer percentages of the screen, and each division drops the fraction. For
        // 1080 by 1920: width 540, height 1344, fontSize 540*3/100 = 16, maxSize 1344*20/100 =
        // 268.
        int width = ((AppUtil.screenWidth * 50)/100);
        int height = ((AppUtil.screenHeight * 70)/100);
        int fontSize = (width * 3)/100;
        int maxSize = ((height * 20)/100);
        // Vertical offset added to every top margin below, so the row body sits under the header
        // when one is shown.
        int margin = 0;
        
        // A first entry shows friend.header, indented by four spaces, in a strip 10% of height
        // tall: 134 px in the example, which also becomes margin.
        if (friend.isFirst == true){
            height = ((height * 10)/100);
            
            RelativeLayout.LayoutParams lprow1 = new RelativeLayout.LayoutParams(width, height);
            lprow1.setMargins(0, 0, 0, 0);
            txtfriendheader.setLayoutParams(lprow1);
            txtfriendheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            txtfriendheader.setText("    " + friend.header);
            txtfriendheader.setVisibility(View.VISIBLE);
            
            margin = height;
        }
        else{
            // Other rows shrink the header to zero size, hide it and clear its text, undoing what
            // a recycled first row set.
            RelativeLayout.LayoutParams lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            txtfriendheader.setLayoutParams(lprow1);
            txtfriendheader.setText("");
            txtfriendheader.setVisibility(View.GONE);
            
            margin = 0;
        }
        
        // Picture box in the example: width 540*20/100 - 268*10/100 = 108 - 26 = 82, height 268 -
        // 26 = 242; tempMax, 13, borders it on all four sides.
        int imageWidth = ((width * 20)/100) - ((maxSize * 10)/100);
        int imageHeight = maxSize - ((maxSize * 10)/100);
        
        RelativeLayout.LayoutParams lprow1 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        int tempMax = ((maxSize * 5)/100);
        lprow1.setMargins(tempMax, margin + tempMax, tempMax, tempMax);
        imgfriend.setLayoutParams(lprow1);
        
        txtfriendname.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // Name and rank share a column at 20% of width (108 px), 25% wide (135 px), splitting
        // maxSize into top and bottom halves of 134 px each.
        lprow1 = new RelativeLayout.LayoutParams(((width * 25)/100), ((maxSize * 50)/100));
        lprow1.setMargins(((width * 20)/100), margin, 0, 0);
        txtfriendname.setLayoutParams(lprow1);
        
        txtfriendrank.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        lprow1 = new RelativeLayout.LayoutParams(((width * 25)/100), ((maxSize * 50)/100));
        lprow1.setMargins(((width * 20)/100), margin + ((maxSize * 50)/100), 0, 0);
        txtfriendrank.setLayoutParams(lprow1);
        
        String fbImageAddress = "";
        // The "-" test chooses between the app's picture base and a Graph picture URL; both ask
        // for the laid-out picture size, and the same id keys the load through
        // ApiUrls.getImageKey.
        if (friend.fbUserId.toString().contains("-")) { 
        	fbImageAddress = ApiUrls.getPictureBaseUrl() + friend.fbUserId.toString() + "&width=" + imageWidth + "&height=" + imageHeight;
        }
        else {
        	fbImageAddress = "https://graph.facebook.com/" + (friend.fbUserId.toString() + "/picture?width=" + imageWidth + "&height=" + imageHeight);
        }
        
        // If starting the picture load throws, the trace is printed and the rest of the row is
        // still filled in.
        try {
        	imageLoader.displayImage(fbImageAddress, imgfriend, ApiUrls.getImageKey(friend.fbUserId.toString()), false);
        }
        catch (Exception err){
        	err.printStackTrace();
        }
        
        // The friend id rides on the picture view as a tag under TargetFbUserID.
        imgfriend.setTag(R.string.TargetFbUserID, friend.fbUserId);

        // Branches are tested in order, so isChallenge wins over isIdle and both win over the
        // gameId test; a challenge entry shows its accept and reject pair whatever its gameId.
        if (friend.isChallenge == true){
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnfriendaccept.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnfriendreject.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnfriendjoin.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnchallengefriend.setLayoutParams(lprow1);
            
            // Overs and wickets take the middle column at 45% of width, 243 px in the example, on
            // the top and bottom halves of maxSize.
            txtfriendovers.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            lprow1 = new RelativeLayout.LayoutParams(((width * 25)/100), ((maxSize * 50)/100));
            lprow1.setMargins(((width * 45)/100), margin, 0, 0);
            txtfriendovers.setLayoutParams(lprow1);
            
            txtfriendwickets.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            lprow1 = new RelativeLayout.LayoutParams(((width * 25)/100), ((maxSize * 50)/100));
            lprow1.setMargins(((width * 45)/100), margin + ((maxSize * 50)/100), 0, 0);
            txtfriendwickets.setLayoutParams(lprow1);
            
            // Accept and reject stack at 75% of width (405 px), each 108 by 107 px; accept sits 13
            // px below margin and reject 147 px, from 5% and 55% of maxSize.
            btnchallengeaccept.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            lprow1 = new RelativeLayout.LayoutParams(((width * 20)/100), ((maxSize * 40)/100));
            lprow1.setMargins(((width * 75)/100), margin + ((maxSize * 5)/100), 0, 0);
            btnchallengeaccept.setLayoutParams(lprow1);
            
            btnchallengereject.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            lprow1 = new RelativeLayout.LayoutParams(((width * 20)/100), ((maxSize * 40)/100));
            lprow1.setMargins(((width * 75)/100), margin + ((maxSize * 55)/100), 0, 0);
            btnchallengereject.setLayoutParams(lprow1);
            
            // The overs label gets two spaces after "Overs", one inside the literal and one added;
            // wickets gets one.
            txtfriendovers.setText("Overs " + " " + friend.overs);
            txtfriendwickets.setText("Wickets " + friend.wickets);
            
            // Accept carries the game id plus overs, wickets and coins as decimal strings; reject
            // carries only the game id.
            btnchallengeaccept.setTag(R.string.TargetGameID, friend.gameId);
            btnchallengeaccept.setTag(R.string.TargetOver, Long.toString(friend.overs));
            btnchallengeaccept.setTag(R.string.TargetWicket, Long.toString(friend.wickets));
            btnchallengeaccept.setTag(R.string.TargetCoin, Long.toString(friend.coins));
            
            btnchallengereject.setTag(R.string.TargetGameID, friend.gameId);
            
            txtfriendovers.setVisibility(View.VISIBLE);
            txtfriendwickets.setVisibility(View.VISIBLE);
            btnchallengeaccept.setVisibility(View.VISIBLE);
            btnchallengereject.setVisibility(View.VISIBLE);
            btnfriendjoin.setVisibility(View.GONE);
            btnfriendaccept.setVisibility(View.GONE);
            btnfriendreject.setVisibility(View.GONE);
            btnchallengefriend.setVisibility(View.GONE);
        }
        else if (friend.isIdle == true) {
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            txtfriendovers.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            txtfriendwickets.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnfriendjoin.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnchallengeaccept.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnchallengereject.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnfriendaccept.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnfriendreject.setLayoutParams(lprow1);
            
            btnchallengefriend.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            // Challenge button is 30% of width by half of maxSize (162 by 134 px), 60% across (324
            // px) and 67 px below margin, and it carries the friend id.
            lprow1 = new RelativeLayout.LayoutParams(((width * 30)/100), ((maxSize * 50)/100));
            lprow1.setMargins(((width * 60)/100), margin + ((maxSize * 25)/100), 0, 0);
            btnchallengefriend.setLayoutParams(lprow1);
            btnchallengefriend.setTag(R.string.TargetFbUserID, friend.fbUserId);
            
            txtfriendovers.setVisibility(View.GONE);
            txtfriendwickets.setVisibility(View.GONE);
            btnfriendjoin.setVisibility(View.GONE);
            btnfriendaccept.setVisibility(View.GONE);
            btnfriendreject.setVisibility(View.GONE);
            btnchallengeaccept.setVisibility(View.GONE);
            btnchallengereject.setVisibility(View.GONE);
            btnchallengefriend.setVisibility(View.VISIBLE);
        }
        else if (friend.gameId == 0){
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            txtfriendovers.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            txtfriendwickets.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnfriendjoin.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnchallengeaccept.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnchallengereject.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnchallengefriend.setLayoutParams(lprow1);
            
            btnfriendaccept.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            // Accept at 50% of width (270 px) and reject at 75% (405 px), each 108 by 134 px and
            // 67 px below margin in the example.
            lprow1 = new RelativeLayout.LayoutParams(((width * 20)/100), ((maxSize * 50)/100));
            lprow1.setMargins(((width * 50)/100), margin + ((maxSize * 25)/100), 0, 0);
            btnfriendaccept.setLayoutParams(lprow1);
            
            btnfriendreject.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            lprow1 = new RelativeLayout.LayoutParams(((width * 20)/100), ((maxSize * 50)/100));
            lprow1.setMargins(((width * 75)/100), margin + ((maxSize * 25)/100), 0, 0);
            btnfriendreject.setLayoutParams(lprow1);
            
            btnfriendaccept.setTag(R.string.TargetFbUserID, friend.fbUserId);
            btnfriendreject.setTag(R.string.TargetFbUserID, friend.fbUserId);
            
            txtfriendovers.setVisibility(View.GONE);
            txtfriendwickets.setVisibility(View.GONE);
            btnfriendjoin.setVisibility(View.GONE);
            btnfriendaccept.setVisibility(View.VISIBLE);
            btnfriendreject.setVisibility(View.VISIBLE);
            btnchallengeaccept.setVisibility(View.GONE);
            btnchallengereject.setVisibility(View.GONE);
            btnchallengefriend.setVisibility(View.GONE);
        }
        else {
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnfriendaccept.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnfriendreject.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnchallengefriend.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnchallengeaccept.setLayoutParams(lprow1);
            
            lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            btnchallengereject.setLayoutParams(lprow1);
            
            txtfriendovers.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            lprow1 = new RelativeLayout.LayoutParams(((width * 25)/100), ((maxSize * 50)/100));
            lprow1.setMargins(((width * 45)/100), margin, 0, 0);
            txtfriendovers.setLayoutParams(lprow1);
            
            txtfriendwickets.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            lprow1 = new RelativeLayout.LayoutParams(((width * 25)/100), ((maxSize * 50)/100));
            lprow1.setMargins(((width * 45)/100), margin + ((maxSize * 50)/100), 0, 0);
            txtfriendwickets.setLayoutParams(lprow1);
            
            btnfriendjoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            // Join sits at 75% of width (405 px), 108 by 134 px, 67 px below margin.
            lprow1 = new RelativeLayout.LayoutParams(((width * 20)/100), ((maxSize * 50)/100));
            lprow1.setMargins(((width * 75)/100), margin + ((maxSize * 25)/100), 0, 0);
            btnfriendjoin.setLayoutParams(lprow1);
            
            txtfriendovers.setText("Overs " + " " + friend.overs);
            txtfriendwickets.setText("Wickets " + friend.wickets);
            
            // Join carries the game id and password as given, and overs, wickets and coins as
            // decimal strings.
            btnfriendjoin.setTag(R.string.TargetGameID, friend.gameId);
            btnfriendjoin.setTag(R.string.GamePassword, friend.password);
            btnfriendjoin.setTag(R.string.TargetOver, Long.toString(friend.overs));
            btnfriendjoin.setTag(R.string.TargetWicket, Long.toString(friend.wickets));
            btnfriendjoin.setTag(R.string.TargetCoin, Long.toString(friend.coins));
            
            txtfriendovers.setVisibility(View.VISIBLE);
            txtfriendwickets.setVisibility(View.VISIBLE);
            btnfriendjoin.setVisibility(View.VISIBLE);
            btnfriendaccept.setVisibility(View.GONE);
            btnfriendreject.setVisibility(View.GONE);
            btnchallengeaccept.setVisibility(View.GONE);
            btnchallengereject.setVisibility(View.GONE);
            btnchallengefriend.setVisibility(View.GONE);
        }
        
        // Name and rank are written after the branch, so they apply in all four cases.
        txtfriendname.setText(friend.userName); 
        txtfriendrank.setText("Rank " + " " + friend.rank);
        
        return vi;
    }
}
