/*
 * Shows a list of customer records for a ListView, one row per CustSelectInfo. The list is held by
 * reference, so later changes the caller makes to it appear once the list redraws. getView fetches
 * the record by position. It inflates cust_select_listview_item only when no recycled row is
 * offered, then finds the row's eight text views and copies the record's eight string fields into
 * them.
 */
package com.example.fsfrontendapp.inquire_cust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.fsfrontendapp.R;

import java.util.ArrayList;

public class CustSelectBaseAdapter extends BaseAdapter {

    private Context                  mContext;
    private ArrayList<CustSelectInfo> custSelectInfos;
    private LayoutInflater li;

    private ViewHolder viewHolder = null;

    /**
     * Only the context and the list are kept, and nothing is copied. The list must not be null,
     * because getCount calls size on it.
     */
    public CustSelectBaseAdapter(Context context, ArrayList<CustSelectInfo> custSelectInfos) {
        this.custSelectInfos = custSelectInfos;
        mContext = context;
    }

    @Override
    public int getCount() {
        return custSelectInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return custSelectInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by their position.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CustSelectInfo custSelectInfo = (CustSelectInfo) getItem(position);

        // A fresh holder is built on every call and is never attached to the row. The eight
        // lookups below therefore run each time, even for a recycled row.
        viewHolder = new ViewHolder();

        // A recycled row is reused as it is. Inflating with attachToRoot false lets the ListView
        // add the new row itself.
        if(convertView == null) {
            LayoutInflater li = LayoutInflater.from(mContext);
            convertView = li.inflate(R.layout.cust_select_listview_item, parent, false);
        }

        viewHolder.tvPeno = convertView.findViewById(R.id.custSelectItemPeno);
        viewHolder.tvName = convertView.findViewById(R.id.custSelectItemName);
        viewHolder.tvSex = convertView.findViewById(R.id.custSelectItemSex);
        viewHolder.tvBirt = convertView.findViewById(R.id.custSelectItemBirth);
        viewHolder.tvTel = convertView.findViewById(R.id.custSelectItemTel);
        viewHolder.tvMobi = convertView.findViewById(R.id.custSelectItemMobile);
        viewHolder.tvCust = convertView.findViewById(R.id.custSelectItemCust);
        viewHolder.tvCard = convertView.findViewById(R.id.custSelectItemCard);

        viewHolder.tvPeno.setText(custSelectInfo.peno);
        viewHolder.tvName.setText(custSelectInfo.name);
        viewHolder.tvSex.setText(custSelectInfo.sex);
        viewHolder.tvBirt.setText(custSelectInfo.birt);
        viewHolder.tvTel.setText(custSelectInfo.tel);
        viewHolder.tvMobi.setText(custSelectInfo.mobi);
        viewHolder.tvCust.setText(custSelectInfo.cust);
        viewHolder.tvCard.setText(custSelectInfo.card);

        return convertView;
    }

    private static class ViewHolder{
        TextView tvPeno;
        TextView tvName;
        TextView tvSex;
        TextView tvBirt;
        TextView tvTel;
        TextView tvMobi;
        TextView tvCust;
        TextView tvCard;
    }
}
