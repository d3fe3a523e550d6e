/*
 * Feeds a ListView with one row per coin game from an array copied once at construction, so later
 * changes to the given list never show. getView reuses or inflates a row and gives every child new
 * RelativeLayout params computed from the shared screen sizes. It then loads the player picture
 * through ImageLoader and writes the game fields as text. A game flagged isFirst also gets a
 * header strip, and every other child is pushed down by its height. The tags on the join button
 * carry the game's values for whatever click handler reads them.
 */
package com.bravovex.schoolcricket;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.bravovex.schoolcricket.helper.ApiUrls;
import com.bravovex.schoolcricket.helper.ImageLoader;
import com.bravovex.schoolcricket.model.CoinGameDetail;

import java.text.NumberFormat;
import java.util.List;

/**
 * List adapter for coin games. Each row is sized in code from AppUtil.screenWidth and
 * AppUtil.screenHeight rather than from the layout XML, and join details are attached to the join
 * button as tags.
 */
public final class CoinGameAdapter extends BaseAdapter
{
    /**
     * Created per adapter from the application context and used for every row's player picture.
     */
    final ImageLoader imageLoader;
    private Activity activity;
    /**
     * Static, so all adapter instances share one inflater and each constructor call replaces it
     * with one from its own activity.
     */
    private static LayoutInflater inflater = null;
    private CoinGameDetail[] players;
    /**
     * Public and read on every getView call, so a new value shows on rows bound afterwards, e.g.
     * after notifyDataSetChanged.
     */
    public boolean joinEnabled;

    public CoinGameAdapter(Activity act, List<CoinGameDetail> items, boolean je)
    {
        this.activity = act;
        // Copies the list into a fixed-size array; a null list throws here.
        this.players = new CoinGameDetail[items.size()];
        items.toArray(this.players);
        this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.joinEnabled = je;
        this.imageLoader = new ImageLoader(this.activity.getApplicationContext());
    }

    @Override
    public final int getCount() {
        return players.length;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;

        // A recycled row still carries the sizes, text and visibility of its previous item, so
        // every child below is given fresh layout params on each call.
        if (convertView == null) {
            vi = this.inflater.inflate(R.layout.control_coingames, null);
        }

        CoinGameDetail player = this.players[position];
        TextView txtPlayerHeader = (TextView) vi.findViewById(R.id.txtplayerheader);
        TextView txtPlayerName = (TextView) vi.findViewById(R.id.txtplayername);
        TextView txtPlayerRank = (TextView) vi.findViewById(R.id.txtplayerrank);
        TextView txtPlayerOvers = (TextView) vi.findViewById(R.id.txtplayerovers);
        ImageView imgPlayer = (ImageView) vi.findViewById(R.id.imgplayer);
        TextView txtPlayerWickets = (TextView) vi.findViewById(R.id.txtplayerwickets);
        ImageView imgGameCoin = (ImageView) vi.findViewById(R.id.imgGameCoin);
        TextView txtGameCoins = (TextView) vi.findViewById(R.id.txtgamecoins);
        Button btnPlayerJoin = (Button) vi.findViewById(R.id.btnplayerjoin);

        // Only the background changes; the button stays visible and keeps its tags either way.
        if (this.joinEnabled) {
            btnPlayerJoin.setBackgroundResource(R.drawable.positivebuttonxml);
        }
        else {
            btnPlayerJoin.setBackgroundResource(R.drawable.disabledbutton);
        }

        // The row works in percentages of the base sizes. For example, AppUtil.screenWidth 1000 and
        // AppUtil.screenHeight 800 give screenWidth 500, screenHeight 560, font 15 px and rowHeight 112.
        int screenWidth = (AppUtil.screenWidth * 50) / 100;
        int screenHeight = (AppUtil.screenHeight * 70) / 100;
        int commonFontSize = (screenWidth * 3) / 100;
        int rowHeight = (screenHeight * 20) / 100;

        int top = 0;
        // A first row gets a header band 10% of the scaled height, 56 px in the example, and top
        // is set to that so every other child sits below it.
        if (player.isFirst == true) {
            int headerHeight = (screenHeight * 10) / 100;
            RelativeLayout.LayoutParams tparams = new RelativeLayout.LayoutParams(screenWidth, headerHeight);
            tparams.setMargins(0, 0, 0, 0);
            txtPlayerHeader.setLayoutParams(tparams);
            txtPlayerHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonFontSize);
            txtPlayerHeader.setText("    " + player.header);
            txtPlayerHeader.setVisibility(View.VISIBLE);

            top = headerHeight;
        }
        else {
            // Other rows shrink the header to 0 by 0 and hide it, which also removes a header left
            // on a recycled view.
            RelativeLayout.LayoutParams tparams = new RelativeLayout.LayoutParams(0, 0);
            tparams.setMargins(0, 0, 0, 0);
            txtPlayerHeader.setLayoutParams(tparams);
            txtPlayerHeader.setText("");
            txtPlayerHeader.setVisibility(View.GONE);
        }

