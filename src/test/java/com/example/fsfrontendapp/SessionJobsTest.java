package com.example.fsfrontendapp;

import static com.example.fsfrontendapp.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Start-up, connection and system settings, login, logout, home and back, and the background customer query. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    /**
     * Replaced by each start(); the helpers below always act on the most recent activity.
     */
    private MainActivity activity;

    @Before
    public void startDatabase() {
        database();
    }

    private static SharedPreferences saved() {
        // Assertions read the preferences through the app's own static handle rather than through
        // a separate instance.
        return VariableMain.sharedPreferences;
    }

    /**
     * Fires the navigation menu item directly, as if it were chosen from the drawer, without
     * opening the drawer first.
     */
    private void drawer(int destination) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(destination, 0);
        idle();
    }

    /**
     * Only sets the text; nothing runs until a later click, so no idle() is needed here.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void startUpRestoresTheSavedLoginAndReadsTheSystemSettings() {
        // Both statics are set to values that start-up should replace, so the assertions on
        // sysDateType and isOldest prove the system settings were read rather than left over.
        VariableMain.isOldest = true;
        VariableMain.sysDateType = null;
        prefs("compID", "01", "userID", "A001", "userName", "王大明", "userAuthorityCode", "A001");
        activity = start();
        // The toolbar's colour and its title naming company 01 and user 王大明 show a logged-in start
        // restored from the saved values.
        assertEquals(ContextCompat.getColor(activity, R.color.light_blue_A200), ((ColorDrawable) MainActivity.toolbar.getBackground()).getColor());
        assertEquals("眼鏡藥拋售前台..公司：01..使用者：王大明", MainActivity.toolbar.getTitle().toString());
        assertEquals("C", VariableMain.sysDateType);
        assertFalse(VariableMain.isOldest);
        // User A001's rights are loaded at start-up, and they allow executing FS070011.
        assertTrue(MainActivity.userAuthority.CanDoTheAction("FS070011", UserAuthority.Authority.Execute));
        waitFor(() -> database().clients.isEmpty());
    }

    @Test
    public void connectionSettingsSaveGoodValuesAndRefuseAWrongPassword() throws Exception {
        // No saved values at all: no connection settings and no login.
        prefs();
        activity = start();
        MainActivity.toolbar.getMenu().findItem(R.id.action_settings).getActionView().performClick();
        idle();
        type(R.id.serverIP, "127.0.0.2");
        assertDoesNotWaitOnASilentServer(() -> activity.findViewById(R.id.buttonLoginDB).performClick());
        type(R.id.serverIP, "127.0.0.1");
        type(R.id.dbUserPassword, "wrong");
        click(R.id.buttonLoginDB);
        // A wrong password puts the driver's SQLException text in the toast, and no connection
        // setting is saved.
        assertTrue(lastToast(), lastToast().startsWith("Error:無法連接資料庫...java.sql.SQLException: Login failed"));
        assertFalse(saved().contains("dbName"));
        type(R.id.dbUserPassword, "");
        click(R.id.buttonLoginDB);
        assertEquals("已連結資料庫！", lastToast());
        assertEquals("frame", saved().getString("dbName", null));
        assertEquals("sa", saved().getString("dbUserAccount", null));
    }

    @Test
    public void systemSettingsNeedALoginAndTheRightThenSaveTheCompany() throws Exception {
        prefs();
        activity = start();
        // Three starts with three saved logins: none, then B001 without the right to this screen,
        // then A001 with it.
        drawer(R.id.nav_startupsetting);
        assertEquals("請先登入系統！", lastToast());

        prefs("userID", "B001", "userAuthorityCode", "B001");
        activity = start();
        drawer(R.id.nav_startupsetting);
        assertEquals("抱歉！ 您不可以執行此功能‧‧‧", lastToast());

        prefs("userID", "A001", "userAuthorityCode", "A001", "compID", "01", "compName", "明亮眼鏡 台北總店");
        activity = start();
        drawer(R.id.nav_startupsetting);
        // Company 09 is not in the data: the toast reports no match and the saved compID stays 01.
        type(R.id.startup_comp, "09");
        click(R.id.startup_Yes);
        assertEquals("Error:查無資料，請重新輸入...", lastToast());
        assertEquals("01", saved().getString("compID", null));
        assertDoesNotWaitOnASilentServer(() -> activity.findViewById(R.id.startup_Yes).performClick());
        type(R.id.startup_comp, "01");
        type(R.id.startup_BarcodeSellReceiptPrinterIP, "10.0.0.5");
        type(R.id.startup_TicketPrinterIP, "10.0.0.6");
        // Company 01 is accepted: sysCompName, compID, compName and the ticket printer IP all end
        // up set.
        click(R.id.startup_Yes);
        assertEquals("明亮眼鏡 台北總店", VariableMain.sysCompName);
        assertEquals("01", saved().getString("compID", null));
        assertEquals("明亮眼鏡 台北總店", saved().getString("compName", null));
        assertEquals("10.0.0.6", saved().getString("ticketPrinterIP", null));
    }

    @Test
    public void loginByUserOrSalespersonAndSavedLoginComesBack() throws Exception {
        prefs();
        activity = start();
        drawer(R.id.nav_login);
        type(R.id.login_user, "A001");
        type(R.id.login_Password, "bad");
        // A wrong password for A001, and then SYSADMIN with the password given, are both refused
        // with the same message.
        click(R.id.login_Yes);
        assertEquals("Error:查無資料，請重新輸入...", lastToast());
        type(R.id.login_user, "SYSADMIN");
        type(R.id.login_Password, "MASTER_PASSWORD_PLACEHOLDER");
        click(R.id.login_Yes);
        assertEquals("Error:查無資料，請重新輸入...", lastToast());
        assertDoesNotWaitOnASilentServer(() -> activity.findViewById(R.id.login_Yes).performClick());

        // S01 with 5678 succeeds as 張志豪 with authority C001; the save box is unchecked, so no
        // userID is written.
        type(R.id.login_user, "S01");
        type(R.id.login_Password, "5678");
        click(R.id.login_Yes);
        assertEquals("張志豪...已成功登入系統！", lastToast());
        assertEquals("C001", VariableMain.userAuthorityCode);
        assertFalse(saved().contains("userID"));

        drawer(R.id.nav_login);
        type(R.id.login_user, "A001");
        type(R.id.login_Password, "1234");
        ((CheckBox) activity.findViewById(R.id.login_Save_LoginUser)).setChecked(true);
        // With the save box checked, the user ID is saved but the password never is; A001 also
        // gets the right FS010040.
        click(R.id.login_Yes);
        assertEquals("王大明...已成功登入系統！", lastToast());
        assertTrue(MainActivity.userAuthority.CanDoTheAction("FS010040", UserAuthority.Authority.Execute));
        assertEquals("A001", saved().getString("userID", null));
        assertFalse(saved().contains("userPassword"));
        waitFor(() -> database().clients.isEmpty());

        // userName is cleared and the activity restarted, so the name and the authority can only
        // come back from the saved login.
        VariableMain.userName = null;
        activity = start();
        assertEquals("王大明", VariableMain.userName);
        assertEquals("A001", VariableMain.userAuthorityCode);
    }

    @Test
    public void logoutClearsTheLoginAndScreensThenAskForOne() {
        prefs("userID", "A001", "userName", "王大明", "userAuthorityCode", "A001");
        activity = start();
        drawer(R.id.nav_logout);
        // Logging out clears the authority both in VariableMain and in the saved preferences;
        // after that, the home screen's customer inquiry asks for a login again.
        click(R.id.logout_Yes);
        assertEquals("王大明... 已成功登出系統！", lastToast());
        assertNull(VariableMain.userAuthorityCode);
        assertFalse(saved().contains("userAuthorityCode"));
        click(R.id.home_inquire_cust);
        assertEquals("請先登入系統！", lastToast());
    }

    @Test
    public void backOnHomeAsksOnceThenClosesTheApp() {
        prefs();
        activity = start();
        // The first back press on the home screen only warns, and idle() lets the toast show.
        activity.onBackPressed();
        idle();
        assertEquals("2秒內再按一次退回鍵將關閉本系統！", lastToast());
        assertFalse(activity.isFinishing());
        // The second press comes straight after the first, inside the two seconds the warning
        // names, and it finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundCustomerQueryBroadcastsItsStates() {
        // A plain FragmentActivity serves as the context, so MainActivity and its start-up are not
        // involved.
        Context context = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        List<String> states = new ArrayList<>();
        List<String> results = new ArrayList<>();
        // Each broadcast adds its state and its result at the same index, so results line up with
        // states.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                states.add(intent.getStringExtra("state"));
                results.add(intent.getStringExtra("result"));
            }
        }, new IntentFilter(MyIntentService.CASHBACK_INFO));

        // three requests queued before the service handles the first: each runs its own query, rows don't carry over
        String select = "select f_peno, f_name, f_sex, f_birt, f_tel, f_mobi, f_cust, f_card from t_cust where f_name like ";
        MyIntentService.startActionQuery(context, "127.0.0.1", "frame", "sa", "", select + "N'王%'", false, "test");
        MyIntentService.startActionQuery(context, "127.0.0.1", "frame", "sa", "", select + "N'林%'", false, "test");
        MyIntentService.startActionQuery(context, "127.0.0.1", "frame", "sa", "", "select f_peno from no_such_table", false, "test");
        // The service is created but not started; onStart is then fed, in order, each intent that
        // startActionQuery queued, with start ids 1 to 3.
        MyIntentService service = Robolectric.buildIntentService(MyIntentService.class).create().get();
        for (int i = 1; i <= 3; i++) service.onStart(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), i);
        // Each query broadcasts three states (start, done, then success or error), so nine in all;
        // the missing table makes the third query end in error.
        waitFor(() -> states.size() == 9);
        assertEquals(List.of("start", "done", "success", "start", "done", "success", "start", "done", "error"), states);
        // Index 2 is the first query's success result and holds both 王 names; index 5 is the
        // second's and holds 林淑芬 but not 王小明, so the first query's rows do not carry into the
        // second.
        assertTrue(results.get(2), results.get(2).contains("王小明") && results.get(2).contains("王美麗"));
        assertTrue(results.get(5), results.get(5).contains("林淑芬") && !results.get(5).contains("王小明"));
        waitFor(() -> database().clients.isEmpty());
    }
}
