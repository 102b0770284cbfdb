/*
 * Shows a list of customers parsed from a JSON array string that newInstance passes in through the
 * fragment's arguments. onCreate copies the string into a field of its own, and onCreateView turns
 * each array element into a CustSelectInfo row in a static list that a CustSelectBaseAdapter
 * displays. Tapping a row posts a message carrying that row's peno to MainActivity's handler from
 * a new thread, and the back key posts another message the same way. onStart records this layout
 * as MainActivity's current fragment and sets the toolbar title.
 */
package com.example.fsfrontendapp.inquire_cust;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.VariableMain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class InquireCustSelectFragment extends Fragment {

    /**
     * Bundle key that newInstance writes the JSON string under and onCreate reads it back from.
     */
    private static final String JSON_CUST_SELECT = "JSON_CUST_SELECT";

    /**
     * Each instance keeps its own string, so a recreated view parses the list it was given.
     */
    private String json_cust; // 客戶JSON型態的資料

    /**
     * Static and shared by all instances; onCreateView clears it and refills it, and the adapter
     * is built over this same list object.
     */
    private static ArrayList<CustSelectInfo> custSelectInfoData = new ArrayList<CustSelectInfo>();// 存放此Fragment的全部資料

    /**
     * Static and assigned in onAttach, so it holds the last attached Context; the Toasts and the
     * adapter in onCreateView depend on it being set first.
     */
    private static Context context;
    private static ListView listView;
    private static CustSelectBaseAdapter custSelectBaseAdapter = null; // 自定義Adapter
    // =========================================================================================
    public InquireCustSelectFragment() {
        // Required empty public constructor
    }
    public static InquireCustSelectFragment newInstance(String param) {
        InquireCustSelectFragment fragment = new InquireCustSelectFragment();
        Bundle args = new Bundle();
        args.putString(JSON_CUST_SELECT, param);
        fragment.setArguments(args);
        return fragment;
    }
    // ===============================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, json_cust stays null and the list stays empty.
        if (getArguments() != null) {
            json_cust = getArguments().getString(JSON_CUST_SELECT);
        }
        setHasOptionsMenu(true);//設定會有 menu
    }//onCreate
    // ===============================================================
    @Override
    public void onStop() {
        super.onStop();
    }//onStop()
    // ===============================================================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cust_select_listview, container, false);
        // 建立 toolbar.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        this.setHasOptionsMenu(true);//設定會有 menu
        ((AppCompatActivity) getActivity()).setActionBar(toolbar);

        // 把要show出的資料放入CustSelectInfoData (custSelectInfoData)
        try {
            // Because the list is static, clearing it first keeps rows from an earlier view from
            // piling up.
            custSelectInfoData.clear();//先把CustSelectInfoData(customers)清除
            if (json_cust != null) {
                JSONArray jsonArray = new JSONArray(json_cust);
                // Each element becomes one row; for a two-element array the loop runs twice. An
                // element whose parse returns null adds no row and shows one "查無資料!" toast. An
                // empty "[]" gives an empty list and no toast.
                for (int I = 0; I < jsonArray.length(); I++) {
                    CustSelectInfo custSelectInfo = CustSelectInfo.CustSelectInfoJSON(jsonArray.getJSONObject(I));
                    if (custSelectInfo != null)
                        custSelectInfoData.add(custSelectInfo);
                    else
                        Toast.makeText(context, "查無資料!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) { Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show(); }
        // ===========================================================
        listView = view.findViewById(R.id.listViewCustSelect);
        listView.setBackgroundColor(Color.WHITE);
        custSelectBaseAdapter = new CustSelectBaseAdapter(context, custSelectInfoData);
        listView.setAdapter(custSelectBaseAdapter);
        //ListView物件加上setOnItemClickListener事件來獲取使用者所點選的項目
        listView.setOnItemClickListener(onClickListView);
        //==============================================================
        return view;
    }
    // ===============================================================
    private AdapterView.OnItemClickListener onClickListView = new AdapterView.OnItemClickListener() {
        @Override
        //setOnItemClickListener事件需override onItemClick方法
        //parent是產生此事件的AdapterView物件
        //view是使用者所點選到的項目單位物件
        //position是項目位置，以數字0、1、2、3、.........來表示
        //id代表項目的id值，若沒有對資料來源設定資料庫則無須理會它
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the adapter and is cast to CustSelectInfo; a null peno sends
            // nothing.
            final String peno = ((CustSelectInfo)parent.getItemAtPosition(position)).peno;
            if(peno != null)
                new Thread(new Runnable() { @Override public void run() { try {
                    // A new Message with what Execute_InquireCust carries the tapped customer's peno to
                    // MainActivity's handler, which decides what happens next; any exception while
                    // sending is swallowed.
                    Message message = new Message(); message.what = VariableMain.Execute_InquireCust; message.obj=peno;
                    MainActivity.mainActivityHandler.sendMessage(message);
                }catch (Exception e){ }}}).start();
        }
    };
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        VariableMain.isNavigationHomeFragmentOnPause = false;
    }
    // ===============================================================
    // ToolBar 設定: menu cart
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
    // ===============================================================
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared only when the shared CurrentFragmentID, which onStart sets, names
        // this fragment's layout.
        if(MainActivity.CurrentFragmentID == R.id.layout_cust_select_listview) {
            menu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    // ===============================================================
    @Override
    public void onStart() {
        super.onStart();
        // Marks this fragment as current for onCreateOptionsMenu's check. The title joins fixed
        // text with VariableMain.sysCompID and userName.
        MainActivity.CurrentFragmentID = R.id.layout_cust_select_listview;
        MainActivity.toolbar.setTitle("符合條件的客戶資料.." + "公司：" + VariableMain.sysCompID + "..使用者：" + VariableMain.userName);
    }//onStart()
    // ===============================================================
    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and hold focus, or its key listener receives no back-key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // 手機返回鍵處理
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {// 手機内建事件
                // Only the key release matches, so one press sends one message instead of one for
                // down and one for up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Message message = new Message();
                                // A message with what Execute_InquireCustReset and no payload goes to MainActivity's
                                // handler from a background thread, the same way the row tap does.
                                message.what = VariableMain.Execute_InquireCustReset;
                                message.obj = null;
                                MainActivity.mainActivityHandler.sendMessage(message);
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }//if
                // Returning false leaves the event unconsumed, so normal back handling still runs
                // after the message is sent.
                return false;
            }
        });
    }//onResume()
    // ===============================================================
}
