/*
 * Shows the selling records that another fragment delivers as two JSON array strings. The records
 * come in through the parent fragment manager's result API. The header array and the detail array
 * are joined on f_subsell into the static masters list, which the adapter reads directly.
 * onCreateView builds the adapter from the user's cash permissions. Group and child taps move the
 * highlighted group. onResume expands every group and scrolls back to the last selected group. The
 * list, adapter, context and selection are static fields, so every instance of this fragment
 * shares them.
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
import androidx.annotation.Nullable;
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

public class InquireCustSubSellListDetailFragment extends Fragment {

    /**
     * Set in onAttach and used for the adapter and for toasts, so onAttach must run before either.
     */
    private static Context context;
    private static ExpandableListView expandableListView;
    /**
     * This same list object is passed to the adapter and is refilled in place by the result
     * listener; it is never replaced.
     */
    private static ArrayList<InquireCustSubSellListDetailGroupInfo> masters = new ArrayList<>();
    private static ArrayList<InquireCustSubSellListDetailChildrenInfo> childrens = new ArrayList<>();
    /**
     * Set to true after each new result. The next group or child click clears it after first
     * pointing currentSelectedRow at the first visible row.
     */
    private static boolean firstTimeStartup = true;
    private int listviewClickCount = 0;

    /**
     * Group index of the last tap, -1 before any tap; onResume uses it to decide how far to
     * scroll.
     */
    public static int currentSelectPosition = -1;
    private static View currentSelectedRow;
    private View root;

    public static InquireCustSubSellListDetailFragment newInstance() {
        return new InquireCustSubSellListDetailFragment();
    }
    /**
     * Created in onCreateView; the result listener and the click handlers all reach the adapter
     * through this field.
     */
    public static InquireCustSubSellListDetailExpandableListAdapter inquireCustSubSellListDetailExpandableListAdapter = null;
    private boolean isCash = true;
    private boolean isCashAmon = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with this fragment as lifecycle owner, so results are only delivered while it
        // is at least started. By then onCreateView has created the adapter the callback uses.
        getParentFragmentManager().setFragmentResultListener("inquirecustsubsellRequestKey", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                String orderListString = bundle.getString("inquirecustsubsellKey");
                String orderListString02 = bundle.getString("inquirecustsubsell02Key");
                try {


                    // Both lists are emptied before any parsing, so a new result replaces the old
                    // one completely. If the header string is null, the list simply stays empty.
                    childrens.clear();
                    masters.clear();
                    if (orderListString != null) {
                        JSONArray jsonMasterArr = new JSONArray(orderListString);
                        JSONArray jsonChildrenArr = new JSONArray(orderListString02);
                        // Each header scans the whole detail array and keeps the details whose
                        // f_subsell matches. For example, with headers A and B and details A, B,
                        // A, header A gets two children and B gets one.
                        for (int i = 0; i < jsonMasterArr.length(); i++) {
                            JSONObject tObj = jsonMasterArr.getJSONObject(i);
                            InquireCustSubSellListDetailGroupInfo master = InquireCustSubSellListDetailGroupInfo.InquireCustSubSellListDetailGroupInfoJSON(tObj);
                            String subsell = tObj.getString("f_subsell");
                            for (int j = 0; j < jsonChildrenArr.length(); j++) {
                                JSONObject tObj02 = jsonChildrenArr.getJSONObject(j);
                                if(master != null && subsell.equals(tObj02.getString("f_subsell"))){
                                    InquireCustSubSellListDetailChildrenInfo child = InquireCustSubSellListDetailChildrenInfo.InquireCustSubSellListDetailChildrenInfoJSON(tObj02);
                                    master.children.add(child);
                                }
                            }
                            // A header that failed to parse is not added; instead a short toast is
                            // shown, and the loop carries on with the remaining headers.
                            if (master != null) {
                                masters.add(master);
                            } else {
                                Toast.makeText(context, "查無資料!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // The automatic click below runs only when at least one header was parsed.
                        firstTimeStartup = true;
                        if (inquireCustSubSellListDetailExpandableListAdapter.getGroupCount() > 0) {
                            // The click is posted so it runs after the current message. It clicks
                            // flat position 0, which is always group 0, so the group click handler
                            // selects and bolds the first group.
                            final Handler handler = new Handler();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    expandableListView.requestFocusFromTouch();
                                    expandableListView.performItemClick(expandableListView.getAdapter().getView(0, null, null), 0, expandableListView.getAdapter().getItemId(0));
                                }
                            });
                        }
                    }
                }catch (JSONException e) {
                    Toast.makeText(context,e.toString(),Toast.LENGTH_SHORT).show();
                }
                // masters 已清除或重填，不論筆數都要通知 listView，並全部展開
                inquireCustSubSellListDetailExpandableListAdapter.notifyDataSetChanged();
                expendGroup();
            }
        });
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_inquire_cust_subselllistdetail, container, false);

        // Both permissions are read once per view creation and handed to the adapter. A permission
        // change only takes effect once the view and adapter are created again.
        isCash = MainActivity.userAuthority.CanDoTheAction(InquireCustFragment._thisProgramID, UserAuthority.Authority.Cash);

        isCashAmon = MainActivity.userAuthority.CanDoTheAction(InquireCustFragment._thisProgramID, UserAuthority.Authority.CashAmount);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setActionBar(toolbar);

        expandableListView = root.findViewById(R.id.inquire_cust_subselllistdetail_listview);
        expandableListView.setBackgroundColor(Color.WHITE);



        // The adapter is built over the static masters list, so data already parsed from an
        // earlier result appears immediately.
        inquireCustSubSellListDetailExpandableListAdapter = new InquireCustSubSellListDetailExpandableListAdapter(context, expandableListView, masters,isCash,isCashAmon);
        expandableListView.setAdapter(inquireCustSubSellListDetailExpandableListAdapter);

        // Returning true consumes the tap, so tapping a group only changes the highlight and never
        // collapses or expands it.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The adapter's selection is updated before the redraw, so notifyDataSetChanged
                // repaints the tapped group in bold.
                inquireCustSubSellListDetailExpandableListAdapter.setSeclection(groupPosition);
                if (firstTimeStartup) {
                    currentSelectedRow = parent.getChildAt(0);
                }

                currentSelectPosition = groupPosition;

                firstTimeStartup = false;
                currentSelectedRow = v;

                inquireCustSubSellListDetailExpandableListAdapter.notifyDataSetChanged();
                return true;
            }
        });

        // The third argument is the group position, so tapping a detail line highlights its whole
        // group, not a single child.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                inquireCustSubSellListDetailExpandableListAdapter.setSeclection(i);

                if (firstTimeStartup) {
                    currentSelectedRow = expandableListView.getChildAt(0);
                }

                firstTimeStartup = false;
                currentSelectedRow = expandableListView.getChildAt(i);

                currentSelectPosition = i;

                inquireCustSubSellListDetailExpandableListAdapter.notifyDataSetChanged();

                return true;
            }

        });
        return root;
    }
    /**
     * Expands every group; called from onResume and after each result.
     */
    private void expendGroup() {
        int count = inquireCustSubSellListDetailExpandableListAdapter.getGroupCount();
        if (count > 0) {
            for (int i = 0; i < count; i++)//groupIndex:想要展开的group的索引
                expandableListView.expandGroup(i);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context goes into a static field, so it is available to every instance, including
        // the result listener and the adapter it builds.
        InquireCustSubSellListDetailFragment.context = context;
        VariableMain.isNavigationHomeFragmentOnPause = false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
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
        // All groups are expanded before scrolling, so flat positions count every child row.
        if (expandableListView.getCount() > 0) {
            expendGroup();
            expandableListView.requestFocusFromTouch();
            if (currentSelectPosition == 0) {
                expandableListView.smoothScrollToPositionFromTop(currentSelectPosition, 0);
            } else {
                // For a later group, the scroll target is the flat position of that group's
                // header. With groups of 2 and 3 children and group 2 selected, scrollcnt(1) =
                // (2+1) + (3+1) = 7. The second argument is a pixel offset from the top and is set
                // to the selected group's child count.
                expandableListView.smoothScrollToPositionFromTop(scrollcnt(currentSelectPosition - 1), inquireCustSubSellListDetailExpandableListAdapter.getChildrenCount(currentSelectPosition));
            }
        }
    }

    /**
     * Sums child count plus one header row for groups 0 through the given index inclusive, which
     * equals the flat position of the next group's header when all groups are expanded.
     */
    private int scrollcnt(int currentSelectPosition) {
        int result = 0;
        for (int i = 0; i <= currentSelectPosition; i++) {
            result = result + inquireCustSubSellListDetailExpandableListAdapter.getChildrenCount(i) + 1;
        }
        return result;
    }
}
