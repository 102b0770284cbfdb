/*
 * Shows one customer's sales records as an always-expanded list, where each group is a sale row
 * and its children are the detail rows joined to it by f_recsqno. onCreate registers two
 * fragment-result listeners on the parent fragment manager. One rebuilds the shared static masters
 * list from sell and sell02 JSON and then auto-clicks the first group; the other moves the
 * highlight to the group whose recsqno it receives. onCreateView builds the adapter over that same
 * masters list, so new data reaches the screen by clearing and refilling masters and then calling
 * notifyDataSetChanged. Group and child taps highlight a group and publish its recsqno under
 * selllistRecsqnoRequestKey, and onResume expands every group and scrolls back to the selected
 * one.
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
import android.widget.ExpandableListView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.UserAuthority;
import com.example.fsfrontendapp.VariableMain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InquireCustSellListDetailFragment extends Fragment {

    private int listviewClickCount = 0;
    /**
     * definition for auth
     */
    private boolean isCash = true;
    /**
     * Together with isCash above, these flags are overwritten in onCreateView from
     * MainActivity.userAuthority and handed to the adapter, so the true defaults last only until
     * the view is created.
     */
    private boolean isCashAmon = true;

    private View root;
    /**
     * Set in onAttach, which runs before onCreate, and used for the toasts in the result listeners
     * and for building the adapter; being static, it holds the most recently attached context
     * across instances.
     */
    private static Context context;

    private static ExpandableListView expandableListView = null;
    /**
     * The adapter receives this very list object, so the listeners change it in place rather than
     * replacing it; being static, its rows outlive a single fragment instance.
     */
    private static ArrayList<InquireCustSellListDetailGroupInfo> masters = new ArrayList<InquireCustSellListDetailGroupInfo>();
    private static ArrayList<InquireCustSellDetailInfo> childrens = new ArrayList<>();
    private static View currentSelectedRow = null;
    /**
     * Index of the highlighted group, -1 until a group is clicked or matched by recsqno; onResume
     * scrolls back to it.
     */
    public static int currentSelectPosition = -1;
    /**
     * Set true each time new data is loaded and false once a group is chosen by a tap or by a
     * recsqno match.
     */
    private static boolean firstTimeStartup = true;

    public static InquireCustSellListDetailExpandableListAdapter inquireCustSellListDetailExpandableListAdapter = null;


    public static InquireCustSellListDetailFragment newInstance() {
        return new InquireCustSellListDetailFragment();
    }

    /**
     * 注意：取得Fragment的元件值一定要寫在onCreateView，不可寫在onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both listeners use this fragment as lifecycle owner, so a result is delivered only while
        // it is at least started, and a result set earlier is held until then.
        super.onCreate(savedInstanceState);
        /**
         * 根據傳入的sell及sell02 JSON更新列表
         */
        getParentFragmentManager()
                .setFragmentResultListener("selllistDetailsell02RequestKey",
                        this,
                        new FragmentResultListener() {
                            @Override
                            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                                // Both payloads are JSON array strings: the first holds one object
                                // per sale (group), the second the detail rows, and every object
                                // carries f_recsqno.
                                String sellListDetailjson = result.getString("selllistdetailsellKey");
                                String sellListDetailsell02json = result.getString("selllistdetailsell02Key");

                                try {
                                    // Old rows are dropped first, so each result replaces the list
                                    // instead of appending to it; if parsing throws later, masters
                                    // keeps only the groups added before the failure.
                                    masters.clear();
                                    childrens.clear();

                                    if (sellListDetailjson != null) {
                                        JSONArray jsonArray = new JSONArray(sellListDetailjson);
                                        JSONArray jsonArraysell02 = new JSONArray(sellListDetailsell02json);

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            InquireCustSellListDetailGroupInfo inquireCustSellListGroupInfo = InquireCustSellListDetailGroupInfo.InquireCustSellListDetailGroupInfoJSON(jsonObject);

                                            // Join key: every sell02 row with the same f_recsqno
                                            // becomes a child of this group, in sell02 order. For
                                            // groups A and B with sell02 rows A, B, A, group A
                                            // gets two children and group B gets one; a sell02 row
                                            // that matches no group is dropped. The inner loop
                                            // scans all sell02 rows for every group.
                                            String key = jsonObject.getString("f_recsqno");

                                            for (int j = 0; j < jsonArraysell02.length(); j++) {
                                                JSONObject jsonObjectsell02 = jsonArraysell02.getJSONObject(j);
                                                String val = jsonObjectsell02.getString("f_recsqno");
                                                if (inquireCustSellListGroupInfo != null && key.equals(val)) {
                                                    InquireCustSellDetailInfo inquireCustSellDetailInfo = InquireCustSellDetailInfo.InquireCustSellDetailInfoJSON(jsonObjectsell02);
                                                    inquireCustSellListGroupInfo.children.add(inquireCustSellDetailInfo);
                                                }
                                            }

                                            // The factory returns null for a group whose JSON
                                            // lacks a field or has a value of the wrong type; that
                                            // group is skipped with a no-data toast and the loop
                                            // goes on to the next one.
                                            if (inquireCustSellListGroupInfo != null) {
                                                masters.add(inquireCustSellListGroupInfo);
                                            } else {
                                                Toast.makeText(context, "查無資料!", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        firstTimeStartup = true;

                                        // The adapter was built over masters, so its count
                                        // reflects the groups just added; with no groups, no
                                        // click follows.
                                        int count = inquireCustSellListDetailExpandableListAdapter.getGroupCount();
                                        if (count > 0) {
                                            /**
                                             * 第一次進入焦點在index=0 item
                                             */
                                            final Handler handler = new Handler();
                                            // Posting defers the click until the current message
                                            // has finished, so the list has handled
                                            // notifyDataSetChanged first. Flat position 0 is the
                                            // first group's header, so performItemClick goes
                                            // through the group click listener, which highlights
                                            // group 0 and publishes its recsqno.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int index = 0;
                                                    expandableListView.requestFocusFromTouch();
                                                    expandableListView.performItemClick(expandableListView.getAdapter().getView(index, null, null), index, expandableListView.getAdapter().getItemId(index));
                                                }
                                            });
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed array or a missing f_recsqno aborts the whole
                                    // rebuild and shows the exception text.
                                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                                }
                                // masters 已清除或重填，不論筆數都要通知 listView，並全部展開
                                inquireCustSellListDetailExpandableListAdapter.notifyDataSetChanged();
                                expendGroup();
                            }
                        });

        /**
         * 依傳入的recsqno選取對應的群組
         */
        getParentFragmentManager()
                .setFragmentResultListener("selllistDetailRecsqnoRequestKey",
                        this,
                        new FragmentResultListener() {
                            @Override
                            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                                // The payload is a plain recsqno string, compared by equals
                                // against each group's recsqno.
                                String selllistDetailRecsqno = result.getString("selllistdetailrecsqnoKey");
                                if (selllistDetailRecsqno != null) {
                                    int count = inquireCustSellListDetailExpandableListAdapter.getGroupCount();
                                    if (count > 0) {
                                        // Scans masters by index up to the adapter's group count;
                                        // the first match wins, and a recsqno that matches no
                                        // group leaves the current selection unchanged. Unlike the
                                        // click listeners, this path publishes no result back.
                                        for (int i = 0; i < count; i++) {
                                            String key = masters.get(i).recsqno;
                                            if (key.equals(selllistDetailRecsqno)) {
                                                currentSelectPosition = i;
                                                inquireCustSellListDetailExpandableListAdapter.setSeclection(currentSelectPosition);
                                                firstTimeStartup = false;
                                                currentSelectedRow = expandableListView.getChildAt(currentSelectPosition);
                                                inquireCustSellListDetailExpandableListAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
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
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_inquire_cust_selllistdetail, container, false);

        /**
         * check user authority
         */
        isCash = MainActivity.userAuthority.CanDoTheAction(InquireCustFragment._thisProgramID, UserAuthority.Authority.Cash);
        // Together with the isCash line above, these checks use
        // InquireCustFragment._thisProgramID; the adapter takes the flags only once, at
        // construction, so they must be read before the adapter is built below.
        isCashAmon = MainActivity.userAuthority.CanDoTheAction(InquireCustFragment._thisProgramID, UserAuthority.Authority.CashAmount);

        /**
         * setup Frag toolbar
         */
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // Turns on the options-menu callbacks and makes the layout's android.widget.Toolbar the
        // activity's action bar.
        setHasOptionsMenu(true);
        ((AppCompatActivity)getActivity()).setActionBar(toolbar);

        /**
         * 建立ExpandableList
         */
        expandableListView = root.findViewById(R.id.inquire_cust_selllistdetail_listview);
        expandableListView.setBackgroundColor(Color.WHITE);

        // The adapter is handed masters itself, the child fragment manager and the permission
        // flags; later data arrives by changing masters, not by building a new adapter.
        inquireCustSellListDetailExpandableListAdapter = new InquireCustSellListDetailExpandableListAdapter(context, expandableListView, masters, getChildFragmentManager(),
                                                                                                            isCash, isCashAmon);
        expandableListView.setAdapter(inquireCustSellListDetailExpandableListAdapter);

        //扩展分组展示
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Highlights the tapped group, records it as the current selection and publishes
                // its recsqno to the parent fragment manager. Returning true consumes the click,
                // so the list does not toggle the group and it stays as expendGroup left it.
                inquireCustSellListDetailExpandableListAdapter.setSeclection(groupPosition);

                if (firstTimeStartup) {
                    currentSelectedRow = parent.getChildAt(0);
                }

                currentSelectPosition = groupPosition;
                firstTimeStartup = false;
                currentSelectedRow = v;
                inquireCustSellListDetailExpandableListAdapter.notifyDataSetChanged();

                InquireCustSellListDetailGroupInfo inquireCustSellListDetailGroupInfo = (InquireCustSellListDetailGroupInfo) inquireCustSellListDetailExpandableListAdapter.getGroup(groupPosition);
                String recsqno = inquireCustSellListDetailGroupInfo.recsqno;

                Bundle bundle = new Bundle();
                bundle.putString("selllistrecsqnoKey", recsqno);
                getParentFragmentManager().setFragmentResult("selllistRecsqnoRequestKey", bundle);
                return true;
            }
        });
        //扩展分组item
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A tap on a detail row selects its parent group, not the row itself: it applies
                // the same highlight, position and recsqno publication as a group tap, using
                // groupPosition.
                inquireCustSellListDetailExpandableListAdapter.setSeclection(groupPosition);

                if (firstTimeStartup) {
                    currentSelectedRow = parent.getChildAt(0);
                }

                firstTimeStartup = false;
                currentSelectedRow = parent.getChildAt(groupPosition);
                currentSelectPosition = groupPosition;
                inquireCustSellListDetailExpandableListAdapter.notifyDataSetChanged();

                InquireCustSellListDetailGroupInfo inquireCustSellListDetailGroupInfo = (InquireCustSellListDetailGroupInfo)inquireCustSellListDetailExpandableListAdapter.getGroup(groupPosition);
                String recsqno = inquireCustSellListDetailGroupInfo.recsqno;

                Bundle bundle = new Bundle();
                bundle.putString("selllistrecsqnoKey", recsqno);
                getParentFragmentManager().setFragmentResult("selllistRecsqnoRequestKey", bundle);
                return true;
            }
        });

        return root;
    }


    /**
     * 全部展開 adapter
     */
    private void expendGroup() {
        // Expands every group so all children are visible; scrollcnt assumes this when onResume
        // computes flat positions.
        int rootSize = inquireCustSellListDetailExpandableListAdapter.getGroupCount();

        if (rootSize > 0) {
            for (int i = 0; i < rootSize; i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    /**
     * onAttach實作
     * @param context
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored in the static field before onCreate runs, so it is already set when toasts are
        // shown and the adapter is built.
        this.context = context;
        VariableMain.isNavigationHomeFragmentOnPause = false;
    }

    /**
     * override onPrepareOptionsMenu
     * @param menu
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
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

    /**
     * 注意：切換Fragment
     */
    @Override
    public void onResume() {
        super.onResume();

        // Runs only when the list has rows; groups are expanded first so that the flat positions
        // computed by scrollcnt match what is on screen.
        if (expandableListView.getCount() > 0) {
            /**
             * 全部展開 adapter
             */
            expendGroup();

            /**
             * 取得焦點
             */
            expandableListView.requestFocusFromTouch();

            if (currentSelectPosition == 0) {
                expandableListView.smoothScrollToPositionFromTop(currentSelectPosition, 0);
            } else {
                // For group p > 0 the target is scrollcnt(p - 1), the flat index of group p's
                // header. With child counts 2, 3, 1 and p = 2 it is (2+1)+(3+1) = 7, and group 2's
                // header is indeed at index 7 (group 0 at 0 with children at 1–2, group 1 at 3
                // with children at 4–6). The second argument passes group p's child count as the
                // pixel offset from the top.
                expandableListView.smoothScrollToPositionFromTop(scrollcnt(currentSelectPosition - 1), inquireCustSellListDetailExpandableListAdapter.getChildrenCount(currentSelectPosition));
            }
        }
    }

    /**
     * 計算至指定群組(含)為止的列數，每群組為1列加上其子項數
     */
    private int scrollcnt(int currentSelectPosition) {
        int scrollcnt = 0;

        // Adds one header row plus its children for each group from 0 through the argument,
        // inclusive; a negative argument skips the loop and returns 0.
        for (int i = 0; i <= currentSelectPosition; i++) {
            scrollcnt += inquireCustSellListDetailExpandableListAdapter.getChildrenCount(i) + 1;
        }

        return scrollcnt;
    }
}
