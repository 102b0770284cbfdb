package com.example.fsfrontendapp;

import static com.example.fsfrontendapp.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fsfrontendapp.maintain_sell_order.notoldest.MaintainSellOrderNotOldestFragment;
import com.example.fsfrontendapp.ui.home.HomeFragment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sell-order screen of "not oldest" systems, opened with home's sell-order button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1400dp")
public class MaintainSellOrderTest {

    @Test
    public void showsTheSummaryAndTheListOfTheCompanysUnsettledOrders() {
        MainActivity activity = open("01");
        assertEquals("01", text(activity, R.id.textviewMaintainSellOrderNotOldestDilplayComp));
        assertEquals(VariableMain.getToday(), text(activity, R.id.textviewMaintainSellOrderNotOldestDilplayToday));
        assertEquals("3 3 0 25000 22000 2000 20000 0 200", text(activity, R.id.textviewMaintainSellOrderNotOldestDilplayRecCount,
                R.id.textviewMaintainSellOrderNotOldestDilplayUnlinkRecCount, R.id.textviewMaintainSellOrderNotOldestDilplayLinkRecCount,
                R.id.textviewMaintainSellOrderNotOldestDilplaySellAmount, R.id.textviewMaintainSellOrderNotOldestDilplaySellPayment,
                R.id.textviewMaintainSellOrderNotOldestDilplaySellCashPayment, R.id.textviewMaintainSellOrderNotOldestDilplaySellCardPayment,
                R.id.textviewMaintainSellOrderNotOldestDilplaySellCardEPPayment, R.id.textviewMaintainSellOrderNotOldestDilplaySellDiscount));
        ListView list = activity.findViewById(R.id.listViewMaintainSellOrderNotOldestList);
        assertEquals(3, list.getChildCount());
        String today = VariableMain.getToday();
        assertEquals("SO002|" + today + "|" + today + "|8000||8000|0|200|", texts(list.getChildAt(1)));
        assertEquals("位置 1/3", text(activity, R.id.textviewMaintainSellOrderNotOldestRecNumber));
        assertEquals("SO001", text(activity, R.id.maintain_sellorder_notoldest_detail_rec));

        activity.findViewById(R.id.btn_MaintainSellOrderNotOldest_last).performClick();
        later(600);
        assertEquals("位置 3/3", text(activity, R.id.textviewMaintainSellOrderNotOldestRecNumber));
        activity.findViewById(R.id.btn_MaintainSellOrderNotOldest_down).performClick();
        assertEquals("已在最後一筆!", lastToast());
        list.performItemClick(list.getChildAt(1), 1, 0);
        later(600);
        assertEquals("位置 2/3", text(activity, R.id.textviewMaintainSellOrderNotOldestRecNumber));
        assertEquals("查詢 刷卡付清", text(activity, R.id.textviewMaintainSellOrderNotOldestStatus, R.id.maintain_sellorder_notoldest_detail_memo01));
    }

    @Test
    public void addThenCancelDropsTheBlankOrder() {
        MainActivity activity = open("01");
        MaintainSellOrderNotOldestFragment.itemAdd.getActionView().performClick();
        later(100);
        assertEquals("新增", text(activity, R.id.textviewMaintainSellOrderNotOldestStatus));
        assertEquals("位置 4/4", text(activity, R.id.textviewMaintainSellOrderNotOldestRecNumber));
        tab(1);
        assertEquals(" " + VariableMain.getToday() + " 0", text(activity, R.id.maintain_sellorder_notoldest_detail_rec,
                R.id.maintain_sellorder_notoldest_detail_date, R.id.maintain_sellorder_notoldest_detail_amon));
        ((TextView) activity.findViewById(R.id.maintain_sellorder_notoldest_detail_rec)).setText("SO009");
        activity.findViewById(R.id.maintain_sellorder_notoldest_detail_Cancel).performClick();
        later(100);
        assertEquals("查詢 SO001", text(activity, R.id.textviewMaintainSellOrderNotOldestStatus, R.id.maintain_sellorder_notoldest_detail_rec));
        tab(0);
        assertEquals(3, MaintainSellOrderNotOldestFragment.infos.size());
        assertEquals(3, ((ListView) activity.findViewById(R.id.listViewMaintainSellOrderNotOldestList)).getChildCount());
        assertEquals("位置 1/3", text(activity, R.id.textviewMaintainSellOrderNotOldestRecNumber));
    }

    @Test
    public void doubleTapUpdatesAndSaveKeepsTheEditInTheList() {
        MainActivity activity = open("01");
        ListView list = activity.findViewById(R.id.listViewMaintainSellOrderNotOldestList);
        list.performItemClick(list.getChildAt(2), 2, 0);
        later(100);
        list.performItemClick(list.getChildAt(2), 2, 0);
        later(600);
        assertEquals(1, MaintainSellOrderNotOldestFragment.tabLayout.getSelectedTabPosition());
        assertEquals("更改 SO003", text(activity, R.id.textviewMaintainSellOrderNotOldestStatus, R.id.maintain_sellorder_notoldest_detail_rec));
        ((TextView) activity.findViewById(R.id.maintain_sellorder_notoldest_detail_amon)).setText("12500");
        activity.findViewById(R.id.maintain_sellorder_notoldest_detail_Yes).performClick();
        later(100);
        assertEquals("查詢", text(activity, R.id.textviewMaintainSellOrderNotOldestStatus));
        tab(0);
        assertTrue(texts(list.getChildAt(2)).startsWith("SO003|" + VariableMain.getToday() + "|" + VariableMain.getToday() + "|12500|"));

        MaintainSellOrderNotOldestFragment.itemHome.getActionView().performClick();
        later(100);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Home") instanceof HomeFragment);
    }

