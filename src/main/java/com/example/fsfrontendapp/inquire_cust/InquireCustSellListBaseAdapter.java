/*
 * Feeds the sales-list ListView. Each row shows company name, record, kind, date, three amounts,
 * the code01 name and a read-only picked-up checkbox, all from one InquireCustSellListInfo.
 * Amounts appear as numbers only when isCashAmon was true at construction; otherwise they are
 * masked. setSeclection records which position is drawn in bold italic. getView reads that
 * position on every call, so a change only shows once the list redraws its rows.
 */
package com.example.fsfrontendapp.inquire_cust;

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

public class InquireCustSellListBaseAdapter extends BaseAdapter {

    /**
     * -1 means no selection. On a fresh adapter, setSeclection(3) gives old -1 and new 3; a
     * following setSeclection(5) gives old 3 and new 5.
     */
    private int oldPosition = -1;
    private int newPosition = -1;

    private ArrayList<InquireCustSellListInfo> inquireCustSellListInfos;
    private Context mContext;
    private boolean isCashAmon = true;

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up once the list redraws.
     */
    public InquireCustSellListBaseAdapter(Context context, ArrayList<InquireCustSellListInfo> inquireCustSellListInfos, boolean isCashAmon) {
        this.inquireCustSellListInfos = inquireCustSellListInfos;
        mContext = context;
        this.isCashAmon = isCashAmon;
    }

    private ViewHolder viewHolder = null;
    private static class ViewHolder {
        TextView tvCompName, tvRec, tvKind, tvDate, tvAmon, tvAmon02, tvAmonAmon02, tvCode01name;
        CheckBox cbMark01;
    }

    public void setSeclection(int position) {
        if (newPosition != -1) {
            oldPosition = newPosition;
            newPosition = position;
        }
        else
            newPosition = position;
    }

    @Override
    public boolean hasStableIds() {
         // Returning false matches getItemId, which reports 0 for every row.
         return false;
    }

    @Override
    public int getCount() {
        return inquireCustSellListInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // Throws IndexOutOfBoundsException for a position outside the list; getView casts the
        // result back to InquireCustSellListInfo.
        return inquireCustSellListInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        InquireCustSellListInfo inquireCustSellListInfo  = (InquireCustSellListInfo) getItem(position);

        // A fresh holder is made on every call, and every child view is looked up again whether
        // the row view is new or recycled.
        viewHolder = new ViewHolder();

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.inquire_cust_selllist_listview_item, viewGroup, false);
        }

        viewHolder.tvCompName = view.findViewById(R.id.inquireCustSellListItemCompName);
        viewHolder.tvRec = view.findViewById(R.id.inquireCustSellListItemRec);
        viewHolder.tvKind = view.findViewById(R.id.inquireCustSellListItemKind);
        viewHolder.tvDate = view.findViewById(R.id.inquireCustSellListItemDate);
        viewHolder.tvAmon = view.findViewById(R.id.inquireCustSellListItemAmon);
        viewHolder.tvAmon02 = view.findViewById(R.id.inquireCustSellListItemAmon02);
        viewHolder.tvAmonAmon02 = view.findViewById(R.id.inquireCustSellListItemAmonAmon02);
        viewHolder.tvCode01name = view.findViewById(R.id.inquireCustSellListItemCode01name);
        viewHolder.cbMark01 = view.findViewById(R.id.inquireCustSellListItemMark01);
        // Disabled so that the checkbox only reflects mark01 and cannot be toggled.
        viewHolder.cbMark01.setEnabled(false);

        viewHolder.tvCompName.setText(inquireCustSellListInfo.compname);
        viewHolder.tvRec.setText(inquireCustSellListInfo.rec);
        viewHolder.tvKind.setText(inquireCustSellListInfo.kind);
        viewHolder.tvDate.setText(inquireCustSellListInfo.date);
        // The masking format string has no placeholder, so masked amounts always read six
        // asterisks whatever the value.
        if (isCashAmon) {
            viewHolder.tvAmon.setText(String.valueOf(inquireCustSellListInfo.amon));
            viewHolder.tvAmon02.setText(String.valueOf(inquireCustSellListInfo.amon02));
            viewHolder.tvAmonAmon02.setText(String.valueOf(inquireCustSellListInfo.amonamon02));
        }
        else {
            viewHolder.tvAmon.setText(String.format("******", String.valueOf(inquireCustSellListInfo.amon)));
            viewHolder.tvAmon02.setText(String.format("******", String.valueOf(inquireCustSellListInfo.amon02)));
            viewHolder.tvAmonAmon02.setText(String.format("******", String.valueOf(inquireCustSellListInfo.amonamon02)));
        }
        viewHolder.tvCode01name.setText(inquireCustSellListInfo.code01name);
        // The checked state is set in both branches because a recycled view keeps the state of the
        // row it last showed.
        if (inquireCustSellListInfo.mark01) {
            viewHolder.cbMark01.setChecked(true);
        }
        else {
            viewHolder.cbMark01.setChecked(false);
        }

        // Every field of the selected row gets bold italic, and the else branch resets all of them
        // to the default typeface. Without that reset, a recycled view would keep the bold style
        // of a previously selected row.
        if (newPosition == position) {
            viewHolder.tvCompName.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD_ITALIC);
            viewHolder.tvRec.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD_ITALIC);
            viewHolder.tvKind.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD_ITALIC);
            viewHolder.tvDate.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD_ITALIC);
            viewHolder.tvAmon.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD_ITALIC);
            viewHolder.tvAmon02.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD_ITALIC);
            viewHolder.tvAmonAmon02.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD_ITALIC);
            viewHolder.tvCode01name.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD_ITALIC);
            viewHolder.cbMark01.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD_ITALIC);

        }
        else {
            viewHolder.tvCompName.setTypeface(Typeface.DEFAULT);
            viewHolder.tvRec.setTypeface(Typeface.DEFAULT);
            viewHolder.tvKind.setTypeface(Typeface.DEFAULT);
            viewHolder.tvDate.setTypeface(Typeface.DEFAULT);
            viewHolder.tvAmon.setTypeface(Typeface.DEFAULT);
            viewHolder.tvAmon02.setTypeface(Typeface.DEFAULT);
            viewHolder.tvAmonAmon02.setTypeface(Typeface.DEFAULT);
            viewHolder.tvCode01name.setTypeface(Typeface.DEFAULT);
            viewHolder.cbMark01.setTypeface(Typeface.DEFAULT);
        }

        return view;
    }
}
