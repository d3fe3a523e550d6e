/*
 * Backs a ListView of ranked players from an array copied at construction. getView reuses or
 * inflates a row, gives each of its four children new params, fills them from a RankActivityDetail
 * and starts the picture load through ImageLoader. The points column shows points when positive
 * and otherwise the compact wealth text from formatPoints.
 */
package com.bravovex.schoolcricket;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.helper.ApiUrls;
import com.bravovex.schoolcricket.helper.ImageLoader;
import com.bravovex.schoolcricket.model.RankActivityDetail;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter for the rank list. It lays out rank, picture, name and points across the row as
 * percentages of AppUtil.screenWidth and AppUtil.screenHeight.
 */
public final class RankListAdapter extends BaseAdapter {
    final ImageLoader imageLoader;
    private Activity activity;
    private LayoutInflater inflater = null;
    private RankActivityDetail[] ranks;

    public RankListAdapter(Activity act, List<RankActivityDetail> items)
    {
        this.activity = act;
        // Fixed-size copy; later changes to the list are not seen, and a null list throws here.
        this.ranks = new RankActivityDetail[items.size()];
        items.toArray(this.ranks);
        this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = new ImageLoader(this.activity.getApplicationContext());
    }

    @Override
    public final int getCount() {
        return ranks.length;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position, not the RankActivityDetail.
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

        if (convertView == null) {
            vi = this.inflater.inflate(R.layout.control_rank, null);
        }

        RankActivityDetail rank = this.ranks[position];

        TextView txtPlayerName = (TextView) vi.findViewById(R.id.txtrankplayername);
        TextView txtPlayerRank = (TextView) vi.findViewById(R.id.txtrankplayerrank);
        TextView txtPlayerPoints = (TextView) vi.findViewById(R.id.txtrankplayerpoints);
        ImageView imgPlayer = (ImageView) vi.findViewById(R.id.imgrankplayer);

        // The row uses 40% of AppUtil.screenWidth as its width. For example, 1000 and 800 give screenWidth
        // 400 and rowHeight 112.
        int screenWidth = (AppUtil.screenWidth * 40) / 100;
        int screenHeight = (AppUtil.screenHeight * 70) / 100;
        int rowHeight = (screenHeight * 20) / 100;

        // The rank column is 15% of the row width and the full row height, e.g. 60 by 112.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams((screenWidth * 15) / 100, rowHeight);
        int fullHeight = rowHeight;
        rlParams.setMargins(0, 0, 0, 0);
        txtPlayerRank.setLayoutParams(rlParams);

        int playerImageWidth = (screenWidth * 20) / 100;
        int playerImageHeight = rowHeight;
        // 20% of the width minus 10% of rowHeight: 80 - 11 gives 69 wide and 112 - 11 gives 101
        // high, placed 5 px past the rank column at left 65, top 5.
        int playerImageWidthLessMargin = playerImageWidth - ((rowHeight * 10) / 100);
        int playerImageHeightLessMargin = playerImageHeight - ((playerImageHeight * 10) / 100);
        int playerImageMarginLeft = (rowHeight * 5) / 100;
        int playerImageMarginTop = playerImageMarginLeft;
        int playerImageMarginRight = 0;
        int playerImageMarginBottom = 0;
        RelativeLayout.LayoutParams rlParams2 = new RelativeLayout.LayoutParams(playerImageWidthLessMargin, playerImageHeightLessMargin);
        rlParams2.setMargins(playerImageMarginLeft + ((screenWidth * 15) / 100), playerImageMarginTop, playerImageMarginRight, playerImageMarginBottom);
        imgPlayer.setLayoutParams(rlParams2);

        // Name at 35% and 30% wide, points at 65% and 35% wide, so the columns cover 15 + 20 + 30
        // + 35 = 100% of the row, e.g. 120 at 140 and 140 at 260.
        RelativeLayout.LayoutParams rlParams3 = new RelativeLayout.LayoutParams((screenWidth * 30) / 100, fullHeight);
        rlParams3.setMargins((screenWidth * 35) / 100, 0, 0, 0);
        txtPlayerName.setLayoutParams(rlParams3);

        RelativeLayout.LayoutParams rlParams4 = new RelativeLayout.LayoutParams((screenWidth * 35) / 100, fullHeight);
        rlParams4.setMargins((screenWidth * 65) / 100, 0, 0, 0);
        txtPlayerPoints.setLayoutParams(rlParams4);

        txtPlayerRank.setText(Long.toString(rank.rank));
        txtPlayerName.setText(rank.userName);
        // Points of 0 or below fall back to wealth; e.g. points 0 with wealth 2500000 shows
        // "2.5M".
        if (rank.points > 0) {
            txtPlayerPoints.setText(Long.toString(rank.points));
        }
        else {
            txtPlayerPoints.setText(formatPoints(rank.wealth));
        }

        String url = "";
        // Same picture source rule as the coin game rows: a hyphen in the id selects
        // ApiUrls.getPictureBaseUrl.
        if (rank.fbUserId.toString().contains("-")) {
            url = ApiUrls.getPictureBaseUrl() + rank.fbUserId.toString() + "&width=" + playerImageWidthLessMargin +
                    "&height=" + playerImageHeightLessMargin;
        }
        else {
            url = "https://graph.facebook.com/" + rank.fbUserId.toString() + "/picture?width=" + playerImageWidthLessMargin + "&height=" + playerImageHeightLessMargin;
        }
        // Errors while starting the load are printed and swallowed so the row still binds.
        try {
            this.imageLoader.displayImage(url, imgPlayer, ApiUrls.getImageKey(rank.fbUserId.toString()), false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        imgPlayer.setTag(R.string.TargetFbUserID, rank.fbUserId);

        return vi;
    }

    /**
     * Shortens a count with K, M or B by the largest power of a thousand at or below it, keeping
     * at most one decimal through "###.#"; values under 1000, including negatives, print as they
     * are. DecimalFormat uses the default locale's symbols, so 1500 gives "1.5K" in English and
     * "1,5K" where the comma is the decimal mark.
     */
    private String formatPoints(long totalPoints)
    {
        String[] SUFFIX = new String[] {"", "K", "M", "B"};
        String result = "";

        DecimalFormat df = new DecimalFormat("###.#");

        // 1000 * 1000 * 1000 is 1e9, which still fits in an int, so these bounds do not overflow.
        if (totalPoints >= 1000 && totalPoints < (1000 * 1000))
        {
            // Float division is rounded to one decimal, so 999999 gives 999.999, which formats as
            // "1000" and yields "1000K", not "1M".
            result = String.valueOf(df.format(((float)totalPoints) / 1000)) + SUFFIX[1];
            result = result.replace(".0", "");
        }
        else if (totalPoints >= (1000 * 1000) && totalPoints < (1000 * 1000 * 1000))
        {
            result = String.valueOf(df.format(((float)totalPoints) / (1000 * 1000))) + SUFFIX[2];
            result = result.replace(".0", "");
        }
        else if (totalPoints >= (1000 * 1000 * 1000))
        {
            // Every value from 1e9 up uses B, e.g. 5e12 gives "5000B".
            result = String.valueOf(df.format(((float)totalPoints) / (1000 * 1000 * 1000))) + SUFFIX[3];
            result = result.replace(".0", "");
        }
        else
        {
            result = Long.toString(totalPoints);
        }
        return result;
    }
}
