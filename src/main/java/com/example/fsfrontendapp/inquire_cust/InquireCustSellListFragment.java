/*
 * Shows a customer's sales records in a ListView and, whenever a row is chosen, sends that row and
 * its detail data to the other fragments as fragment results on the parent FragmentManager. The
 * list comes from the newInstance argument, parsed in onCreateView, or from a later
 * "selllistRequestKey" result that rebuilds it. Both paths refill the same static list that the
 * adapter reads. Taps, and the performItemClick calls made by the cursorMove* methods, onResume
 * and both result listeners, all reach onClickListView, which publishes the "sell", "sell02",
 * "sellcust02" and recsqno results. Detail and customer JSON are queried through DBQueryAsyncTask
 * the first time a row is chosen and then cached on that row's InquireCustSellListInfo. Most state
 * is static, so the static methods work only after onAttach has stored the context and
 * onCreateView has set listView and the adapter.
 */
package com.example.fsfrontendapp.inquire_cust;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import com.example.fsfrontendapp.DBEventListener;
import com.example.fsfrontendapp.DBQueryAsyncTask;
import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.ProgressExecuteStatus;
import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.UserAuthority;
import com.example.fsfrontendapp.VariableMain;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The onItemSelected callback of this listener only records the position and highlights the row.
 * The publishing work lives in onClickListView. Because the fields below are static, every
 * instance shares one row list, one adapter, one ListView reference and one selection position,
 * and whichever instance ran onCreateView last owns them.
 */
