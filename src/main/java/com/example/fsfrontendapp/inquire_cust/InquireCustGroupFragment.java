/*
 * Looks up the customer groups that one customer belongs to and shows them in an expandable list,
 * with groups as header rows and member customers as child rows. The customer number comes in
 * through newInstance's arguments and is read in onCreate. onCreateView then sends one SQL batch
 * through DBQueryAsyncTask. Its callback refills the static masters list that the adapter shares,
 * expands every group and clicks the first row. Tapping a member posts message Execute_InquireCust with that
 * member's peno to MainActivity's handler, while back presses post Execute_InquireCust with a null object.
 * Selection state lives in static fields that onResume reads to scroll back to the last chosen
 * group.
 */
package com.example.fsfrontendapp.inquire_cust;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.fsfrontendapp.DBEventListener;
import com.example.fsfrontendapp.DBQueryAsyncTask;
import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.VariableMain;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InquireCustGroupFragment  extends Fragment {

    private View root;
    /**
     * The adapter is built over this exact list in onCreateView, and GetCustGroup clears and
     * refills the same instance. A notifyDataSetChanged is therefore enough for new rows to show.
     * Being static, it is shared by every instance of the fragment.
     */
    private static ArrayList<InquireCustGroupGroupInfo> masters = new ArrayList<InquireCustGroupGroupInfo>();
    private static ArrayList<InquireCustGroupChildrenInfo> childrens = new ArrayList<InquireCustGroupChildrenInfo>();
    /**
     * Set in onAttach and used for the adapter, the toasts and the database task, so it must be
     * set before onCreateView runs.
     */
    private static Context context;
    /**
     * Stays true until the first group or child click and is set back to true after every query
     * load.
     */
    private static boolean firstTimeStartup = true;
    private static ExpandableListView expandableListView;
    private static View currentSelectedRow;
    /**
     * Starts at -1 before any click and afterwards holds the group index of the last clicked row;
     * onResume uses it to pick a scroll target.
     */
    public static int currentSelectPosition = -1;
    /**
     * Read from the arguments in onCreate; while it is null, onCreateView runs no query.
     */
    private static String mpeno;
    private int listviewClickCount = 0;

    public static InquireCustGroupExpandableListAdapter inquireCustGroupExpandableListAdapter = null;

    /**
     * Stores the customer number under "CUSTSELECT_GROUP_PENO"; onCreate reads the same key back,
     * so the two strings must match.
     */
    public static InquireCustGroupFragment newInstance(String peno) {
        InquireCustGroupFragment fragment = new InquireCustGroupFragment();

        Bundle args = new Bundle();
        args.putString("CUSTSELECT_GROUP_PENO", peno);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mpeno = getArguments().getString("CUSTSELECT_GROUP_PENO");
        }

        setHasOptionsMenu(true);

        // Registered with this fragment as the lifecycle owner, so it only receives back presses
        // while the fragment is at least started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                VariableMain.isNavigationHomeFragmentOnPause = false;

                // Message Execute_InquireCust with a null obj is sent from a new thread; sendMessage may be called
                // from any thread and the message is handled on the handler's own looper. Any
                // exception during the send is ignored.
                Thread thread = new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            Message message = new Message();
                            message.what = VariableMain.Execute_InquireCust;
                            message.obj = null;

                            MainActivity.mainActivityHandler.sendMessage(message);
                        } catch (Exception ignored) {}
                    }
                });
                thread.start();

            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout's android.widget.Toolbar is installed through the framework setActionBar, not
        // the AppCompat setSupportActionBar.
        root = inflater.inflate(R.layout.fragment_inquire_cust_group, container, false);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setActionBar(toolbar);

        expandableListView = root.findViewById(R.id.inquire_cust_group_listview);
        expandableListView.setBackgroundColor(Color.WHITE);

        // Kept in a static field so the query callback in GetCustGroup and onResume can reach the
        // adapter created here.
        inquireCustGroupExpandableListAdapter = new InquireCustGroupExpandableListAdapter(context, expandableListView, masters, getChildFragmentManager());
        expandableListView.setAdapter(inquireCustGroupExpandableListAdapter);

        // Returning true consumes the click, so the list never collapses or toggles the group
        // itself. Instead, every group is expanded again and the adapter is told which group is
        // now selected.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                inquireCustGroupExpandableListAdapter.setSeclection(groupPosition);
                if (firstTimeStartup) {
                    currentSelectedRow = parent.getChildAt(0);
                }

                currentSelectPosition = groupPosition;
                firstTimeStartup = false;
                currentSelectedRow = v;

                expendGroup();
                inquireCustGroupExpandableListAdapter.notifyDataSetChanged();

                return true;
            }

        });

        // A child click records the same group selection as a header click, then sends the tapped
        // member's peno to MainActivity.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                inquireCustGroupExpandableListAdapter.setSeclection(groupPosition);
                if (firstTimeStartup) {
                    currentSelectedRow = parent.getChildAt(0);
                }
                firstTimeStartup = false;
                currentSelectedRow = parent.getChildAt(groupPosition);

                currentSelectPosition = groupPosition;
                inquireCustGroupExpandableListAdapter.notifyDataSetChanged();

                String peno = ((InquireCustGroupChildrenInfo)inquireCustGroupExpandableListAdapter.getChild(groupPosition, childPosition)).peno;
                // A member whose peno is null only updates the selection and posts no message.
                if (peno != null) {
                    Thread thread = new Thread(new Runnable(){
                        @Override
                        public void run() {
                            try {
                                Message message = new Message();
                                message.what = VariableMain.Execute_InquireCust;
                                message.obj = peno;

                                MainActivity.mainActivityHandler.sendMessage(message);
                            } catch (Exception ignored) {}
                        }
                    });
                    thread.start();
                }

                return true;
            }
        });

        // The query runs every time the view is created, not only the first time, as long as a
        // customer number was supplied.
        if (mpeno != null) {
            GetCustGroup(mpeno);
        }

        return root;
    }

    /**
     * Expands groups 0 through getGroupCount()-1; when the adapter is empty, nothing is expanded.
     */
    private void expendGroup() {
        int listSize;
        listSize = inquireCustGroupExpandableListAdapter.getGroupCount();
        if (listSize > 0) {
            for (int i = 0; i < listSize; i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        InquireCustGroupFragment.context = context;
        VariableMain.isNavigationHomeFragmentOnPause = false;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clears the menu only when MainActivity.CurrentFragmentID names this layout; onStart sets
        // that value.
        if (MainActivity.CurrentFragmentID == R.id.layout_inquire_cust_group) {
            menu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Marks this fragment as the current one and puts the company ID and the user name into
        // the shared toolbar title.
        MainActivity.CurrentFragmentID = R.id.layout_inquire_cust_group;
        MainActivity.toolbar.setTitle("客戶家族群組查詢..公司：" + VariableMain.sysCompID + "..使用者：" + VariableMain.userName);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable and focused to receive the key events that the listener below
        // handles.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    // Only ACTION_UP sends the message, so one back press posts one message;
                    // ACTION_DOWN falls through and returns false.
                    if(event.getAction() == KeyEvent.ACTION_UP) {
                        Thread thread = new Thread(new Runnable(){
                            @Override
                            public void run() {
                                try {
                                    Message message = new Message();
                                    message.what = VariableMain.Execute_InquireCust;
                                    message.obj = null;

                                    MainActivity.mainActivityHandler.sendMessage(message);
                                } catch (Exception ignored) {}
                            }
                        });
                        thread.start();

                        return true;
                    }
                }
                return false;
            }
        } );

        // Re-expands all groups and scrolls back to the last selected group, but only when the
        // list has rows.
        if (expandableListView.getCount() > 0) {
            expendGroup();
            expandableListView.requestFocusFromTouch();
            int mcurrselect = currentSelectPosition;
            if (mcurrselect == 0) {
                expandableListView.smoothScrollToPositionFromTop(mcurrselect, 0);
            } else {
                expandableListView.smoothScrollToPositionFromTop(scrollcnt(mcurrselect - 1), inquireCustGroupExpandableListAdapter.getChildrenCount(currentSelectPosition));
            }
        }
    }

    /**
     * Counts the header row plus the child rows of each group from 0 through mcurrselect
     * inclusive. A negative argument skips the loop and returns 0.
     */
    private int scrollcnt(int mcurrselect) {
        int cnt = 0;
        for (int i = 0; i <= mcurrselect; i++) {
            cnt += inquireCustGroupExpandableListAdapter.getChildrenCount(i);
            cnt += 1;
        }
        return cnt;
    }

    /**
     * Builds one SQL batch with three statements. The first stores in #tmp_groupid the ids of type
     * '0' groups that contain peno. The next two select those groups and their members. The
     * server, database name and credentials come from VariableMain.
     */
    private void GetCustGroup(String peno){
        String mServer     = VariableMain.serverIP;
        String mDBName     = VariableMain.dbName;
        String mUserID     = VariableMain.dbUserAccount;
        String mPassword   = VariableMain.dbUserPassword;
        // single quotes are doubled so the value stays inside the SQL literal
        String mCommandStr = "If Object_Id('tempdb..#tmp_groupid') is not null Drop Table #tmp_groupid; " +
                " select t_custgroup.f_groupid as f_groupid into #tmp_groupid from t_custgroup, t_custgroup02 " +
                "where t_custgroup02.f_peno = '" + peno.trim().replace("'", "''") + "' and t_custgroup02.f_groupid = t_custgroup.f_groupid and t_custgroup.f_type = '0' group by t_custgroup.f_groupid;" +
                "  " +
                " select    " +
                "(case when t_custgroup.f_groupid is null then '' else rtrim(t_custgroup.f_groupid) end) as f_groupid,    " +
                "    " +
                "(case when t_custgroup.f_type is null then '' else t_custgroup.f_type end) as f_type,    " +
                "(case when t_custgroup.f_type = '0' then '家族' else '其他' end) as f_typename,    " +
                "" +
                "(case when t_custgroup.f_memo is null then '' else rtrim(t_custgroup.f_memo) end) as f_memo " +
                "from t_custgroup, #tmp_groupid " +
                "where t_custgroup.f_groupid = #tmp_groupid.f_groupid " +
                "order by f_groupid;" +
                " " +
                " select (case when t_custgroup02.f_groupid is null then '' else rtrim(t_custgroup02.f_groupid) end) as f_groupid, " +
                "" +
                "t_cust.f_peno as f_peno, " +
                "rtrim(t_cust.f_name) as f_name,    " +
                "(case when t_cust.f_sex is null then '君' when t_cust.f_sex = '1' then '男' when t_cust.f_sex = '2' then '女' else '君' end) as f_sex,    " +
                "(case when t_cust.f_birt is null then '' else rtrim(t_cust.f_birt) end) as f_birt,    " +
                "(case when t_cust.f_tel is null then '' else rtrim(t_cust.f_tel) end) as f_tel,    " +
                "(case when t_cust.f_mobi is null then '' else rtrim(t_cust.f_mobi) end) as f_mobi,    " +
                "(case when t_cust.f_cust is null then '' else rtrim(t_cust.f_cust) end) as f_cust,    " +
                "(case when t_cust.f_card is null then '' else rtrim(t_cust.f_card) end) as f_card " +
                "from #tmp_groupid, t_custgroup02 with (nolock) " +
                "left join t_cust with (nolock) on t_custgroup02.f_peno = t_cust.f_peno " +
                "where #tmp_groupid.f_groupid = t_custgroup02.f_groupid and t_cust.f_peno is not null " +
                "order by f_groupid, f_peno ";

        DBQueryAsyncTask dbQueryAsyncTask = new DBQueryAsyncTask(context, new DBEventListener<String>() {
            @Override
            public void onSuccess(@NonNull String resultObj) {
                // An empty result, or one that starts with "Error", is shown as a toast and
                // nothing else happens; the lists keep their previous contents.
                if (resultObj == null || resultObj.trim().equals("") ||
                        (resultObj.trim().length() >= 5 && resultObj.substring(0, 5).equals("Error"))) {
                    Toast.makeText(context, resultObj, Toast.LENGTH_SHORT).show();
                } else {
                    if (resultObj == null || resultObj.trim().equals("")) {
                        Toast.makeText(context, "查無資料！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The result is parsed as a JSON array of strings, one per result set.
                        // Element 0 holds the group rows and element 1 holds the member rows,
                        // matching the order of the two SELECT statements in the batch.
                        String[] tempobjarray = new Gson().fromJson(resultObj.trim(), String[].class);
                        String mgroupitemJSON = tempobjarray[0].trim();
                        String mitemdetailJSON = tempobjarray[1].trim();

                        try {
                            // Both lists are emptied before parsing, so a new query replaces the
                            // old rows rather than adding to them. If a JSONException occurs
                            // partway through, the groups parsed so far remain in the list.
                            masters.clear();
                            childrens.clear();
                            if (mgroupitemJSON != null && mitemdetailJSON != null) {
                                JSONArray arrGroup = new JSONArray(mgroupitemJSON);
                                JSONArray arrChildren = new JSONArray(mitemdetailJSON);

                                for (int i = 0; i < arrGroup.length(); i++) {
                                    JSONObject groupobj = arrGroup.getJSONObject(i);
                                    InquireCustGroupGroupInfo group = InquireCustGroupGroupInfo.InquireCustGroupGroupInfoJSON(groupobj);

                                    String groupid = groupobj.getString("f_groupid");
                                    // Every group scans all member rows and keeps the ones with
                                    // the same f_groupid. With 3 groups and 20 member rows, that
                                    // makes 60 comparisons.
                                    for (int j = 0; j < arrChildren.length(); j++) {
                                        JSONObject itemobj = arrChildren.getJSONObject(j);
                                        String item_groupid = itemobj.getString("f_groupid");
                                        if (groupid.equals(item_groupid)) {
                                            InquireCustGroupChildrenInfo item = InquireCustGroupChildrenInfo.InquireCustGroupChildrenInfoJSON(itemobj);
                                            group.children.add(item);
                                        }
                                    }

                                    if (group != null) {
                                        masters.add(group);
                                    } else {
                                        Toast.makeText(context, "查無資料!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // Set back so that the automatic click below counts as the first
                                // click after loading.
                                firstTimeStartup = true;

                                if (inquireCustGroupExpandableListAdapter.getGroupCount() > 0) {
                                    inquireCustGroupExpandableListAdapter.notifyDataSetChanged();
                                    // The click is posted to the current thread's looper, so it
                                    // runs after this callback returns. performItemClick on
                                    // position 0 goes through the group click listener, which
                                    // selects and expands the first group.
                                    new Handler().post(new Runnable(){
                                        public void run() {
                                            expandableListView.requestFocusFromTouch();
                                            expandableListView.performItemClick(expandableListView.getAdapter().getView(0,null,null),0, expandableListView.getAdapter().getItemId(0));
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            // The exception text is shown to the user as a toast and the list is
                            // left partly filled.
                            Toast.makeText(context, String.valueOf(e), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        dbQueryAsyncTask.execute(mServer, mDBName, mUserID, mPassword, mCommandStr,"2");
    }
}
