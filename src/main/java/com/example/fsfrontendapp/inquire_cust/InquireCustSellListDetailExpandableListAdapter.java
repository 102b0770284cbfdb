/*
 * Binds a list of sale records to an ExpandableListView: each group row shows one sale's header
 * (company, record, kind, date, three amounts, code name and a memo marker), and its child rows
 * show that sale's line items. The list calls getGroupView and getChildView, and each call
 * inflates a fresh row and fills it from the shared groups list. Money fields are masked as
 * asterisks when the constructor flags are false. setSeclection stores the chosen group index, and
 * on the next redraw that group and its children render bold italic. Tapping the "!!" marker opens
 * a dialog fragment, through the supplied FragmentManager, that shows the group's hidden memo.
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
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.example.fsfrontendapp.R;

import java.util.ArrayList;

public class InquireCustSellListDetailExpandableListAdapter extends BaseExpandableListAdapter {
    public Context mContext;
    public ExpandableListView epListView;
    /**
     * Index of the group that was selected before the current one; -1 means no earlier selection
     * exists.
     */
    private int oldPosition = -1;
    /**
     * Index of the currently selected group, compared against groupPosition in both view builders;
     * -1 matches no row, so nothing is highlighted.
     */
    private int newPosition = -1;
    /**
     * The caller's list is kept by reference, so every count and lookup reads its current
     * contents.
     */
    private final ArrayList<InquireCustSellListDetailGroupInfo> groups;
    /**
     * Reassigned on every getChildView call, so it only ever refers to the views of the most
     * recently built child row.
     */
    private ChildrenViewHolder childrenViewHolder;
    private MasterViewHolder masterViewHolder;
    /**
     * When false, the child price and sale02 columns show asterisks instead of numbers.
     */
    private boolean isCash = true;
    /**
     * When false, the three group amount columns show asterisks instead of numbers.
     */
    private boolean isCashAmon = true;
    /**
     * Needed only to show the memo dialog fragment from inside a row's click handler.
     */
    private FragmentManager fm;


    /**
     * Only stores the references and flags; both masking flags are fixed for the adapter's
     * lifetime because nothing else writes them.
     */
    public InquireCustSellListDetailExpandableListAdapter(Context mContext, ExpandableListView epListView, ArrayList<InquireCustSellListDetailGroupInfo> groups, FragmentManager fm,boolean isCash,boolean isCashAmon) {
        this.mContext = mContext;
        this.epListView = epListView;
        this.groups = groups;
        this.fm = fm;

        this.isCash = isCash;
        this.isCashAmon = isCashAmon;

    }

    /**
     * Records the new selection without refreshing any views, so the bold style appears only once
     * the list redraws its rows. Example: selecting 3 and then 5 leaves oldPosition 3 and
     * newPosition 5.
     */
    public void setSeclection(int position) {
        if (newPosition != -1) {
            oldPosition = newPosition;
            newPosition = position;
        } else {//无默认选中项
            newPosition = position;
        }
    }


    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Reads the children list of the group at that index, so an index outside groups throws.
     */
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    /**
     * Every group and child reports id 0, and hasStableIds returns false, so the list cannot tell
     * rows apart by id.
     */
    public long getGroupId(int groupPosition) {
        return 0;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returning true lets taps on child rows reach the list's child click listeners.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Both expand and collapse hooks only defer to the base class; selection state is unaffected
     * by expanding or collapsing.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);

    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    /**
     * convertView is always replaced by a newly inflated layout, so a recycled row is never reused
     * and every field below is set from scratch.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.inquire_cust_selllistdetail_listview_groupitem, parent, false);
        InquireCustSellListDetailGroupInfo group = (InquireCustSellListDetailGroupInfo) getGroup(groupPosition);
        masterViewHolder = new MasterViewHolder();
        masterViewHolder.tvCompName = convertView.findViewById(R.id.inquireCustSellListItemCompName);
        masterViewHolder.tvRec = convertView.findViewById(R.id.inquireCustSellListItemRec);
        masterViewHolder.tvKind = convertView.findViewById(R.id.inquireCustSellListItemKind);
        masterViewHolder.tvDate = convertView.findViewById(R.id.inquireCustSellListItemDate);
        masterViewHolder.tvAmon = convertView.findViewById(R.id.inquireCustSellListItemAmon);
        masterViewHolder.tvAmon02 = convertView.findViewById(R.id.inquireCustSellListItemAmon02);
        masterViewHolder.tvAmonAmon02 = convertView.findViewById(R.id.inquireCustSellListItemAmonAmon02);
        masterViewHolder.tvCode01name = convertView.findViewById(R.id.inquireCustSellListItemCode01name);
        masterViewHolder.tvIsSellMemo = convertView.findViewById(R.id.inquireCustSellListItemIsSellMemo);

        // The listener captures groupPosition, so each row opens the memo of its own group even
        // though the holder field is shared.
        masterViewHolder.tvIsSellMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without a memo have empty marker text, so a tap on them does nothing.
                if(((TextView)view).getText().toString().trim().equals("!!")){
                    Toast.makeText(view.getContext(),"顯示三聯單隱形備註！",Toast.LENGTH_SHORT).show();
                    // The memo is fetched from the group again at click time rather than from the
                    // holder.
                    String sellmemoStr = ((InquireCustSellListDetailGroupInfo) getGroup(groupPosition)).sellmemo;
                    // showNow adds the fragment to fm synchronously under the given tag.
                    InquireCustDisplaySellMemo.newInstance(sellmemoStr).showNow(fm,"InquireCustDisplaySellMemo");
                }

            }
        });

        masterViewHolder.tvCompName.setText(group.compname);
        masterViewHolder.tvRec.setText(group.rec);
        masterViewHolder.tvKind.setText(group.kind);
        masterViewHolder.tvDate.setText(group.date);


        // String.valueOf renders the numeric amounts directly, with no grouping separators or
        // fixed decimals.
        if(isCashAmon){
            masterViewHolder.tvAmon.setText(String.valueOf(group.amon));
            masterViewHolder.tvAmon02.setText(String.valueOf(group.amon02));
            masterViewHolder.tvAmonAmon02.setText(String.valueOf(group.amonamon02));
        }else{
            // The format string has no specifiers, so the amount argument is ignored and the text
            // is always the six asterisks.
            masterViewHolder.tvAmon.setText(String.format("******",String.valueOf(group.amon)));
            masterViewHolder.tvAmon02.setText(String.format("******",String.valueOf(group.amon02)));
            masterViewHolder.tvAmonAmon02.setText(String.format("******",String.valueOf(group.amonamon02)));
        }

        masterViewHolder.tvCode01name.setText(group.code01name);
        masterViewHolder.sellmemo = group.sellmemo;
        // The "!!" text both flags the row visually and is the exact value the click handler tests
        // for.
        if(group.issellmemo){
            masterViewHolder.tvIsSellMemo.setText("!!");
        }else{
            masterViewHolder.tvIsSellMemo.setText("");
        }



        // Every style is set in both branches so that the look of a row depends only on whether
        // its index equals newPosition.
        if (newPosition == groupPosition) {//某项被选中
            masterViewHolder.tvCompName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvRec.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvKind.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvDate.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvAmon.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvAmon02.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvAmonAmon02.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            masterViewHolder.tvCode01name.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);

        } else {//非选中项
            masterViewHolder.tvCompName.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvRec.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvKind.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvDate.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvAmon.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvAmon02.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvAmonAmon02.setTypeface(Typeface.DEFAULT);
            masterViewHolder.tvCode01name.setTypeface(Typeface.DEFAULT);
        }

        return convertView;
    }

    /**
     * Like the group view, this inflates a new row on each call and styles it by whether its
     * parent group is the selected one.
     */
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //伸縮列表子元素事件
        final InquireCustSellDetailInfo child = (InquireCustSellDetailInfo) getChild(groupPosition, childPosition);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.inquire_cust_selllistdetail_listview_childrenitem, parent, false);
        childrenViewHolder = new ChildrenViewHolder();
        childrenViewHolder.cbBtype = convertView.findViewById(R.id.inquireCustSelldetailItemBtype);
        // Disabled so the checkbox only displays child.btype and a tap cannot change it.
        childrenViewHolder.cbBtype.setEnabled(false); //checkbox唯讀不可改
        childrenViewHolder.tvStock = convertView.findViewById(R.id.inquireCustSelldetailItemStock);
        childrenViewHolder.tvMaco = convertView.findViewById(R.id.inquireCustSelldetailItemMaco);
        childrenViewHolder.tvBran = convertView.findViewById(R.id.inquireCustSelldetailItemBran);
        childrenViewHolder.tvProd = convertView.findViewById(R.id.inquireCustSelldetailItemProd);
        childrenViewHolder.tvDiff = convertView.findViewById(R.id.inquireCustSelldetailItemDiff);
        childrenViewHolder.tvSph = convertView.findViewById(R.id.inquireCustSelldetailItemSph);
        childrenViewHolder.tvCyl = convertView.findViewById(R.id.inquireCustSelldetailItemCyl);
        childrenViewHolder.tvAX = convertView.findViewById(R.id.inquireCustSelldetailItemAX);
        childrenViewHolder.tvAdd = convertView.findViewById(R.id.inquireCustSelldetailItemAdd);
        childrenViewHolder.tvPric = convertView.findViewById(R.id.inquireCustSelldetailItemPric);
        childrenViewHolder.tvSale02 = convertView.findViewById(R.id.inquireCustSelldetailItemSale02);
        childrenViewHolder.tvMemo = convertView.findViewById(R.id.inquireCustSelldetailItemMemo);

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
        // Masking for child rows follows isCash, independent of the isCashAmon flag used for group
        // amounts.
        if(isCash){
            childrenViewHolder.tvPric.setText(String.valueOf(child.pric));
            childrenViewHolder.tvSale02.setText(String.valueOf(child.sale02));
        }else{
            // As with the group amounts, the extra argument is ignored and the text is always six
            // asterisks.
            childrenViewHolder.tvPric.setText(String.format("******",String.valueOf(child.pric)));
            childrenViewHolder.tvSale02.setText(String.format("******",String.valueOf(child.sale02)));
        }

        childrenViewHolder.tvMemo.setText(child.memo);

        // Children share their group's highlight, so selecting a group bolds its whole expanded
        // block.
        if (newPosition == groupPosition) {//某项被选中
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
            childrenViewHolder.tvMemo.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);

        } else {//非选中项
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
            childrenViewHolder.tvMemo.setTypeface(Typeface.DEFAULT);
        }
        return convertView;
    }


    /**
     * Holds the child row's views for the duration of one getChildView call.
     */
    private static class ChildrenViewHolder {
        CheckBox cbBtype;
        TextView tvStock;
        TextView tvMaco;
        TextView tvRec02;
        TextView tvProd;
        TextView tvBran;
        TextView tvDiff;
        TextView tvSph;
        TextView tvCyl;
        TextView tvAX;
        TextView tvAdd;
        TextView tvPric;
        TextView tvSale02;
        TextView tvMemo;
    }

    /**
     * Holds the group row's views for one getGroupView call; sellmemo is filled there but the
     * click handler reads the memo from the group.
     */
    private static class MasterViewHolder {
        CheckBox cbMark01;
        TextView tvCompName;
        TextView tvRec;
        TextView tvKind;
        TextView tvDate;
        TextView tvAmon;
        TextView tvAmon02;
        TextView tvAmonAmon02;
        TextView tvCode01name;
        TextView tvIsSellMemo;
        String sellmemo;

    }

}