public class InquireCustSellListFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Argument key: newInstance stores the list JSON under it, and onCreate reads it back into
     * json_sell_list.
     */
    private static final String JSON_SELL_LIST = "JSON_SELL_LIST";
    // 銷貨JSON
    private static String json_sell_list;

    /**
     * Assigned in onAttach. Every Toast, the adapter constructor, the static query helper and the
     * static cursor methods read it, so an instance must be attached before any of them run.
     */
    private static Context context; //宣告全域Context

    private ProgressExecuteStatus progressExecuteStatus; //呈現要求資料進度條

    /**
     * Static so the static cursor methods and result listeners can reach the list without an
     * instance. It is reassigned on every onCreateView.
     */
    private static ListView listView;
    /**
     * Backing rows for the adapter. In this file it is only cleared and refilled in place, by
     * onCreateView and by the selllistRequestKey listener, never reassigned.
     */
    private static ArrayList<InquireCustSellListInfo> inquireCustSellListInfoData = new ArrayList<InquireCustSellListInfo>();

    //是否剛進入查詢頁面
    private static boolean firstTimeStartup = true;

    //目前選擇的位置,-1代表沒有選擇
    public static int currentSelectPosition = -1;
    /**
     * Row View last used for selection. The cursor methods and the recsqno listener store a view
     * freshly built by getView(position, null, null) here, not the on-screen child.
     */
    private static View currentSelectedRow;

    //ListView使用的bindAdapter物件
    public static InquireCustSellListBaseAdapter inquireCustSellListBaseAdapter = null;

    /**
     * Clicks counted inside the current 500 ms window. The delayed Runnable in onClickListView
     * resets it to 0.
     */
    private int listviewClickCount = 0;
    /**
     * Stays true until the first 500 ms window closes. A double count inside that first window
     * therefore does not switch tabs.
     */
    private boolean listviewClickFirstTime = true;

    /**
     * Starts as true and is replaced in onCreateView with the user's CashAmount authority before
     * it is handed to the adapter.
     */
    private boolean isCashAmon = true;

    /**
     * Handles real taps, and also every performItemClick in this class. Programmatic moves
     * therefore update the adapter selection, the record counter, the cache lookups and the
     * published results exactly as a touch does.
     */
    private AdapterView.OnItemClickListener onClickListView = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View target, final int position, long id) {
            // Each click adds one, whether it is a touch or a performItemClick from navigation,
            // onResume or a result listener. The Runnable below reads the total when its window
            // closes.
            listviewClickCount += 1;

            //Set delayed time
            new Handler().postDelayed(new Runnable() {
                // Runs 500 ms after each click. Example: taps at 0 ms and 200 ms make the count 2
                // when the first Runnable fires at 500 ms, so tab 1 is selected and the count is
                // reset to 0. The second Runnable, at 700 ms, then sees 0 and does nothing. A
                // single tap leaves the count at 1 and only resets it.
                @Override
                public void run() {
                    //判斷 500 毫秒內是否 click 兩次, 並且不是由程式呼叫
                    if ((listviewClickCount == 2) & (!listviewClickFirstTime)) {
                        // Only an exact count of 2 switches tabs. For three clicks inside one
                        // window, the first Runnable sees 3 and does nothing. Both operands of &
                        // are always evaluated.
                        InquireCustFragment.tabLayout.selectTab(InquireCustFragment.tabLayout.getTabAt(1));
                    }

                    // Once any window has closed, this instance never blocks the double-click
                    // switch again.
                    listviewClickFirstTime = false;
                    // Reset here rather than in onItemClick, so clicks landing inside one window
                    // accumulate until the earliest pending Runnable runs.
                    listviewClickCount = 0;
                }
            }, 500L);

            /* 設定Adapter選擇的位置 */
            inquireCustSellListBaseAdapter.setSeclection(position);

            if (firstTimeStartup) currentSelectedRow = adapterView.getChildAt(0);
            // Cleared on the first click. The selllistRequestKey listener sets it back to true
            // when a new list arrives.
            firstTimeStartup = false;

            // For performItemClick calls this is the view passed in. That may be a detached view
            // built by getView(position, null, null), not a child currently in the list.
            currentSelectedRow = target;

            //讀取點選listiew位置的物件
            InquireCustSellListInfo currentRowInfo = (InquireCustSellListInfo) adapterView.getItemAtPosition(position);
            //記錄位置
            currentSelectPosition = position;
            //更新TextView
            InquireCustFragment.tvRecNumber.setText("位置 " + (currentSelectPosition + 1) + "/" + inquireCustSellListBaseAdapter.getCount());
            //記錄主索引鍵
            String recsqno = currentRowInfo.recsqno;

            //# 記錄選擇的銷貨
            JSONArray currentSell = new JSONArray();
            // Publishes the chosen row as a one-element JSONArray string, the same shape
            // GetCurrentSellJson returns. The counter set just above shows a 1-based position:
            // position 2 in a 10-row list reads 位置 3/10.
            currentSell.put(InquireCustSellListInfo.toJSONObject(currentRowInfo));
            Bundle bundle_sell = new Bundle();
            // A new Bundle is built for each result, because setFragmentResult delivers the Bundle
            // object itself to the listener.
            bundle_sell.putString("sellKey", currentSell.toString());
            getParentFragmentManager().setFragmentResult("sellRequestKey", bundle_sell);


            //取出原有的JSON字串
            String json_cust02 = currentRowInfo.GetJsonCust02();
            // Both cached strings stay null until the row's first successful query. Choosing the
            // same row again takes the else branches and publishes at once, with no query.
            String json_sell02 = currentRowInfo.GetJsonSell02();

            //判斷是否有資料做存取
            if(json_sell02==null) {
                //送出要求銷貨明細(sell02)資料SQL指令
                GetSell02(recsqno, currentRowInfo);
            }
            else {
                //通知更新並顯示銷貨明細內容
                Bundle bundle = new Bundle();
                bundle.putString("sell02Key", json_sell02);
                // Uses the same key and request key as the GetSell02 callback, so the receiver
                // sees the same thing whether the data was cached or newly queried.
                getParentFragmentManager().setFragmentResult("sell02RequestKey", bundle);
            }

            // Independent of the sell02 branch. Detail and customer data can each be cached or
            // fetched, so two queries can run at once and finish in either order.
            if (json_cust02 == null) {
                //送出要求銷貨客戶資訊(cust02)資料SQL指令
                GetSellCust02(recsqno, currentRowInfo);
            }
            else {
                //通知更新並顯示銷貨客戶資訊內容
                Bundle bundle = new Bundle();
                bundle.putString("sellcust02Key", json_cust02);
                // The customer-data path mirrors sell02: a cached string is sent now, otherwise
                // GetSellCust02 sends it when its query succeeds.
                getParentFragmentManager().setFragmentResult("sellcust02RequestKey", bundle);
            }

            //消息回應至viewSellDetail明細內容
            Bundle bundle = new Bundle();
            bundle.putString("selllistdetailrecsqnoKey", recsqno); //傳回的執行結果
            // Sent on every selection and before any query finishes, so the receiver gets the
            // recsqno immediately even when detail and customer data arrive later.
            getParentFragmentManager().setFragmentResult("selllistDetailRecsqnoRequestKey", bundle);


            //設定更新資料
            inquireCustSellListBaseAdapter.notifyDataSetChanged();
        }
    };


    /**
     * The framework re-creates fragments through this constructor and then restores the arguments
     * Bundle. The list JSON must therefore come in through newInstance, not a constructor
     * parameter.
     */
    public InquireCustSellListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment InquireCustSellListFragment.
     */
    public static InquireCustSellListFragment newInstance(String jsonSellList) {
        // The list JSON travels in the arguments Bundle, so it survives re-creation. onCreate
        // copies it to the static json_sell_list, and onCreateView parses it. A null string gives
        // an empty list.
        InquireCustSellListFragment fragment = new InquireCustSellListFragment();
        Bundle args = new Bundle();
        args.putString(JSON_SELL_LIST, jsonSellList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers both result listeners with this fragment as lifecycle owner. The FragmentManager
     * removes them when the fragment is destroyed, and a new instance registers its own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, json_sell_list keeps whatever an earlier instance stored in it, since
        // the field is static.
        if (getArguments() != null) {
            json_sell_list = getArguments().getString(JSON_SELL_LIST);
        }

        //使用 getParentFragmentManager 设定一个FragmentResultListener
        getParentFragmentManager().setFragmentResultListener("selllistRequestKey", this, new FragmentResultListener() {
            // Results are delivered only while this fragment is at least STARTED. By then
            // onCreateView has assigned the listView and adapter used below. A result sent earlier
            // is held until then.
            @Override
            public void onFragmentResult(String requestKey, Bundle bundle) {
                // A JSONException stops parsing part-way. Rows already added stay in the list, and
                // the exception text is shown in a Toast.
                try {
                    //清除並重新綁定mappingData資料
                    inquireCustSellListInfoData.clear();

                    //讀取傳入的銷貨清單JSON字串
                    String result = bundle.getString("selllistKey");

                    // A Bundle without selllistKey leaves the list cleared, and the ListView is
                    // not refreshed here.
                    if (result != null) {
                        JSONArray jsonArray = new JSONArray(result);

                        /*
                        # 一行一行顯示
                       */
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element becomes one row. When a conversion returns null,
                            // 查無資料! is shown for that element and the loop moves on to the next
                            // one.
                            InquireCustSellListInfo tmpInquireCustSellListInfo = InquireCustSellListInfo.InquireCustSellListInfoJSON(jsonArray.getJSONObject(i));

                            if (tmpInquireCustSellListInfo != null) {
                                //輸出資料
                                inquireCustSellListInfoData.add(tmpInquireCustSellListInfo); //InquireCustSellInfo作準備

                            } else
                                Toast.makeText(context, "查無資料!", Toast.LENGTH_SHORT).show();
                        }

                        //離開重新進入時使用
                        firstTimeStartup = true;

                        //預定執行，但是System會找時間其於main thread執行
                        if (inquireCustSellListBaseAdapter.getCount() > 0) {
                            // The refresh and the first-row click happen only when the adapter has
                            // rows. An empty result posts nothing and leaves currentSelectPosition
                            // as it was.
                            inquireCustSellListBaseAdapter.notifyDataSetChanged();
                            // Posted, so the click runs after the current UI work, once the
                            // ListView has taken the new rows. Clicking row 0 publishes the first
                            // record, sets the position to 0 and the counter to 位置 1/n.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    //讓選擇的位置呈現Row底色
                                    listView.requestFocusFromTouch();
                                    // getView(0, null, null) builds a detached view for row 0,
                                    // which onClickListView then stores as currentSelectedRow.
                                    listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    //JSONException處理
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Moves the selection to the row whose recsqno equals the value sent under
        // selllistrecsqnoKey. A null value or an empty adapter returns at once. A value that
        // matches no row leaves the selection untouched.
        getParentFragmentManager().setFragmentResultListener("selllistRecsqnoRequestKey", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle bundle) {
                //讀取recsqno
                String targetRecsqno = bundle.getString("selllistrecsqnoKey");

                if (targetRecsqno == null)
                    return;

                // The loop bound comes from the adapter, but rows are read from
                // inquireCustSellListInfoData, so the two counts must agree. Each row also needs a
                // non-null recsqno, since equals is called on it.
                int cnt = inquireCustSellListBaseAdapter.getCount();
                if (cnt <= 0)
                    return;

                //尋找主索引值位置
                for (int index = 0; index < cnt; index++) {
                    //取出目前InquireCustSellListInfo資料
                    InquireCustSellListInfo tmpInquireCustSellListInfo = inquireCustSellListInfoData.get(index);

                    //取出主索引值
                    String recsqno = tmpInquireCustSellListInfo.recsqno;
                    // The first match wins and the loop stops. For rows with recsqno X, Y, Z and
                    // target Y, the selection moves to index 1.
                    if (recsqno.equals(targetRecsqno)) {
                        currentSelectPosition = index;
                        // Same sequence as the cursor methods: build a detached row view, click it
                        // so onClickListView publishes the row, then mark it selected.
                        currentSelectedRow = listView.getAdapter().getView(currentSelectPosition, null, null);

                        //通知ListView更新目前位置
                        listView.performItemClick(currentSelectedRow, currentSelectPosition, listView.getAdapter().getItemId(currentSelectPosition));
                        currentSelectedRow.setSelected(true);

                        //回前位
                        smoothScrollToPositionFromTop(listView, currentSelectPosition);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_inquire_cust_selllist, container, false);

        // Read before the adapter is built, because the adapter receives it. The value depends on
        // InquireCustFragment._thisProgramID and the CashAmount authority held in
        // MainActivity.userAuthority.
        isCashAmon = MainActivity.userAuthority.CanDoTheAction(InquireCustFragment._thisProgramID, UserAuthority.Authority.CashAmount);

        // Find the toolbar view inside the activity layout
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        // This method is used so that your menu items are overflowed into the Toolbar
        // 目的是要把選單按鈕放在toolbar上
        setHasOptionsMenu(true);

        ((AppCompatActivity) getActivity()).setActionBar(toolbar);
        //主畫面最上放放的toolbar(包含選單按鈕)的內容會依據
        //每個畫面(Fragment)的((AppCompatActivity) getActivity()).setActionBar(toolbar)
        //進行動態更換


        try {
            //清除並重新綁定mappingData資料
            inquireCustSellListInfoData.clear();

            // json_sell_list is the static copy taken in onCreate. When it is null, the list stays
            // empty and the adapter starts with zero rows.
            if (json_sell_list != null) {
                JSONArray jsonArray = new JSONArray(json_sell_list);

                /*
                # 一行一行顯示
               */
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Same per-element rule as the result listener: a null conversion shows 查無資料!
                    // and parsing continues.
                    InquireCustSellListInfo tmpInquireCustSellListInfo = InquireCustSellListInfo.InquireCustSellListInfoJSON(jsonArray.getJSONObject(i));

                    if (tmpInquireCustSellListInfo != null) {
                        //輸出資料
                        inquireCustSellListInfoData.add(tmpInquireCustSellListInfo); //InquireCustSellInfo作準備

                    } else
                        Toast.makeText(context, "查無資料!", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (JSONException e) {
            //JSONException處理
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }

        // Reassigned for each created view, so the static cursor methods always act on the most
        // recently created ListView.
        listView = rootView.findViewById(R.id.listViewInquireCustSellList);

        //Set Listview背景底色白色
        listView.setBackgroundColor(Color.WHITE);

        //ListView使用的bindAdapter
        inquireCustSellListBaseAdapter = new InquireCustSellListBaseAdapter(context, inquireCustSellListInfoData, isCashAmon);
        // A new adapter is built on every onCreateView over the shared static list, and the static
        // reference is replaced. onResume, which runs after this, therefore sees the rows just
        // parsed.
        listView.setAdapter(inquireCustSellListBaseAdapter);

        //最后，为每个Item设置点击事件监听器：
        listView.setOnItemClickListener(onClickListView);


        return rootView;
    }

    //游标移到最前筆
    public static void cursorMoveFirst() {

        //確認有無資料
        if (inquireCustSellListBaseAdapter.getCount() == 0)
            return;

        //檢查是游標是否已在第一筆
        if (currentSelectPosition == 0) {
            // Already on the first row: only a Toast is shown. No click happens, so nothing is
            // published again.
            Toast.makeText(context, "已在第一筆!", Toast.LENGTH_SHORT).show();
            return;
        }

        //移到最前筆
        currentSelectPosition = 0;

        //顯示並SCARoll到指定位置
        currentSelectedRow = listView.getAdapter().getView(currentSelectPosition, null, null);
        // Goes through onClickListView, which publishes the row, starts any detail queries and
        // adds to listviewClickCount as a tap does. The move to row 0 is done whatever the
        // previous position was.
        listView.performItemClick(currentSelectedRow, currentSelectPosition, listView.getAdapter().getItemId(currentSelectPosition));
        // The list is then scrolled over 300 ms so that the row's top sits at offset 0.
        currentSelectedRow.setSelected(true);

        // Scroll to the specified offset
        listView.smoothScrollToPositionFromTop(currentSelectPosition, 0, 300);

        // 捲動後延遲設定選擇的位置
        listView.postDelayed(new Runnable() {
            // Runs 350 ms later, after the 300 ms scroll, and calls setSelection to position the
            // row even in touch mode. It reads currentSelectPosition when it runs, so another move
            // inside those 350 ms changes which row is used.
            @Override
            public void run() {
                //會強制移到指定Visible的位置,不過listview會有Scroll效果
                listView.setSelection(currentSelectPosition);
            }
        }, 350);

    }

    //游标上移
    public static void cursorMoveUp() {

        //確認有無資料
        if (inquireCustSellListBaseAdapter.getCount() == 0)
            return;

        //檢查是游標是否已在第一筆
        if (currentSelectPosition == 0) {
            // Stops at index 0 with a Toast, so the position never goes below the first row from
            // here.
            Toast.makeText(context, "已在第一筆!", Toast.LENGTH_SHORT).show();
            return;
        }

        //移到上筆
        currentSelectPosition = currentSelectPosition - 1;

        //顯示並SCARoll到指定位置
        currentSelectedRow = listView.getAdapter().getView(currentSelectPosition, null, null);
        // Example: from position 3 the cursor moves to 2, and the click republishes row 2 and
        // shows 位置 3/n.
        listView.performItemClick(currentSelectedRow, currentSelectPosition, listView.getAdapter().getItemId(currentSelectPosition));
        currentSelectedRow.setSelected(true);

        // Scroll to the specified offset
        listView.smoothScrollToPositionFromTop(currentSelectPosition, 0, 300);

        // 捲動後延遲設定選擇的位置
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same delayed snap as cursorMoveFirst, using whatever position is current when
                // the Runnable runs.
                listView.setSelection(currentSelectPosition);
            }
        }, 350);

    }

    //游标下移
    public static void cursorMoveDown() {
        //確認有無資料
        if (inquireCustSellListBaseAdapter.getCount() == 0)
            return;

        //檢查是游標是否已在最後一筆
        if (currentSelectPosition == inquireCustSellListBaseAdapter.getCount() - 1) {
            // The last index is count minus 1. With 5 rows, position 4 shows the Toast and nothing
            // else happens.
            Toast.makeText(context, "已在最後一筆!", Toast.LENGTH_SHORT).show();
            return;
        }

        //移到下筆
        currentSelectPosition = currentSelectPosition + 1;

        //顯示並SCARoll到指定位置
        currentSelectedRow = listView.getAdapter().getView(currentSelectPosition, null, null);
        // Example with 5 rows: from position 1 the cursor moves to 2, and the counter reads 位置
        // 3/5.
        listView.performItemClick(currentSelectedRow, currentSelectPosition, listView.getAdapter().getItemId(currentSelectPosition));
        currentSelectedRow.setSelected(true);

        // Scroll to the specified offset
        listView.smoothScrollToPositionFromTop(currentSelectPosition, 0, 300);

        // 捲動後延遲設定選擇的位置
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(currentSelectPosition);
            }
        }, 350);

    }

    //游标移到最後筆
    public static void cursorMoveLast() {

        //確認有無資料
        if (inquireCustSellListBaseAdapter.getCount() == 0)
            return;

        //檢查是游標是否已在最後一筆
        if (currentSelectPosition == inquireCustSellListBaseAdapter.getCount() - 1) {
            // Same end-of-list check as cursorMoveDown.
            Toast.makeText(context, "已在最後一筆!", Toast.LENGTH_SHORT).show();
            return;
        }
        //移到最後筆
        currentSelectPosition = (inquireCustSellListBaseAdapter.getCount() - 1);

        //顯示並SCARoll到指定位置
        currentSelectedRow = listView.getAdapter().getView(currentSelectPosition, null, null);
        // Jumps straight to count minus 1, for example index 9 of 10 rows, whatever the current
        // position is.
        listView.performItemClick(currentSelectedRow, currentSelectPosition, listView.getAdapter().getItemId(currentSelectPosition));
        currentSelectedRow.setSelected(true);

        // Scroll to the specified offset
        listView.smoothScrollToPositionFromTop(currentSelectPosition, 0, 300);

        // 捲動後延遲設定選擇的位置
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(currentSelectPosition);
            }
        }, 350);

    }

    /**
     * Returns the selected row wrapped in a one-element JSONArray string, matching what
     * onClickListView publishes under sellKey. Returns null when the list is empty. Otherwise
     * currentSelectPosition must be a valid index, because get is called with it directly.
     */
    public static String GetCurrentSellJson() {
        String sell_json = null;

        //判斷是否有資料存在
        if (inquireCustSellListInfoData.size() <= 0)
            return sell_json;

        //取出InquireCustSellListInfo資料
        InquireCustSellListInfo tmpInquireSellListInfo = inquireCustSellListInfoData.get(currentSelectPosition);
        //銷貨JSONArray處理
        JSONArray jsonSellArr = new JSONArray();
        jsonSellArr.put(InquireCustSellListInfo.toJSONObject(tmpInquireSellListInfo));
        sell_json = jsonSellArr.toString();

        return sell_json;
    }

    /**
     * Returns the selected row's detail JSON. It uses the row's cache when present; otherwise it
     * starts GetSell02JsonString and blocks the calling thread on the task until the query ends.
     * Like GetCurrentSellJson, it needs a valid currentSelectPosition when the list is not empty.
     */
    public static String GetCurrentSell02Json() {
        //判斷是否有資料存在
        if (inquireCustSellListInfoData.size() <= 0)
            return null;

        //取出InquireCustSellListInfo資料
        InquireCustSellListInfo tmpInquireSellListInfo = inquireCustSellListInfoData.get(currentSelectPosition);
        //取出主索引值
        String recsqno = tmpInquireSellListInfo.recsqno;

        //取出原有的JSON字串
        String json_sell02 = tmpInquireSellListInfo.GetJsonSell02();

        //判斷是否有資料做存取
        if (json_sell02 == null) {
            //送出要求銷貨明細資料SQL指令
            AsyncTask<String, Integer, String> sell02Query = GetSell02JsonString(recsqno, tmpInquireSellListInfo);

            //等待取出資料: the query's callback runs on this (the UI) thread only after this method returns,
            //so the result is taken from the task itself and read by Sell02JsonOf, as the callback reads it
            String result = null;
            try {
                result = sell02Query.get();
            } catch (InterruptedException | ExecutionException e) {
                // When the wait is interrupted or the task failed, result stays null,
                // Sell02JsonOf(null) yields null, and that null is returned.
                e.printStackTrace();
            }

            //將取得JSON字串
            json_sell02 = Sell02JsonOf(result);
        }

        // Null when the list is empty, or when the query returned nothing, whitespace or text
        // starting with Error.
        return json_sell02;
    }

    /**
     * Queries the detail lines for one recsqno without blocking. The result is cached on the given
     * row and published under sell02Key to sell02RequestKey. Nothing is returned, so callers see
     * the data only through the fragment result.
     */
    private void GetSell02(String srecsqno, InquireCustSellListInfo inquireCustSellListInfo) {

        //單引號跳脫,避免SQL注入
        srecsqno = srecsqno.trim().replace("'", "''");

        // A single result set from two branches joined by union all: t_sell reached through
        // t_cross and t_sell02, and t_osell through t_osell02. Both branches filter on
        // t_cross.f_recsqno, skip t_cross.f_kind '3' and require the header row to exist. Nulls
        // become '' or 0, f_stock defaults to 'E', and the outer select orders every line by
        // f_secno.
        String sql =
                "select a.f_recsqno as f_recsqno," +
                        " a.f_secno as f_secno," +
                        " a.f_stock as f_stock," +
                        " a.f_btype as f_btype," +
                        " a.f_maco as f_maco," +
                        " a.f_bran as f_bran," +
                        " a.f_prod as f_prod," +
                        " a.f_diff as f_diff," +
                        " a.f_sph as f_sph," +
                        " a.f_cyl as f_cyl," +
                        " a.f_ax as f_ax," +
                        " a.f_add as f_add," +
                        " a.f_pric as f_pric," +
                        " a.f_sale02 as f_sale02," +
                        " a.f_memo as f_memo," +
                        " a.f_rec02 as f_rec02" +
                        " from (" +
                        " select" +
                        "    (case when t_sell02.f_recsqno is null then '' else rtrim(t_sell02.f_recsqno) end) as f_recsqno," +
                        "    (case when t_sell02.f_secno is null then '' else rtrim(t_sell02.f_secno) end) as f_secno," +
                        "    (case when t_sell02.f_stock is null then 'E' else rtrim(t_sell02.f_stock) end) as f_stock," +
                        "    (case when t_sell02.f_btype is not null and t_sell02.f_btype = 1 then cast(1 as bit) else cast(0 as bit) end) as f_btype," +
                        "    (case when t_bar.f_scode is not null then (case when t_bar.f_maco is null then '' else rtrim(t_bar.f_maco) end)" +
                        "          when t_costcode.f_costcode is not null then (case when t_costcode.f_maco is null then '' else rtrim(t_costcode.f_maco) end)" +
                        "          else '' end) as f_maco," +
                        "    (case when t_bar.f_scode is not null then (case when t_bar.f_bran is null then '' else rtrim(t_bar.f_bran) end)" +
                        "          when t_costcode.f_costcode is not null then (case when t_costcode.f_bran is null then '' else rtrim(t_costcode.f_bran) end)" +
                        "          else '' end) as f_bran," +
                        "    (case when t_sell02.f_prod is null then '' else rtrim(t_sell02.f_prod) end) as f_prod," +
                        "    (case when t_sell02.f_diff is null then '' else rtrim(t_sell02.f_diff) end) as f_diff," +
                        "    (case when t_sell02.f_sph is null then '' else rtrim(t_sell02.f_sph) end) as f_sph," +
                        "    (case when t_sell02.f_cyl is null then '' else rtrim(t_sell02.f_cyl) end) as f_cyl," +
                        "    (case when t_sell02.f_ax is null then '' else rtrim(t_sell02.f_ax) end) as f_ax," +
                        "    (case when t_sell02.f_add is null then '' else rtrim(t_sell02.f_add) end) as f_add," +
                        "    (case when t_bar.f_pric is not null then (case when t_bar.f_pric is null then 0 else t_bar.f_pric end)" +
                        "          when t_costcode.f_costcode is not null then (case when t_costcode.f_pric is null then 0 else t_costcode.f_pric end)" +
                        "          else 0 end) as f_pric," +
                        "    (case when t_sell02.f_sale02 is null then 0 else t_sell02.f_sale02 end) as f_sale02," +
                        "    (case when t_bar.f_memo is null then '' else rtrim(t_bar.f_memo) end) as f_memo," +
                        "    (case when osell.f_recsqno is null then '' else rtrim(osell.f_rec) end) as f_rec02" +

                        " from t_cross" +
                        " left join t_sell on t_cross.f_recsqno = t_sell.f_recsqno" +
                        "       left join t_sell02 on t_sell.f_recsqno = t_sell02.f_recsqno" +
                        "       left join t_sell03 on t_sell02.f_recsqno = t_sell03.f_recsqno and t_sell02.f_secno = t_sell03.f_secno" +
                        "       left join t_sell06 on t_sell02.f_recsqno = t_sell06.f_recsqno and t_sell02.f_secno = t_sell06.f_secno" +
                        "       left join t_sell as osell on t_sell03.f_recsqno02 = osell.f_recsqno" +
                        "       left join t_bar on t_sell02.f_scode = t_bar.f_scode" +
                        "       left join t_costcode on t_sell06.f_costcode = t_costcode.f_costcode" +

                        " where t_cross.f_recsqno = '" + srecsqno + "' and t_cross.f_kind <> '3' and t_sell.f_recsqno is not null" +

                        " union all" +

                        " select" +
                        "    (case when t_osell02.f_recsqno is null then '' else rtrim(t_osell02.f_recsqno) end) as f_recsqno," +
                        "    (case when t_osell02.f_secno is null then '' else rtrim(t_osell02.f_secno) end) as f_secno," +
                        "    (case when t_osell02.f_stock is null then 'E' else rtrim(t_osell02.f_stock) end) as f_stock," +
                        "    cast(0 as bit) as f_btype," +

                        "    (case when t_osell02.f_maco is null then '' else rtrim(t_osell02.f_maco) end) as f_maco," +
                        "    (case when t_osell02.f_bran is null then '' else rtrim(t_osell02.f_bran) end) as f_bran," +
                        "    (case when t_osell02.f_prod is null then '' else rtrim(t_osell02.f_prod) end) as f_prod," +
                        "    (case when t_osell02.f_diff is null then '' else rtrim(t_osell02.f_diff) end) as f_diff," +
                        "    (case when t_osell02.f_sph is null then '' else rtrim(t_osell02.f_sph) end) as f_sph," +
                        "    (case when t_osell02.f_cyl is null then '' else rtrim(t_osell02.f_cyl) end) as f_cyl," +
                        "    (case when t_osell02.f_ax is null then '' else rtrim(t_osell02.f_ax) end) as f_ax," +
                        "    (case when t_osell02.f_add is null then '' else rtrim(t_osell02.f_add) end) as f_add," +
                        "    (case when t_osell02.f_pric is null then 0 else t_osell02.f_pric end) as f_pric," +
                        "    (case when t_osell02.f_sale is null then 0 else t_osell02.f_sale end) as f_sale02," +
                        "    (case when t_osell02.f_memo is null then '' else rtrim(t_osell02.f_memo) end) as f_memo," +
                        "    '' as f_rec02" +

                        " from t_cross" +
                        " left join t_osell on t_cross.f_recsqno = t_osell.f_recsqno" +
                        "              left join t_osell02 on t_osell.f_recsqno = t_osell02.f_recsqno" +

                        " where t_cross.f_recsqno = '" + srecsqno + "' and t_cross.f_kind <> '3' and t_osell.f_recsqno is not null" +

                        ") as a order by f_secno ";

        // The task receives, in order, the server address, database name, account, password and
        // the SQL text. The listener below gets the raw result text.
        new DBQueryAsyncTask(context, new DBEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                // A null result, a blank result or one starting with Error counts as failure. It
                // is shown in a Toast and nothing is cached, so the next selection of this row
                // queries again.
                if (result == null ||
                        result.trim().equals("") ||
                        (result.trim().length() >= 5 && result.substring(0, 5).equals("Error"))) {

                    //判斷是否sqlexception error
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();

                    return;
                }

                if (result != null && !result.trim().equals("")) {
                    // Trimmed before caching, so the cached string and the published string are
                    // identical. SetJsonSell02 makes later selections of this row take the cached
                    // branch in onClickListView.
                    result = result.trim();
                    //備份JSON字串
                    inquireCustSellListInfo.SetJsonSell02(result);

                    //通知更新並顯示銷貨明細內容
                    Bundle bundle = new Bundle();
                    bundle.putString("sell02Key", result); //傳回的執行結果
                    // The isAdded check guards the FragmentManager call, because the query can
                    // finish after the fragment is detached. In that case the data is still cached
                    // but not published.
                    if (isAdded()) getParentFragmentManager().setFragmentResult("sell02RequestKey", bundle);

                } else {
                    Toast.makeText(context, "查無資料！", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute(VariableMain.serverIP, VariableMain.dbName, VariableMain.dbUserAccount, VariableMain.dbUserPassword, sql);
    }

    //送出要求SQL指令(以JSON字串呈現)
    private static AsyncTask<String, Integer, String> GetSell02JsonString(String srecsqno, InquireCustSellListInfo inquireCustSellListInfo) {

        //單引號跳脫,避免SQL注入
        srecsqno = srecsqno.trim().replace("'", "''");

        // Same statement as in GetSell02. In the t_sell branch, f_maco and f_bran come from t_bar
        // when the line's f_scode matches, else from t_costcode through t_sell06, else ''. f_pric
        // follows the same order with 0 as the fallback. f_rec02 is the f_rec of the t_sell row
        // linked through t_sell03.f_recsqno02. The t_osell branch reads these from t_osell02, with
        // f_btype 0 and f_rec02 ''.
        String sql =
                "select a.f_recsqno as f_recsqno," +
                        " a.f_secno as f_secno," +
                        " a.f_stock as f_stock," +
                        " a.f_btype as f_btype," +
                        " a.f_maco as f_maco," +
                        " a.f_bran as f_bran," +
                        " a.f_prod as f_prod," +
                        " a.f_diff as f_diff," +
                        " a.f_sph as f_sph," +
                        " a.f_cyl as f_cyl," +
                        " a.f_ax as f_ax," +
                        " a.f_add as f_add," +
                        " a.f_pric as f_pric," +
                        " a.f_sale02 as f_sale02," +
                        " a.f_memo as f_memo," +
                        " a.f_rec02 as f_rec02" +
                        " from (" +
                        " select" +
                        "    (case when t_sell02.f_recsqno is null then '' else rtrim(t_sell02.f_recsqno) end) as f_recsqno," +
                        "    (case when t_sell02.f_secno is null then '' else rtrim(t_sell02.f_secno) end) as f_secno," +
                        "    (case when t_sell02.f_stock is null then 'E' else rtrim(t_sell02.f_stock) end) as f_stock," +
                        "    (case when t_sell02.f_btype is not null and t_sell02.f_btype = 1 then cast(1 as bit) else cast(0 as bit) end) as f_btype," +
                        "    (case when t_bar.f_scode is not null then (case when t_bar.f_maco is null then '' else rtrim(t_bar.f_maco) end)" +
                        "          when t_costcode.f_costcode is not null then (case when t_costcode.f_maco is null then '' else rtrim(t_costcode.f_maco) end)" +
                        "          else '' end) as f_maco," +
                        "    (case when t_bar.f_scode is not null then (case when t_bar.f_bran is null then '' else rtrim(t_bar.f_bran) end)" +
                        "          when t_costcode.f_costcode is not null then (case when t_costcode.f_bran is null then '' else rtrim(t_costcode.f_bran) end)" +
                        "          else '' end) as f_bran," +
                        "    (case when t_sell02.f_prod is null then '' else rtrim(t_sell02.f_prod) end) as f_prod," +
                        "    (case when t_sell02.f_diff is null then '' else rtrim(t_sell02.f_diff) end) as f_diff," +
                        "    (case when t_sell02.f_sph is null then '' else rtrim(t_sell02.f_sph) end) as f_sph," +
                        "    (case when t_sell02.f_cyl is null then '' else rtrim(t_sell02.f_cyl) end) as f_cyl," +
                        "    (case when t_sell02.f_ax is null then '' else rtrim(t_sell02.f_ax) end) as f_ax," +
                        "    (case when t_sell02.f_add is null then '' else rtrim(t_sell02.f_add) end) as f_add," +
                        "    (case when t_bar.f_pric is not null then (case when t_bar.f_pric is null then 0 else t_bar.f_pric end)" +
                        "          when t_costcode.f_costcode is not null then (case when t_costcode.f_pric is null then 0 else t_costcode.f_pric end)" +
                        "          else 0 end) as f_pric," +
                        "    (case when t_sell02.f_sale02 is null then 0 else t_sell02.f_sale02 end) as f_sale02," +
                        "    (case when t_bar.f_memo is null then '' else rtrim(t_bar.f_memo) end) as f_memo," +
                        "    (case when osell.f_recsqno is null then '' else rtrim(osell.f_rec) end) as f_rec02" +

                        " from t_cross" +
                        " left join t_sell on t_cross.f_recsqno = t_sell.f_recsqno" +
                        "       left join t_sell02 on t_sell.f_recsqno = t_sell02.f_recsqno" +
                        "       left join t_sell03 on t_sell02.f_recsqno = t_sell03.f_recsqno and t_sell02.f_secno = t_sell03.f_secno" +
                        "       left join t_sell06 on t_sell02.f_recsqno = t_sell06.f_recsqno and t_sell02.f_secno = t_sell06.f_secno" +
                        "       left join t_sell as osell on t_sell03.f_recsqno02 = osell.f_recsqno" +
                        "       left join t_bar on t_sell02.f_scode = t_bar.f_scode" +
                        "       left join t_costcode on t_sell06.f_costcode = t_costcode.f_costcode" +

                        " where t_cross.f_recsqno = '" + srecsqno + "' and t_cross.f_kind <> '3' and t_sell.f_recsqno is not null" +

                        " union all" +

                        " select" +
                        "    (case when t_osell02.f_recsqno is null then '' else rtrim(t_osell02.f_recsqno) end) as f_recsqno," +
                        "    (case when t_osell02.f_secno is null then '' else rtrim(t_osell02.f_secno) end) as f_secno," +
                        "    (case when t_osell02.f_stock is null then 'E' else rtrim(t_osell02.f_stock) end) as f_stock," +
                        "    cast(0 as bit) as f_btype," +

                        "    (case when t_osell02.f_maco is null then '' else rtrim(t_osell02.f_maco) end) as f_maco," +
                        "    (case when t_osell02.f_bran is null then '' else rtrim(t_osell02.f_bran) end) as f_bran," +
                        "    (case when t_osell02.f_prod is null then '' else rtrim(t_osell02.f_prod) end) as f_prod," +
                        "    (case when t_osell02.f_diff is null then '' else rtrim(t_osell02.f_diff) end) as f_diff," +
                        "    (case when t_osell02.f_sph is null then '' else rtrim(t_osell02.f_sph) end) as f_sph," +
                        "    (case when t_osell02.f_cyl is null then '' else rtrim(t_osell02.f_cyl) end) as f_cyl," +
                        "    (case when t_osell02.f_ax is null then '' else rtrim(t_osell02.f_ax) end) as f_ax," +
                        "    (case when t_osell02.f_add is null then '' else rtrim(t_osell02.f_add) end) as f_add," +
                        "    (case when t_osell02.f_pric is null then 0 else t_osell02.f_pric end) as f_pric," +
                        "    (case when t_osell02.f_sale is null then 0 else t_osell02.f_sale end) as f_sale02," +
                        "    (case when t_osell02.f_memo is null then '' else rtrim(t_osell02.f_memo) end) as f_memo," +
                        "    '' as f_rec02" +

                        " from t_cross" +
                        " left join t_osell on t_cross.f_recsqno = t_osell.f_recsqno" +
                        "              left join t_osell02 on t_osell.f_recsqno = t_osell02.f_recsqno" +

                        " where t_cross.f_recsqno = '" + srecsqno + "' and t_cross.f_kind <> '3' and t_osell.f_recsqno is not null" +

                        ") as a order by f_secno ";

        // Returns the started task so GetCurrentSell02Json can wait on it. Unlike GetSell02, its
        // callback shows no Toast and publishes nothing; it only caches a valid result on the row.
        return new DBQueryAsyncTask(context, new DBEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                // The same validity rule as the wait in GetCurrentSell02Json, so the cached value
                // and the returned value agree.
                String json = Sell02JsonOf(result);

                //備份JSON字串
                if (json != null)
                    inquireCustSellListInfo.SetJsonSell02(json);
            }
        }).execute(VariableMain.serverIP, VariableMain.dbName, VariableMain.dbUserAccount, VariableMain.dbUserPassword, sql);
    }

    //查詢結果轉為銷貨明細JSON字串: 空白或錯誤時為 null
    private static String Sell02JsonOf(String result) {
        // Result rule shared by the blocking path: null, whitespace only, or text starting with
        // Error gives null. Example: " [..] " becomes "[..]", while "Error: timeout" becomes null.
        if (result == null ||
                result.trim().equals("") ||
                (result.trim().length() >= 5 && result.substring(0, 5).equals("Error")))
            return null;
        return result.trim();
    }

    /**
     * Fetches the sale header, the company name and the t_cust02 fields for one recsqno. The
     * result is cached on the row with SetJsonCust02 and published under sellcust02Key to
     * sellcust02RequestKey. Failures are handled as in GetSell02: a Toast and no cache.
     */
    private void GetSellCust02(String srecsqno, InquireCustSellListInfo inquireCustSellListInfo) {
        //單引號跳脫,避免SQL注入
        srecsqno = srecsqno.trim().replace("'", "''");

        // Two branches, for t_sell and t_osell, each left-joining t_comp and t_cust02 on the same
        // recsqno. A header with no t_cust02 row therefore still yields a row, with '' in those
        // columns. f_issellmemo is 1 in the t_sell branch when f_memo07 is not blank, and always 0
        // in the t_osell branch. Rows are ordered by date, then recsqno.
        String sql =
                "select a.f_comp as f_comp,\n" +
                        "  a.f_compname as f_compname,\n" +
                        "  a.f_recsqno as f_recsqno,\n" +
                        "  a.f_rec as f_rec,\n" +
                        "  a.f_date as f_date,\n" +
                        "  a.f_bfsphr as f_bfsphr,\n" +
                        "  a.f_bfsphl as f_bfsphl,\n" +
                        "  a.f_bmsphr as f_bmsphr,\n" +
                        "  a.f_bmsphl as f_bmsphl,\n" +
                        "  a.f_bnsphr as f_bnsphr,\n" +
                        "  a.f_bnsphl as f_bnsphl,\n" +
                        "  a.f_bfcylr as f_bfcylr,\n" +
                        "  a.f_bfcyll as f_bfcyll,\n" +
                        "  a.f_bmcylr as f_bmcylr,\n" +
                        "  a.f_bmcyll as f_bmcyll,\n" +
                        "  a.f_bncylr as f_bncylr,\n" +
                        "  a.f_bncyll as f_bncyll,\n" +
                        "  a.f_bfaxr as f_bfaxr,\n" +
                        "  a.f_bfaxl as f_bfaxl,\n" +
                        "  a.f_bmaxr as f_bmaxr,\n" +
                        "  a.f_bmaxl as f_bmaxl,\n" +
                        "  a.f_bnaxr as f_bnaxr,\n" +
                        "  a.f_bnaxl as f_bnaxl,\n" +
                        "  a.f_bfaddr as f_bfaddr,\n" +
                        "  a.f_bfaddl as f_bfaddl,\n" +
                        "  a.f_bmaddr as f_bmaddr,\n" +
                        "  a.f_bmaddl as f_bmaddl,\n" +
                        "  a.f_bnaddr as f_bnaddr,\n" +
                        "  a.f_bnaddl as f_bnaddl,\n" +
                        "  a.f_bfprismr as f_bfprismr,\n" +
                        "  a.f_bfprisml as f_bfprisml,\n" +
                        "  a.f_bmprismr as f_bmprismr,\n" +
                        "  a.f_bmprisml as f_bmprisml,\n" +
                        "  a.f_bnprismr as f_bnprismr,\n" +
                        "  a.f_bnprisml as f_bnprisml,\n" +
                        "  a.f_bfprismbaser as f_bfprismbaser,\n" +
                        "  a.f_bfprismbasel as f_bfprismbasel,\n" +
                        "  a.f_bmprismbaser as f_bmprismbaser,\n" +
                        "  a.f_bmprismbasel as f_bmprismbasel,\n" +
                        "  a.f_bnprismbaser as f_bnprismbaser,\n" +
                        "  a.f_bnprismbasel as f_bnprismbasel,\n" +
                        "  a.f_bfpdr as f_bfpdr,\n" +
                        "  a.f_bfpdl as f_bfpdl,\n" +
                        "  a.f_bmpdr as f_bmpdr,\n" +
                        "  a.f_bmpdl as f_bmpdl,\n" +
                        "  a.f_bnpdr as f_bnpdr,\n" +
                        "  a.f_bnpdl as f_bnpdl,\n" +
                        "  a.f_bfhighr as f_bfhighr,\n" +
                        "  a.f_bfhighl as f_bfhighl,\n" +
                        "  a.f_bmhighr as f_bmhighr,\n" +
                        "  a.f_bmhighl as f_bmhighl,\n" +
                        "  a.f_bnhighr as f_bnhighr,\n" +
                        "  a.f_bnhighl as f_bnhighl,\n" +
                        "  a.f_bfvar as f_bfvar,\n" +
                        "  a.f_bfval as f_bfval,\n" +
                        "  a.f_bmvar as f_bmvar,\n" +
                        "  a.f_bmval as f_bmval,\n" +
                        "  a.f_bnvar as f_bnvar,\n" +
                        "  a.f_bnval as f_bnval,\n" +
                        "  a.f_bfpd as f_bfpd,\n" +
                        "  a.f_bmpd as f_bmpd,\n" +
                        "  a.f_bnpd as f_bnpd,\n" +
                        "  a.f_bfnpd as f_bfnpd,\n" +
                        "  a.f_bmnpd as f_bmnpd,\n" +
                        "  a.f_bnnpd as f_bnnpd,\n" +
                        "  a.f_bfhigh as f_bfhigh,\n" +
                        "  a.f_bmhigh as f_bmhigh,\n" +
                        "  a.f_bnhigh as f_bnhigh,\n" +
                        "  a.f_bfva as f_bfva,\n" +
                        "  a.f_bmva as f_bmva,\n" +
                        "  a.f_bnva as f_bnva,\n" +
                        "  a.f_bfleeeye as f_bfleeeye,\n" +
                        "  a.f_bmleeeye as f_bmleeeye,\n" +
                        "  a.f_bnleeeye as f_bnleeeye,\n" +
                        "  a.f_cosphr as f_cosphr,\n" +
                        "  a.f_cosphl as f_cosphl,\n" +
                        "  a.f_cnsphr as f_cnsphr,\n" +
                        "  a.f_cnsphl as f_cnsphl,\n" +
                        "  a.f_cocylr as f_cocylr,\n" +
                        "  a.f_cocyll as f_cocyll,\n" +
                        "  a.f_cncylr as f_cncylr,\n" +
                        "  a.f_cncyll as f_cncyll,\n" +
                        "  a.f_coaxr as f_coaxr,\n" +
                        "  a.f_coaxl as f_coaxl,\n" +
                        "  a.f_cnaxr as f_cnaxr,\n" +
                        "  a.f_cnaxl as f_cnaxl,\n" +
                        "  a.f_cnbcr as f_cnbcr,\n" +
                        "  a.f_cnbcl as f_cnbcl,\n" +
                        "  a.f_cnhvr as f_cnhvr,\n" +
                        "  a.f_cnhvl as f_cnhvl,\n" +
                        "  a.f_cnsizer as f_cnsizer,\n" +
                        "  a.f_cnsizel as f_cnsizel,\n" +
                        "  a.f_memo01 as f_memo01,\n" +
                        "  a.f_memo02 as f_memo02,\n" +
                        "  a.f_memo03 as f_memo03,\n" +
                        "  a.f_memo04 as f_memo04,\n" +
                        "  a.f_memo05 as f_memo05,\n" +
                        "  a.f_memo07 as f_memo07,\n" +
                        "   a.f_issellmemo as f_issellmemo\n" +
                        " from \n" +
                        " (" +
                        " select (case when t_comp.f_comp is null then '' else rtrim(t_comp.f_comp) end) as f_comp,\n" +
                        "  (case when t_comp.f_name is null then '' else rtrim(t_comp.f_name) end) as f_compname,\n" +
                        "  (case when t_sell.f_recsqno is null then '' else rtrim(t_sell.f_recsqno) end) as f_recsqno,\n" +
                        "  (case when t_sell.f_rec is null then '' else rtrim(t_sell.f_rec) end) as f_rec,\n" +
                        "  (case when t_sell.f_date is null then '' else rtrim(t_sell.f_date) end) as f_date,\n" +
                        "  (case when t_cust02.f_bfsphr is null then '' else rtrim(t_cust02.f_bfsphr) end) as f_bfsphr,\n" +
                        "  (case when t_cust02.f_bfsphl is null then '' else rtrim(t_cust02.f_bfsphl) end) as f_bfsphl,\n" +
                        "  (case when t_cust02.f_bmsphr is null then '' else rtrim(t_cust02.f_bmsphr) end) as f_bmsphr,\n" +
                        "  (case when t_cust02.f_bmsphl is null then '' else rtrim(t_cust02.f_bmsphl) end) as f_bmsphl,\n" +
                        "  (case when t_cust02.f_bnsphr is null then '' else rtrim(t_cust02.f_bnsphr) end) as f_bnsphr,\n" +
                        "  (case when t_cust02.f_bnsphl is null then '' else rtrim(t_cust02.f_bnsphl) end) as f_bnsphl,\n" +
                        "  (case when t_cust02.f_bfcylr is null then '' else rtrim(t_cust02.f_bfcylr) end) as f_bfcylr,\n" +
                        "  (case when t_cust02.f_bfcyll is null then '' else rtrim(t_cust02.f_bfcyll) end) as f_bfcyll,\n" +
                        "  (case when t_cust02.f_bmcylr is null then '' else rtrim(t_cust02.f_bmcylr) end) as f_bmcylr,\n" +
                        "  (case when t_cust02.f_bmcyll is null then '' else rtrim(t_cust02.f_bmcyll) end) as f_bmcyll,\n" +
                        "  (case when t_cust02.f_bncylr is null then '' else rtrim(t_cust02.f_bncylr) end) as f_bncylr,\n" +
                        "  (case when t_cust02.f_bncyll is null then '' else rtrim(t_cust02.f_bncyll) end) as f_bncyll,\n" +
                        "  (case when t_cust02.f_bfaxr is null then '' else rtrim(t_cust02.f_bfaxr) end) as f_bfaxr,\n" +
                        "  (case when t_cust02.f_bfaxl is null then '' else rtrim(t_cust02.f_bfaxl) end) as f_bfaxl,\n" +
                        "  (case when t_cust02.f_bmaxr is null then '' else rtrim(t_cust02.f_bmaxr) end) as f_bmaxr,\n" +
                        "  (case when t_cust02.f_bmaxl is null then '' else rtrim(t_cust02.f_bmaxl) end) as f_bmaxl,\n" +
                        "  (case when t_cust02.f_bnaxr is null then '' else rtrim(t_cust02.f_bnaxr) end) as f_bnaxr,\n" +
                        "  (case when t_cust02.f_bnaxl is null then '' else rtrim(t_cust02.f_bnaxl) end) as f_bnaxl,\n" +
                        "  (case when t_cust02.f_bfaddr is null then '' else rtrim(t_cust02.f_bfaddr) end) as f_bfaddr,\n" +
                        "  (case when t_cust02.f_bfaddl is null then '' else rtrim(t_cust02.f_bfaddl) end) as f_bfaddl,\n" +
                        "  (case when t_cust02.f_bmaddr is null then '' else rtrim(t_cust02.f_bmaddr) end) as f_bmaddr,\n" +
                        "  (case when t_cust02.f_bmaddl is null then '' else rtrim(t_cust02.f_bmaddl) end) as f_bmaddl,\n" +
                        "  (case when t_cust02.f_bnaddr is null then '' else rtrim(t_cust02.f_bnaddr) end) as f_bnaddr,\n" +
                        "  (case when t_cust02.f_bnaddl is null then '' else rtrim(t_cust02.f_bnaddl) end) as f_bnaddl,\n" +
                        "  (case when t_cust02.f_bfprismr is null then '' else rtrim(t_cust02.f_bfprismr) end) as f_bfprismr,\n" +
                        "  (case when t_cust02.f_bfprisml is null then '' else rtrim(t_cust02.f_bfprisml) end) as f_bfprisml,\n" +
                        "  (case when t_cust02.f_bmprismr is null then '' else rtrim(t_cust02.f_bmprismr) end) as f_bmprismr,\n" +
                        "  (case when t_cust02.f_bmprisml is null then '' else rtrim(t_cust02.f_bmprisml) end) as f_bmprisml,\n" +
                        "  (case when t_cust02.f_bnprismr is null then '' else rtrim(t_cust02.f_bnprismr) end) as f_bnprismr,\n" +
                        "  (case when t_cust02.f_bnprisml is null then '' else rtrim(t_cust02.f_bnprisml) end) as f_bnprisml,\n" +
                        "  (case when t_cust02.f_bfprismbaser is null then '' else rtrim(t_cust02.f_bfprismbaser) end) as f_bfprismbaser,\n" +
                        "  (case when t_cust02.f_bfprismbasel is null then '' else rtrim(t_cust02.f_bfprismbasel) end) as f_bfprismbasel,\n" +
                        "  (case when t_cust02.f_bmprismbaser is null then '' else rtrim(t_cust02.f_bmprismbaser) end) as f_bmprismbaser,\n" +
                        "  (case when t_cust02.f_bmprismbasel is null then '' else rtrim(t_cust02.f_bmprismbasel) end) as f_bmprismbasel,\n" +
                        "  (case when t_cust02.f_bnprismbaser is null then '' else rtrim(t_cust02.f_bnprismbaser) end) as f_bnprismbaser,\n" +
                        "  (case when t_cust02.f_bnprismbasel is null then '' else rtrim(t_cust02.f_bnprismbasel) end) as f_bnprismbasel,\n" +
                        "  (case when t_cust02.f_bfpdr is null then '' else rtrim(t_cust02.f_bfpdr) end) as f_bfpdr,\n" +
                        "  (case when t_cust02.f_bfpdl is null then '' else rtrim(t_cust02.f_bfpdl) end) as f_bfpdl,\n" +
                        "  (case when t_cust02.f_bmpdr is null then '' else rtrim(t_cust02.f_bmpdr) end) as f_bmpdr,\n" +
                        "  (case when t_cust02.f_bmpdl is null then '' else rtrim(t_cust02.f_bmpdl) end) as f_bmpdl,\n" +
                        "  (case when t_cust02.f_bnpdr is null then '' else rtrim(t_cust02.f_bnpdr) end) as f_bnpdr,\n" +
                        "  (case when t_cust02.f_bnpdl is null then '' else rtrim(t_cust02.f_bnpdl) end) as f_bnpdl,\n" +
                        "  (case when t_cust02.f_bfhighr is null then '' else rtrim(t_cust02.f_bfhighr) end) as f_bfhighr,\n" +
                        "  (case when t_cust02.f_bfhighl is null then '' else rtrim(t_cust02.f_bfhighl) end) as f_bfhighl,\n" +
                        "  (case when t_cust02.f_bmhighr is null then '' else rtrim(t_cust02.f_bmhighr) end) as f_bmhighr,\n" +
                        "  (case when t_cust02.f_bmhighl is null then '' else rtrim(t_cust02.f_bmhighl) end) as f_bmhighl,\n" +
                        "  (case when t_cust02.f_bnhighr is null then '' else rtrim(t_cust02.f_bnhighr) end) as f_bnhighr,\n" +
                        "  (case when t_cust02.f_bnhighl is null then '' else rtrim(t_cust02.f_bnhighl) end) as f_bnhighl,\n" +
                        "  (case when t_cust02.f_bfvar is null then '' else rtrim(t_cust02.f_bfvar) end) as f_bfvar,\n" +
                        "  (case when t_cust02.f_bfval is null then '' else rtrim(t_cust02.f_bfval) end) as f_bfval,\n" +
                        "  (case when t_cust02.f_bmvar is null then '' else rtrim(t_cust02.f_bmvar) end) as f_bmvar,\n" +
                        "  (case when t_cust02.f_bmval is null then '' else rtrim(t_cust02.f_bmval) end) as f_bmval,\n" +
                        "  (case when t_cust02.f_bnvar is null then '' else rtrim(t_cust02.f_bnvar) end) as f_bnvar,\n" +
                        "  (case when t_cust02.f_bnval is null then '' else rtrim(t_cust02.f_bnval) end) as f_bnval,\n" +
                        "  (case when t_cust02.f_bfpd is null then '' else rtrim(t_cust02.f_bfpd) end) as f_bfpd,\n" +
                        "  (case when t_cust02.f_bmpd is null then '' else rtrim(t_cust02.f_bmpd) end) as f_bmpd,\n" +
                        "  (case when t_cust02.f_bnpd is null then '' else rtrim(t_cust02.f_bnpd) end) as f_bnpd,\n" +
                        "  (case when t_cust02.f_bfnpd is null then '' else rtrim(t_cust02.f_bfnpd) end) as f_bfnpd,\n" +
                        "  (case when t_cust02.f_bmnpd is null then '' else rtrim(t_cust02.f_bmnpd) end) as f_bmnpd,\n" +
                        "  (case when t_cust02.f_bnnpd is null then '' else rtrim(t_cust02.f_bnnpd) end) as f_bnnpd,\n" +
                        "  (case when t_cust02.f_bfhigh is null then '' else rtrim(t_cust02.f_bfhigh) end) as f_bfhigh,\n" +
                        "  (case when t_cust02.f_bmhigh is null then '' else rtrim(t_cust02.f_bmhigh) end) as f_bmhigh,\n" +
                        "  (case when t_cust02.f_bnhigh is null then '' else rtrim(t_cust02.f_bnhigh) end) as f_bnhigh,\n" +
                        "  (case when t_cust02.f_bfva is null then '' else rtrim(t_cust02.f_bfva) end) as f_bfva,\n" +
                        "  (case when t_cust02.f_bmva is null then '' else rtrim(t_cust02.f_bmva) end) as f_bmva,\n" +
                        "  (case when t_cust02.f_bnva is null then '' else rtrim(t_cust02.f_bnva) end) as f_bnva,\n" +
                        "  (case when t_cust02.f_bfleeeye is null then '' else rtrim(t_cust02.f_bfleeeye) end) as f_bfleeeye,\n" +
                        "  (case when t_cust02.f_bmleeeye is null then '' else rtrim(t_cust02.f_bmleeeye) end) as f_bmleeeye,\n" +
                        "  (case when t_cust02.f_bnleeeye is null then '' else rtrim(t_cust02.f_bnleeeye) end) as f_bnleeeye,\n" +
                        "  (case when t_cust02.f_cosphr is null then '' else rtrim(t_cust02.f_cosphr) end) as f_cosphr,\n" +
                        "  (case when t_cust02.f_cosphl is null then '' else rtrim(t_cust02.f_cosphl) end) as f_cosphl,\n" +
                        "  (case when t_cust02.f_cnsphr is null then '' else rtrim(t_cust02.f_cnsphr) end) as f_cnsphr,\n" +
                        "  (case when t_cust02.f_cnsphl is null then '' else rtrim(t_cust02.f_cnsphl) end) as f_cnsphl,\n" +
                        "  (case when t_cust02.f_cocylr is null then '' else rtrim(t_cust02.f_cocylr) end) as f_cocylr,\n" +
                        "  (case when t_cust02.f_cocyll is null then '' else rtrim(t_cust02.f_cocyll) end) as f_cocyll,\n" +
                        "  (case when t_cust02.f_cncylr is null then '' else rtrim(t_cust02.f_cncylr) end) as f_cncylr,\n" +
                        "  (case when t_cust02.f_cncyll is null then '' else rtrim(t_cust02.f_cncyll) end) as f_cncyll,\n" +
                        "  (case when t_cust02.f_coaxr is null then '' else rtrim(t_cust02.f_coaxr) end) as f_coaxr,\n" +
                        "  (case when t_cust02.f_coaxl is null then '' else rtrim(t_cust02.f_coaxl) end) as f_coaxl,\n" +
                        "  (case when t_cust02.f_cnaxr is null then '' else rtrim(t_cust02.f_cnaxr) end) as f_cnaxr,\n" +
                        "  (case when t_cust02.f_cnaxl is null then '' else rtrim(t_cust02.f_cnaxl) end) as f_cnaxl,\n" +
                        "  (case when t_cust02.f_cnbcr is null then '' else rtrim(t_cust02.f_cnbcr) end) as f_cnbcr,\n" +
                        "  (case when t_cust02.f_cnbcl is null then '' else rtrim(t_cust02.f_cnbcl) end) as f_cnbcl,\n" +
                        "  (case when t_cust02.f_cnhvr is null then '' else rtrim(t_cust02.f_cnhvr) end) as f_cnhvr,\n" +
                        "  (case when t_cust02.f_cnhvl is null then '' else rtrim(t_cust02.f_cnhvl) end) as f_cnhvl,\n" +
                        "  (case when t_cust02.f_cnsizer is null then '' else rtrim(t_cust02.f_cnsizer) end) as f_cnsizer,\n" +
                        "  (case when t_cust02.f_cnsizel is null then '' else rtrim(t_cust02.f_cnsizel) end) as f_cnsizel,\n" +
                        "  (case when t_cust02.f_memo01 is null then '' else rtrim(t_cust02.f_memo01) end) as f_memo01,\n" +
                        "  (case when t_cust02.f_memo02 is null then '' else rtrim(t_cust02.f_memo02) end) as f_memo02,\n" +
                        "  (case when t_cust02.f_memo03 is null then '' else rtrim(t_cust02.f_memo03) end) as f_memo03,\n" +
                        "  (case when t_cust02.f_memo04 is null then '' else rtrim(t_cust02.f_memo04) end) as f_memo04,\n" +
                        "  (case when t_cust02.f_memo05 is null then '' else rtrim(t_cust02.f_memo05) end) as f_memo05,\n" +
                        "  (case when t_cust02.f_memo07 is null then '' else rtrim(t_cust02.f_memo07) end) as f_memo07," +

                        "  (case when t_cust02.f_memo07 is null or rtrim(t_cust02.f_memo07) = '' then cast(0 as bit) else cast(1 as bit) end) as f_issellmemo" +

                        " from t_sell" +
                        " left join t_comp on t_sell.f_comp = t_comp.f_comp" +
                        " left join t_cust02 on t_sell.f_recsqno = t_cust02.f_recsqno" +

                        " where t_sell.f_recsqno = '" + srecsqno + "'" +

                        " union all" +

                        " select (case when t_comp.f_comp is null then '' else rtrim(t_comp.f_comp) end) as f_comp," +
                        "      (case when t_comp.f_name is null then '' else rtrim(t_comp.f_name) end) as f_compname," +
                        "  (case when t_osell.f_recsqno is null then '' else rtrim(t_osell.f_recsqno) end) as f_recsqno," +
                        "  (case when t_osell.f_rec is null then '' else rtrim(t_osell.f_rec) end) as f_rec," +
                        "  (case when t_osell.f_date is null then '' else rtrim(t_osell.f_date) end) as f_date," +
                        "  (case when t_cust02.f_bfsphr is null then '' else rtrim(t_cust02.f_bfsphr) end) as f_bfsphr," +
                        "  (case when t_cust02.f_bfsphl is null then '' else rtrim(t_cust02.f_bfsphl) end) as f_bfsphl," +
                        "  (case when t_cust02.f_bmsphr is null then '' else rtrim(t_cust02.f_bmsphr) end) as f_bmsphr," +
                        "  (case when t_cust02.f_bmsphl is null then '' else rtrim(t_cust02.f_bmsphl) end) as f_bmsphl," +
                        "  (case when t_cust02.f_bnsphr is null then '' else rtrim(t_cust02.f_bnsphr) end) as f_bnsphr," +
                        "  (case when t_cust02.f_bnsphl is null then '' else rtrim(t_cust02.f_bnsphl) end) as f_bnsphl," +
                        "  (case when t_cust02.f_bfcylr is null then '' else rtrim(t_cust02.f_bfcylr) end) as f_bfcylr," +
                        "  (case when t_cust02.f_bfcyll is null then '' else rtrim(t_cust02.f_bfcyll) end) as f_bfcyll," +
                        "  (case when t_cust02.f_bmcylr is null then '' else rtrim(t_cust02.f_bmcylr) end) as f_bmcylr," +
                        "  (case when t_cust02.f_bmcyll is null then '' else rtrim(t_cust02.f_bmcyll) end) as f_bmcyll," +
                        "  (case when t_cust02.f_bncylr is null then '' else rtrim(t_cust02.f_bncylr) end) as f_bncylr," +
                        "  (case when t_cust02.f_bncyll is null then '' else rtrim(t_cust02.f_bncyll) end) as f_bncyll," +
                        "  (case when t_cust02.f_bfaxr is null then '' else rtrim(t_cust02.f_bfaxr) end) as f_bfaxr," +
                        "  (case when t_cust02.f_bfaxl is null then '' else rtrim(t_cust02.f_bfaxl) end) as f_bfaxl," +
                        "  (case when t_cust02.f_bmaxr is null then '' else rtrim(t_cust02.f_bmaxr) end) as f_bmaxr," +
                        "  (case when t_cust02.f_bmaxl is null then '' else rtrim(t_cust02.f_bmaxl) end) as f_bmaxl," +
                        "  (case when t_cust02.f_bnaxr is null then '' else rtrim(t_cust02.f_bnaxr) end) as f_bnaxr," +
                        "  (case when t_cust02.f_bnaxl is null then '' else rtrim(t_cust02.f_bnaxl) end) as f_bnaxl," +
                        "  (case when t_cust02.f_bfaddr is null then '' else rtrim(t_cust02.f_bfaddr) end) as f_bfaddr," +
                        "  (case when t_cust02.f_bfaddl is null then '' else rtrim(t_cust02.f_bfaddl) end) as f_bfaddl," +
                        "  (case when t_cust02.f_bmaddr is null then '' else rtrim(t_cust02.f_bmaddr) end) as f_bmaddr," +
                        "  (case when t_cust02.f_bmaddl is null then '' else rtrim(t_cust02.f_bmaddl) end) as f_bmaddl," +
                        "  (case when t_cust02.f_bnaddr is null then '' else rtrim(t_cust02.f_bnaddr) end) as f_bnaddr," +
                        "  (case when t_cust02.f_bnaddl is null then '' else rtrim(t_cust02.f_bnaddl) end) as f_bnaddl," +
                        "  (case when t_cust02.f_bfprismr is null then '' else rtrim(t_cust02.f_bfprismr) end) as f_bfprismr," +
                        "  (case when t_cust02.f_bfprisml is null then '' else rtrim(t_cust02.f_bfprisml) end) as f_bfprisml," +
                        "  (case when t_cust02.f_bmprismr is null then '' else rtrim(t_cust02.f_bmprismr) end) as f_bmprismr," +
                        "  (case when t_cust02.f_bmprisml is null then '' else rtrim(t_cust02.f_bmprisml) end) as f_bmprisml," +
                        "  (case when t_cust02.f_bnprismr is null then '' else rtrim(t_cust02.f_bnprismr) end) as f_bnprismr," +
                        "  (case when t_cust02.f_bnprisml is null then '' else rtrim(t_cust02.f_bnprisml) end) as f_bnprisml," +
                        "  (case when t_cust02.f_bfprismbaser is null then '' else rtrim(t_cust02.f_bfprismbaser) end) as f_bfprismbaser," +
                        "  (case when t_cust02.f_bfprismbasel is null then '' else rtrim(t_cust02.f_bfprismbasel) end) as f_bfprismbasel," +
                        "  (case when t_cust02.f_bmprismbaser is null then '' else rtrim(t_cust02.f_bmprismbaser) end) as f_bmprismbaser," +
                        "  (case when t_cust02.f_bmprismbasel is null then '' else rtrim(t_cust02.f_bmprismbasel) end) as f_bmprismbasel," +
                        "  (case when t_cust02.f_bnprismbaser is null then '' else rtrim(t_cust02.f_bnprismbaser) end) as f_bnprismbaser," +
                        "  (case when t_cust02.f_bnprismbasel is null then '' else rtrim(t_cust02.f_bnprismbasel) end) as f_bnprismbasel," +
                        "  (case when t_cust02.f_bfpdr is null then '' else rtrim(t_cust02.f_bfpdr) end) as f_bfpdr," +
                        "  (case when t_cust02.f_bfpdl is null then '' else rtrim(t_cust02.f_bfpdl) end) as f_bfpdl," +
                        "  (case when t_cust02.f_bmpdr is null then '' else rtrim(t_cust02.f_bmpdr) end) as f_bmpdr," +
                        "  (case when t_cust02.f_bmpdl is null then '' else rtrim(t_cust02.f_bmpdl) end) as f_bmpdl," +
                        "  (case when t_cust02.f_bnpdr is null then '' else rtrim(t_cust02.f_bnpdr) end) as f_bnpdr," +
                        "  (case when t_cust02.f_bnpdl is null then '' else rtrim(t_cust02.f_bnpdl) end) as f_bnpdl," +
                        "  (case when t_cust02.f_bfhighr is null then '' else rtrim(t_cust02.f_bfhighr) end) as f_bfhighr," +
                        "  (case when t_cust02.f_bfhighl is null then '' else rtrim(t_cust02.f_bfhighl) end) as f_bfhighl," +
                        "  (case when t_cust02.f_bmhighr is null then '' else rtrim(t_cust02.f_bmhighr) end) as f_bmhighr," +
                        "  (case when t_cust02.f_bmhighl is null then '' else rtrim(t_cust02.f_bmhighl) end) as f_bmhighl," +
                        "  (case when t_cust02.f_bnhighr is null then '' else rtrim(t_cust02.f_bnhighr) end) as f_bnhighr," +
                        "  (case when t_cust02.f_bnhighl is null then '' else rtrim(t_cust02.f_bnhighl) end) as f_bnhighl," +
                        "  (case when t_cust02.f_bfvar is null then '' else rtrim(t_cust02.f_bfvar) end) as f_bfvar," +
                        "  (case when t_cust02.f_bfval is null then '' else rtrim(t_cust02.f_bfval) end) as f_bfval," +
                        "  (case when t_cust02.f_bmvar is null then '' else rtrim(t_cust02.f_bmvar) end) as f_bmvar," +
                        "  (case when t_cust02.f_bmval is null then '' else rtrim(t_cust02.f_bmval) end) as f_bmval," +
                        "  (case when t_cust02.f_bnvar is null then '' else rtrim(t_cust02.f_bnvar) end) as f_bnvar," +
                        "  (case when t_cust02.f_bnval is null then '' else rtrim(t_cust02.f_bnval) end) as f_bnval," +
                        "  (case when t_cust02.f_bfpd is null then '' else rtrim(t_cust02.f_bfpd) end) as f_bfpd," +
                        "  (case when t_cust02.f_bmpd is null then '' else rtrim(t_cust02.f_bmpd) end) as f_bmpd," +
                        "  (case when t_cust02.f_bnpd is null then '' else rtrim(t_cust02.f_bnpd) end) as f_bnpd," +
                        "  (case when t_cust02.f_bfnpd is null then '' else rtrim(t_cust02.f_bfnpd) end) as f_bfnpd," +
                        "  (case when t_cust02.f_bmnpd is null then '' else rtrim(t_cust02.f_bmnpd) end) as f_bmnpd," +
                        "  (case when t_cust02.f_bnnpd is null then '' else rtrim(t_cust02.f_bnnpd) end) as f_bnnpd," +
                        "  (case when t_cust02.f_bfhigh is null then '' else rtrim(t_cust02.f_bfhigh) end) as f_bfhigh," +
                        "  (case when t_cust02.f_bmhigh is null then '' else rtrim(t_cust02.f_bmhigh) end) as f_bmhigh," +
                        "  (case when t_cust02.f_bnhigh is null then '' else rtrim(t_cust02.f_bnhigh) end) as f_bnhigh," +
                        "  (case when t_cust02.f_bfva is null then '' else rtrim(t_cust02.f_bfva) end) as f_bfva," +
                        "  (case when t_cust02.f_bmva is null then '' else rtrim(t_cust02.f_bmva) end) as f_bmva," +
                        "  (case when t_cust02.f_bnva is null then '' else rtrim(t_cust02.f_bnva) end) as f_bnva," +
                        "  (case when t_cust02.f_bfleeeye is null then '' else rtrim(t_cust02.f_bfleeeye) end) as f_bfleeeye," +
                        "  (case when t_cust02.f_bmleeeye is null then '' else rtrim(t_cust02.f_bmleeeye) end) as f_bmleeeye," +
                        "  (case when t_cust02.f_bnleeeye is null then '' else rtrim(t_cust02.f_bnleeeye) end) as f_bnleeeye," +
                        "  (case when t_cust02.f_cosphr is null then '' else rtrim(t_cust02.f_cosphr) end) as f_cosphr," +
                        "  (case when t_cust02.f_cosphl is null then '' else rtrim(t_cust02.f_cosphl) end) as f_cosphl," +
                        "  (case when t_cust02.f_cnsphr is null then '' else rtrim(t_cust02.f_cnsphr) end) as f_cnsphr," +
                        "  (case when t_cust02.f_cnsphl is null then '' else rtrim(t_cust02.f_cnsphl) end) as f_cnsphl," +
                        "  (case when t_cust02.f_cocylr is null then '' else rtrim(t_cust02.f_cocylr) end) as f_cocylr," +
                        "  (case when t_cust02.f_cocyll is null then '' else rtrim(t_cust02.f_cocyll) end) as f_cocyll," +
                        "  (case when t_cust02.f_cncylr is null then '' else rtrim(t_cust02.f_cncylr) end) as f_cncylr," +
                        "  (case when t_cust02.f_cncyll is null then '' else rtrim(t_cust02.f_cncyll) end) as f_cncyll," +
                        "  (case when t_cust02.f_coaxr is null then '' else rtrim(t_cust02.f_coaxr) end) as f_coaxr," +
                        "  (case when t_cust02.f_coaxl is null then '' else rtrim(t_cust02.f_coaxl) end) as f_coaxl," +
                        "  (case when t_cust02.f_cnaxr is null then '' else rtrim(t_cust02.f_cnaxr) end) as f_cnaxr," +
                        "  (case when t_cust02.f_cnaxl is null then '' else rtrim(t_cust02.f_cnaxl) end) as f_cnaxl," +
                        "  (case when t_cust02.f_cnbcr is null then '' else rtrim(t_cust02.f_cnbcr) end) as f_cnbcr," +
                        "  (case when t_cust02.f_cnbcl is null then '' else rtrim(t_cust02.f_cnbcl) end) as f_cnbcl," +
                        "  (case when t_cust02.f_cnhvr is null then '' else rtrim(t_cust02.f_cnhvr) end) as f_cnhvr," +
                        "  (case when t_cust02.f_cnhvl is null then '' else rtrim(t_cust02.f_cnhvl) end) as f_cnhvl," +
                        "  (case when t_cust02.f_cnsizer is null then '' else rtrim(t_cust02.f_cnsizer) end) as f_cnsizer," +
                        "  (case when t_cust02.f_cnsizel is null then '' else rtrim(t_cust02.f_cnsizel) end) as f_cnsizel," +
                        "  (case when t_cust02.f_memo01 is null then '' else rtrim(t_cust02.f_memo01) end) as f_memo01," +
                        "  (case when t_cust02.f_memo02 is null then '' else rtrim(t_cust02.f_memo02) end) as f_memo02," +
                        "  (case when t_cust02.f_memo03 is null then '' else rtrim(t_cust02.f_memo03) end) as f_memo03," +
                        "  (case when t_cust02.f_memo04 is null then '' else rtrim(t_cust02.f_memo04) end) as f_memo04," +
                        "  (case when t_cust02.f_memo05 is null then '' else rtrim(t_cust02.f_memo05) end) as f_memo05," +
                        "  (case when t_cust02.f_memo07 is null then '' else rtrim(t_cust02.f_memo07) end) as f_memo07," +

                        "  cast(0 as bit) as f_issellmemo" +

                        " from t_osell" +
                        " left join t_comp on t_osell.f_comp = t_comp.f_comp" +
                        " left join t_cust02 on t_osell.f_recsqno = t_cust02.f_recsqno" +

                        " where t_osell.f_recsqno = '" + srecsqno + "'" +
                        ") as a order by a.f_date, a.f_recsqno";

        new DBQueryAsyncTask(context, new DBEventListener<String>() {
            @Override
            public void onSuccess(String result) {

                // A failure leaves the row's customer cache null, so the next selection of this
                // row sends the query again.
                if (result == null ||
                        result.trim().equals("") ||
                        (result.trim().length() >= 5 && result.substring(0, 5).equals("Error"))) {

                    //判斷是否sqlexception error
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();

                    return;
                }

                if (result != null && !result.trim().equals("")) {
                    result = result.trim();

                    //備份JSON字串
                    inquireCustSellListInfo.SetJsonCust02(result);

                    //通知更新並顯示銷貨客戶資訊內容
                    Bundle bundle = new Bundle();
                    bundle.putString("sellcust02Key", result); //傳回的執行結果
                    // Same isAdded check as in GetSell02: a late result is cached but not
                    // published once the fragment is detached.
                    if (isAdded()) getParentFragmentManager().setFragmentResult("sellcust02RequestKey", bundle);

                } else {
                    Toast.makeText(context, "查無資料！", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute(VariableMain.serverIP, VariableMain.dbName, VariableMain.dbUserAccount, VariableMain.dbUserPassword, sql);
    }

    /**
     * Stores the context statically before any view work, because onCreateView, the Toasts and the
     * static helpers all read it. Also sets VariableMain.isNavigationHomeFragmentOnPause to false.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 將引入的 context (Context) 儲存在全域變數
        InquireCustSellListFragment.context = context;
        VariableMain.isNavigationHomeFragmentOnPause = false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Restores the selection on every resume. With no selection yet (-1) it clicks row 0;
     * otherwise it clicks and scrolls back to currentSelectPosition. Either way onClickListView
     * publishes the row again.
     */
    @Override
    public void onResume() {
        super.onResume();

        //回到原來的位置
        listView.requestFocusFromTouch();

        // requestFocusFromTouch, just above, leaves touch mode so the selected row can draw its
        // selected state. An empty list skips both branches and leaves currentSelectPosition as it
        // was.
        if (listView.getCount() > 0) {

            //判斷是否剛進入查詢頁面
            if (currentSelectPosition == -1) {
                listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
            } else {
                //顯示並SCARoll到指定位置
                currentSelectedRow = listView.getAdapter().getView(currentSelectPosition, null, null);
                listView.performItemClick(currentSelectedRow, currentSelectPosition, listView.getAdapter().getItemId(currentSelectPosition));
                currentSelectedRow.setSelected(true);

                //回前位
                smoothScrollToPositionFromTop(listView, currentSelectPosition);
            }
        }
    }

    /**
     * Scrolls so the row at position ends at the top, then sets it exactly with setSelection once
     * scrolling has stopped. The scroll is skipped when the row is visible and either already at
     * the top, or below the top while the list cannot scroll further down, as when the last rows
     * are on screen.
     */
    public static void smoothScrollToPositionFromTop(final AbsListView view, final int position) {
        View child = getChildAtPosition(view, position);
        // There's no need to scroll if child is already at top or view is already scrolled to its end
        if ((child != null) && ((child.getTop() == 0) || ((child.getTop() > 0) && !view.canScrollVertically(1)))) {
            // Returning here installs no listener, so setSelection is not called for that
            // position.
            return;
        }

        // One-shot listener: on the first idle state it removes itself and posts setSelection, so
        // the final position is set after the smooth scroll settles. setOnScrollListener replaces
        // any scroll listener already on the view.
        view.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    view.setOnScrollListener(null);

                    // 捲動停止後設定選擇的位置
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            // Posted rather than called inside the callback, so the selection
                            // change runs after the scroll-state dispatch finishes.
                            view.setSelection(position); //会强制移到指定Visible的位置
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // 以Scroll方式移到指定位置
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Posted, so the scroll starts after the current UI work, with the idle listener
                // already in place to finish the job.
                view.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }

    //Get Specified item position on screen
    public static View getChildAtPosition(final AdapterView view, final int position) {
        // Converts an adapter position to a child index, because a ListView has children only for
        // rows on screen. Example: with first visible position 5, position 7 gives index 2, valid
        // when at least 3 children exist. Position 4 gives -1 and returns null.
        final int index = position - view.getFirstVisiblePosition();
        if ((index >= 0) && (index < view.getChildCount())) {
            return view.getChildAt(index);
        } else {
            return null;
        }
    }

    /**
     * Records the position and marks the view selected. Unlike onClickListView, it publishes
     * nothing and changes neither the counter nor the caches.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        //讀取點選listiew位置的物件
        InquireCustSellListInfo currentRowInfo = (InquireCustSellListInfo) parent.getItemAtPosition(position);
        //記錄位置
        currentSelectPosition = position;

        view.setSelected(true);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
