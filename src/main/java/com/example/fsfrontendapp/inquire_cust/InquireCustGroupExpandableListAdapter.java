/*
 * Feeds an ExpandableListView with groups of customers. Each InquireCustGroupGroupInfo becomes a
 * header row showing its id, type name and memo. Each entry in that group's children list becomes
 * a row showing the eight customer fields of InquireCustGroupChildrenInfo. Both row builders
 * inflate a new row on every call and ignore the recycled one. They share one selected group
 * index, set through setSeclection: that group's header and all of its child rows are drawn bold
 * italic, and every other row uses the default face.
 */
package com.example.fsfrontendapp.inquire_cust;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.example.fsfrontendapp.R;

import java.util.ArrayList;

public class InquireCustGroupExpandableListAdapter extends BaseExpandableListAdapter {
    // 調用窗口
    public  Context                mContext;
    public ExpandableListView    epListView;
    private FragmentManager fm;

    // 展示用信息
    private final ArrayList<InquireCustGroupGroupInfo> groups;
    /**
     * Both holders are rebuilt on every row call and read only inside that call, so each field
     * keeps just the views of the last row built.
     */
    private MasterViewHolder masterViewHolder;
    private ChildrenViewHolder childrenViewHolder;

    // 變色
    private int oldPosition = -1;
    /**
     * -1 means no group is selected. Group indexes start at 0, so no row matches and every row
     * draws in the default face.
     */
    private int newPosition = -1;

    /**
     * The groups list is kept by reference, not copied. Changes to groups or their children appear
     * after the list view is told that its data changed.
     */
    public InquireCustGroupExpandableListAdapter(Context context,
                                                 ExpandableListView listView,
                                                 ArrayList<InquireCustGroupGroupInfo> groups,
                                                 FragmentManager fragmentManager) {
        mContext = context;
        epListView = listView;
        this.groups = groups;
        fm = fragmentManager;
    }

    /**
     * Moves the highlight to the given group index. For example, a first call with 3 sets
     * newPosition to 3 and leaves oldPosition at -1; a later call with 5 sets oldPosition to 3 and
     * newPosition to 5. This method does not redraw the list, so the caller must refresh the list
     * before the new bold rows appear.
     */
    public void setSeclection(int position) {

        if (this.newPosition != -1) {
            oldPosition = this.newPosition;
            newPosition = position;
        } else {
            newPosition = position;
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int index) {
        // Each group's children list must be non-null. An empty list gives a header with no rows
        // under it.
        return groups.get(index).children.size();
    }

    @Override
    public Object getGroup(int index) {
        return groups.get(index);
    }

    @Override
    public Object getChild(int groupIndex, int childIndex) {
        return groups.get(groupIndex).children.get(childIndex);
    }

    @Override
    public long getGroupId(int index) {
        // All ids are 0 and hasStableIds returns false, so the list view tracks groups and
        // children by position only.
        return 0;
    }

    @Override
    public long getChildId(int groupIndex, int childIndex) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupIndex) {
        super.onGroupCollapsed(groupIndex);
    }

    @Override
    public void onGroupExpanded(int groupIndex) {
        super.onGroupExpanded(groupIndex);
    }

