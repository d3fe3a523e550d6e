/*
 * Shows user rows in a ListView, one per entry of the list given to the constructor, which is
 * copied into an array at that point. getView reuses a recycled row or inflates control_users,
 * then sizes the header, picture, name and rank from the screen size held in AppUtil. It then
 * hands a picture URL to ImageLoader. Rows marked first get a "Friends" or "Others" header chosen
 * from the friendship status; other rows collapse it.
 */
package com.bravovex.schoolcricket;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.helper.ImageLoader;
import com.bravovex.schoolcricket.helper.ApiUrls;
import com.bravovex.schoolcricket.helper.FriendStatus;
import com.bravovex.schoolcricket.model.UserDetail;

import java.util.List;

public final class UserListAdapter extends BaseAdapter{
    private Activity activity;
    private LayoutInflater inflater=null;
    /**
     * Snapshot of the constructor's list; later changes to that list are not seen until a new
     * adapter is built.
     */
    private UserDetail users[]; 
    final ImageLoader imageLoader;
    
	public UserListAdapter(Activity a, List<UserDetail> userList) {
        activity = a;
        
        users = new UserDetail[userList.size()];
        userList.toArray(users);

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
	}
	
    public final int getCount() {
        return users.length;
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }
    
    /**
     * Every view in a recycled row is set again here, header included, so nothing carries over
     * from the entry the row last showed.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        
        if(convertView==null)
            vi = inflater.inflate(R.layout.control_users, null);
        
        UserDetail user = users[position];
        TextView txtfriendheader = (TextView)vi.findViewById(R.id.txtfriendheader);
        TextView txtfriendname = (TextView)vi.findViewById(R.id.txtfriendname);
        TextView txtfriendrank = (TextView)vi.findViewById(R.id.txtfriendrank);
        ImageView imgfriend = (ImageView)vi.findViewById(R.id.imgfriend);
        
        // Row sizes are integer percentages of AppUtil.screenWidth and AppUtil.screenHeight. For
        // 1080 and 1920: width 540, height 1344, fontSize 16, maxSize 268.
        int width = ((AppUtil.screenWidth * 50)/100);
        int height = ((AppUtil.screenHeight * 70)/100);
        int fontSize = (width * 3)/100;
        int maxSize = ((height * 20)/100);
        int margin = 0;
        
        FriendStatus friendsStatus = FriendStatus.Friends;
        
        // For a first row the header is 10% of height, 134 px in the 1920 example, with a 10 px
        // left margin, and that height becomes margin, pushing picture, name and rank below it.
        if (user.isFirst == true){
            height = ((height * 10)/100);
            
            RelativeLayout.LayoutParams lprow1 = new RelativeLayout.LayoutParams(width, height);
            lprow1.setMargins(10, 0, 0, 0);
            txtfriendheader.setLayoutParams(lprow1);
            txtfriendheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            txtfriendheader.setVisibility(View.VISIBLE);
            margin = height;
            // friendShipStatus equal to FriendStatus.Friends' value gives "Friends"; any other
            // value gives "Others".
            if (user.friendShipStatus == friendsStatus.getValue()){
            	txtfriendheader.setText("Friends");
            }
            else{
            	txtfriendheader.setText("Others");
            }
        }
        else{
            RelativeLayout.LayoutParams lprow1 = new RelativeLayout.LayoutParams(0, 0);
            lprow1.setMargins(0, 0, 0, 0);
            txtfriendheader.setLayoutParams(lprow1);
            txtfriendheader.setText("");
            txtfriendheader.setVisibility(View.GONE);
            margin = 0;
        }
        
        int imageWidth = ((width * 20)/100) - ((maxSize * 10)/100);
        // The picture is square: in the example imageWidth is 108 - 26 = 82, so imageHeight is 82
        // too, and tempMax adds a 13 px border on each side.
        int imageHeight = imageWidth;
        
        RelativeLayout.LayoutParams lprow1 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        int tempMax = ((maxSize * 5)/100);
        lprow1.setMargins(tempMax, margin + tempMax, tempMax, tempMax);
        imgfriend.setLayoutParams(lprow1);
        
        txtfriendname.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // Name and rank share one column starting at 30% of width (162 px), half the width wide
        // (270 px), on the top and bottom halves of maxSize, 134 px each.
        lprow1 = new RelativeLayout.LayoutParams(((width * 50)/100), ((maxSize * 50)/100));
        lprow1.setMargins(((width * 30)/100), margin, 0, 0);
        txtfriendname.setLayoutParams(lprow1);
        
        txtfriendrank.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        lprow1 = new RelativeLayout.LayoutParams(((width * 50)/100), ((maxSize * 50)/100));
        lprow1.setMargins(((width * 30)/100), margin + (((maxSize * 50)/100)), 0, 0);
        txtfriendrank.setLayoutParams(lprow1);
    
        String fbImageAddress = "";
        // An id containing "-" selects the app's own image URL; any other id builds a Graph
        // picture URL. The requested size matches the laid-out image size.
        if (user.fbUserIdString.contains("-")) { 
        	fbImageAddress = ApiUrls.getPictureBaseUrl() + user.fbUserIdString + "&width=" + imageWidth + "&height=" + imageHeight;
        }
        else {
        	fbImageAddress = "https://graph.facebook.com/" + user.fbUserIdString + "/picture?width=" + imageWidth + "&height=" + imageHeight;
        }
        
        try {
        	// If starting the picture load throws, the trace is printed and the name and rank are
        	// still set.
        	imageLoader.displayImage(fbImageAddress, imgfriend, ApiUrls.getImageKey(user.fbUserIdString), false);
        }
        catch (Exception err){
        	err.printStackTrace();
        }
        
        // The user id rides on the picture view as a tag under TargetFbUserID.
        imgfriend.setTag(R.string.TargetFbUserID, user.fbUserIdString);
        
        txtfriendname.setText(user.userName); 
        // The rank shows "Rank" followed by two spaces, one inside the literal and one added.
        txtfriendrank.setText("Rank " + " " + user.rankLong);
        
        return vi;
    }
}
