/*
 * Shows one sale's header fields and its detail rows on one screen, filled from JSON that another
 * fragment sends through the parent FragmentManager. onAttach stores the context in a static
 * field. onCreateView reads the user's Cash and CashAmount rights and binds every header TextView,
 * the ListView and its adapter. The two result listeners registered in onCreate later write into
 * those views: "sellRequestKey" fills the header from the first object of its array, while
 * "sell02RequestKey" refills the shared detail list, refreshes the adapter and then selects row 0.
 * The listeners only deliver once the fragment is started, so the views they touch already exist
 * when data arrives.
 */
package com.example.fsfrontendapp.inquire_cust;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.UserAuthority;
import com.example.fsfrontendapp.VariableMain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 顯示貨明細
public class InquireCustSellDetailFragment extends Fragment {
    /**
     * Memo text of the current sale, read from f_sellmemo and handed to InquireCustDisplaySellMemo
     * when the "!!" marker is tapped; it stays null until a header result has been parsed this
     * far.
     */
    private String sellMemo;
    private TextView tvComp;
    ////////////////////// variables for requesting Sell Detail /////////////////////////////////////////////////////////
    private static ArrayList<InquireCustSellDetailInfo> inquireCustSellDetailInfoData = new ArrayList<>();                  // 方框裡的顯示貨明細內容
    private static InquireCustSellDetailBaseAdapter inquireCustSellDetailBaseAdapter = null;

    private static boolean firstTimeStartup = true;
    private static int currentSelectPosition = -1;                                   // 最後一次按到的 selection
    private static View currentSelectedRow;
    /**
     * Set in onAttach and used for every Toast and for building the adapter. onAttach runs before
     * onCreate and onCreateView, so it is set before either of them uses it.
     */
    private static Context context;
    /**
     * Static so that the Runnable posted by the sell02 listener reaches the list created by the
     * latest onCreateView.
     */
    private static ListView listView;

    // Sell Detail 所需變數
    private TextView tvCompName, tvMark01, tvRec, tvDate, tvKind;
    private TextView tvPDR, tvPDL, tvPD, tvAmon03, tvAmon, tvAmon02, tvAmonamon02, tvAmon04;
    private TextView tvCode01, tvCode02, tvCode03, tvCode04, tvCode05;
    private TextView tvCode01Name, tvCode02Name, tvCode03Name, tvCode04Name, tvCode05Name;
    private TextView tvDate02, tvDate03, tvIsSellMemo;
    /**
     * Both default to true and are overwritten from the user's rights in onCreateView. isCashAmon
     * decides whether header amounts appear as numbers or as asterisks; isCash is passed to the
     * detail adapter.
     */
    private boolean isCash=true, isCashAmon=true;

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View root;