    @Override
    public View getGroupView(int groupIndex, boolean isExpanded,
                             View converView, ViewGroup parent) {

        // 主從窗口使用不同layout
        View groupView = ((LayoutInflater)mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.inquire_cust_group_listview_groupitem, parent, false);
        InquireCustGroupGroupInfo group = (InquireCustGroupGroupInfo)getGroup(groupIndex);

        // 用 viewHolder 储存获取的 View
        masterViewHolder = new MasterViewHolder();
        masterViewHolder.tvGroupID = groupView.findViewById(R.id.inquireCustGroupGroupItemGroupID);
        masterViewHolder.tvType    = groupView.findViewById(R.id.inquireCustGroupGroupItemType);
        masterViewHolder.tvMemo    = groupView.findViewById(R.id.inquireCustGroupGroupItemMemo);

        // A new listener is set on every header row built. It trims the memo text and shows the
        // toast only on an exact match with "!!". For example, " !! " matches, but "!!!" and "!"
        // do not.
        masterViewHolder.tvMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv= (TextView)v;
                String idMemo = tv.getText().toString().trim();

                if (idMemo.equals("!!")){
                    Toast.makeText(v.getContext(), "顯示客戶資料！",  Toast.LENGTH_SHORT).show();
                }
            }
        });

        masterViewHolder.tvGroupID.setText(group.groupid);
        masterViewHolder.tvType.setText(group.typename);
        masterViewHolder.tvMemo.setText(group.memo);

        // Only the header whose index equals newPosition is bold italic. For example, after
        // setSeclection(2), group 2's header is bold and the headers of groups 0, 1 and 3 use the
        // default face.
        if(newPosition == groupIndex) {
            masterViewHolder.tvGroupID.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvType.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvMemo.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
        }else{
            masterViewHolder.tvGroupID.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvType.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvMemo.setTypeface(Typeface.DEFAULT);
        }

        return groupView;
    }

    @Override
    public View getChildView(int groupIndex, int childIndex, boolean isLastChild,
                             View converView, ViewGroup parent) {
        // The cast needs every entry in a group's children list to be an
        // InquireCustGroupChildrenInfo. A null entry fails at the first setText below.
        InquireCustGroupChildrenInfo child = (InquireCustGroupChildrenInfo) getChild(groupIndex, childIndex);

        // 主從窗口使用不同layout
        View childView = ((LayoutInflater)mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.inquire_cust_group_listview_childrenitem, parent, false);

        // 用 viewHolder 储存获取的 View
        childrenViewHolder = new ChildrenViewHolder();
        childrenViewHolder.tvPeno = childView.findViewById(R.id.inquireCustGroupChildrenItemPeno);
        childrenViewHolder.tvName = childView.findViewById(R.id.inquireCustGroupChildrenItemName);
        childrenViewHolder.tvSex  = childView.findViewById(R.id.inquireCustGroupChildrenItemSex);
        childrenViewHolder.tvBirt = childView.findViewById(R.id.inquireCustGroupChildrenItemBirth);
        childrenViewHolder.tvTel  = childView.findViewById(R.id.inquireCustGroupChildrenItemTel);
        childrenViewHolder.tvMobi = childView.findViewById(R.id.inquireCustGroupChildrenItemMobile);
        childrenViewHolder.tvCust = childView.findViewById(R.id.inquireCustGroupChildrenItemCust);
        childrenViewHolder.tvCard = childView.findViewById(R.id.inquireCustGroupChildrenItemCard);

        childrenViewHolder.tvPeno.setText(child.peno);
        childrenViewHolder.tvName.setText(child.name);
        childrenViewHolder.tvSex.setText(child.sex);
        childrenViewHolder.tvBirt.setText(child.birt);
        childrenViewHolder.tvTel.setText(child.tel);
        childrenViewHolder.tvMobi.setText(child.mobi);
        childrenViewHolder.tvCust.setText(child.cust);
        childrenViewHolder.tvCard.setText(child.card);

        // Child rows are styled by their parent's index, not their own. Selecting group 2
        // therefore bolds every child row of group 2 as well as its header.
        if(newPosition == groupIndex) {
            childrenViewHolder.tvPeno.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvSex.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvBirt.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvTel.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvMobi.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvCust.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            childrenViewHolder.tvCard.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
        }else{
            childrenViewHolder.tvPeno.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvName.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvSex.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvBirt.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvTel.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvMobi.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvCust.setTypeface(Typeface.DEFAULT);
            childrenViewHolder.tvCard.setTypeface(Typeface.DEFAULT);
        }

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupIndex, int childIndex) {
        // Returning true lets the list view deliver clicks on every child row.
        return true;
    }

    private static class MasterViewHolder {
        TextView tvGroupID;
        TextView tvType;
        TextView tvMemo;
    }

    private static class ChildrenViewHolder {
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
