/*
 * Shows the sell orders of one company, filtered to today's date and/or to orders whose f_issell
 * flag is 0, with a totals panel above a two-tab pager. onCreateView runs two SQL Server queries
 * through DBQueryAsyncTask: one fills the totals text views, the other fills the static infos list
 * and then tells the list child fragment to rebind. The pager hosts
 * MaintainSellOrderNotOldestListFragment and MaintainSellOrderNotOldestDetailFragment, and both
 * read the static fields here (infos, currentInfo, executeStatus). Menu clicks change the execute
 * status through ProgressExecuteStatus, whose listener forwards the new status to both children
 * and enables or disables the menu items and navigation buttons. That listener uses the static
 * menu items, so onCreateOptionsMenu must have assigned them before any status change is fired.
 */
package com.example.fsfrontendapp.maintain_sell_order.notoldest;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.example.fsfrontendapp.DBEventListener;
import com.example.fsfrontendapp.DBQueryAsyncTask;
import com.example.fsfrontendapp.ExecuteStatusChangedListener;
import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.ProgressExecuteStatus;
import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.UserAuthority;
import com.example.fsfrontendapp.VariableMain;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MaintainSellOrderNotOldestFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MaintainSellOrderNotOldestFragment extends Fragment {
    /**
     * 表單編號
     * 查詢、修改、新增 權限
     */
    public static String _thisProgramID = "FS010040";
    /**
     * Set in onAttach and shared by the toasts, the DBQueryAsyncTask instances and the
     * ProgressExecuteStatus built in onCreateView; because it is static, the latest attached
     * context is the one every instance of this fragment uses.
     */
    private static Context context;
    // 執行屬性
    public static VariableMain.ExecuteStatus executeStatus;
    /**
     * Created in onCreateView; every status change made through it runs the listener there, which
     * pushes the new status to the List and Detail fragments and sets the enabled state of the
     * menu items and buttons.
     */
    public static ProgressExecuteStatus progressExecuteStatus;
    /**
     * Static, so it keeps its value across fragment instances: false until the first onResume has
     * run, after which each later onResume re-applies the saved executeStatus.
     */
    private static boolean isExecuteStatusInitialOK = false;
    // 列表軟鍵
    public static Button btnFirst;
    public static Button btnUp;
    public static Button btnDown;
    public static Button btnLast;
    public static Button btnLeft;
    public static Button btnRight;
    // 功能表
    public static MenuItem itemAdd;
    public static MenuItem itemDelete;
    public static MenuItem itemPrint;
    public static MenuItem itemReset;
    public static MenuItem itemUpdate;
    public static MenuItem itemHome;
    /**
     * Status label handed to ProgressExecuteStatus, plus the "position current/total" label; both
     * are static so the child fragments can reach them.
     */
    public static TextView tvExecuteStatus;
    public static TextView tvRecNumber;
    /**
     * Bundle keys written by newInstance and read back in onCreate; the two flags and the two
     * strings must use the same keys in both places.
     */
    private static final String ARG_PARAM1 = "IsToday";
    private static final String ARG_PARAM2 = "IsUnSell";
    private static final String ARG_PARAM3 = "Comp";
    private static final String ARG_PARAM4 = "Today";

    // 資料集合
    public static ArrayList<MaintainSellOrderNotOldestInfo> infos = new ArrayList<>();
    /**
     * Shared selection state for the child fragments; in this class only currentInfo and
     * currentInfo_original are touched, in the status listener, where a copy of currentInfo is
     * kept as the unedited original when UPDATE starts.
     */
    public static int currentPosition = -1;
    public static int currentPosition_original = -1;
    public static MaintainSellOrderNotOldestInfo currentInfo = null;
    public static MaintainSellOrderNotOldestInfo currentInfo_original = null;

    /**
     * Filter inputs taken from the arguments or the defaults in onCreate; they decide which rows
     * both queries return and which radio buttons stay enabled.
     */
    private boolean _rbToday;
    private boolean _rbUnSell;
    private String _comp;
    private String _today;

    /**
     * Permission flags loaded in onCreateView; isCashAmon decides whether the money totals are
     * shown as numbers or as a row of asterisks.
     */
    private boolean isCash = true;
    private boolean isCashAmon = true;

    private View root;
    private TextView tvToDay;
    private TextView tvComp;
    private TextView tvRecCount;
    private TextView tvUnLinkRecCount;
    private TextView tvLinkRecCount;
    private TextView tvSellAmount;
    private TextView tvSellPayment;
    private TextView tvSellCashPayment;
    private TextView tvSellCardPayment;
    private TextView tvSellCardEPPayment;
    private TextView tvSellDiscount;
    private ViewPager2Adapter viewPager2Adapter;
    /**
     * Static so other classes can reach the pager and tabs; both are replaced each time
     * onCreateView runs.
     */
    public static ViewPager2 viewPager2;
    public static TabLayout tabLayout;
    /**
     * Written by the adapter each time it creates a page, so it holds the position of the page
     * created most recently, not the tab the user is looking at.
     */
    private int tabSelectPosition;
    private RadioButton radioButtonToday;
    private RadioButton radioButtonUnSell;
    private SumOfSellOrderNotOldestInfo sumOfSellOrderNotOldestInfo = null;
    /**
     * Keeps the parsed totals response; only its first object is read, in the GetSumOfSellOrder
     * callback.
     */
    private JSONArray sumofsellorderJsonArray = null;


    /**
     * The framework recreates fragments through this no-argument constructor, so the filter values
     * must travel in the arguments Bundle set by newInstance rather than in constructor
     * parameters.
     */
    public MaintainSellOrderNotOldestFragment() {
        // Required empty public constructor

    }

    /**
     * 使用此工廠方法建立此片段的新實例
     * 參數：1、是否為本日。2、是否為未沖銷。3、傳入的 t_sellorder 的公司編號。4、傳入 t_sellorder 的今日日期。
     *
     * @return 新實例
     */
    public static MaintainSellOrderNotOldestFragment newInstance(Boolean isToday,
                                                                 Boolean isUnSell,
                                                                 String comp,
                                                                 String today) {
        // Packs the four values into the arguments Bundle, which survives the fragment being
        // recreated; the Boolean parameters are unboxed by putBoolean, so passing null for either
        // flag throws.
        MaintainSellOrderNotOldestFragment fragment = new MaintainSellOrderNotOldestFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, isToday);
        args.putBoolean(ARG_PARAM2, isUnSell);
        args.putString(ARG_PARAM3, comp);
        args.putString(ARG_PARAM4, today);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With arguments, the four filter values come from the Bundle; a missing key yields false
        // for the flags and null for the strings.
        if (getArguments() != null) {
            _rbToday = getArguments().getBoolean(ARG_PARAM1);
            _rbUnSell = getArguments().getBoolean(ARG_PARAM2);
            _comp = getArguments().getString(ARG_PARAM3);
            _today = getArguments().getString(ARG_PARAM4);
        } else {
            // Without arguments the fragment falls back to the logged-in company, today's date,
            // the today filter off and the unsettled filter on, so it still has a company to
            // query.
            if (_comp == null) {
                _comp = VariableMain.sysCompID;
                _today = VariableMain.getToday();
                _rbToday = false;
                _rbUnSell = true;
            }
        }
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected of this fragment are called
        // by the host activity.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_maintain_sell_order_not_oldest, container, false);
        // 有沒有權限瀏覽金額
        isCash = MainActivity.userAuthority.CanDoTheAction(_thisProgramID, UserAuthority.Authority.Cash);
        // Both checks are made against this program's ID; isCashAmon is later read in the totals
        // callback to mask or show the amounts.
        isCashAmon = MainActivity.userAuthority.CanDoTheAction(_thisProgramID, UserAuthority.Authority.CashAmount);
        // 未沖銷
        radioButtonUnSell = root.findViewById(R.id.radioButtonMaintainSellOrderNotOldestDisplayUnSell);
        // A filter passed in as false is also disabled, so the user cannot switch it on here; a
        // filter passed as true stays checked and enabled.
        radioButtonUnSell.setChecked(_rbUnSell);
        if (!_rbUnSell)
            radioButtonUnSell.setEnabled(false);
        // 本日
        radioButtonToday = root.findViewById(R.id.radioButtonMaintainSellOrderNotOldestDisplayToday);
        radioButtonToday.setChecked(_rbToday);
        if (!_rbToday)
            radioButtonToday.setEnabled(false);
        // Company code and date are shown exactly as passed in, so the header matches the values
        // used in the WHERE clauses of both queries.
        tvComp = root.findViewById(R.id.textviewMaintainSellOrderNotOldestDilplayComp);
        tvComp.setText(_comp);
        tvToDay = root.findViewById(R.id.textviewMaintainSellOrderNotOldestDilplayToday);
        tvToDay.setText(_today);

        // 筆數 /未沖銷 /已沖銷 /銷售總金額 /已收金總額 /現金支付 /信用卡支付 /電子支付 /折扣
        tvRecCount = root.findViewById(R.id.textviewMaintainSellOrderNotOldestDilplayRecCount);
        tvUnLinkRecCount = root.findViewById(R.id.textviewMaintainSellOrderNotOldestDilplayUnlinkRecCount);
        tvLinkRecCount = root.findViewById(R.id.textviewMaintainSellOrderNotOldestDilplayLinkRecCount);
        tvSellAmount = root.findViewById(R.id.textviewMaintainSellOrderNotOldestDilplaySellAmount);
        tvSellPayment = root.findViewById(R.id.textviewMaintainSellOrderNotOldestDilplaySellPayment);
        tvSellCashPayment = root.findViewById(R.id.textviewMaintainSellOrderNotOldestDilplaySellCashPayment);
        tvSellCardPayment = root.findViewById(R.id.textviewMaintainSellOrderNotOldestDilplaySellCardPayment);
        tvSellCardEPPayment = root.findViewById(R.id.textviewMaintainSellOrderNotOldestDilplaySellCardEPPayment);
        tvSellDiscount = root.findViewById(R.id.textviewMaintainSellOrderNotOldestDilplaySellDiscount);

        btnLeft = root.findViewById(R.id.btn_MaintainSellOrderNotOldest_left);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnRight = root.findViewById(R.id.btn_MaintainSellOrderNotOldest_right);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnFirst = root.findViewById(R.id.btn_MaintainSellOrderNotOldest_first);
        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MaintainSellOrderNotOldestListFragment maintainSellOrderNotOldestListFragment = (MaintainSellOrderNotOldestListFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.layout_maintain_sell_order_not_oldest_list);
                maintainSellOrderNotOldestListFragment.cursorMoveFirst();
            }
        });

        btnUp = root.findViewById(R.id.btn_MaintainSellOrderNotOldest_up);
        btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MaintainSellOrderNotOldestListFragment maintainSellOrderNotOldestListFragment = (MaintainSellOrderNotOldestListFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.layout_maintain_sell_order_not_oldest_list);
                maintainSellOrderNotOldestListFragment.cursorMoveUp();
            }
        });

        btnDown = root.findViewById(R.id.btn_MaintainSellOrderNotOldest_down);
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MaintainSellOrderNotOldestListFragment maintainSellOrderNotOldestListFragment = (MaintainSellOrderNotOldestListFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.layout_maintain_sell_order_not_oldest_list);
                maintainSellOrderNotOldestListFragment.cursorMoveDown();
            }
        });

        btnLast = root.findViewById(R.id.btn_MaintainSellOrderNotOldest_last);
        btnLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MaintainSellOrderNotOldestListFragment maintainSellOrderNotOldestListFragment = (MaintainSellOrderNotOldestListFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.layout_maintain_sell_order_not_oldest_list);
                maintainSellOrderNotOldestListFragment.cursorMoveLast();
            }
        });

        tvExecuteStatus = root.findViewById(R.id.textviewMaintainSellOrderNotOldestStatus);
        tvRecNumber = root.findViewById(R.id.textviewMaintainSellOrderNotOldestRecNumber);
        // Placeholder shown before any rows are loaded; the list fragment is expected to update it
        // once the data is bound.
        tvRecNumber.setText("位置 0/0");

        // Create an adapter that knows which fragment should be shown on each page
        viewPager2Adapter = new ViewPager2Adapter(this);

        viewPager2 = root.findViewById(R.id.MaintainSellOrderNotOldest_ViewPager2);
        // With only two pages, a limit of 2 keeps both the list and the detail page created, so
        // switching tabs does not destroy and rebuild either child.
        viewPager2.setOffscreenPageLimit(2);
        viewPager2.setAdapter(viewPager2Adapter);
        // Turning off state saving stops the pager from restoring old child fragments after
        // recreation; the pages are rebuilt from the static data instead.
        viewPager2.setSaveEnabled(false); // false代表viewPager2不保存數據狀態

        tabLayout = root.findViewById(R.id.MaintainSellOrderNotOldest_TabLayout);

        // Titles the two tabs by position, 0 for the browse list and 1 for the detail page,
        // matching the order in which the adapter creates the fragments.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                switch (position) {
                    case 0:
                        tab.setText("瀏覽");
                        break;
                    case 1:
                        tab.setText("詳細資料");
                        break;
                }
            }
        });
        // The tabs are only built and kept in step with the pager once attach is called; without
        // it the TabLayout stays empty.
        tabLayoutMediator.attach();

        // Each override only calls the base class, so page changes cause no extra work here.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // 查詢
        if (_comp != null) {
            // 產生 t_sellorder 統計資料
            GetSumOfSellOrder(_rbToday, _rbUnSell, _comp, _today);
            // 產生 t_sellorder 資料
            GetSellOrder(_rbToday, _rbUnSell, _comp, _today);
        }
        // 執行屬性初始化
        if (executeStatus == null)
            executeStatus = VariableMain.ExecuteStatus.INQUIRE;

        // Runs after the queries have been started; the queries finish later on their own
        // callbacks, while this listener reacts to every status change, including the one
        // re-applied in onResume. executeStatus itself is only defaulted to INQUIRE when it is
        // still null, because the static value survives from an earlier instance.
        progressExecuteStatus = new ProgressExecuteStatus(context, tvExecuteStatus, new ExecuteStatusChangedListener<VariableMain.ExecuteStatus>() {
            @Override
            public void onExecuteStatusChanged(VariableMain.ExecuteStatus newExecuteStatus) {
                // 確保子Fragment List、Detail拿到為修改前的原始資料 (參考時用)，才可以對資料比較
                if (newExecuteStatus == VariableMain.ExecuteStatus.UPDATE)
                    if (currentInfo != null)
                        currentInfo_original = MaintainSellOrderNotOldestInfo.MaintainSellOrderNotOldestInfoObject(currentInfo);

                // Entering ADD first appends a new record to the list, before the children are
                // told the new status, so they see the new record when they react.
                if (newExecuteStatus == VariableMain.ExecuteStatus.ADD)
                    MaintainSellOrderNotOldestListFragment.addListDataRecord();

                // Both children get every status change through their static methods, so both must
                // be set up to handle a call at any time after this listener exists.
                MaintainSellOrderNotOldestListFragment.executeStatusChanged(newExecuteStatus);
                MaintainSellOrderNotOldestDetailFragment.executeStatusChanged(newExecuteStatus);

                // INQUIRE enables every menu item and navigation button; every other status,
                // including unknown ones through default, disables all of them except Home, so the
                // user can only leave the screen while an action is in progress.
                switch (newExecuteStatus) {
                    case INQUIRE:
                        itemAdd.setEnabled(true);
                        itemReset.setEnabled(true);
                        itemUpdate.setEnabled(true);
                        itemDelete.setEnabled(true);
                        itemPrint.setEnabled(true);
                        itemHome.setEnabled(true);
                        btnLeft.setEnabled(true);
                        btnRight.setEnabled(true);
                        btnFirst.setEnabled(true);
                        btnUp.setEnabled(true);
                        btnDown.setEnabled(true);
                        btnLast.setEnabled(true);
                        break;
                    // ADD, UPDATE, DELETE, PRINT, RESET and SAVE set the same enabled states;
                    // changing one case does not affect the others.
                    case ADD:
                        itemAdd.setEnabled(false);
                        itemReset.setEnabled(false);
                        itemUpdate.setEnabled(false);
                        itemDelete.setEnabled(false);
                        itemPrint.setEnabled(false);
                        itemHome.setEnabled(true);
                        btnLeft.setEnabled(false);
                        btnRight.setEnabled(false);
                        btnFirst.setEnabled(false);
                        btnUp.setEnabled(false);
                        btnDown.setEnabled(false);
                        btnLast.setEnabled(false);
                        break;
                    case UPDATE:
                        itemAdd.setEnabled(false);
                        itemReset.setEnabled(false);
                        itemUpdate.setEnabled(false);
                        itemDelete.setEnabled(false);
                        itemPrint.setEnabled(false);
                        itemHome.setEnabled(true);
                        btnLeft.setEnabled(false);
                        btnRight.setEnabled(false);
                        btnFirst.setEnabled(false);
                        btnUp.setEnabled(false);
                        btnDown.setEnabled(false);
                        btnLast.setEnabled(false);
                        break;
                    case DELETE:
                        itemAdd.setEnabled(false);
                        itemReset.setEnabled(false);
                        itemUpdate.setEnabled(false);
                        itemDelete.setEnabled(false);
                        itemPrint.setEnabled(false);
                        itemHome.setEnabled(true);
                        btnLeft.setEnabled(false);
                        btnRight.setEnabled(false);
                        btnFirst.setEnabled(false);
                        btnUp.setEnabled(false);
                        btnDown.setEnabled(false);
                        btnLast.setEnabled(false);
                        break;
                    case PRINT:
                        itemAdd.setEnabled(false);
                        itemReset.setEnabled(false);
                        itemUpdate.setEnabled(false);
                        itemDelete.setEnabled(false);
                        itemPrint.setEnabled(false);
                        itemHome.setEnabled(true);
                        btnLeft.setEnabled(false);
                        btnRight.setEnabled(false);
                        btnFirst.setEnabled(false);
                        btnUp.setEnabled(false);
                        btnDown.setEnabled(false);
                        btnLast.setEnabled(false);
                        break;
                    case RESET:
                        itemAdd.setEnabled(false);
                        itemReset.setEnabled(false);
                        itemUpdate.setEnabled(false);
                        itemDelete.setEnabled(false);
                        itemPrint.setEnabled(false);
                        itemHome.setEnabled(true);
                        btnLeft.setEnabled(false);
                        btnRight.setEnabled(false);
                        btnFirst.setEnabled(false);
                        btnUp.setEnabled(false);
                        btnDown.setEnabled(false);
                        btnLast.setEnabled(false);
                        break;
                    case SAVE:
                        itemAdd.setEnabled(false);
                        itemReset.setEnabled(false);
                        itemUpdate.setEnabled(false);
                        itemDelete.setEnabled(false);
                        itemPrint.setEnabled(false);
                        itemHome.setEnabled(true);
                        btnLeft.setEnabled(false);
                        btnRight.setEnabled(false);
                        btnFirst.setEnabled(false);
                        btnUp.setEnabled(false);
                        btnDown.setEnabled(false);
                        btnLast.setEnabled(false);
                        break;
                    default:
                        itemAdd.setEnabled(false);
                        itemReset.setEnabled(false);
                        itemUpdate.setEnabled(false);
                        itemDelete.setEnabled(false);
                        itemPrint.setEnabled(false);
                        itemHome.setEnabled(true);
                        btnLeft.setEnabled(false);
                        btnRight.setEnabled(false);
                        btnFirst.setEnabled(false);
                        btnUp.setEnabled(false);
                        btnDown.setEnabled(false);
                        btnLast.setEnabled(false);
                        break;
                }
            }
        });


        // The view is returned before either query has answered; the totals and list fill in when
        // the DBQueryAsyncTask callbacks run.
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Saves the context into the static field used by the queries and toasts, and clears the
     * home-paused flag in VariableMain.
     */
    @Override
    public void onAttach(Context tContext) {
        super.onAttach(tContext);
        context = tContext;
        VariableMain.isNavigationHomeFragmentOnPause = false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only inflates this fragment's menu while MainActivity reports this screen as current, so a
     * stale instance does not replace the menu of another screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (MainActivity.CurrentFragmentID == R.id.layout_maintain_sell_order_not_oldest) {
            // Clearing first removes items left by other screens, so the menu holds only this
            // fragment's items.
            menu.clear();
            inflater.inflate(R.menu.maintainsellordernotoldest, menu);

            itemAdd = menu.findItem(R.id.action_maintainseordernotoldest_add);
            // Each item uses a LinearLayout as its action view; a custom action view does not
            // raise onOptionsItemSelected by itself, so each layout's click handler forwards to it
            // by hand.
            LinearLayout itemAddLayout = (LinearLayout) itemAdd.getActionView();
            itemAddLayout.setOnClickListener(new View.OnClickListener() {//功能表的增加選項點了
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(itemAdd);
                }
            });

            itemReset = menu.findItem(R.id.action_maintainseordernotoldest_reset);
            LinearLayout itemResetLayout = (LinearLayout) itemReset.getActionView();
            itemResetLayout.setOnClickListener(new View.OnClickListener() {//功能表的重置選項點了
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(itemReset);
                }
            });

            itemUpdate = menu.findItem(R.id.action_maintainseordernotoldest_update);
            LinearLayout itemUpdateLayout = (LinearLayout) itemUpdate.getActionView();
            itemUpdateLayout.setOnClickListener(new View.OnClickListener() {//功能表的修改選項點了
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(itemUpdate);
                }
            });

            itemDelete = menu.findItem(R.id.action_maintainseordernotoldest_delete);
            LinearLayout itemDeleteLayout = (LinearLayout) itemDelete.getActionView();
            itemDeleteLayout.setOnClickListener(new View.OnClickListener() {//功能表的刪除選項點了
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(itemDelete);
                }
            });

            itemPrint = menu.findItem(R.id.action_maintainseordernotoldest_print);
            LinearLayout itemPrintLayout = (LinearLayout) itemPrint.getActionView();
            itemPrintLayout.setOnClickListener(new View.OnClickListener() {//功能表的列印選項點了
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(itemPrint);
                }
            });

            itemHome = menu.findItem(R.id.action_maintainseordernotoldest_home);
            LinearLayout itemHomeLayout = (LinearLayout) itemHome.getActionView();
            itemHomeLayout.setOnClickListener(new View.OnClickListener() {//功能表的首頁選項點了
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(itemHome);
                }
            });
        }

        // Also called when the screen check fails, so the base class still sees the menu in that
        // case.
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Handles both real menu selections and the calls forwarded from the action-view click
     * handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A disabled item does nothing, which is how the enabled states set by the status listener
        // stop actions while another is in progress.
        if (item.isEnabled()) {
            switch (item.getItemId()) {
                case R.id.action_maintainseordernotoldest_add: { //功能表的增加選項點了
                    // 設定執行狀態為新增狀態
                    progressExecuteStatus.setExecuteStatus(VariableMain.ExecuteStatus.ADD);
                    // The listener runs inside setExecuteStatus before the static field is
                    // updated, so during the listener executeStatus still holds the previous
                    // status.
                    executeStatus = VariableMain.ExecuteStatus.ADD;
                }
                break;
                case R.id.action_maintainseordernotoldest_delete: { //功能表的刪除選項點了
                    // 設定執行狀態為刪除狀態
                    progressExecuteStatus.setExecuteStatus(VariableMain.ExecuteStatus.DELETE);
                    executeStatus = VariableMain.ExecuteStatus.DELETE;
                }
                break;
                case R.id.action_maintainseordernotoldest_print: { //功能表的列印選項點了
                    // 設定執行狀態為列印狀態
                    progressExecuteStatus.setExecuteStatus(VariableMain.ExecuteStatus.PRINT);
                    executeStatus = VariableMain.ExecuteStatus.PRINT;
                }
                break;
                case R.id.action_maintainseordernotoldest_reset: { //功能表的重置選項點了
                    // 設定執行狀態為重置狀態
                    progressExecuteStatus.setExecuteStatus(VariableMain.ExecuteStatus.RESET);
                    // RESET changes the status just like the other actions and then starts a
                    // background thread.
                    executeStatus = VariableMain.ExecuteStatus.RESET;

                    new Thread(new Runnable() {
                        public void run() {
                        }
                    }).start();
                }
                break;
                case R.id.action_maintainseordernotoldest_update: { //功能表的修改選項點了
                    // 設定執行狀態為修改狀態
                    progressExecuteStatus.setExecuteStatus(VariableMain.ExecuteStatus.UPDATE);
                    executeStatus = VariableMain.ExecuteStatus.UPDATE;
                }
                break;
                case R.id.action_maintainseordernotoldest_home: { //功能表的首頁選項點了
                    // Home is sent as a Message to MainActivity's handler rather than by
                    // navigating directly here; an exception while sending is caught and ignored.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // 回到首頁
                                Message message = new Message();
                                // VariableMain.Execute_Home is the message code the activity
                                // handler checks to return to the home screen.
                                message.what = VariableMain.Execute_Home;
                                MainActivity.mainActivityHandler.sendMessage(message);
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
                break;
            }
        }
        // Always returns the base result, whether or not a case matched.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every start: marks this screen as current for onCreateOptionsMenu, sets the toolbar
     * title from the global company and user name, and then checks login and permission.
     */
    @Override
    public void onStart() {
        super.onStart();
        MainActivity.CurrentFragmentID = R.id.layout_maintain_sell_order_not_oldest;
        MainActivity.toolbar.setTitle("客戶訂單資料管理..公司：" + VariableMain.sysCompID + "..使用者：" + VariableMain.userName);
        // A null or empty authority code is treated as not logged in: a toast is shown and the
        // screen is left.
        if (VariableMain.userAuthorityCode == null || VariableMain.userAuthorityCode.equals("")) {
            Toast.makeText(getActivity(), "請先登入系統！", Toast.LENGTH_SHORT).show();
            // Back is posted to the view's queue instead of called at once, so it runs after
            // onStart has finished rather than inside the lifecycle call.
            getView().post(getActivity()::onBackPressed);
        } else {
            // A logged-in user without the Execute authority for this program is also sent back.
            if (!MainActivity.userAuthority.CanDoTheAction(MaintainSellOrderNotOldestFragment._thisProgramID, UserAuthority.Authority.Execute)) {
                Toast.makeText(getActivity(), "抱歉！ 您不可以執行此功能‧‧‧", Toast.LENGTH_SHORT).show();
                getView().post(getActivity()::onBackPressed);
            }
        }
    }

    /**
     * On the first resume the status was already set up in onCreateView, so only later resumes,
     * such as returning to this screen, re-apply the stored executeStatus and rerun the listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-applying the status runs the full listener, so in ADD it appends another record to
        // the list and in UPDATE it copies currentInfo again.
        if (isExecuteStatusInitialOK)
            progressExecuteStatus.setExecuteStatus(executeStatus);

        // Set after the check, so the first resume is skipped and every later one re-applies the
        // status.
        isExecuteStatusInitialOK = true;
    }
    //------------------------------------------------------------------------------------------------------------------------

    private void GetSumOfSellOrder(boolean isToday, boolean isUnsell, String _comp, String _today) {
        _comp.trim();

        // The 1/0 flags come from the fields _rbToday and _rbUnSell set in onCreate and are
        // written into the SQL text as literal numbers.
        int _IsToday = (_rbToday) ? 1 : 0;
        int _IsUnsell = (_rbUnSell) ? 1 : 0;

        // Returns one row of totals. Because AND binds tighter than OR, a row matches when the
        // today flag is 1 and f_date equals the date, or the unsettled flag is 1 and f_issell is
        // 0. For example today=0 and unsettled=1 gives "0 = 1 and ... or 1 = 1 and f_issell = 0",
        // which matches only unsettled rows of any date. Null amounts count as 0; cash payment
        // sums f_amon02 where f_iscard is neither null nor 1, card payment where it is neither
        // null nor 0. Rows with a null or blank f_rec are excluded.
        String strSQL = "select count(*) as f_reccount, " +
                "sum( (case when t_sellorder.f_issell is null or t_sellorder.f_issell = 0 then 1 else 0 end) ) as f_unlinkreccount, " +
                "sum( (case when t_sellorder.f_issell is null or t_sellorder.f_issell = 0 then 0 else 1 end) ) as f_linkreccount, " +
                "sum( (case when t_sellorder.f_amon is null then 0 else t_sellorder.f_amon end) ) as f_sellamount, " +
                "sum( (case when t_sellorder.f_amon02 is null then 0 else t_sellorder.f_amon02 end) ) as f_sellpayment, " +
                "sum( (case when t_sellorder.f_amon02 is null or t_sellorder.f_iscard is null or t_sellorder.f_iscard = 1 then 0 else t_sellorder.f_amon02 end) ) as f_sellcashpayment, " +
                "sum( (case when t_sellorder.f_amon02 is null or t_sellorder.f_iscard is null or t_sellorder.f_iscard = 0 then 0 else t_sellorder.f_amon02 end) ) as f_sellcardpayment, " +
                "sum( (case when t_sellorder.f_amon04 is null then 0 else t_sellorder.f_amon04 end) ) as f_selldiscount, " +
                "sum( (case when t_sellorder.f_amon06 is null then 0 else t_sellorder.f_amon06 end) ) as f_sellcardeppayment " +
                " From t_sellorder with (nolock) " +
                " where t_sellorder.f_comp = '" + sqlString(_comp) + "' and ( " +
                _IsToday + " = 1 and t_sellorder.f_date = '" + sqlString(_today) + "' " +
                " or " + _IsUnsell + " = 1 and t_sellorder.f_issell = 0 ) " +
                " and t_sellorder.f_rec is not null and rtrim(t_sellorder.f_rec) <> ''";
        // The query runs asynchronously with the connection values from VariableMain; the result
        // comes back as a string to onSuccess, where the text views are updated.
        new DBQueryAsyncTask(context, new DBEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or blank reply, or one that starts with "Error", is shown as a toast and
                // nothing else is updated, so the totals keep their earlier text.
                if (result == null || result.trim().equals("") || result.trim().length() >= 5 && result.substring(0, 5).equals("Error")) {
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                } else {
                    //如果回傳有東西
                    if (result != null && !result.trim().equals("")) {
                        result = result.trim();
                        try {
                            // The reply is expected to be a JSON array; text that does not parse
                            // lands in the outer catch and is shown as a toast.
                            sumofsellorderJsonArray = new JSONArray(result);
                            if (sumofsellorderJsonArray != null && sumofsellorderJsonArray.length() > 0) {
                                try {
                                    // Only the first object is read; with count(*) and no GROUP BY
                                    // the query gives exactly one row.
                                    JSONObject tmpJSONObject = sumofsellorderJsonArray.getJSONObject(0);

                                    tvRecCount.setText(String.valueOf(tmpJSONObject.getInt("f_reccount")));
                                    tvUnLinkRecCount.setText(String.valueOf(tmpJSONObject.getInt("f_unlinkreccount")));
                                    tvLinkRecCount.setText(String.valueOf(tmpJSONObject.getInt("f_linkreccount")));
                                    // Counts are always shown; the six money totals are shown as
                                    // numbers only with the CashAmount authority.
                                    if (isCashAmon) {
                                        tvSellAmount.setText(String.valueOf(tmpJSONObject.getLong("f_sellamount")));
                                        tvSellPayment.setText(String.valueOf(tmpJSONObject.getLong("f_sellpayment")));
                                        tvSellCashPayment.setText(String.valueOf(tmpJSONObject.getLong("f_sellcashpayment")));
                                        tvSellCardPayment.setText(String.valueOf(tmpJSONObject.getLong("f_sellcardpayment")));
                                        tvSellDiscount.setText(String.valueOf(tmpJSONObject.getLong("f_selldiscount")));
                                        tvSellCardEPPayment.setText(String.valueOf(tmpJSONObject.getLong("f_sellcardeppayment")));
                                    } else {
                                        // The format string has no placeholders, so the amount
                                        // argument is ignored and the text is always six
                                        // asterisks; getLong is still called, so a missing key
                                        // still throws.
                                        tvSellAmount.setText(String.format("******", tmpJSONObject.getLong("f_sellamount")));
                                        tvSellPayment.setText(String.format("******", tmpJSONObject.getLong("f_sellpayment")));
                                        tvSellCashPayment.setText(String.format("******", tmpJSONObject.getLong("f_sellcashpayment")));
                                        tvSellCardPayment.setText(String.format("******", tmpJSONObject.getLong("f_sellcardpayment")));
                                        tvSellDiscount.setText(String.format("******", tmpJSONObject.getLong("f_selldiscount")));
                                        tvSellCardEPPayment.setText(String.format("******", tmpJSONObject.getLong("f_sellcardeppayment")));
                                    }
                                } catch (JSONException ex) {
                                    // Any missing or non-numeric field stops the update at that
                                    // field, so text views set before it keep their new values and
                                    // the rest keep their old ones.
                                    Toast.makeText(context, ex.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException ex) {
                            Toast.makeText(context, ex.toString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "查無資料！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute(VariableMain.serverIP,
                VariableMain.dbName,
                VariableMain.dbUserAccount,
                VariableMain.dbUserPassword,
                strSQL);
    }
    //------------------------------------------------------------------------------------------------------------------------
    private void GetSellOrder(boolean isToday, boolean isUnsell, String _comp, String _today) {
        _comp.trim();

        // Same flag rule and WHERE clause as the totals query, so the list rows are the same rows
        // the totals are computed from.
        int _IsToday = (_rbToday) ? 1 : 0;
        int _IsUnsell = (_rbUnSell) ? 1 : 0;

        // Selects every t_sellorder column plus display fields from left joins, so an order with
        // no customer, company, terminal or salesperson match is still returned with blank names.
        // f_sexname maps '3' to 君, '1' to 男, any other non-blank value to 女 and blank to ''.
        // f_canunsell is true only when no t_sell row has the same company and f_rec and f_issell
        // is 1. f_trstype is '0' when no t_edc row matches f_hostid.
        String strSQL = "select t_sellorder.*, t_sellorder.f_comp as f_comp, (case when t_comp.f_name is null then '' else rtrim(t_comp.f_name) end) as f_compname, " +
                "t_sellorder.f_rec as f_rec, t_sellorder.f_date as f_date, t_sellorder.f_date02 as f_date02, t_sellorder.f_peno as f_peno, " +
                "t_sellorder.f_amon as f_amon, t_sellorder.f_amon03 as f_amon03, t_sellorder.f_amon04 as f_amon04, t_sellorder.f_amon02 as f_amon02, t_sellorder.f_amon05 as f_amon05, " +
                "t_sellorder.f_iscard as f_iscard, t_sellorder.f_cardno as f_cardno, t_sellorder.f_invo as f_invo, t_sellorder.f_issell as f_issell, " +
                "t_sellorder.f_memo01 as f_memo01, t_sellorder.f_memo02 as f_memo02, t_sellorder.f_hostid as f_hostid, (case when t_edc.f_hostname is null then '' else rtrim(t_edc.f_hostname) end) as f_hostidname, " +

                "t_sellorder.f_receiptno as f_receiptno, t_sellorder.f_approvalno as f_approvalno, t_sellorder.f_iseinvoice as f_iseinvoice, t_sellorder.f_shacardno as f_shacardno, t_sellorder.f_ispaybyinstallments as f_ispaybyinstallments, " +
                "t_sellorder.f_installmentperiod as f_installmentperiod, t_sellorder.f_downpaymentamount as f_downpaymentamount, t_sellorder.f_installmentpaymentamount as f_installmentpaymentamount, t_sellorder.f_formalityfee as f_formalityfee, " +
                "t_sellorder.f_amon06 as f_amon06, t_sellorder.f_code01 as f_code01, (case when sales01.f_name is null then '' else rtrim(sales01.f_name) end) as f_code01name, " +
                "t_sellorder.f_code02 as f_code02, (case when sales02.f_name is null then '' else rtrim(sales02.f_name) end) as f_code02name, " +
                "t_sellorder.f_code03 as f_code03, (case when sales03.f_name is null then '' else rtrim(sales03.f_name) end) as f_code03name, " +
                "t_sellorder.f_iscardep as f_iscardep, t_sellorder.f_order_no as f_order_no, " +
                "(case when t_cust.f_name is null then '' else rtrim(t_cust.f_name) end) as f_name, " +
                "(case when t_cust.f_sex is null then '' else t_cust.f_sex end) as f_sex, " +
                "(case when t_cust.f_sex is null or rtrim(t_cust.f_sex) = '' then '' when t_cust.f_sex = '3' then '君' when t_cust.f_sex = '1' then '男' else '女' end) as f_sexname, " +
                "(case when t_cust.f_birt is null then '' else rtrim(t_cust.f_birt) end) as f_birt, " +
                "(case when t_cust.f_tel is null then '' else rtrim(t_cust.f_tel) end) as f_tel, " +
                "(case when t_cust.f_mobi is null then '' else rtrim(t_cust.f_mobi) end) as f_mobi, " +
                "(case when t_cust.f_card is null then '' else rtrim(t_cust.f_card) end) as f_card, ''"  + " as f_mifarebalancepoint, " +
                "(case when t_sell.f_recsqno is null and t_sellorder.f_issell = 1" + " then cast(1 as bit) else cast(0 as bit) end) as f_canunsell, " +
                "(case when t_edc.f_hostid is null then '0' else t_edc.f_trstype end) as f_trstype, " +
                "t_sellorder.f_datetimestring as f_datetimestring " +

                " From t_sellorder with (nolock) left join t_cust with (nolock) on t_sellorder.f_peno = t_cust.f_peno" +
                "                          left join t_comp with (nolock) on t_sellorder.f_comp = t_comp.f_comp " +
                "                          left join t_sell with (nolock) on t_sellorder.f_comp = t_sell.f_comp And t_sellorder.f_rec = t_sell.f_rec " +
                "                          left join t_edc with (nolock) on t_sellorder.f_hostid = t_edc.f_hostid " +
                "                          left join t_sales as sales01 on t_sellorder.f_code01 = sales01.f_code " +
                "                          left join t_sales as sales02 on t_sellorder.f_code02 = sales02.f_code " +
                "                          left join t_sales as sales03 on t_sellorder.f_code03 = sales03.f_code " +
                " where t_sellorder.f_comp = '" + sqlString(_comp) + "' and ( " +
                _IsToday + " = 1 and t_sellorder.f_date = '" + sqlString(_today) + "' " +
                " or " + _IsUnsell + " = 1 and t_sellorder.f_issell = 0 ) " +
                " and t_sellorder.f_rec is not null and rtrim(t_sellorder.f_rec) <> ''";

        // Asynchronous like the totals query; the two callbacks can finish in either order because
        // neither depends on the other.
        new DBQueryAsyncTask(context, new DBEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                // Same error rule as the totals callback: a null, blank or "Error..." reply is
                // shown as a toast and infos is left as it was.
                if (result == null || result.trim().equals("") || result.trim().length() >= 5 && result.substring(0, 5).equals("Error")) {
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                } else {
                    //如果回傳有東西
                    if (result != null && !result.trim().equals("")) {
                        result = result.trim();
                        try {
                            // The shared list is emptied before parsing, so the children never see
                            // rows from an earlier query mixed with new ones.
                            infos.clear();
                            if (result != null) {
                                JSONArray jsonArray = new JSONArray(result);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each array element is turned into an info object by the
                                    // factory in MaintainSellOrderNotOldestInfo, in the order the
                                    // server returned them.
                                    MaintainSellOrderNotOldestInfo info = MaintainSellOrderNotOldestInfo.MaintainSellOrderNotOldestInfoJSON(jsonArray.getJSONObject(i));
                                    // A null from the factory stops parsing with a toast; infos
                                    // then holds the rows parsed so far, and the list fragment is
                                    // not notified.
                                    if (info == null) {
                                        Toast.makeText(context, "查無資料!", Toast.LENGTH_SHORT).show();
                                        return;
                                    } else
                                        infos.add(info);
                                }
                            }
                        } catch (JSONException ex) {
                            Toast.makeText(context, ex.toString(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Reached only after every row parsed; this tells the list fragment that
                        // infos now holds a fresh set of rows to bind.
                        MaintainSellOrderNotOldestListFragment.notifyBindingDataIsInitial();
                    } else {
                        Toast.makeText(context, "查無資料！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).execute(VariableMain.serverIP,
                VariableMain.dbName,
                VariableMain.dbUserAccount,
                VariableMain.dbUserPassword,
                strSQL);
    }
    //------------------------------------------------------------------------------------------------------------------------
    private static String sqlString(String value) {
        // Doubles each single quote so a value can sit inside a quoted SQL literal, for example
        // A'B becomes A''B; a null input returns null, which string concatenation writes into the
        // SQL as the text null.
        return value == null ? null : value.replace("'", "''");
    }
    //------------------------------------------------------------------------------------------------------------------------
    public class ViewPager2Adapter extends FragmentStateAdapter {

        /**
         * Adapter for the two pager pages; passing this fragment makes the pages child fragments
         * tied to its lifecycle.
         */
        public ViewPager2Adapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public Fragment createFragment(int i) {
            // Records the position of the page being created; it is called once per page creation,
            // not on every tab switch.
            tabSelectPosition = i;
            // Position 0 is the list and 1 the detail page; these must stay in step with the tab
            // titles set in the mediator.
            switch (i) {
                case 0:
                    return new MaintainSellOrderNotOldestListFragment();
                case 1:
                    return new MaintainSellOrderNotOldestDetailFragment();
            }
            return null;
        }

        public void OnDataChanged(String action, int tabSelectPosition) {

        }

        @Override
        public int getItemCount() {
            // Fixed at two pages, so createFragment is only ever asked for positions 0 and 1.
            return 2;
        }
    }
}
