/*
 * Hosts the app's single window. It sets up the toolbar, drawer and navigation host, then copies
 * the saved connection, company, user and query-history settings from shared preferences into
 * VariableMain. The database check and the loading of rights run on a background handler thread.
 * Messages to the static MainActivityHandler are handled on the main looper: they open fragments
 * by tag, show or hide the shared progress bar, and recolour the toolbar. openFragment swaps
 * fragments in the navigation host container, records each swap on the back stack under its tag,
 * and reuses a fragment already added under the same tag.
 */
package com.example.fsfrontendapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.example.fsfrontendapp.inquire_cust.CustSelectInfo;
import com.example.fsfrontendapp.inquire_cust.InquireCustFragment;
import com.example.fsfrontendapp.inquire_cust.InquireCustGroupFragment;
import com.example.fsfrontendapp.inquire_cust.InquireCustQueryHistoryFragment;
import com.example.fsfrontendapp.inquire_cust.InquireCustResetFragment;
import com.example.fsfrontendapp.inquire_cust.InquireCustSelectFragment;
import com.example.fsfrontendapp.maintain_sell_order.notoldest.MaintainSellOrderNotOldestFragment;
import com.example.fsfrontendapp.ui.home.HomeFragment;
import com.google.android.material.navigation.NavigationView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity {

    /**
     * Nine optional digits and no decimal point, so numbers format as whole numbers with no
     * grouping. Under the default half-even rounding, 1234.5 gives "1234" and 12.6 gives "13".
     */
    public static DecimalFormat mDecimalFormat = new DecimalFormat("#########");

    /**
     * Created in onCreate on the UI thread, so it is bound to the main looper and its
     * handleMessage may touch views directly.
     */
    public static MainActivityHandler mainActivityHandler;
    /**
     * Its looper runs the start-up database work posted in onCreate. onDestroy quits it, and the
     * next onCreate builds a new one.
     */
    public static HandlerThread mActivityHandlerThread;
    /**
     * Assigned at the end of onCreate. The handler reads it for toolbar colours, and because the
     * handler shares the main looper, no message is handled before this assignment.
     */
    static public Context mainContext;
    public static int CurrentFragmentID = 0;

    private AppBarConfiguration mAppBarConfiguration;

    /**
     * The start-up runnable replaces this instance once the settings are loaded. The instance made
     * earlier in onCreate covers the time before that.
     */
    public static UserAuthority userAuthority;

    public FragmentManager fm = getSupportFragmentManager();

    /**
     * Time in milliseconds of the last back press that showed the exit warning. It is 0 until
     * then, so the first press always warns.
     */
    private long backPressedTime = 0;
    /**
     * Static so the handler can reach it. Every onCreate reassigns it, together with the toolbar.
     */
    public static ProgressBar progressBar;
    public static Toolbar toolbar;

    public Intent intent;

    /**
     * Built and used only inside the start-up runnable, on the handler thread.
     */
    private DBUtil db;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //progressbar
        progressBar = findViewById(R.id.progressbar);

        // The intent carries no extras, so this run has a null caller, server and SQL text.
        startService(new Intent(this, MyIntentService.class));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        // These four destinations are top-level: on them the toolbar shows the drawer button
        // instead of an up arrow, and navigating up opens the drawer.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home,
                R.id.nav_login,
                R.id.nav_logout,
                R.id.nav_startupsetting)
                .setDrawerLayout(drawer)
                .build();

        mActivityHandlerThread = new HandlerThread("Main Handler Thread");
        mActivityHandlerThread.start();
        // Java priority 2 is below the normal 5, so the start-up database work yields to the UI
        // thread.
        mActivityHandlerThread.setPriority(2);
        mainActivityHandler = new MainActivityHandler();

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
                // Each of the four top-level destinations resets the title to the app name plus
                // the current company ID and user name. This listener leaves other destinations
                // untouched.
                switch(destination.getId())
                {
                    case R.id.nav_home:
                        toolbar.setTitle("眼鏡藥拋售前台.." + "公司：" +VariableMain.sysCompID + ".." + "使用者：" +VariableMain.userName);
                        break;
                    case R.id.nav_login:
                        toolbar.setTitle("眼鏡藥拋售前台.." + "公司：" +VariableMain.sysCompID + ".." + "使用者：" +VariableMain.userName);
                        break;
                    case R.id.nav_logout:
                        toolbar.setTitle("眼鏡藥拋售前台.." + "公司：" +VariableMain.sysCompID + ".." + "使用者：" +VariableMain.userName);
                        break;
                    case R.id.nav_startupsetting:
                        toolbar.setTitle("眼鏡藥拋售前台.." + "公司：" +VariableMain.sysCompID + ".." + "使用者：" +VariableMain.userName);
                        break;
                }
            }
        });
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        // Clicking a drawer item navigates to the destination with the matching ID.
        NavigationUI.setupWithNavController(navigationView, navController);

        // A user without rights until the start-up thread below has loaded the saved user's
        // (made before the saved user is read, so this doesn't wait on the database)
        if (userAuthority == null)
            userAuthority = new UserAuthority(MainActivity.this);

        //從app內部儲存空間內取得登入資料,或找不到即為空字串
        VariableMain.sharedPreferences = getSharedPreferences("fsfrontendapp", MODE_PRIVATE);

        // Each read falls back to its default when the key was never saved, so a first run uses
        // the built-in server, database and account names.
        VariableMain.serverIP = VariableMain.sharedPreferences.getString("serverIP", "192.168.1.11");

        VariableMain.dbName = VariableMain.sharedPreferences.getString("dbName", "frame");

        VariableMain.dbUserAccount = VariableMain.sharedPreferences.getString("dbUserAccount", "sa");

        VariableMain.dbUserPassword = VariableMain.sharedPreferences.getString("dbUserPassword", "");

        VariableMain.sysCompID = VariableMain.sharedPreferences.getString("compID", "");

        VariableMain.sysCompName = VariableMain.sharedPreferences.getString("compName", "");

        VariableMain.receiptPrinterIP = VariableMain.sharedPreferences.getString("receiptPrinterIP", "");

        VariableMain.ticketPrinterIP = VariableMain.sharedPreferences.getString("ticketPrinterIP", "");

        VariableMain.inquireCustFirstFocusID = VariableMain.sharedPreferences.getInt("inquireCustFirstFocusID", 0);

        VariableMain.userID = VariableMain.sharedPreferences.getString("userID", "");

        VariableMain.userName = VariableMain.sharedPreferences.getString("userName", "");

        VariableMain.userPassword = VariableMain.sharedPreferences.getString("userPassword", "");

        VariableMain.userAuthorityCode = VariableMain.sharedPreferences.getString("userAuthorityCode", "");

        // The default is null, not empty, so a history that was never saved can be told apart from
        // one saved as an empty array.
        VariableMain.custHistorySelectInfosJson = VariableMain.sharedPreferences.getString("custHistorySelectInfosJson", null);

        // With no saved history the list stays null rather than empty.
        if(VariableMain.custHistorySelectInfosJson == null)
        {
            VariableMain.custHistorySelectInfos = null;
        }
        else
        {
            try
            {
                if(VariableMain.custHistorySelectInfos == null)
                {
                    VariableMain.custHistorySelectInfos = new ArrayList<>();
                }

                // The existing list is reused and cleared, so entries loaded earlier are not
                // duplicated.
                VariableMain.custHistorySelectInfos.clear();

                // Malformed text throws here, before any entry is added, which leaves the list
                // empty. A non-object element later in the array stops the loop and keeps the
                // entries read before it.
                JSONArray jsonArray = new JSONArray(VariableMain.custHistorySelectInfosJson);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    CustSelectInfo custSelectInfo = CustSelectInfo.CustSelectInfoJSON(jsonArray.getJSONObject(i));

                    // Entries the parser returns as null are skipped.
                    if(custSelectInfo != null){
                        VariableMain.custHistorySelectInfos.add(custSelectInfo);
                    }
                }
            }
            catch (JSONException ex)
            {
                // JSONArray has malformed...
            }
        }

        // When offline, a non-cancellable dialog appears whose only button closes the activity.
        // onCreate still carries on below, so the start-up runnable is posted anyway.
        if (!isOnline())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("無網路功能");
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage("請確認是否可使用3G、4G、5G或Wi-Fi上網！");

            builder.setPositiveButton("確定",
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            MainActivity.this.finish();
                        }
                    });

            builder.setCancelable(false);
            builder.show();
        }

        // The connection check and the loading of the system settings and rights wait on the database,
        // so they run on the handler thread, not on the UI thread (toasts work there, it has a looper)
        new Handler(mActivityHandlerThread.getLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // The connection details come from the preferences loaded above, which is why this
                // runnable is posted after them.
                db = new DBUtil(VariableMain.serverIP, VariableMain.dbName, VariableMain.dbUserAccount, VariableMain.dbUserPassword);

                db.DBUtilServerConnect();

                // WaitToDone blocks this handler thread until the connect attempt ends, so
                // isServerConnectOK sees its outcome.
                db.WaitToDone();

                if(db.isServerConnectOK())
                {
                    db.SysDateType();

                    db.WaitToDone();

                    if(db.getResult() == null || db.getResult().toString().trim().equals(""))
                    {
                        Toast.makeText(MainActivity.this, (String)db.getResult(), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The length test guards substring(0,5). A result "ymd" (3 characters) is
                        // stored as the date type, and "Error: login" is shown as a toast instead.
                        if(db.getResult().toString().length() < 5 || !db.getResult().toString().substring(0,5).equals("Error"))
                            VariableMain.sysDateType = db.getResult().toString().trim();
                        else
                            Toast.makeText(MainActivity.this, (String)db.getResult(), Toast.LENGTH_SHORT).show();
                    }

                    db.SysIsOldest();

                    db.WaitToDone();

                    if(db.getResult() == null || db.getResult().toString().trim().equals(""))
                    {
                        Toast.makeText(MainActivity.this, (String)db.getResult(), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The same rule applies here. An accepted result becomes
                        // VariableMain.isOldest, which decides whether Execute_MaintainSellOrder
                        // opens its screen.
                        if(db.getResult().toString().length() < 5 || !db.getResult().toString().substring(0,5).equals("Error"))
                            VariableMain.isOldest = (Boolean) db.getResult();
                        else
                            Toast.makeText(MainActivity.this, (String)db.getResult(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(MainActivity.this, (String)db.getResult(), Toast.LENGTH_SHORT).show();
                }

                // Rebuilt after the settings are loaded. Rights are applied only when the
                // authority code is not null; its saved default is an empty string, so it normally
                // is not null.
                userAuthority = new UserAuthority(MainActivity.this);

                if(VariableMain.userAuthorityCode != null)
                    userAuthority.SetUserAuthority();
            }
        });

        toolbar.setTitle("眼鏡藥拋售前台.." + "公司：" +VariableMain.sysCompID + ".." + "使用者：" +VariableMain.userName);

        // The bar starts hidden. DB_ACCESS_WAITING and DB_ACCESS_DONE messages show and hide it.
        progressBar.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.light_red));
        progressBar.setVisibility(View.GONE);

        mainContext = MainActivity.this;

        // Asks for the soft keyboard to show whenever this window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Returns true whenever the system reports an active network. A missing ConnectivityManager or
     * no active network gives false.
     */
    boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        return netInfo != null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Clearing first keeps items from being added twice when the menu is rebuilt.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        final MenuItem itemSetting = menu.findItem(R.id.action_settings);
        LinearLayout itemSettingLayout = (LinearLayout) itemSetting.getActionView();

        // The settings item uses a LinearLayout action view, which takes clicks itself and so
        // would never reach onOptionsItemSelected. Its click is forwarded there here.
        itemSettingLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MainActivity.this.onOptionsItemSelected(itemSetting);
            }
        });

        return true;
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Opens the drawer on top-level destinations and goes back one step elsewhere. If the nav
        // controller handles nothing, the default up behaviour runs.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_settings)
        {
            // Settings is opened through openFragment, outside the nav graph, under the tag
            // "Setting".
            openFragment(new SettingFragment(), "Setting");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        // Refreshes the title each time the activity returns to the front, so company or user
        // values changed meanwhile show up.
        toolbar.setTitle("眼鏡藥拋售前台.." + "公司：" +VariableMain.sysCompID + ".." + "使用者：" +VariableMain.userName);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the start-up looper. Any runnable still queued there is dropped.
        mActivityHandlerThread.quit();
    }

    //on pressed twice , then exit.
    @Override
    public void onBackPressed()
    {
        // When the home fragment has reported a pause, back needs two presses within 2000 ms to
        // finish. With the last press at 0, a press at 10000 ms warns and records 10000; one at
        // 11500 ms (1500 ms later) finishes; one at 13000 ms instead would warn again.
        if(VariableMain.isNavigationHomeFragmentOnPause)
        {
            long pressedTime = System.currentTimeMillis();

            if (pressedTime - backPressedTime > 2000) {
                backPressedTime = pressedTime;
                Toast.makeText(this, "2秒內再按一次退回鍵將關閉本系統！", Toast.LENGTH_SHORT).show();
            } else {
                super.finish();
            }
        }
        else
        {
            VariableMain.isNavigationHomeFragmentOnPause = false;
            super.onBackPressed();
        }

        // This runs after either branch, so every back press also navigates to the home
        // destination.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        navController.navigate(R.id.nav_home);
    }

    /**
     * Handled on the main looper, where msg.what picks the action. For the inquiry screens, a
     * String in msg.obj becomes an argument of the new fragment under a screen-specific key; a
     * null obj opens the screen with no arguments.
     */
    public class MainActivityHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // open home
                case VariableMain.Execute_Home:
                    openFragment(new HomeFragment(), "Home");
                    break;
                // show progress bar
                case VariableMain.DB_ACCESS_WAITING:
                    // bringToFront draws the bar above the fragment container.
                    progressBar.bringToFront();
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                // hide progress bar
                case VariableMain.DB_ACCESS_DONE:
                    progressBar.bringToFront();
                    progressBar.setVisibility(View.GONE);
                    break;
                // toolbar warning colour
                case VariableMain.CONNECT_FAULT_SERVERLINK:
                    // mainContext supplies the colour, so this needs onCreate to have finished,
                    // which the shared main looper ensures.
                    toolbar.setBackgroundColor(ContextCompat.getColor(mainContext, R.color.light_red));
                    break;
                // toolbar normal colour
                case VariableMain.CONNECT_SUCCESS_SERVERLINK:
                    toolbar.setBackgroundColor(ContextCompat.getColor(mainContext, R.color.light_blue_A200));
                    break;
                case VariableMain.Execute_InquireCust:
                    if(msg.obj != null)
                    {
                        InquireCustFragment inquireCustFragment = new InquireCustFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("PENO",(String)msg.obj);
                        openFragment(inquireCustFragment, "InquireCust", bundle);
                    }
                    else
                    {
                        openFragment(new InquireCustFragment(), "InquireCust");
                    }
                    break;
                case VariableMain.Execute_InquireCustReset:
                    openFragment(new InquireCustResetFragment(), "InquireCustReset");
                    break;
                case VariableMain.Execute_InquireCustSelect:
                    if(msg.obj != null)
                    {
                        InquireCustSelectFragment inquireCustSelectFragment = new InquireCustSelectFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("JSON_CUST_SELECT",(String)msg.obj);
                        openFragment(inquireCustSelectFragment, "InquireCustSelect", bundle);
                    }
                    else
                    {
                        openFragment(new InquireCustSelectFragment(), "InquireCustSelect");
                    }
                    break;
                case VariableMain.Execute_InquireCustGroup:
                    if(msg.obj != null)
                    {
                        InquireCustGroupFragment inquireCustGroupFragment = new InquireCustGroupFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("CUSTSELECT_GROUP_PENO",(String)msg.obj);
                        openFragment(inquireCustGroupFragment, "InquireCustGroup", bundle);
                    }
                    else
                    {
                        openFragment(new InquireCustGroupFragment(), "InquireCustGroup");
                    }
                    break;
                case VariableMain.Execute_InquireCustHistory:
                    if(msg.obj != null)
                    {
                        InquireCustQueryHistoryFragment inquireCustQueryHistoryFragment = new InquireCustQueryHistoryFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("JSON_CUST_HISTORY",(String)msg.obj);
                        openFragment(inquireCustQueryHistoryFragment, "InquireCustQueryHistory", bundle);
                    }
                    else
                    {
                        openFragment(new InquireCustQueryHistoryFragment(), "InquireCustQueryHistory");
                    }
                    break;
                case VariableMain.Execute_Setting:
                    openFragment(new SettingFragment(), "Setting");
                    break;
                case VariableMain.Execute_MaintainSellOrder:
                    // Opens only when VariableMain.isOldest is false; otherwise this message does
                    // nothing.
                    if(!VariableMain.isOldest)
                    {
                        openFragment(new MaintainSellOrderNotOldestFragment(), "MaintainSellOrder");
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    //切換 Fragment -> 新增或替換
    public void openFragment(Fragment fragmentTemp, String tag)
    {
        // A fragment already added under this tag is reused and fragmentTemp is discarded. Its
        // back-stack entry and every entry above it are popped at once, then it is put back in the
        // container. With entries Home, InquireCust, Setting, opening InquireCust pops InquireCust
        // and Setting and pushes InquireCust again, leaving Home, InquireCust.
        Fragment fragmentPre = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        if (fragmentPre != null && fragmentPre.isAdded())
        {
            fm.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ft.replace(R.id.nav_host_fragment, fragmentPre, tag);
        }
        else
        {
            ft.replace(R.id.nav_host_fragment, fragmentTemp, tag);
        }

        // Every swap, new or reused, is recorded under its tag, so the next open of the same tag
        // can find and pop it.
        ft.addToBackStack(tag);
        // commit is asynchronous: the swap happens on a later pass of the main looper, unlike the
        // immediate pop above.
        ft.commit();
    }

    //切換 Fragment -> 新增或替換
    public void openFragment(Fragment fragmentTemp, String tag, Bundle bundle)
    {
        Fragment fragmentPre = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();

        if (fragmentPre != null && fragmentPre.isAdded()) {
            // The reused fragment gets the new bundle in place of its old arguments before it is
            // popped and shown again.
            fragmentPre.setArguments(bundle);
            fm.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ft.replace(R.id.nav_host_fragment, fragmentPre, tag);
        } else {
            // A new fragment gets its bundle before it is added.
            fragmentTemp.setArguments(bundle);
            ft.replace(R.id.nav_host_fragment, fragmentTemp, tag);
        }

        ft.addToBackStack(tag);
        ft.commit();
    }
}
