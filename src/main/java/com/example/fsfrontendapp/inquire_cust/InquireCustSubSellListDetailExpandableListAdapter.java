/*
 * Displays the selling records as an expandable list. Each group row shows one header record, with
 * its amounts, and each child row shows one detail line belonging to it. The owning fragment
 * passes in a list of InquireCustSubSellListDetailGroupInfo and keeps that same list object,
 * filling and clearing it in place. Each later notifyDataSetChanged call makes this adapter
 * re-read the list. The fragment also calls setSeclection to choose which group is drawn in bold
 * italic, together with all of its children. Two flags fixed at construction decide whether money
 * values are shown as numbers or masked with asterisks.
 */
package com.example.fsfrontendapp.inquire_cust;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.fsfrontendapp.R;

import java.util.ArrayList;

public class InquireCustSubSellListDetailExpandableListAdapter extends BaseExpandableListAdapter {
    public Context mContext;
    public ExpandableListView epListView;
    /**
     * The caller's list reference is kept as-is, so additions and clears made by the fragment show
     * up here after notifyDataSetChanged.
     */
    private final ArrayList<InquireCustSubSellListDetailGroupInfo> groups;
    /**
     * Both holders are replaced on every row build, so they only ever point at the views of the
     * most recently built row.
     */
    private MasterViewHolder masterViewHolder;
    private ChildrenViewHolder childrenViewHolder;
    /**
     * -1 means no group has been selected yet; newPosition is the group that getGroupView and
     * getChildView highlight.
     */
    private int oldPosition = -1;
    private int newPosition = -1;
    /**
     * isCash controls the child price and sale columns, while isCashAmon controls the three header
     * amount columns; both are fixed for the adapter's life.
     */
    private boolean isCash = true;
    private boolean isCashAmon = true;


    public InquireCustSubSellListDetailExpandableListAdapter(Context context, ExpandableListView listview, ArrayList<InquireCustSubSellListDetailGroupInfo> Groups,boolean isCash,boolean isCashAmon) {
        mContext = context;
        epListView = listview;
        groups = Groups;
        this.isCash = isCash;
        this.isCashAmon = isCashAmon;
    }

    /**
     * The first call only sets newPosition. Later calls first copy the previous newPosition into
     * oldPosition, so after selecting groups 2 and then 5, oldPosition is 2 and newPosition is 5.
     */
    public void setSeclection(int newPosition){
        if (this.newPosition != -1) {
            this.oldPosition = this.newPosition;
            this.newPosition = newPosition;
        } else
            this.newPosition = newPosition;
    }
    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An index outside the groups list throws IndexOutOfBoundsException from ArrayList.get, so
        // callers must pass a position below getGroupCount.
        return this.groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, which matches hasStableIds returning false;
        // positions, not ids, identify rows.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the passed convertView is not reused, so no text
        // or typeface from an earlier row can carry over.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.inquire_cust_subselllistdetail_listview_groupitem, parent, false);

        InquireCustSubSellListDetailGroupInfo group = (InquireCustSubSellListDetailGroupInfo) getGroup(groupPosition);

        masterViewHolder = new MasterViewHolder();
        masterViewHolder.tvCompName = convertView.findViewById(R.id.inquireCustSubSellListItemCompName);

        masterViewHolder.tvSubSell = convertView.findViewById(R.id.inquireCustSubSellListItemSubSell);
        masterViewHolder.tvDate = convertView.findViewById(R.id.inquireCustSubSellListItemDate);
        masterViewHolder.tvAmon02 = convertView.findViewById(R.id.inquireCustSubSellListItemAmon02);
        masterViewHolder.tvAmon03 = convertView.findViewById(R.id.inquireCustSubSellListItemAmon03);
        masterViewHolder.tvAmon = convertView.findViewById(R.id.inquireCustSubSellListItemAmon);
        masterViewHolder.tvCode01name = convertView.findViewById(R.id.inquireCustSubSellListItemCode01name);

        masterViewHolder.tvCompName.setText(group.compname);
        masterViewHolder.tvSubSell.setText(group.subsell);
        masterViewHolder.tvDate.setText(group.date);
        // With the amount permission the Long values print as plain digits; String.valueOf on a
        // Long such as 1200 gives "1200".
        if(isCashAmon) {
            masterViewHolder.tvAmon02.setText(String.valueOf(group.amon02));
            masterViewHolder.tvAmon03.setText(String.valueOf(group.amon03));
            masterViewHolder.tvAmon.setText(String.valueOf(group.amon));
        }else{
            // The format string has no specifiers, so the value argument is ignored and each
            // masked field always reads "******".
            masterViewHolder.tvAmon02.setText(String.format("******",String.valueOf(group.amon02)));
            masterViewHolder.tvAmon03.setText(String.format("******",String.valueOf(group.amon03)));
            masterViewHolder.tvAmon.setText(String.format("******",String.valueOf(group.amon)));
        }
        masterViewHolder.tvCode01name.setText(group.code01name);

