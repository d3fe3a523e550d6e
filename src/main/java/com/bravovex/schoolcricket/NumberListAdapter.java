/*
 * Shows a list of strings, one text view per row, sized from two public fields the caller sets:
 * textSizeBase for the font and rowHeight for the row. Both stay 0 until assigned, which gives
 * 0-pixel text and rows, so they need values before the list first draws.
 */
package com.bravovex.schoolcricket;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public final class NumberListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater = null;
    private String[] numbers;

    public NumberListAdapter(Activity act, List<String> items)
    {
        this.activity = act;
        this.numbers = new String[items.size()];
        // Copies the list into an array once; later changes to the list are not reflected.
        items.toArray(this.numbers);
        this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return numbers.length;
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

        if (convertView == null) {
            vi = this.inflater.inflate(R.layout.control_numbers, null);
        }

        String number = this.numbers[position];

        TextView txtNumber = (TextView) vi.findViewById(R.id.txtnumber);

        // The font is 20% of textSizeBase in pixels; e.g. textSizeBase 100 gives 20 px text.
        int commonFontSize = (textSizeBase * 20) / 100;

        // Height is applied on each bind, so a changed rowHeight takes effect on the next redraw.
        txtNumber.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonFontSize);
        txtNumber.setText(number.toString());

        return vi;
    }

    public int textSizeBase;
    public int rowHeight;
}