    @Test
    public void tapsOnTwoRowsAreNoDoubleTap() {
        MainActivity activity = open("01");
        ListView list = activity.findViewById(R.id.listViewMaintainSellOrderNotOldestList);
        list.performItemClick(list.getChildAt(1), 1, 0);
        later(100);
        list.performItemClick(list.getChildAt(2), 2, 0);
        later(600);
        assertEquals(0, MaintainSellOrderNotOldestFragment.tabLayout.getSelectedTabPosition());
        assertEquals("查詢 位置 3/3", text(activity, R.id.textviewMaintainSellOrderNotOldestStatus, R.id.textviewMaintainSellOrderNotOldestRecNumber));
    }

    @Test
    public void withoutTheCashAmountRightTheDetailMasksTheAmountsAndKeepsThemLocked() {
        MainActivity activity = open("01", "D001");
        ListView list = activity.findViewById(R.id.listViewMaintainSellOrderNotOldestList);
        list.performItemClick(list.getChildAt(2), 2, 0);
        later(100);
        list.performItemClick(list.getChildAt(2), 2, 0);
        later(600);
        assertEquals("更改 SO003 ****** ****** ****** ******", text(activity, R.id.textviewMaintainSellOrderNotOldestStatus,
                R.id.maintain_sellorder_notoldest_detail_rec, R.id.maintain_sellorder_notoldest_detail_amon, R.id.maintain_sellorder_notoldest_detail_amon02,
                R.id.maintain_sellorder_notoldest_detail_amon06, R.id.maintain_sellorder_notoldest_detail_amon05));
        assertFalse(activity.findViewById(R.id.maintain_sellorder_notoldest_detail_amon).isFocusableInTouchMode());
        activity.findViewById(R.id.maintain_sellorder_notoldest_detail_Yes).performClick();
        later(100);
        tab(0);
        assertEquals(12000L, (long) MaintainSellOrderNotOldestFragment.infos.get(2).amon);
    }

    @Test
    public void addThenCancelOnACompanyWithoutOrdersLeavesAnEmptyList() {
        MainActivity activity = open("02");
        assertEquals("0", text(activity, R.id.textviewMaintainSellOrderNotOldestDilplayRecCount));
        MaintainSellOrderNotOldestFragment.itemAdd.getActionView().performClick();
        later(100);
        tab(1);
        activity.findViewById(R.id.maintain_sellorder_notoldest_detail_Cancel).performClick();
        later(100);
        assertEquals("查詢", text(activity, R.id.textviewMaintainSellOrderNotOldestStatus));
        tab(0);
        assertEquals(0, MaintainSellOrderNotOldestFragment.infos.size());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listViewMaintainSellOrderNotOldestList)).getChildCount());
    }

    @Test
    public void refusesWithoutLoginAndWithoutTheRight() {
        prefs("compID", "01");
        MainActivity activity = start();
        activity.findViewById(R.id.home_maintain_sell_order).performClick();
        later(100);
        assertEquals("請先登入系統！", lastToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MaintainSellOrder"));

        prefs("compID", "01", "userID", "C001", "userName", "張志豪", "userPassword", "9999", "userAuthorityCode", "C001");
        activity = start();
        activity.findViewById(R.id.home_maintain_sell_order).performClick();
        later(100);
        assertEquals("抱歉！ 您不可以執行此功能‧‧‧", lastToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MaintainSellOrder"));
    }

    /** Logs in as A001 (Execute and CashAmount on FS010040), opens the screen from home and waits for both queries. */
    private static MainActivity open(String compID) {
        return open(compID, "A001");
    }

    /** The same as user (password 1234). */
    private static MainActivity open(String compID, String user) {
        database();
        prefs("compID", compID, "userID", user, "userName", user, "userPassword", "1234", "userAuthorityCode", user);
        MaintainSellOrderNotOldestFragment.executeStatus = VariableMain.ExecuteStatus.INQUIRE;
        MainActivity activity = start();
        activity.findViewById(R.id.home_maintain_sell_order).performClick();
        idle();
        AtomicBoolean queried = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> queried.set(true));
        waitFor(queried::get);
        later(600);
        return activity;
    }

    /** Runs the main looper's delayed work (the list's double-tap timer, the cursor scroll) due within ms. */
    private static void later(long ms) {
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        idle();
    }

    private static void tab(int position) {
        MaintainSellOrderNotOldestFragment.tabLayout.selectTab(MaintainSellOrderNotOldestFragment.tabLayout.getTabAt(position));
        later(100);
    }

    private static String text(MainActivity activity, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(b.length() == 0 && id == ids[0] ? "" : " ").append(((TextView) activity.findViewById(id)).getText());
        return b.toString();
    }

    private static String texts(View row) {
        if (row instanceof TextView) return row instanceof android.widget.CheckBox ? "" : ((TextView) row).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) b.append(texts(((ViewGroup) row).getChildAt(i)));
        return b.toString();
    }
}
