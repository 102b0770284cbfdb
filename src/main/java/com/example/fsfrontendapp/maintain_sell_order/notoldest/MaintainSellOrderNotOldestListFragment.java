/*
 * Shows the sell order records held in MaintainSellOrderNotOldestFragment.infos as a list, and
 * keeps the selected row in step with that fragment's static currentPosition and currentInfo.
 * Every way of moving the selection ends in listView.performItemClick: the first/up/down/last
 * cursor methods, adding a record, resuming, and notifyBindingDataIsInitial. So every path runs
 * onClickListView, which stores the chosen record, updates the position label and makes the detail
 * fragment rebind. The static methods depend on the static listView, adapter and context, so
 * onAttach and onCreateView must have run before any of them is called.
 */
package com.example.fsfrontendapp.maintain_sell_order.notoldest;

import android.content.Context;
import android.graphics.Color;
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

import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.UserAuthority;
import com.example.fsfrontendapp.VariableMain;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaintainSellOrderNotOldestListFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private static final String JSON_SELLORDER_LIST = "JSON_SELLORDER_LIST";

    /**
     * Rebuilt in every onCreateView; the static cursor methods and notifyBindingDataIsInitial call
     * getCount on it, so they need a view to have been created first.
     */
    public static MaintainSellOrderNotOldestListAdapter maintainSellOrderNotOldestListAdapter;
    /**
     * Set back to true by notifyBindingDataIsInitial and cleared by the first click that follows.
     */
    private static boolean firstTimeStartup = true;
    /**
     * Usually a row view built on its own by getView(position, null, null) rather than the child
     * shown on screen; only a real tap stores the on-screen row.
     */
    private static View currentSelectedRow;

    private static String json_sellorder_list;
    /**
     * Assigned in onAttach and used as the Toast context by the static cursor methods.
     */
    private static Context context;
    private static ListView listView;

    //用來判斷是否在同一列上連按兩下
    private int listviewClickCount=0;
    private int listviewClickPosition=-1;
    /**
     * Keeps the first click after creation from counting as a double click, even when a second
     * click comes within the 500 ms window.
     */
    private boolean listviewClickFirstTime = true;
    /**
     * True when the user holds CashAmount authority for the parent program; it is handed to the
     * adapter when the view is built.
     */
    private boolean isCashAmon = true;
    public MaintainSellOrderNotOldestListFragment() {
        // Required empty public constructor
    }


    /**
     * The JSON string travels in the fragment arguments, so it survives re-creation of the
     * fragment; onCreate copies it into the static json_sellorder_list.
     */
    public static MaintainSellOrderNotOldestListFragment newInstance(String json_sellorder_list) {
        MaintainSellOrderNotOldestListFragment fragment = new MaintainSellOrderNotOldestListFragment();
        Bundle args = new Bundle();
        args.putString(JSON_SELLORDER_LIST,json_sellorder_list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            json_sellorder_list = getArguments().getString(JSON_SELLORDER_LIST);
        }
    }

    /**
     * Marks the list as freshly bound and reselects row 0; the click is posted to the handler so
     * it runs after the relayout that notifyDataSetChanged asks for. If the adapter is empty,
     * nothing is refreshed or clicked.
     */
    public static void notifyBindingDataIsInitial(){
        firstTimeStartup=true;
        if (maintainSellOrderNotOldestListAdapter.getCount() > 0 ) {
            maintainSellOrderNotOldestListAdapter.notifyDataSetChanged();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    listView.requestFocusFromTouch();
                    listView.performItemClick(listView.getAdapter().getView(0, null, null), 0,
                            listView.getAdapter().getItemId(0));

                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_maintain_sell_order_not_oldest_list, container, false);

        // The authority is checked against the parent fragment's program ID, not an ID of this
        // list.
        isCashAmon = MainActivity.userAuthority.CanDoTheAction(MaintainSellOrderNotOldestFragment._thisProgramID,
                UserAuthority.Authority.CashAmount);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        setHasOptionsMenu(true);
        ((AppCompatActivity) this.getActivity()).setActionBar(toolbar);

        listView = view.findViewById(R.id.listViewMaintainSellOrderNotOldestList);

        listView.setBackgroundColor(Color.WHITE);

        // The adapter wraps the parent's infos list itself, so records added to infos appear after
        // the next notifyDataSetChanged.
        maintainSellOrderNotOldestListAdapter = new MaintainSellOrderNotOldestListAdapter(context, MaintainSellOrderNotOldestFragment.infos,
                                                                                        isCashAmon);
        listView.setAdapter(maintainSellOrderNotOldestListAdapter);
        listView.setOnItemClickListener(onClickListView);

        return view;
    }

    /**
     * Detects a double tap by counting clicks on the same row and checking the count 500 ms later.
     * Example: taps on one row at 0 ms and 200 ms raise the count to 2; the timer from the first
     * tap sees 2 and switches to edit mode, then resets the count to 0, so the second timer sees 0
     * and does nothing. A click on another row starts the count again at 1. Programmatic
     * performItemClick calls count as clicks too.
     */
    private AdapterView.OnItemClickListener onClickListView = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            if (position != listviewClickPosition)
                listviewClickCount = 0;
            listviewClickPosition = position;
            listviewClickCount++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listviewClickCount == 2 & !listviewClickFirstTime) {
                        // Tab index 1 is the second tab; the double tap always moves there, even
                        // when the mode does not change.
                        MaintainSellOrderNotOldestFragment.tabLayout.selectTab(MaintainSellOrderNotOldestFragment.tabLayout.getTabAt(1));
                        // UPDATE is entered only when the list has rows and is not already in
                        // UPDATE, so progressExecuteStatus is not set twice.
                        if (listView.getCount() != 0 & MaintainSellOrderNotOldestFragment.executeStatus != VariableMain.ExecuteStatus.UPDATE) {
                            MaintainSellOrderNotOldestFragment.progressExecuteStatus.setExecuteStatus(VariableMain.ExecuteStatus.UPDATE);
                            MaintainSellOrderNotOldestFragment.executeStatus = VariableMain.ExecuteStatus.UPDATE;
                        }

                    }
                    listviewClickFirstTime = false;
                    listviewClickCount = 0;
                }
            }, 500);

            // Tells the adapter which row to draw as highlighted; the notifyDataSetChanged at the
            // end redraws the rows.
            maintainSellOrderNotOldestListAdapter.setSeclection(position);
            if (firstTimeStartup) {
                currentSelectedRow = arg0.getChildAt(0);
            }
            currentSelectedRow = view;
            // The current record is built by MaintainSellOrderNotOldestInfoObject from the clicked
            // item; addListDataRecord later uses it to store the previous record.
            MaintainSellOrderNotOldestFragment.currentInfo = MaintainSellOrderNotOldestInfo.MaintainSellOrderNotOldestInfoObject((MaintainSellOrderNotOldestInfo) arg0.getItemAtPosition(position));
            MaintainSellOrderNotOldestFragment.currentPosition = position;
            firstTimeStartup = false;
            // The label shows the position counted from one. Example: position 2 in a list of 5
            // displays as 3/5.
            MaintainSellOrderNotOldestFragment.tvRecNumber.setText("位置 " +
                    (MaintainSellOrderNotOldestFragment.currentPosition + 1) + "/" +
                    maintainSellOrderNotOldestListAdapter.getCount());

            // Makes the detail fragment rebind from the currentInfo that was just set.
            MaintainSellOrderNotOldestDetailFragment.notifyBindingDataIsInitial();
            maintainSellOrderNotOldestListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Does nothing on an empty list and shows a toast if row 0 is already selected. Otherwise it
     * selects row 0 through a click, animates the scroll for 300 ms, then snaps to the row 350 ms
     * later, once the animation has had time to finish.
     */
    public static void cursorMoveFirst(){
        if (maintainSellOrderNotOldestListAdapter.getCount() != 0) {
            if (MaintainSellOrderNotOldestFragment.currentPosition == 0) {//CurrentPosition == 0 表示已在最前面
                Toast.makeText(context, "已在第一筆!", Toast.LENGTH_SHORT).show();
            } else {
                MaintainSellOrderNotOldestFragment.currentPosition = 0;

                currentSelectedRow = listView.getAdapter().getView(MaintainSellOrderNotOldestFragment.currentPosition, null, null);
                listView.performItemClick(currentSelectedRow, MaintainSellOrderNotOldestFragment.currentPosition,
                        listView.getAdapter().getItemId(MaintainSellOrderNotOldestFragment.currentPosition));
                //遊標移動
                currentSelectedRow.setSelected(true);
                listView.smoothScrollToPositionFromTop(MaintainSellOrderNotOldestFragment.currentPosition, 0, 300);
                // The delayed setSelection reads currentPosition when it runs, so a later cursor
                // move within 350 ms wins.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(MaintainSellOrderNotOldestFragment.currentPosition);
                    }
                }, 350);
            }
        }
    }

    /**
     * Works like cursorMoveFirst but steps back by one. The check at position 0 keeps the index
     * from going to -1.
     */
    public static void cursorMoveUp() {
        if (maintainSellOrderNotOldestListAdapter.getCount() != 0) {
            if (MaintainSellOrderNotOldestFragment.currentPosition == 0) {//CurrentPosition == 0 表示已在最前面
                Toast.makeText(context, "已在第一筆!", Toast.LENGTH_SHORT).show();
            } else {
                MaintainSellOrderNotOldestFragment.currentPosition--;
                currentSelectedRow = listView.getAdapter().getView(MaintainSellOrderNotOldestFragment.currentPosition, null, null);
                listView.performItemClick(currentSelectedRow, MaintainSellOrderNotOldestFragment.currentPosition,
                        listView.getAdapter().getItemId(MaintainSellOrderNotOldestFragment.currentPosition));
                //遊標移動
                currentSelectedRow.setSelected(true);
                listView.smoothScrollToPositionFromTop(MaintainSellOrderNotOldestFragment.currentPosition, 0, 300);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(MaintainSellOrderNotOldestFragment.currentPosition);
                    }
                }, 350);

            }
        }
    }

    /**
     * Steps forward by one. The check at count - 1 keeps the index from going past the last row,
     * e.g. index 4 in a list of 5 shows the toast instead.
     */
    public static void cursorMoveDown() {
        if (maintainSellOrderNotOldestListAdapter.getCount() != 0) {
            if (MaintainSellOrderNotOldestFragment.currentPosition == maintainSellOrderNotOldestListAdapter.getCount() - 1) {//CurrentPosition == adapter.Count 已在最後一筆
                Toast.makeText(context, "已在最後一筆!", Toast.LENGTH_SHORT).show();
            } else {
                MaintainSellOrderNotOldestFragment.currentPosition++;
                currentSelectedRow = listView.getAdapter().getView(MaintainSellOrderNotOldestFragment.currentPosition, null, null);
                listView.performItemClick(currentSelectedRow, MaintainSellOrderNotOldestFragment.currentPosition,
                        listView.getAdapter().getItemId(MaintainSellOrderNotOldestFragment.currentPosition));
                //遊標移動
                currentSelectedRow.setSelected(true);
                listView.smoothScrollToPositionFromTop(MaintainSellOrderNotOldestFragment.currentPosition, 0, 300);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(MaintainSellOrderNotOldestFragment.currentPosition);
                    }
                }, 350);

            }
        }
    }

    /**
     * Jumps to index count - 1. Example: a list of 8 rows selects index 7, unless index 7 is
     * already selected, in which case it shows the toast.
     */
    public static void cursorMoveLast(){
        if (maintainSellOrderNotOldestListAdapter.getCount() != 0) {
            if (MaintainSellOrderNotOldestFragment.currentPosition == maintainSellOrderNotOldestListAdapter.getCount() - 1) {//CurrentPosition == adapter.Count 已在最後一筆
                Toast.makeText(context, "已在最後一筆!", Toast.LENGTH_SHORT).show();
            } else {
                MaintainSellOrderNotOldestFragment.currentPosition = maintainSellOrderNotOldestListAdapter.getCount() - 1;

                currentSelectedRow = listView.getAdapter().getView(MaintainSellOrderNotOldestFragment.currentPosition, null, null);
                listView.performItemClick(currentSelectedRow, MaintainSellOrderNotOldestFragment.currentPosition,
                        listView.getAdapter().getItemId(MaintainSellOrderNotOldestFragment.currentPosition));
                //遊標移動
                currentSelectedRow.setSelected(true);
                listView.smoothScrollToPositionFromTop(MaintainSellOrderNotOldestFragment.currentPosition, 0, 300);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(MaintainSellOrderNotOldestFragment.currentPosition);
                    }
                }, 350);

            }
        }
    }

    /**
     * Only INQUIRE enables the list; every other status, including unknown ones, disables it, so
     * the selection cannot change while a record is being added, edited, deleted or printed.
     */
    public static void executeStatusChanged(VariableMain.ExecuteStatus executeStatus){
        switch (executeStatus){
            case ADD:
                listView.setEnabled(false);
                break;
            case INQUIRE:
                listView.setEnabled(true);
                break;
            case UPDATE:
                listView.setEnabled(false);
                break;
            case DELETE:
                listView.setEnabled(false);
                break;
            case PRINT:
                listView.setEnabled(false);
                break;
            case RESET:
                listView.setEnabled(false);
                break;
            case SAVE:
                listView.setEnabled(false);
                break;
            default:
                listView.setEnabled(false);
                break;
        }
    }

    /**
     * Appends a blank record and selects it. The blank record gets the company ID and name,
     * today's dates, zero amounts and a creation timestamp down to milliseconds. Before that, the
     * previous position and record are saved in the _original fields, so they can be restored
     * later. Example: with 4 records, the new one becomes index 4 and the label reads 5/5. The
     * click handler, not this method, calls notifyDataSetChanged.
     */
    public static void addListDataRecord(){

        MaintainSellOrderNotOldestInfo maintainSellOrderNotOldestInfo = new MaintainSellOrderNotOldestInfo(VariableMain.sysCompID,
                VariableMain.sysCompName,"", VariableMain.getToday(), VariableMain.getToday(), "",
                0L,0L,0L,0L,0L,
                    false,"","",false,"","",
                "00","現金", "","",false,
                "", false,0,0000L,0000L,
                 0L, 0L, "",
                "","","","",
                 "",false,"","",
                "","","","","","",
                "",true,"",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").format(new Date()),"");
        MaintainSellOrderNotOldestFragment.currentPosition_original = MaintainSellOrderNotOldestFragment.currentPosition ;

        // With no current record, for example when the list was empty, currentInfo_original keeps
        // whatever value it had before.
        if (MaintainSellOrderNotOldestFragment.currentInfo != null){
            MaintainSellOrderNotOldestFragment.currentInfo_original = MaintainSellOrderNotOldestInfo.MaintainSellOrderNotOldestInfoObject(MaintainSellOrderNotOldestFragment.currentInfo);
        }

        MaintainSellOrderNotOldestFragment.infos.add(maintainSellOrderNotOldestInfo);
        MaintainSellOrderNotOldestFragment.currentPosition = MaintainSellOrderNotOldestFragment.infos.size() - 1;
        currentSelectedRow = listView.getAdapter().getView(MaintainSellOrderNotOldestFragment.currentPosition, null, null);
        listView.performItemClick(currentSelectedRow, MaintainSellOrderNotOldestFragment.currentPosition,
                listView.getAdapter().getItemId(MaintainSellOrderNotOldestFragment.currentPosition));

    }

    /**
     * Returns null when infos is empty. Otherwise it returns a JSON array holding only one
     * element, currentInfo, not the whole list.
     */
    public static String GetCurrentSellOrderJson(){
        String json =null;

        if (MaintainSellOrderNotOldestFragment.infos.size() > 0){
            JSONArray jsonArraySellOrders = new JSONArray();
            JSONObject jsonObject = MaintainSellOrderNotOldestInfo.toJSONObject(MaintainSellOrderNotOldestFragment.currentInfo);

            jsonArraySellOrders.put(jsonObject);
            json = jsonArraySellOrders.toString();


        }

        return json;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The static context is assigned through this, so it belongs to the most recently attached
        // instance.
        this.context = context;

        VariableMain.isNavigationHomeFragmentOnPause = false;

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * When the view comes back, reselects row 0 if currentPosition is -1, meaning nothing was
     * selected. Otherwise it reselects the saved row and scrolls it to the top. After that it
     * reapplies the enabled state that the current execute status requires.
     */
    @Override
    public void onResume() {
        super.onResume();
        listView.requestFocusFromTouch();
        if (listView.getCount() > 0) {
            if (MaintainSellOrderNotOldestFragment.currentPosition == -1) {
                listView.performItemClick(listView.getAdapter().getView(0, null, null), 0,
                        listView.getAdapter().getItemId(0));
            } else {
                currentSelectedRow = listView.getAdapter().getView(MaintainSellOrderNotOldestFragment.currentPosition, null, null);
                listView.performItemClick(currentSelectedRow, MaintainSellOrderNotOldestFragment.currentPosition,
                        listView.getAdapter().getItemId(MaintainSellOrderNotOldestFragment.currentPosition));
                //遊標移動
                currentSelectedRow.setSelected(true);
                smoothScrollToPositionFromTop(listView, MaintainSellOrderNotOldestFragment.currentPosition);
            }

        }
        executeStatusChanged(MaintainSellOrderNotOldestFragment.executeStatus);

    }

    /**
     * Sets the shared currentPosition straight from a selection event, without going through the
     * click handler, so currentInfo and the label are left unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        //遊標移動
        MaintainSellOrderNotOldestFragment.currentPosition = position;
        view.setSelected(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Scrolls a position to the top of the list and then selects it exactly. Example: if the
     * target row is visible with top 0, or lies lower but the list cannot scroll down any further,
     * it returns at once. Otherwise a one-time scroll listener waits for SCROLL_STATE_IDLE,
     * removes itself and posts setSelection. The scroll itself starts on the next pass of the
     * message loop.
     */
    public static void smoothScrollToPositionFromTop(final AbsListView view, final int position) {
        View child = getChildAtPosition(view, position);
        // There's no need to scroll if child is already at top or view is already scrolled to its end
        if ((child != null) && ((child.getTop() == 0) || ((child.getTop() > 0) && !view.canScrollVertically(1)))) {
            return;
        }

        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    view.setOnScrollListener(null);

                    // Select the position once scrolling has stopped
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            view.setSelection(position);
                        }
                    });
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            }
        });

        // Perform scrolling to position
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                view.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }

    /**
     * Converts an adapter position into an on-screen child index. Example: with first visible
     * position 10, position 13 maps to child 3. It returns null when the row is not laid out on
     * screen.
     */
    public static View getChildAtPosition(final AdapterView view, final int position) {
        final int index = position - view.getFirstVisiblePosition();
        if ((index >= 0) && (index < view.getChildCount())) {
            return view.getChildAt(index);
        } else {
            return null;
        }
    }
}