        // Only the group equal to newPosition is bold italic; every other group is reset to the
        // default typeface, so a previous highlight disappears on the next redraw.
        if (newPosition == groupPosition) {
            masterViewHolder.tvCompName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvSubSell.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvDate.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvAmon02.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvAmon03.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvAmon.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvCode01name.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
        }else{
            masterViewHolder.tvCompName.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvSubSell.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvDate.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvAmon02.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvAmon03.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvAmon.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvCode01name.setTypeface(Typeface.DEFAULT);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child is looked up before inflating, so an out-of-range position fails before any
        // view work is done.
        final InquireCustSubSellListDetailChildrenInfo child = (InquireCustSubSellListDetailChildrenInfo) getChild(groupPosition, childPosition);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.inquire_cust_subselllistdetail_listview_childrenitem, parent, false);

        childrenViewHolder = new ChildrenViewHolder();
        childrenViewHolder.cbBtype = convertView.findViewById(R.id.inquireCustSubSelldetailItemBtype);
        // The checkbox is disabled, so it only displays btype and the user cannot toggle it.
        childrenViewHolder.cbBtype.setEnabled(false);
        childrenViewHolder.tvStock = convertView.findViewById(R.id.inquireCustSubSelldetailItemStock);
        childrenViewHolder.tvMaco = convertView.findViewById(R.id.inquireCustSubSelldetailItemMaco);
        childrenViewHolder.tvBran = convertView.findViewById(R.id.inquireCustSubSelldetailItemBran);
        childrenViewHolder.tvProd = convertView.findViewById(R.id.inquireCustSubSelldetailItemProd);
        childrenViewHolder.tvDiff = convertView.findViewById(R.id.inquireCustSubSelldetailItemDiff);
        childrenViewHolder.tvSph = convertView.findViewById(R.id.inquireCustSubSelldetailItemSph);
        childrenViewHolder.tvCyl = convertView.findViewById(R.id.inquireCustSubSelldetailItemCyl);
        childrenViewHolder.tvAX = convertView.findViewById(R.id.inquireCustSubSelldetailItemAX);
        childrenViewHolder.tvAdd = convertView.findViewById(R.id.inquireCustSubSelldetailItemAdd);
        childrenViewHolder.tvPric = convertView.findViewById(R.id.inquireCustSubSelldetailItemPric);
        childrenViewHolder.tvSale02 = convertView.findViewById(R.id.inquireCustSubSelldetailItemSale02);

        childrenViewHolder.cbBtype.setChecked(child.btype);
        childrenViewHolder.tvStock.setText(child.stock);
        childrenViewHolder.tvMaco.setText(child.maco);
        childrenViewHolder.tvBran.setText(child.bran);
        childrenViewHolder.tvProd.setText(child.prod);
        childrenViewHolder.tvDiff.setText(child.diff);
        childrenViewHolder.tvSph.setText(child.sph);
        childrenViewHolder.tvCyl.setText(child.cyl);
        childrenViewHolder.tvAX.setText(child.ax);
        childrenViewHolder.tvAdd.setText(child.add);
        // As with the header amounts, when the permission is missing the price and sale are
        // replaced by a fixed "******" string.
        if(isCash) {
            childrenViewHolder.tvPric.setText(String.valueOf(child.pric));
            childrenViewHolder.tvSale02.setText(String.valueOf(child.sale02));
        }else{
            childrenViewHolder.tvPric.setText(String.format("******",String.valueOf(child.pric)));
            childrenViewHolder.tvSale02.setText(String.format("******",String.valueOf(child.sale02)));
        }

        // The comparison uses the group position, so every child of the selected group is
        // highlighted along with its header.
        if (newPosition == groupPosition) {
            childrenViewHolder.cbBtype.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvStock.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvMaco.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvBran.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvProd.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvDiff.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvSph.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvCyl.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvAX.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvAdd.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvPric.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvSale02.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
        }else{
            childrenViewHolder.cbBtype.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvStock.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvMaco.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvBran.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvProd.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvDiff.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvSph.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvCyl.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvAX.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvAdd.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvPric.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvSale02.setTypeface(Typeface.DEFAULT);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child taps to the fragment's child click listener.
        return true;
    }

    /**
     * Holds the seven header text views of one group row while it is being filled.
     */
    private static class MasterViewHolder {
        TextView tvCompName;
        TextView tvSubSell;
        TextView tvDate;
        TextView tvAmon02;
        TextView tvAmon03;
        TextView tvAmon;
        TextView tvCode01name;
    }

    /**
     * Holds the disabled checkbox and eleven text views of one child row while it is being filled.
     */
    private static class ChildrenViewHolder {
        CheckBox cbBtype;
        TextView tvStock;
        TextView tvMaco;
        TextView tvBran;
        TextView tvProd;
        TextView tvDiff;
        TextView tvSph;
        TextView tvCyl;
        TextView tvAX;
        TextView tvAdd;
        TextView tvPric;
        TextView tvSale02;
    }
}