    public InquireCustSellDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the argument bundle, and onCreate reads them back into mParam1
     * and mParam2.
     */
    public static InquireCustSellDetailFragment newInstance(String param1, String param2) {
        InquireCustSellDetailFragment fragment = new InquireCustSellDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // 接收傳來的參數： 選中項目的內容
        getParentFragmentManager().setFragmentResultListener("sellRequestKey", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String s, @NonNull Bundle bundle) {
                // The listener is registered with this fragment as its lifecycle owner, so results
                // arrive only while the fragment is at least started, and the listener is removed
                // when the fragment is destroyed. A missing sellKey string ends the handler and
                // leaves the header unchanged.
                String sellJSONInfo = bundle.getString("sellKey");
                if (sellJSONInfo == null) return;

                try {
                    JSONArray jsonArray = new JSONArray(sellJSONInfo);
                    // Only the first object is used; an empty array leaves every header view as it
                    // was.
                    if (0 < jsonArray.length()) {
                        JSONObject jsonObject;
                        // Fields are written in order. If a key is missing or has the wrong type,
                        // the views written before it already show the new sale, the rest keep
                        // their old values, and a Toast shows the exception.
                        try {
                            jsonObject = jsonArray.getJSONObject(0);
                            tvComp.setText(jsonObject.getString("f_comp"));
                            tvCompName.setText(jsonObject.getString("f_compname"));
                            // When f_mark01 is true the view shows 已取件; when it is false the view
                            // shows 未取件.
                            if (jsonObject.getBoolean("f_mark01"))
                                tvMark01.setText("已取件");
                            else
                                tvMark01.setText("未取件");
                            tvRec.setText(jsonObject.getString("f_rec"));
                            tvDate.setText(jsonObject.getString("f_date"));
                            tvKind.setText(jsonObject.getString("f_kind"));
                            tvPDR.setText(jsonObject.getString("f_pdr"));
                            tvPDL.setText(jsonObject.getString("f_pdl"));
                            tvPD.setText(jsonObject.getString("f_pd"));

                            // Without the CashAmount right the amounts are masked. The format
                            // string has no placeholder, so each view always shows six asterisks
                            // and the number is ignored. getLong still runs, though, so a missing
                            // amount key still throws into the catch below.
                            if (isCashAmon) {
                                tvAmon03.setText(String.valueOf(jsonObject.getLong("f_amon03")));
                                tvAmon.setText(String.valueOf(jsonObject.getLong("f_amon")));
                                tvAmon02.setText(String.valueOf(jsonObject.getLong("f_amon02")));
                                tvAmonamon02.setText(String.valueOf(jsonObject.getLong("f_amonamon02")));
                                tvAmon04.setText(String.valueOf(jsonObject.getLong("f_amon04")));
                            }
                            else {
                                tvAmon03.setText(String.format("******", String.valueOf(jsonObject.getLong("f_amon03"))));
                                tvAmon.setText(String.format("******", String.valueOf(jsonObject.getLong("f_amon"))));
                                tvAmon02.setText(String.format("******", String.valueOf(jsonObject.getLong("f_amon02"))));
                                tvAmonamon02.setText(String.format("******", String.valueOf(jsonObject.getLong("f_amonamon02"))));
                                tvAmon04.setText(String.format("******", String.valueOf(jsonObject.getLong("f_amon04"))));
                            }

                            tvCode01.setText(jsonObject.getString("f_code01"));
                            tvCode02.setText(jsonObject.getString("f_code02"));
                            tvCode03.setText(jsonObject.getString("f_code03"));
                            tvCode04.setText(jsonObject.getString("f_code04"));
                            tvCode05.setText(jsonObject.getString("f_code05"));
                            tvCode01Name.setText(jsonObject.getString("f_code01name"));
                            tvCode02Name.setText(jsonObject.getString("f_code02name"));
                            tvCode03Name.setText(jsonObject.getString("f_code03name"));
                            tvCode04Name.setText(jsonObject.getString("f_code04name"));
                            tvCode05Name.setText(jsonObject.getString("f_code05name"));
                            tvDate02.setText(jsonObject.getString("f_date02"));
                            tvDate03.setText(jsonObject.getString("f_date03"));
                            // The "!!" text is also the flag that the click listener in
                            // onCreateView checks before it opens the memo dialog; an empty string
                            // keeps the dialog from opening.
                            if (jsonObject.getBoolean("f_issellmemo"))
                                tvIsSellMemo.setText("!!");
                            else
                                tvIsSellMemo.setText("");
                            // The memo is stored last, so any earlier parse failure leaves the
                            // previous sale's memo in place.
                            sellMemo = jsonObject.getString("f_sellmemo");

                        } catch (JSONException e) {
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // Reached when sellKey is not a valid JSON array or its first element is not
                    // an object.
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // 接收傳來的參數: Sell02
        getParentFragmentManager().setFragmentResultListener("sell02RequestKey", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String s, @NonNull Bundle bundle) {
                // Follows the same lifecycle rules as the header listener; this one rebuilds the
                // detail rows.
                String sellDetailInfo = bundle.getString("sell02Key");

                try {
                    // The list is emptied before parsing so that rows of the previous sale never
                    // mix with the new ones.
                    inquireCustSellDetailInfoData.clear();

                    if (sellDetailInfo != null) {
                        JSONArray jsonArray = new JSONArray(sellDetailInfo);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A row missing any key comes back null and is skipped with a Toast.
                            // For example, a three-element array with one bad row shows two rows
                            // and one 查無資料! message.
                            InquireCustSellDetailInfo inquireCustSellDetailInfo = InquireCustSellDetailInfo.InquireCustSellDetailInfoJSON(jsonArray.getJSONObject(i));
                            if (inquireCustSellDetailInfo != null) {
                                inquireCustSellDetailInfoData.add(inquireCustSellDetailInfo);
                            } else
                                Toast.makeText(context, "查無資料!", Toast.LENGTH_SHORT).show();
                        }
                        firstTimeStartup = true;
                        // Selecting the first row is posted rather than done at once, so it runs
                        // after the current message, once the ListView has had a chance to take
                        // the refreshed data. An empty result skips it.
                        if (inquireCustSellDetailBaseAdapter.getCount() > 0) {
                            // 以下為設定選定在第一筆記錄
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    listView.requestFocusFromTouch();
                                    // getView(0, null, null) builds a fresh view for row 0 to pass
                                    // as the clicked view. performItemClick then runs the list's
                                    // item click handling for position 0 with the adapter's id for
                                    // that row.
                                    listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // Reached when sell02Key is not a JSON array or one of its elements is not an
                    // object; the loop stops here with a Toast.
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }
                // 資料已變更，不論筆數都要通知 listView
                inquireCustSellDetailBaseAdapter.notifyDataSetChanged();
            }
        });

        ///////////////////////////////////////////////////////////////////////////////////////////////////////
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_inquire_cust_selldetail, container, false);

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // Sell Detail 顯示貨明細
        isCash = MainActivity.userAuthority.CanDoTheAction(InquireCustFragment._thisProgramID, UserAuthority.Authority.Cash);
        // Both rights are read each time the view is created, before the adapter below is built
        // with isCash.
        isCashAmon = MainActivity.userAuthority.CanDoTheAction(InquireCustFragment._thisProgramID, UserAuthority.Authority.CashAmount);
        // Every header view is looked up here. The sellRequestKey listener writes into these
        // references, and its delivery in the started state ensures they are bound first.
        tvComp = root.findViewById(R.id.inquire_cust_selldetail_comp);
        tvCompName = root.findViewById(R.id.inquire_cust_selldetail_compname);
        tvMark01 = root.findViewById(R.id.inquire_cust_selldetail_mark01);
        tvRec = root.findViewById(R.id.inquire_cust_selldetail_rec);
        tvDate = root.findViewById(R.id.inquire_cust_selldetail_date);
        tvKind = root.findViewById(R.id.inquire_cust_selldetail_kind);
        tvPDR = root.findViewById(R.id.inquire_cust_selldetail_pdr);
        tvPDL = root.findViewById(R.id.inquire_cust_selldetail_pdl);
        tvPD = root.findViewById(R.id.inquire_cust_selldetail_pd);
        tvAmon03 = root.findViewById(R.id.inquire_cust_selldetail_amon03);
        tvAmon = root.findViewById(R.id.inquire_cust_selldetail_amon);
        tvAmon02 = root.findViewById(R.id.inquire_cust_selldetail_amon02);
        tvAmonamon02 = root.findViewById(R.id.inquire_cust_selldetail_amonamon02);
        tvAmon04 = root.findViewById(R.id.inquire_cust_selldetail_amon04);
        tvCode01 = root.findViewById(R.id.inquire_cust_selldetail_code01);
        tvCode02 = root.findViewById(R.id.inquire_cust_selldetail_code02);
        tvCode03 = root.findViewById(R.id.inquire_cust_selldetail_code03);
        tvCode04 = root.findViewById(R.id.inquire_cust_selldetail_code04);
        tvCode05 = root.findViewById(R.id.inquire_cust_selldetail_code05);
        tvCode01Name = root.findViewById(R.id.inquire_cust_selldetail_code01name);
        tvCode02Name = root.findViewById(R.id.inquire_cust_selldetail_code02name);
        tvCode03Name = root.findViewById(R.id.inquire_cust_selldetail_code03name);
        tvCode04Name = root.findViewById(R.id.inquire_cust_selldetail_code04name);
        tvCode05Name = root.findViewById(R.id.inquire_cust_selldetail_code05name);
        tvDate02 = root.findViewById(R.id.inquire_cust_selldetail_date02);
        tvDate03 = root.findViewById(R.id.inquire_cust_selldetail_date03);
        tvIsSellMemo = root.findViewById(R.id.inquire_cust_selldetail_IsSellMemo);
        tvIsSellMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv = (TextView) view;
                String value = tv.getText().toString().trim();
                // Opens the memo dialog only when the marker shows "!!", that is, when the last
                // parsed sale had f_issellmemo true. showNow adds the dialog to the child manager
                // at once.
                if (value.equals("!!")) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    InquireCustDisplaySellMemo inquireCustDisplaySellMemo = InquireCustDisplaySellMemo.newInstance(sellMemo);

                    inquireCustDisplaySellMemo.showNow(fragmentManager, "InquireCustDisplaySellMemo");
                }
            }
        });

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // listView 初始化，BaseAdapter 放入資料

        listView = root.findViewById(R.id.inquire_cust_selldetail_listview);
        listView.setBackgroundColor(Color.WHITE);
        // The new adapter wraps the shared static list, so rows loaded by an earlier result show
        // straight away.
        inquireCustSellDetailBaseAdapter = new InquireCustSellDetailBaseAdapter(context, inquireCustSellDetailInfoData, isCash);
        listView.setAdapter(inquireCustSellDetailBaseAdapter);


        return root;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stores the context in the static field and clears the shared
        // VariableMain.isNavigationHomeFragmentOnPause flag on each attach.
        InquireCustSellDetailFragment.context = context;
        VariableMain.isNavigationHomeFragmentOnPause = false;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // This menu override and the lifecycle overrides below only defer to Fragment and add no
        // behaviour.
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
