/*
 * Holds the application-wide state shared through static fields: login user, company, database
 * connection settings and query context. It also holds the integer codes used for results and
 * function IDs, plus small UI and date helpers. Other classes read and assign these fields
 * directly; for example, the settings screen writes the four connection fields and isDBConnectOK
 * after a successful test.
 */
package com.example.fsfrontendapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.fsfrontendapp.inquire_cust.CustSelectInfo;

import java.time.LocalDate;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VariableMain
{
  // 共通執行結果代碼
  public static final int  EXCUTE_SUCCESS = 0;
  /**
   * Apart from the overlap between these two result codes and the first connection codes, the
   * codes below take distinct numbers within their groups.
   */
  public static final int  EXCUTE_FAILED = 1;

  // 非同步工作執行結果代碼
  public static final int  CONNECT_SUCCESS_SERVERLINK = 1;
  public static final int  CONNECT_FAULT_SERVERLINK = 2;
  public static final int  CONNECT_CANNOT_FIND_JTDS = 3;
  public static final int  CONNECT_CANNOT_LINK_WITH_DATABASE = 4;
  public static final int  CONNECT_UNKNOWN_ERROR = 5;
  public static final int  CONNECT_TIMEOUT = 6;
  public static final int  CONNECT_ALREADY_CONNECTED = 7;
  public static final int  CONNECT_REQUEST_RESET = 8;
  public static final int  GET_PAD_STATUS_SUCCESS = 9;
  public static final int  GET_PAD_STATUS_FAILED = 10;

  public static final int  DB_ACCESS_WAITING = 11;
  public static final int  DB_ACCESS_DONE = 12;
  public static final int  QUERY_CUSTRESETFRAGMENT_SUCCESS = 13;
  public static final int  QUERY_PRODUCTCODE_SUCCESS = 14;
  public static final int  QUERY_STOCK_SUCCESS = 15;
  public static final int  STOCK_CLEAR_SUCCESS = 16;
  public static final int  CONNECTING_SERVER = 17;
  public static final int  CONNECTING_USERLOGIN = 18;
  public static final int  QUERY_STOCKPHOTO_SUCCESS = 19;
  public static final int  QUERY_STOCKPHOTO_NODATA = 20;
  public static final int  WANTTO_DISPLAY_PHOTO = 21;
  public static final int  QUERY_INPUTDATA_CLEAR = 22;
  // 自訂比較結果代碼
  public static final int  CODE01LARGETHENCODE02 = 23;
  public static final int  STID01LARGETHENSTID02 = 24;
  public static final int  QUERY_INPUTDATA_OK = 25;
  public static final int  QUERY_STOCKDATA_NODATA = 26;

  // INSERT - 非同步工作執行結果代碼
  public static final int  INSERT_SUCCESS = 112;
  public static final int  INSERT_FAILED = 113;
  public static final int  INSERT_OK_PRESSED = 114;

  // 執行功能代碼 ID
  public static final int  Execute_Home = 27;
  public static final int  Execute_InquireCust = 28;
  public static final int  Execute_InquireCustSelect = 29;
  public static final int  Execute_InquireCustReset = 30;
  public static final int  Execute_Setting = 31;
  public static final int  Execute_InquireCustHistory = 32;
  public static final int  Execute_InquireCustGroup = 33;
  public static final int  Execute_MaintainSellOrder = 34;

  // FS CLOSE
  public static final int FS_CLOSE = 80;

  public static final int  RETRY_TIMES = 2;

  public static String   userPassword;
  public static String   userName;
  public static String   userID;
  public static String   userAuthorityCode;
  public static String   sysCompName;
  public static String   sysCompID;
  public static String   sysDateType;
  public static String   receiptPrinterIP;
  public static String   ticketPrinterIP;
  /**
   * The settings screen writes the connection settings here under the keys "serverIP", "dbName",
   * "dbUserAccount" and "dbUserPassword".
   */
  public static SharedPreferences sharedPreferences;
  /**
   * Set to false when the settings fragment attaches.
   */
  public static boolean  isNavigationHomeFragmentOnPause;

  // 資料庫連線設定
  public static String dbName;
  public static String dbUserAccount;
  public static String dbUserPassword;
  /**
   * Read to build the DBUtil connections used by the settings screen and user authority loading;
   * replaced only after a successful connection test.
   */
  public static String serverIP;

  // 客戶查詢基本資訊儲存
  public static int inquireCustWantQueryID;
  public static int inquireCustFirstFocusID;
  public static String inquireCustQueryConditions;

  // 客戶購買紀錄查詢資訊 Class ...
  public static ArrayList<CustSelectInfo>  custHistorySelectInfos;
  public static String custHistorySelectInfosJson;

  public static JSONObject jsonObject = new JSONObject();
  public static JSONArray jsonArray = new JSONArray();

  public static Object saveUserAuthority;

  /**
   * Drives the connected or not-connected label on the settings screen and is set from DBUtil
   * after a successful test.
   */
  public static boolean   isDBConnectOK;

  public static Boolean isOldest = true;

  public static final String REQUEST_RESET = "_RequestReset_";

  /**
   * If nothing has focus, a new View is created so the call still has a view to take a window
   * token from.
   */
  public static void hideKeyboard(Activity activity)
  {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    // 找出目前取得焦點元件
    View focusedView = activity.getCurrentFocus();
    // 指定空白View
    if (focusedView == null)
      focusedView = new View(activity);
    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
  }

  /**
   * Left-pads with zeros up to the given width. For example, intToString(7, 3) gives "007", and a
   * number already as long as digits or longer is returned unchanged.
   */
  public static String intToString(int num, int digits)
  {
    String result = Integer.toString(num);
    // 左側補零至指定位數
    while (result.length() < digits)
      result = "0" + result;

    return result;
  }

  /**
   * Converts an adapter position to a child index relative to the first visible row. For example,
   * position 12 with first visible 10 gives child 2, and an off-screen position returns null.
   */
  public static View getChildAtPosition(final AdapterView adapterView, final int position)
  {
    final int index = position - adapterView.getFirstVisiblePosition();
    if (index >= 0 && index < adapterView.getChildCount())
      return adapterView.getChildAt(index);
    else
      return null;
  }

  /**
   * Returns today's date as eight digits. When sysDateType is "C", the year is converted by adding
   * 10000 and subtracting 1911, then keeping characters 1 to 4. For 2024-03-15 that gives 10113,
   * then "0113", and the result is "01130315"; any other type gives "20240315".
   */
  public static String getToday()
  {
    LocalDate now = LocalDate.now();
    String ouputToday = now.toString();
    // yyyy-MM-dd
    if (VariableMain.sysDateType.equals("C"))
      ouputToday = String.valueOf(Integer.parseInt(ouputToday.substring(0, 4)) + 10000 - 1911).substring(1, 5) +
              ouputToday.substring(5, 7) +
              ouputToday.substring(8, 10);
    else
      ouputToday = ouputToday.substring(0, 4) +
              ouputToday.substring(5, 7) +
              ouputToday.substring(8, 10);

    return ouputToday;
  }

  /**
   * Passing false restores focus, long-click and cursor, so the same call toggles a view both
   * ways.
   */
  public static void textviewSetReadOnly(TextView view, boolean setReadOnly)
  {
    view.setFocusableInTouchMode(!setReadOnly);
    view.setLongClickable(!setReadOnly);
    view.setCursorVisible(!setReadOnly);
  }

  /**
   * Unlike the TextView helper, this one also disables plain focus and clicking, so the box cannot
   * be toggled by touch.
   */
  public static void checkboxSetReadOnly(CheckBox box, boolean setReadOnly)
  {
    box.setFocusable(!setReadOnly);
    box.setFocusableInTouchMode(!setReadOnly);
    box.setClickable(!setReadOnly);
    box.setLongClickable(!setReadOnly);
    box.setCursorVisible(!setReadOnly);
  }

  public static void radiobuttonSetReadOnly(RadioButton button, boolean setReadOnly)
  {
    button.setFocusable(!setReadOnly);
    button.setFocusableInTouchMode(!setReadOnly);
    button.setClickable(!setReadOnly);
    button.setLongClickable(!setReadOnly);
    button.setCursorVisible(!setReadOnly);
  }

  // 執行狀態 ...
  public enum ExecuteStatus {
    ADD, INQUIRE, UPDATE, DELETE, PRINT, RESET, SAVE
  }
}
