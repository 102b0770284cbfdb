/*
 * Feeds a list of sell-order records into an Android list view, one row each showing rec, both
 * dates, the amounts and a read-only issell checkbox. The caller's list is held by reference.
 * isCashAmon, fixed at construction, decides whether amounts are printed or replaced by a mask,
 * and setSeclection records which position getView draws in bold italic. Selection and data
 * changes appear only when the host redraws rows, since nothing here triggers a refresh.
 */
package com.example.fsfrontendapp.maintain_sell_order.notoldest;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.fsfrontendapp.R;

import java.util.ArrayList;

public class MaintainSellOrderNotOldestListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so items added to or removed from the caller's list change
     * getCount and getItem on the next redraw.
     */
    private ArrayList<MaintainSellOrderNotOldestInfo> maintainSellOrderNotOldestInfos;
    private int oldPosition =  -1;
    /**
     * -1 means no row is selected; getView compares each position against this value to choose the
     * bold style.
     */
    private int newPosition = -1;
    private Context mContext;
    /**
     * The constructor always replaces this default; false makes getView mask every amount.
     */
    private boolean isCashAmon = true;
    private static class ViewHolder {
        TextView tvRec;
        TextView tvDate;
        TextView tvDate02;
        TextView tvAmon;
        TextView tvAmon02Cash;
        TextView tvAmon02Card;
        TextView tvAmon02EPAmon;
        TextView tvAmon05;
        CheckBox cbIsSell;
    }
    /**
     * Gets a fresh holder on every getView call and is never attached to the row view, so it only
     * ever refers to the views of the row drawn last.
     */
    private ViewHolder viewHolder = null;
    public MaintainSellOrderNotOldestListAdapter(Context mContext, ArrayList<MaintainSellOrderNotOldestInfo> maintainSellOrderNotOldestInfos, boolean isCashAmon) {
        this.maintainSellOrderNotOldestInfos = maintainSellOrderNotOldestInfos;
        this.mContext = mContext;
        this.isCashAmon = isCashAmon;
    }
    /**
     * Stores the new selected position, first moving any earlier selection into oldPosition; calls
     * with 3 and then 5 leave newPosition at 5. The highlight moves only after the list redraws
     * its rows, for example after notifyDataSetChanged.
     */
    public void setSeclection(int position) {
        if (this.newPosition != -1) {
            this.oldPosition = this.newPosition;
            this.newPosition = position;
        } else {
            this.newPosition = position;
        }
    }
    @Override
    public int getCount() {
        return maintainSellOrderNotOldestInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return maintainSellOrderNotOldestInfos.get(position);
    }

    /**
     * Every row reports id 0; hasStableIds returning false tells the list not to rely on ids to
     * match rows across data changes.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses a recycled row view when one is passed in and inflates the layout otherwise, then
     * looks up every child view again on each call. Recycled rows keep the text and typeface they
     * last had, so every path below sets each field, including empty strings and the plain
     * typeface.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MaintainSellOrderNotOldestInfo listItem = (MaintainSellOrderNotOldestInfo) getItem(position);
        viewHolder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.maintain_sellorder_notoldest_listview_item, parent, false);
        }
        viewHolder.tvRec = view.findViewById(R.id.maintainSellOrderNotOldestListItemRec);
        viewHolder.tvDate = view.findViewById(R.id.maintainSellOrderNotOldestListItemDate);
        viewHolder.tvDate02 = view.findViewById(R.id.maintainSellOrderNotOldestListItemDate02);
        viewHolder.tvAmon = view.findViewById(R.id.maintainSellOrderNotOldestListItemAmon);
        viewHolder.tvAmon02Cash = view.findViewById(R.id.maintainSellOrderNotOldestListItemAmon02Cash);
        viewHolder.tvAmon02Card = view.findViewById(R.id.maintainSellOrderNotOldestListItemAmon02Card);
        viewHolder.tvAmon02EPAmon = view.findViewById(R.id.maintainSellOrderNotOldestListItemAmon02EPAmon);
        viewHolder.tvAmon05 = view.findViewById(R.id.maintainSellOrderNotOldestListItemAmon05);
        viewHolder.cbIsSell = view.findViewById(R.id.maintainSellOrderNotOldestListItemIsSell);
        // The checkbox only mirrors issell; disabling it stops a tap from changing what is shown
        // without changing the record.
        viewHolder.cbIsSell.setEnabled(false);

        viewHolder.tvRec.setText(listItem.rec);
        viewHolder.tvDate.setText(listItem.date);
        viewHolder.tvDate02.setText(listItem.date02);
        // amon02 goes to exactly one of the cash or card columns, chosen by iscard, and the other
        // column is blanked. For example, amon02 500 with iscard true shows 500 under card and
        // nothing under cash. A null Long prints as the text "null" through String.valueOf.
        if (isCashAmon) {
            viewHolder.tvAmon.setText(String.valueOf(listItem.amon));
            if (listItem.iscard)
                viewHolder.tvAmon02Cash.setText("");
            else
                viewHolder.tvAmon02Cash.setText(String.valueOf(listItem.amon02));
            if (listItem.iscard)
                viewHolder.tvAmon02Card.setText(String.valueOf(listItem.amon02));
            else
                viewHolder.tvAmon02Card.setText("");
            viewHolder.tvAmon02EPAmon.setText(String.valueOf(listItem.amon06));
            viewHolder.tvAmon05.setText(String.valueOf(listItem.amon05));
        } else {
            // amounts are masked when they may not be shown
            viewHolder.tvAmon.setText(String.format("******", String.valueOf(listItem.amon)));
            // String.format with no format specifier ignores the extra argument, so each masked
            // cell always shows the six asterisks whatever the amount. The choice between blank
            // and mask still follows iscard, so it remains visible which column holds the payment.
            if (listItem.iscard)
                viewHolder.tvAmon02Cash.setText("");
            else
                viewHolder.tvAmon02Cash.setText(String.format("******", String.valueOf(listItem.amon02)));

            if (listItem.iscard)
                viewHolder.tvAmon02Card.setText(String.format("******", String.valueOf(listItem.amon02)));
            else
                viewHolder.tvAmon02Card.setText("");
            viewHolder.tvAmon02EPAmon.setText(String.format("******", String.valueOf(listItem.amon06)));
            viewHolder.tvAmon05.setText(String.format("******", String.valueOf(listItem.amon05)));
        }
        viewHolder.cbIsSell.setChecked(listItem.issell);

        // Only the row at newPosition gets the bold italic style. The else branch resets a
        // recycled row that was drawn as the selected one earlier.
        if (this.newPosition==position) {
            viewHolder.tvRec.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            viewHolder.tvDate.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            viewHolder.tvDate02.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            viewHolder.tvAmon.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            viewHolder.tvAmon02Cash.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            viewHolder.tvAmon02Card.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            viewHolder.tvAmon02EPAmon.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            viewHolder.tvAmon05.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            viewHolder.cbIsSell.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
        } else {
            viewHolder.tvRec.setTypeface(Typeface.DEFAULT);
            viewHolder.tvDate.setTypeface(Typeface.DEFAULT);
            viewHolder.tvDate02.setTypeface(Typeface.DEFAULT);
            viewHolder.tvAmon.setTypeface(Typeface.DEFAULT);
            viewHolder.tvAmon02Cash.setTypeface(Typeface.DEFAULT);
            viewHolder.tvAmon02Card.setTypeface(Typeface.DEFAULT);
            viewHolder.tvAmon02EPAmon.setTypeface(Typeface.DEFAULT);
            viewHolder.tvAmon05.setTypeface(Typeface.DEFAULT);
            viewHolder.cbIsSell.setTypeface(Typeface.DEFAULT);
        }

        return view;
    }
}
