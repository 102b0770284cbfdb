package com.example.fsfrontendapp;

import static com.example.fsfrontendapp.AppTestSupport.*;
import static org.junit.Assert.*;

import android.os.AsyncTask;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.example.fsfrontendapp.inquire_cust.InquireCustFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;

/** The customer inquiry from home, logged in, against the stand-in's sample customers 000000000001..5. */
@RunWith(RobolectricTestRunner.class)
public class InquireCustTest {
    private MainActivity activity;

    private MainActivity startAs(String user, String password) {
        database();
        prefs("userID", user, "userName", user, "userPassword", password, "userAuthorityCode", user, "compID", "01");
        return activity = start();
    }

    private String text(int id) {
        View view = activity.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private boolean showing(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isResumed();
    }

    private void post(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        MainActivity.mainActivityHandler.sendMessage(message);
    }

    /** Opens a customer the way the search does (message Execute_InquireCust with the peno) and waits for the header. */
    private void openCustomer(String peno, String name) {
        post(VariableMain.Execute_InquireCust, peno);
        waitFor(() -> name.equals(text(R.id.inquire_cust_Name)));
    }

    /** Opens a customer and waits for its sales list too. */
    private void openCustomerWithSales(String peno, String name) {
        openCustomer(peno, name);
        waitFor(() -> text(R.id.inquire_cust_recNumber).startsWith("位置 1/"));
    }

    /** From the inquiry's reset menu (or message Execute_InquireCustReset, where the pick list's back leads): types into one field, leaves it, taps Yes. */
    private void search(int field, String value) {
        if (showing("InquireCust")) click(R.id.action_inquirecust_reset);
        else post(VariableMain.Execute_InquireCustReset, null);
        waitFor(() -> showing("InquireCustReset"));
        EditText editText = activity.findViewById(field);
        editText.requestFocus();
        editText.setText(value);
        click(R.id.inquire_cust_reset_Yes);
    }

    private void searchOpens(int field, String value, String name) {
        search(field, value);
        waitFor(() -> showing("InquireCust") && name.equals(text(R.id.inquire_cust_Name)));
    }

    private ListView searchLists(int field, String value, int count) {
        search(field, value);
        waitFor(() -> showing("InquireCustSelect"));
        ListView list = activity.findViewById(R.id.listViewCustSelect);
        assertEquals(count, list.getCount());
        return list;
    }

    private void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, 0);
        idle();
    }

    private void tapChild(ExpandableListView list, int group, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getChildAt(flat), flat, 0);
        idle();
    }

    private void selectTab(int position) {
        InquireCustFragment.tabLayout.getTabAt(position).select();
        idle();
    }

    /** Holds the app's queries (AsyncTask, one after another) until the returned latch is counted down. */
    private CountDownLatch holdQueries() {
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { held.await(); } catch (InterruptedException e) { } });
        return held;
    }

    /** Waits until every query started so far has answered on the main thread. */
    private void queriesAnswered() {
        CountDownLatch answered = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(answered::countDown);
        waitFor(() -> answered.getCount() == 0);
    }

    @Test
    public void searchFindsCustomersByEachField() throws Exception {
        startAs("A001", "1234");
        click(R.id.home_inquire_cust);
        searchOpens(R.id.inquire_cust_reset_peno, "3", "陳建國");
        searchLists(R.id.inquire_cust_reset_cust, "B", 2);
        searchOpens(R.id.inquire_cust_reset_card, "C0004", "林淑芬");
        searchLists(R.id.inquire_cust_reset_name, "王", 2);
        searchOpens(R.id.inquire_cust_reset_birth, "0082", "王美麗");
        searchOpens(R.id.inquire_cust_reset_tel, "0955", "林淑芬");
        searchLists(R.id.inquire_cust_reset_tel, "04-2233", 2);

        search(R.id.inquire_cust_reset_name, "無此人");
        assertEquals("Error:查無資料，請重新輸入...", lastToast());
        assertTrue(showing("InquireCustReset"));
        int toasts = ShadowToast.shownToastCount();
        search(R.id.inquire_cust_reset_name, "");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(showing("InquireCustReset"));

        EditText peno = activity.findViewById(R.id.inquire_cust_reset_peno);
        peno.requestFocus();
        for (int key : new int[] {KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_MINUS}) {
            peno.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            peno.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("5", peno.getText().toString());

        search(R.id.inquire_cust_reset_peno, "99999999999");    // past the int range: no match, no crash
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Error:查無資料，請重新輸入...", lastToast());
        assertTrue(showing("InquireCustReset"));

        EditText field = activity.findViewById(R.id.inquire_cust_reset_peno);
        field.requestFocus();
        field.setText("3");
        assertDoesNotWaitOnASilentServer(() -> activity.findViewById(R.id.inquire_cust_reset_Yes).performClick());
    }

    @Test
    public void searchBySaleOrderNoFindsItsCustomer() {
        startAs("A001", "1234");
        click(R.id.home_inquire_cust);
        searchOpens(R.id.inquire_cust_reset_rec, "A0003", "王美麗");
        searchOpens(R.id.inquire_cust_reset_rec, "OLD0001", "王小明");
    }

    @Test
    public void pickListOpensTheTappedCustomer() {
        startAs("A001", "1234");
        click(R.id.home_inquire_cust);
        ListView list = searchLists(R.id.inquire_cust_reset_name, "王", 2);
        View second = list.getChildAt(1);
        assertEquals("000000000002", text(second, R.id.custSelectItemPeno));
        assertEquals("王美麗", text(second, R.id.custSelectItemName));
        assertEquals("女", text(second, R.id.custSelectItemSex));
        tapRow(list, 1);
        waitFor(() -> "王美麗".equals(text(R.id.inquire_cust_Name)));
    }

    @Test
    public void customerRecordShowsHeaderMemoAndTheFiveTabs() {
        startAs("A001", "1234");
        openCustomerWithSales("000000000001", "王小明");
        assertEquals("男", text(R.id.inquire_cust_Sex));
        assertEquals("00790512", text(R.id.inquire_cust_Birth));
        assertEquals("02-23456789", text(R.id.inquire_cust_Tel));
        assertEquals("0912345678", text(R.id.inquire_cust_Mobile));
        assertEquals("C0001", text(R.id.inquire_cust_Card));
        assertEquals("150", text(R.id.inquire_cust_FBPoint));
        assertEquals("3", text(R.id.inquire_cust_SellCount));
        assertEquals("1", text(R.id.inquire_cust_UnTakeCount));

        click(R.id.inquire_cust_IsCustMemo);
        Fragment ic = activity.getSupportFragmentManager().findFragmentByTag("InquireCust");
        DialogFragment memo = (DialogFragment) ic.getChildFragmentManager().findFragmentByTag("InquireCustDisplayCustMemo");
        assertEquals("對金屬鏡框過敏，請用板材",
                ((TextView) memo.getDialog().findViewById(R.id.inquire_cust_DisplayCustMemo_TexeView)).getText().toString());
        memo.dismiss();
        idle();

        // 瀏覽: newest first, the first row selected and shown in 交易資料 and 處方資料
        assertEquals("位置 1/3", text(R.id.inquire_cust_recNumber));
        View first = ((ListView) activity.findViewById(R.id.listViewInquireCustSellList)).getChildAt(0);
        assertEquals("A0002", text(first, R.id.inquireCustSellListItemRec));
        assertEquals("2000", text(first, R.id.inquireCustSellListItemAmonAmon02));
        assertEquals(text(R.id.inquire_cust_LastSellDate), text(R.id.inquire_cust_selldetail_date));
        assertEquals("未取件", text(R.id.inquire_cust_selldetail_mark01));
        LocalDate pickUp = LocalDate.now().plusDays(3);
        assertEquals(String.format("%04d%02d%02d", pickUp.getYear() - 1911, pickUp.getMonthValue(), pickUp.getDayOfMonth()),
                text(R.id.inquire_cust_selldetail_date02));
        assertEquals("1000", text(R.id.inquire_cust_selldetail_amon02));
        assertEquals("依視路 1.60 鏡片 換處方", text(((ListView) activity.findViewById(R.id.inquire_cust_selldetail_listview)).getChildAt(0),
                R.id.inquireCustSelldetailItemProd));
        assertEquals("-2.50", text(R.id.inquire_cust_sellcust02_bfsphr));
        assertEquals("右眼度數加深", text(R.id.inquire_cust_sellcust02_memo01));

        click(R.id.inquire_cust_btn_down);
        waitFor(() -> "R00000000001".equals(text(R.id.inquire_cust_sellcust02_recsqno)));
        assertEquals("位置 2/3", text(R.id.inquire_cust_recNumber));
        assertEquals("A0001", text(R.id.inquire_cust_selldetail_rec));
        assertEquals("已取件", text(R.id.inquire_cust_selldetail_mark01));
        click(R.id.inquire_cust_btn_last);
        waitFor(() -> "OLD0001".equals(text(R.id.inquire_cust_selldetail_rec)));
        assertEquals("位置 3/3", text(R.id.inquire_cust_recNumber));
        assertEquals("舊系統轉入", text(R.id.inquire_cust_selldetail_kind));
        click(R.id.inquire_cust_btn_down);
        assertEquals("已在最後一筆!", lastToast());
        click(R.id.inquire_cust_btn_first);
        click(R.id.inquire_cust_btn_up);
        assertEquals("已在第一筆!", lastToast());

        // 交易總攬: every sale with its lines; a tap selects that sale in 瀏覽
        selectTab(3);
        ExpandableListView all = activity.findViewById(R.id.inquire_cust_selllistdetail_listview);
        assertEquals(3, all.getExpandableListAdapter().getGroupCount());
        assertEquals(3, all.getExpandableListAdapter().getChildrenCount(1));
        tapChild(all, 1, 0);
        waitFor(() -> "A0001".equals(text(R.id.inquire_cust_selldetail_rec)));
        assertEquals("位置 2/3", text(R.id.inquire_cust_recNumber));

        // 零售資料: the retail sales of the last 365 days
        selectTab(4);
        ExpandableListView retail = activity.findViewById(R.id.inquire_cust_subselllistdetail_listview);
        assertEquals(2, retail.getExpandableListAdapter().getGroupCount());
        assertEquals("SS0000000001", text(retail.getChildAt(0), R.id.inquireCustSubSellListItemSubSell));
        assertEquals("Renu 保養液", text(retail.getChildAt(1), R.id.inquireCustSubSelldetailItemProd));
        waitFor(() -> database().clients.isEmpty());    // every query closed its connection
    }

    /** Opens a customer with its queries held, shows 交易總攬 and 零售資料 and lets the queries answer; returns both lists. */
    private ExpandableListView[] salesTabsWhileTheyLoad(String peno) {
        CountDownLatch held = holdQueries();
        post(VariableMain.Execute_InquireCust, peno);
        idle();
        selectTab(3);
        selectTab(4);
        held.countDown();
        queriesAnswered();
        return new ExpandableListView[] {activity.findViewById(R.id.inquire_cust_selllistdetail_listview),
                activity.findViewById(R.id.inquire_cust_subselllistdetail_listview)};
    }

    @Test
    public void salesTabsFollowSalesThatAnswerWhileShown() {
        startAs("A001", "1234");
        openCustomerWithSales("000000000001", "王小明");
        ExpandableListView[] lists = salesTabsWhileTheyLoad("000000000003");    // no sales: 王小明's rows must go
        assertEquals(0, lists[0].getCount());
        assertEquals(0, lists[1].getCount());
        lists = salesTabsWhileTheyLoad("000000000001");    // every sale and retail sale expanded with its lines
        assertEquals(3 + 1 + 3 + 2, lists[0].getCount());
        assertEquals(2 + 2 + 1, lists[1].getCount());
    }

    @Test
    public void amountsAreMaskedWithoutTheCashRights() {
        startAs("C001", "9999");
        openCustomerWithSales("000000000001", "王小明");
        View row = ((ListView) activity.findViewById(R.id.listViewInquireCustSellList)).getChildAt(0);
        assertEquals("******", text(row, R.id.inquireCustSellListItemAmon));
        assertEquals("******", text(R.id.inquire_cust_selldetail_amon));
        assertEquals("******", text(((ListView) activity.findViewById(R.id.inquire_cust_selldetail_listview)).getChildAt(0),
                R.id.inquireCustSelldetailItemSale02));
        selectTab(3);
        ExpandableListView all = activity.findViewById(R.id.inquire_cust_selllistdetail_listview);
        assertEquals("******", text(all.getChildAt(0), R.id.inquireCustSellListItemAmon02));
        assertEquals("******", text(all.getChildAt(1), R.id.inquireCustSelldetailItemPric));
        selectTab(4);
        ExpandableListView retail = activity.findViewById(R.id.inquire_cust_subselllistdetail_listview);
        assertEquals("******", text(retail.getChildAt(0), R.id.inquireCustSubSellListItemAmon));
    }

    @Test
    public void historyListsTheCustomersViewedLatelyAcrossRestarts() throws Exception {
        JSONArray seen = new JSONArray();
        for (int i = 0; i < 20; i++) {
            seen.put(new JSONObject().put("f_peno", i == 0 ? "000000000001" : "0000000001" + (10 + i)).put("f_name", i == 0 ? "王小明" : "客" + i)
                    .put("f_sex", "男").put("f_birt", "").put("f_tel", "").put("f_mobi", "").put("f_cust", "").put("f_card", ""));
        }
        database();
        prefs("userID", "A001", "userName", "A001", "userPassword", "1234", "userAuthorityCode", "A001", "compID", "01",
                "custHistorySelectInfosJson", seen.toString());
        activity = start();
        openCustomer("000000000002", "王美麗");

        VariableMain.custHistorySelectInfosJson = null;
        VariableMain.custHistorySelectInfos = null;
        activity = start();
        click(R.id.home_inquire_cust);
        waitFor(() -> "王美麗".equals(text(R.id.inquire_cust_Name)));
        click(R.id.action_inquirecust_history);
        waitFor(() -> showing("InquireCustQueryHistory"));
        ListView list = activity.findViewById(R.id.listViewCustSelect);
        assertEquals(20, list.getCount());
        assertEquals("王美麗", text(list.getChildAt(0), R.id.custSelectItemName));
        assertEquals("王小明", text(list.getChildAt(1), R.id.custSelectItemName));
        tapRow(list, 1);
        waitFor(() -> "王小明".equals(text(R.id.inquire_cust_Name)));
    }

    @Test
    public void familyGroupOpensTheTappedMemberOfTheSecondGroup() {
        startAs("A001", "1234");
        openCustomer("000000000005", "張家豪");
        assertFalse(MainActivity.toolbar.getMenu().findItem(R.id.action_inquirecust_group).isVisible());
        openCustomer("000000000001", "王小明");
        assertTrue(MainActivity.toolbar.getMenu().findItem(R.id.action_inquirecust_group).isVisible());
        click(R.id.action_inquirecust_group);
        waitFor(() -> showing("InquireCustGroup")
                && ((ExpandableListView) activity.findViewById(R.id.inquire_cust_group_listview)).getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListView groups = activity.findViewById(R.id.inquire_cust_group_listview);
        assertEquals("王家", text(groups.getChildAt(0), R.id.inquireCustGroupGroupItemMemo));
        assertEquals("王美麗", text(groups.getChildAt(2), R.id.inquireCustGroupChildrenItemName));
        assertEquals("王小明岳家", text(groups.getChildAt(3), R.id.inquireCustGroupGroupItemMemo));
        tapChild(groups, 1, 2);
        waitFor(() -> "林淑芬".equals(text(R.id.inquire_cust_Name)));
    }

    /** The record's queries (AsyncTask, one after another) are held until the back key has left the screen. */
    @Test
    public void leavingTheRecordBeforeItsQueriesAnswerLeavesQuietly() {
        startAs("A001", "1234");
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { held.await(); } catch (InterruptedException e) { } });
        post(VariableMain.Execute_InquireCust, "000000000001");
        waitFor(() -> showing("InquireCust"));
        activity.onBackPressed();
        idle();
        held.countDown();
        CountDownLatch answered = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(answered::countDown);
        waitFor(() -> answered.getCount() == 0);
        assertFalse(showing("InquireCust"));
        assertTrue(VariableMain.isNavigationHomeFragmentOnPause);
    }

    @Test
    public void leavingTheRecordBeforeASaleDetailAnswersLeavesQuietly() {
        startAs("A001", "1234");
        openCustomerWithSales("000000000001", "王小明");
        CountDownLatch held = holdQueries();
        click(R.id.inquire_cust_btn_down);    // the second sale's lines and prescription are not loaded yet
        activity.onBackPressed();
        idle();
        held.countDown();
        queriesAnswered();
        assertFalse(showing("InquireCust"));
    }
}