        int playerImageWidth = (screenWidth * 20) / 100;
        int playerImageHeight = rowHeight;
        // The width is trimmed by 10% of rowHeight, not of the width; in the example 100 - 11
        // gives 89 wide, 112 - 11 gives 101 high, and each margin is 5 px with top added to the
        // top margin.
        int playerImageWidthLessMargin = playerImageWidth - ((rowHeight * 10) / 100);
        int playerImageHeightLessMargin = playerImageHeight - ((playerImageHeight * 10) / 100);
        int playerImageMarginLeft = (playerImageHeight * 5) / 100;
        int playerImageMarginTop = playerImageMarginLeft + top;
        int playerImageMarginRight = playerImageMarginLeft;
        int playerImageMarginBottom = playerImageMarginLeft;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(playerImageWidthLessMargin, playerImageHeightLessMargin);
        params.setMargins(playerImageMarginLeft, playerImageMarginTop, playerImageMarginRight, playerImageMarginBottom);
        imgPlayer.setLayoutParams(params);
        imgPlayer.setBackgroundColor(Color.RED);

        txtPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonFontSize);
        // Name and rank share a column at 20% of the width, each 20% wide and half a row high,
        // with rank half a row lower; e.g. 100 by 56 at left 100.
        RelativeLayout.LayoutParams nparams = new RelativeLayout.LayoutParams((screenWidth * 20) / 100, (rowHeight * 50) / 100);
        nparams.setMargins((screenWidth * 20) / 100, top, 0, 0);
        txtPlayerName.setLayoutParams(nparams);

        txtPlayerRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonFontSize);
        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams((screenWidth * 20) / 100, (rowHeight * 50) / 100);
        rparams.setMargins((screenWidth * 20) / 100, ((rowHeight * 50) / 100) + top, 0, 0);
        txtPlayerRank.setLayoutParams(rparams);

        String url = "";
        // Ids containing a hyphen are fetched from ApiUrls.getPictureBaseUrl, others from the
        // Graph picture endpoint; both request the image view's exact size, e.g. 89 by 101.
        if (player.fbUserId.toString().contains("-")) {
            url = ApiUrls.getPictureBaseUrl() + player.fbUserId.toString() + "&width=" + playerImageWidthLessMargin +
                    "&height=" + playerImageHeightLessMargin;
        }
        else {
            url = "https://graph.facebook.com/" + player.fbUserId.toString() + "/picture?width=" + playerImageWidthLessMargin + "&height=" + playerImageHeightLessMargin;
        }
        // Errors while starting the load are printed and swallowed, so a bad picture does not stop
        // the rest of the row from binding.
        try {
            this.imageLoader.displayImage(url, imgPlayer, ApiUrls.getImageKey(player.fbUserId.toString()), false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        imgPlayer.setTag(R.string.TargetFbUserID, player.fbUserId);

        txtPlayerOvers.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonFontSize);
        // Overs and wickets repeat the name and rank stacking in a second column at 40% of the
        // width, 16% wide.
        RelativeLayout.LayoutParams oparams = new RelativeLayout.LayoutParams((screenWidth * 16) / 100, (rowHeight * 50) / 100);
        oparams.setMargins((screenWidth * 40) / 100, top, 0, 0);
        txtPlayerOvers.setLayoutParams(oparams);

        txtPlayerWickets.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonFontSize);
        RelativeLayout.LayoutParams wparams = new RelativeLayout.LayoutParams((screenWidth * 16) / 100, (rowHeight * 50) / 100);
        wparams.setMargins((screenWidth * 40) / 100, ((rowHeight * 50) / 100) + top, 0, 0);
        txtPlayerWickets.setLayoutParams(wparams);

        // The coin icon is a square 5% of the width, 25 px in the example, at 60% across, with its
        // top half its size above the row's midline: 56 + top - 12.
        int coinImageSize = (screenWidth * 5) / 100;
        RelativeLayout.LayoutParams giparams = new RelativeLayout.LayoutParams(coinImageSize, coinImageSize);
        giparams.setMargins((screenWidth * 60) / 100, (((rowHeight * 50) / 100) + top) - (coinImageSize / 2), 0, 0);
        imgGameCoin.setLayoutParams(giparams);

        // The coin text starts at 66%, just after the icon, and is centred on the same midline;
        // being half a row high, its top is 56 + top - 28.
        int coinTextWidth = (screenWidth * 14) / 100;
        int coinTextHeight = (rowHeight * 50) / 100;
        int coinTextMarginLeft = (screenWidth * 66) / 100;
        int coinTextMarginTop = (((rowHeight * 50) / 100) + top) - (coinTextHeight / 2);
        int coinTextMarginRight = 0;
        int coinTextMarginBottom = 0;
        txtGameCoins.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonFontSize);
        RelativeLayout.LayoutParams ciparams = new RelativeLayout.LayoutParams(coinTextWidth, coinTextHeight);
        ciparams.setMargins(coinTextMarginLeft, coinTextMarginTop, coinTextMarginRight, coinTextMarginBottom);
        txtGameCoins.setLayoutParams(ciparams);

        btnPlayerJoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonFontSize);
        // The button is 18% wide at 80% across and starts a quarter row down, so its half-row
        // height centres it; e.g. 90 by 56 at left 400, top 28 + top.
        RelativeLayout.LayoutParams jparams = new RelativeLayout.LayoutParams((screenWidth * 18) / 100, (rowHeight * 50) / 100);
        jparams.setMargins((screenWidth * 80) / 100, top + ((rowHeight * 25) / 100), 0, 0);
        btnPlayerJoin.setLayoutParams(jparams);

        txtPlayerOvers.setText("Overs  " + player.overs);
        txtPlayerWickets.setText("Wickets " + player.wickets);
        // Uses the default locale's grouping, e.g. 12500 shows as 12,500 in an English locale.
        txtGameCoins.setText(NumberFormat.getNumberInstance().format(player.coins));
        // The game id is tagged as a Long while overs, wickets and coins are tagged as Strings, so
        // readers must cast each to the matching type.
        btnPlayerJoin.setTag(R.string.TargetGameID, Long.valueOf(player.gameId));
        btnPlayerJoin.setTag(R.string.GamePassword, player.password);
        btnPlayerJoin.setTag(R.string.TargetOver, Long.toString(player.overs));
        btnPlayerJoin.setTag(R.string.TargetWicket, Long.toString(player.wickets));
        btnPlayerJoin.setTag(R.string.TargetCoin, Long.toString(player.coins));

        txtPlayerOvers.setVisibility(View.VISIBLE);
        txtPlayerWickets.setVisibility(View.VISIBLE);
        btnPlayerJoin.setVisibility(View.VISIBLE);

        txtPlayerName.setText(player.userName);
        txtPlayerRank.setText("Rank  " + player.rank);

        return vi;
    }
}
