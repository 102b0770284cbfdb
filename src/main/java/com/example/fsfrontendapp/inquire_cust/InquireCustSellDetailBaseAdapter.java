/*
 * Binds sale detail records to ListView rows, one InquireCustSellDetailInfo per row, filling a
 * read-only checkbox and a set of text fields. The isCash flag passed to the constructor decides
 * whether price and sale02 show their values or a fixed mask. setSeclection records the last two
 * positions it was given.
 */
package com.example.fsfrontendapp.inquire_cust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.fsfrontendapp.R;

import java.util.ArrayList;

public class InquireCustSellDetailBaseAdapter extends BaseAdapter {
    private Context mContext;// 提供管理應用程式環境的類別之基類
    /**
     * Set once by the constructor; when false, price and sale02 are masked in every row.
     */
    private boolean isCash = true;// 是否顯示金額
    /**
     * Both positions start at -1, meaning no position has been recorded yet.
     */
    private int oldPosition = -1;
    private int newPosition = -1;
    private ArrayList<InquireCustSellDetailInfo> inquireCustSellDetailInfos; // 銷售明細資料
    private ViewHolder viewHolder = null;

    public InquireCustSellDetailBaseAdapter(Context mContext, ArrayList<InquireCustSellDetailInfo> inquire_cust_selldetailinfos, boolean is_cash){
        this.inquireCustSellDetailInfos = inquire_cust_selldetailinfos;
        this.mContext = mContext;
        this.isCash = is_cash;
    }
    // OPTIONAL: 設定選到項目的位置 --- 動態抓出點選項目(onClick)
    public void setSeclection(int position) {
        // Keeps the last two positions. Starting from -1/-1, calling with 3 gives new 3 and old
        // -1. Calling next with 5 gives old 3 and new 5.
        if(newPosition != -1) {
            oldPosition = newPosition;
            newPosition = position;
        }else {
            newPosition = position;
        }
    }
    //（1）資料有多少項。有多少項，list就顯示多少項
    @Override
    public int getCount() {
        // The list given to the constructor must not be null, since its size is read directly.
        return inquireCustSellDetailInfos.size();
    }
    //＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＋＋＋＋＋＋＋＋＋＋＊＊＊＊＊＊＊＊＊＊＊
    //（2）獲取項的資料對象。意味著用戶用指定的索引的數據項點擊
    @Override
    public Object getItem(int position) {
        // position must lie in 0 to getCount()-1, or ArrayList.get throws.
        return inquireCustSellDetailInfos.get(position);// position=0->第一筆
    }
    //＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＋＋＋＋＋＋＋＋＋＋＊＊＊＊＊＊＊＊＊＊＊
    //（3）獲取項的id
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    //＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＋＋＋＋＋＋＋＋＋＋＊＊＊＊＊＊＊＊＊＊＊
    //（4）返回listview的展示效果
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InquireCustSellDetailInfo inquirecustselldetailinfo = (InquireCustSellDetailInfo)getItem(position);

        // A new holder is made on every call and every view is looked up again, so a recycled row
        // is filled entirely from the current item.
        viewHolder = new ViewHolder();
        // A row offered by the ListView for reuse is kept; the item layout is inflated only when
        // none is offered.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.inquire_cust_selldetail_listview_item, parent, false);
        }
        viewHolder.cbBtype = convertView.findViewById(R.id.inquireCustSelldetailItemBtype);
        // Disabled so the box only reflects btype and the user cannot toggle it.
        viewHolder.cbBtype.setEnabled(false);// 僅顯示，不可點選
        viewHolder.tvStock = convertView.findViewById(R.id.inquireCustSelldetailItemStock);
        viewHolder.tvMaco = convertView.findViewById(R.id.inquireCustSelldetailItemMaco);
        viewHolder.tvBran = convertView.findViewById(R.id.inquireCustSelldetailItemBran);
        viewHolder.tvProd = convertView.findViewById(R.id.inquireCustSelldetailItemProd);
        viewHolder.tvDiff = convertView.findViewById(R.id.inquireCustSelldetailItemDiff);
        viewHolder.tvSph = convertView.findViewById(R.id.inquireCustSelldetailItemSph);
        viewHolder.tvCyl = convertView.findViewById(R.id.inquireCustSelldetailItemCyl);
        viewHolder.tvAX = convertView.findViewById(R.id.inquireCustSelldetailItemAX);
        viewHolder.tvAdd = convertView.findViewById(R.id.inquireCustSelldetailItemAdd);
        viewHolder.tvPric = convertView.findViewById(R.id.inquireCustSelldetailItemPric);
        viewHolder.tvSale02 = convertView.findViewById(R.id.inquireCustSelldetailItemSale02);
        viewHolder.tvMemo = convertView.findViewById(R.id.inquireCustSelldetailItemMemo);
        viewHolder.tvRec02 = convertView.findViewById(R.id.inquireCustSelldetailItemRec02);

        viewHolder.cbBtype.setChecked(inquirecustselldetailinfo.btype);
        viewHolder.tvStock.setText(inquirecustselldetailinfo.stock);
        viewHolder.tvMaco.setText(inquirecustselldetailinfo.maco);

        viewHolder.tvBran.setText(inquirecustselldetailinfo.bran);
        viewHolder.tvProd.setText(inquirecustselldetailinfo.prod);
        viewHolder.tvDiff.setText(inquirecustselldetailinfo.diff);
        viewHolder.tvSph.setText(inquirecustselldetailinfo.sph);

        viewHolder.tvCyl.setText(inquirecustselldetailinfo.cyl);
        viewHolder.tvAX.setText(inquirecustselldetailinfo.ax);
        viewHolder.tvAdd.setText(inquirecustselldetailinfo.add);
        // With isCash true, both amounts are shown as text through String.valueOf.
        if(isCash) {
            viewHolder.tvPric.setText(String.valueOf(inquirecustselldetailinfo.pric));
            viewHolder.tvSale02.setText(String.valueOf(inquirecustselldetailinfo.sale02));
        }else{
            // The format string has no conversion specifiers, so the passed value is ignored and
            // the text is always "******".
            viewHolder.tvPric.setText(String.format("******", String.valueOf(inquirecustselldetailinfo.pric)));
            viewHolder.tvSale02.setText(String.format("******", String.valueOf(inquirecustselldetailinfo.sale02)));
        }

        viewHolder.tvMemo.setText(inquirecustselldetailinfo.memo);
        viewHolder.tvRec02.setText(inquirecustselldetailinfo.rec02);

        return convertView;
    }
    //＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＋＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＋＋＋＋＋＋＋＋＋＋＊＊＊＊＊＊＊＊＊＊＊
    private static class ViewHolder{
        CheckBox cbBtype;
        TextView tvStock, tvMaco, tvBran, tvProd, tvDiff, tvSph, tvCyl, tvAX, tvAdd, tvPric, tvSale02, tvMemo, tvRec02 ;
    }
    // ===============================================================
    @Override
    public boolean hasStableIds() {
        // false tells the ListView that an id does not keep naming the same item after the data
        // changes, which fits every id being 0.
        return false;//和 id 有關
    }
    // ===============================================================
}//class
