/*
 * Presents seven customer search fields and turns one of them into a customer lookup. When a field
 * loses focus, its id and trimmed text are recorded. Pressing Yes, or an editor action, runs a
 * count query on MainActivity's handler thread and, if rows exist, posts a list query run as a
 * DBQueryAsyncTask. A single resulting row sends that customer's f_peno back to the inquiry screen
 * through MainActivity.mainActivityHandler; any other row count sends the JSON array to the select
 * screen. Shared state lives in static VariableMain fields and the static context captured in
 * onAttach.
 */
package com.example.fsfrontendapp.inquire_cust;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.fsfrontendapp.DBEventListener;
import com.example.fsfrontendapp.DBQueryAsyncTask;
import com.example.fsfrontendapp.DBUtil;
import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.VariableMain;

import org.json.JSONArray;
import org.json.JSONException;

public class InquireCustResetFragment extends Fragment implements TextView.OnEditorActionListener, View.OnFocusChangeListener {
    /**
     * Bundle keys written by newInstance and read back into mParam1 and mParam2 in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Layout inflated in onCreateView; getView() returns this same view, so the key listener set
     * in onResume replaces the one set here.
     */
    private View root;
    /**
     * Each field's view id doubles as the query-type key in QueryHasData, GetData and the
     * first-focus switch in onResume.
     */
    private EditText tvPeno;
    private EditText tvCust;
    private EditText tvCard;
    private EditText tvName;
    private EditText tvBirth;
    private EditText tvTel;
    private EditText tvRec;
    private Button btnYes;
    private Button btnCancel;

    /**
     * When checked and a count query finds rows, the searched field's id is saved as the field to
     * focus first on later visits.
     */
    private CheckBox cbSaveFirstFocusField;

    private String jsonCustList;
    /**
     * Replaced with a new DBUtil on every count query in QueryHasData.
     */
    private DBUtil db;
    /**
     * Static, so it holds the most recently attached context for all instances; showKeyboard and
     * the list-query callbacks depend on it.
     */
    private static Context context;

    /**
     * View id of the last search field to lose focus, or 0 when none is pending; onEditorAction
     * resets both fields for unhandled actions.
     */
    private int editTextQueryId = 0;
    /**
     * Trimmed text of that field at the moment it lost focus, or null.
     */
    private String editTextQueryString = null;

    public InquireCustResetFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InquireCustResetFragment.
     */
    public static InquireCustResetFragment newInstance(String param1, String param2) {
        // Arguments go through a Bundle so they survive the framework re-creating the fragment
        // with the empty constructor.
        InquireCustResetFragment fragment = new InquireCustResetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built directly with the empty constructor rather than through
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Needed for onCreateOptionsMenu to be called, where the menu is cleared.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard so it does not stay open over the next screen.
        VariableMain.hideKeyboard(getActivity());    // 鍵盤先縮起來
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_inquire_cust_reset, container, false);

        // Clears the shared query choice; QueryHasData sets these again only when a count query
        // finds rows.
        VariableMain.inquireCustWantQueryID = 0;
        VariableMain.inquireCustQueryConditions = null;

        cbSaveFirstFocusField = root.findViewById(R.id.inquire_cust_reset_Save_FirstFocusField);

        tvPeno = root.findViewById(R.id.inquire_cust_reset_peno);
        // The editor listener triggers a search; the focus listener records which field and text
        // the search will use.
        tvPeno.setOnEditorActionListener(this);
        tvPeno.setOnFocusChangeListener(this::onFocusChange);
        tvCust = root.findViewById(R.id.inquire_cust_reset_cust);
        tvCust.setOnEditorActionListener(this);
        tvCust.setOnFocusChangeListener(this::onFocusChange);
        tvCard = root.findViewById(R.id.inquire_cust_reset_card);
        tvCard.setOnEditorActionListener(this);
        tvCard.setOnFocusChangeListener(this::onFocusChange);
        tvName = root.findViewById(R.id.inquire_cust_reset_name);
        tvName.setOnEditorActionListener(this);
        tvName.setOnFocusChangeListener(this::onFocusChange);
        tvBirth = root.findViewById(R.id.inquire_cust_reset_birth);
        tvBirth.setOnEditorActionListener(this);
        tvBirth.setOnFocusChangeListener(this::onFocusChange);
        tvTel = root.findViewById(R.id.inquire_cust_reset_tel);
        tvTel.setOnEditorActionListener(this);
        tvTel.setOnFocusChangeListener(this::onFocusChange);
        tvRec = root.findViewById(R.id.inquire_cust_reset_rec);
        tvRec.setOnEditorActionListener(this);
        tvRec.setOnFocusChangeListener(this::onFocusChange);
        btnYes = root.findViewById(R.id.inquire_cust_reset_Yes);
        btnYes.setOnClickListener(this::onClick);
        btnCancel = root.findViewById(R.id.inquire_cust_reset_Cancel);
        btnCancel.setOnClickListener(this::onClick);

        // Consumes BACK key-down only; this listener is active until onResume installs one that
        // acts on key-up.
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK: {
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // Uses the framework Toolbar, so it is installed with setActionBar rather than the support
        // variant.
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setActionBar(toolbar);

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Stored statically for use by the static showKeyboard and the list-query callbacks.
        InquireCustResetFragment.context = context;

        // Cleared on every attach of this fragment.
        VariableMain.isNavigationHomeFragmentOnPause = false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    // 處理這頁的 menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu only while this fragment is the current one; onStart sets
        // CurrentFragmentID to this layout id.
        if (MainActivity.CurrentFragmentID == R.id.layout_inquire_cust_reset)
            menu.clear();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Must run before the menu is built so onCreateOptionsMenu sees this layout id.
        MainActivity.CurrentFragmentID = R.id.layout_inquire_cust_reset;    // 紀錄現在畫面的 id

        // The title shows the current company id and user name from VariableMain.
        MainActivity.toolbar.setTitle("客戶交易查詢條件設定..公司：" + VariableMain.sysCompID + "..使用者：" + VariableMain.userName);

    }

    public void onClick(View v) {
        VariableMain.hideKeyboard(getActivity());    // 鍵盤先縮起來

        switch (v.getId()) {
            case R.id.inquire_cust_reset_Yes:
                // Pulling focus onto the button makes the focused EditText lose focus, so
                // onFocusChange records its id and text before they are read below. Without this,
                // text still in the focused field would not be searched.
                btnYes.setFocusableInTouchMode(true);
                btnYes.requestFocus();

                // The count query waits on the database, so it runs on MainActivity's handler thread;
                // the list query (an AsyncTask) then starts from the UI thread
                final int queryId = editTextQueryId;
                // Copied into finals so later focus changes cannot alter the values the background
                // work uses.
                final String queryString = editTextQueryString;
                new Handler(MainActivity.mActivityHandlerThread.getLooper()).post(() -> {
                    if (QueryHasData(queryId, queryString)) {
                        // Runs only when the count found rows; when it found none, QueryHasData
                        // has already shown a toast.
                        btnYes.post(() -> GetData(queryId, queryString));
                    }
                });

                break;
            case R.id.inquire_cust_reset_Cancel:
                // A null peno tells the inquiry screen that no customer was chosen.
                BackToInquireCustDisplay(null);    // 返回客戶交易查詢畫面
                break;
        }
    }

    // 此函數判斷有沒有資料
    private boolean QueryHasData(int editTextQueryId, String str) {
        // Blocks on the database, so it must run off the UI thread. It returns true only when
        // DBUtil yields Boolean true, and then also writes the chosen field id and condition into
        // VariableMain.
        boolean haveData = false;

        // Null or empty input returns false without querying; the text from onFocusChange is
        // already trimmed.
        if (str != null && !str.equals("")) {
            String query = null;
            str = str.trim();
            // 字串常值中的單引號跳脫，避免 SQL 注入
            String sqlStr = str.replace("'", "''");

            // An id matching none of the seven fields, such as 0, leaves query null, and it is
            // passed to DBUtil as is.
            switch (editTextQueryId) {
                case R.id.inquire_cust_reset_peno: {
                    try {
                        str = VariableMain.intToString(Integer.parseInt(str), 12);
                    } catch (NumberFormatException e) {
                        // 非數字或超出範圍的客戶編號，視同查無資料
                        Toast.makeText(btnYes.getContext(), "Error:查無資料，請重新輸入...", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // Uses the formatted number, which contains only digits, so it is not escaped
                    // like sqlStr.
                    query = "select count(*) as f_count from t_cust where t_cust.f_peno = '" + str + "'";
                    break;
                }
                case R.id.inquire_cust_reset_cust: {
                    // Card and customer ids use exact matches; name, birth and phone use LIKE with
                    // % on both sides, a contains match, with N'' literals for Unicode text.
                    query = "select count(*) as f_count from t_cust where t_cust.f_cust = '" + sqlStr + "'";
                    break;
                }
                case R.id.inquire_cust_reset_card: {
                    query = "select count(*) as f_count from t_cust where t_cust.f_card = '" + sqlStr + "'";
                    break;
                }
                case R.id.inquire_cust_reset_name: {
                    query = "select count(*) as f_count from t_cust where t_cust.f_name like N'%" + sqlStr + "%'";
                    break;
                }
                case R.id.inquire_cust_reset_birth: {
                    query = "select count(*) as f_count from t_cust where t_cust.f_birt like N'%" + sqlStr + "%'";
                    break;
                }
                case R.id.inquire_cust_reset_tel: {
                    // A phone fragment matches either the f_tel or the f_mobi column.
                    query = "select count(*) as f_count from t_cust where (t_cust.f_tel like N'%" + sqlStr + "%' or t_cust.f_mobi like N'%" + sqlStr + "%')";
                    break;
                }
                case R.id.inquire_cust_reset_rec: {
                    // Receipt searches are limited to rows of the current company.
                    String compID = VariableMain.sysCompID.trim();

                    // The CTE collects f_peno and f_recsqno from t_cross rows joined to t_sell or
                    // t_osell rows with this f_rec. Its recursive member then follows t_sell03
                    // links from f_recsqno to f_recsqno02 and adds the linked t_cross rows.
                    // DISTINCT applies to the single aggregated row, so repeated f_peno values are
                    // each counted.
                    query = "with t_peno as ( select t_cross.f_peno AS f_peno, t_cross.f_recsqno as f_recsqno from t_cross, t_sell  where t_sell.f_comp = '" + compID + "' and t_sell.f_rec = '" + sqlStr + "' and t_sell.f_recsqno = t_cross.f_recsqno union all select t_cross.f_peno AS f_peno, t_cross.f_recsqno as f_recsqno from t_cross, t_osell where t_osell.f_comp = '" + compID + "' and t_osell.f_rec = '" + sqlStr + "' and t_osell.f_recsqno = t_cross.f_recsqno  union all select t_cross.f_peno as f_peno, t_sell03.f_recsqno02 as f_recsqno  from t_peno inner join t_sell03 on t_peno.f_recsqno = t_sell03.f_recsqno inner join t_cross On t_sell03.f_recsqno02 = t_cross.f_recsqno  where t_sell03.f_recsqno02 is not null ) select distinct count(*) as f_count from t_peno where t_peno.f_peno is not null";
                    break;
                }
            }

            // Connection settings come from VariableMain each time, so changes to them take effect
            // on the next search.
            db = new DBUtil(VariableMain.serverIP, VariableMain.dbName, VariableMain.dbUserAccount, VariableMain.dbUserPassword);
            // The check runs on DBUtil's own thread; WaitToDone blocks this handler thread until
            // it finishes and getResult is filled.
            db.HaveExistData(query);
            db.WaitToDone();        // 等待子執行緒完成工作

            // Null, blank, or text starting with "Error" (for example "Error: timeout") is an
            // error message and is shown as a toast. Any other result is cast to Boolean.
            if (db.getResult() == null || db.getResult().toString().trim().equals("") || (db.getResult().toString().length() >= 5 && db.getResult().toString().substring(0, 5).equals("Error"))) {
                Toast.makeText(btnYes.getContext(), (String) db.getResult(), Toast.LENGTH_SHORT).show();
            } else {
                if ((Boolean) db.getResult()) {
                    haveData = true;
                    // These stay set until onCreateView clears them on the next inflate.
                    VariableMain.inquireCustWantQueryID = editTextQueryId;
                    VariableMain.inquireCustQueryConditions = str;

                    if (cbSaveFirstFocusField.isChecked()) {
                        VariableMain.inquireCustFirstFocusID = editTextQueryId;

                        // commit() writes synchronously; that is acceptable here because this runs
                        // on the handler thread, not the UI thread.
                        VariableMain.sharedPreferences.edit().putInt("inquireCustFirstFocusID", VariableMain.inquireCustFirstFocusID).commit();
                    }
                } else
                    Toast.makeText(btnYes.getContext(), "查無資料！", Toast.LENGTH_SHORT).show();
            }
        }

        return haveData;
    }

    /**
     * Runs on the UI thread because it starts an AsyncTask. It is called only after QueryHasData
     * returned true for the same id and text, so the peno branch's parseInt has already succeeded
     * once.
     */
    private void GetData(int editTextQueryId, String str) {
        if (str != null && !str.equals("")) {
            String query = null;
            // 字串常值中的單引號跳脫，避免 SQL 注入
            str = str.trim().replace("'", "''");

            switch (editTextQueryId) {
                case R.id.inquire_cust_reset_peno: {
                    // Each column maps null to '' and is right-trimmed. f_sex turns '1' and '2'
                    // into their labels and any other value into a third label. The exact peno
                    // match has no TOP limit.
                    query = "select (case when t_cust.f_peno is null then '' else rtrim(t_cust.f_peno) end) as f_peno, (case when t_cust.f_name is null then '' else rtrim(t_cust.f_name) end) as f_name, (case when t_cust.f_sex is null then '君' when t_cust.f_sex = '1' then '男' when t_cust.f_sex = '2' then '女' else '君' end) as f_sex, (case when t_cust.f_birt is null then '' else rtrim(t_cust.f_birt) end) as f_birt, (case when t_cust.f_tel is null then '' else rtrim(t_cust.f_tel) end) as f_tel, (case when t_cust.f_mobi is null then '' else rtrim(t_cust.f_mobi) end) as f_mobi, (case when t_cust.f_cust is null then '' else rtrim(t_cust.f_cust) end) as f_cust, (case when t_cust.f_card is null then '' else rtrim(t_cust.f_card) end) as f_card from t_cust where t_cust.f_peno = '" + VariableMain.intToString(Integer.parseInt(str), 12) + "'";
                    break;
                }
                case R.id.inquire_cust_reset_cust: {
                    // TOP 1000 with ORDER BY f_name caps the list; a fragment matching 1500
                    // customers returns the first 1000 by name.
                    query = "select top 1000 (case when t_cust.f_peno is null then '' else rtrim(t_cust.f_peno) end) as f_peno, (case when t_cust.f_name is null then '' else rtrim(t_cust.f_name) end) as f_name, (case when t_cust.f_sex is null then '君' when t_cust.f_sex = '1' then '男' when t_cust.f_sex = '2' then '女' else '君' end) as f_sex, (case when t_cust.f_birt is null then '' else rtrim(t_cust.f_birt) end) as f_birt, (case when t_cust.f_tel is null then '' else rtrim(t_cust.f_tel) end) as f_tel, (case when t_cust.f_mobi is null then '' else rtrim(t_cust.f_mobi) end) as f_mobi, (case when t_cust.f_cust is null then '' else rtrim(t_cust.f_cust) end) as f_cust, (case when t_cust.f_card is null then '' else rtrim(t_cust.f_card) end) as f_card from t_cust where t_cust.f_cust = '" + str + "' order by t_cust.f_name";
                    break;
                }
                case R.id.inquire_cust_reset_card: {
                    query = "select top 1000 (case when t_cust.f_peno is null then '' else rtrim(t_cust.f_peno) end) as f_peno, (case when t_cust.f_name is null then '' else rtrim(t_cust.f_name) end) as f_name, (case when t_cust.f_sex is null then '君' when t_cust.f_sex = '1' then '男' when t_cust.f_sex = '2' then '女' else '君' end) as f_sex, (case when t_cust.f_birt is null then '' else rtrim(t_cust.f_birt) end) as f_birt, (case when t_cust.f_tel is null then '' else rtrim(t_cust.f_tel) end) as f_tel, (case when t_cust.f_mobi is null then '' else rtrim(t_cust.f_mobi) end) as f_mobi, (case when t_cust.f_cust is null then '' else rtrim(t_cust.f_cust) end) as f_cust, (case when t_cust.f_card is null then '' else rtrim(t_cust.f_card) end) as f_card from t_cust where t_cust.f_card = '" + str + "' order by t_cust.f_name";
                    break;
                }
                case R.id.inquire_cust_reset_name: {
                    query = "select top 1000 (case when t_cust.f_peno is null then '' else rtrim(t_cust.f_peno) end) as f_peno, (case when t_cust.f_name is null then '' else rtrim(t_cust.f_name) end) as f_name, (case when t_cust.f_sex is null then '君' when t_cust.f_sex = '1' then '男' when t_cust.f_sex = '2' then '女' else '君' end) as f_sex, (case when t_cust.f_birt is null then '' else rtrim(t_cust.f_birt) end) as f_birt, (case when t_cust.f_tel is null then '' else rtrim(t_cust.f_tel) end) as f_tel, (case when t_cust.f_mobi is null then '' else rtrim(t_cust.f_mobi) end) as f_mobi, (case when t_cust.f_cust is null then '' else rtrim(t_cust.f_cust) end) as f_cust, (case when t_cust.f_card is null then '' else rtrim(t_cust.f_card) end) as f_card from t_cust where t_cust.f_name like N'%" + str + "%' order by t_cust.f_name";
                    break;
                }
                case R.id.inquire_cust_reset_birth: {
                    query = "select top 1000 (case when t_cust.f_peno is null then '' else rtrim(t_cust.f_peno) end) as f_peno, (case when t_cust.f_name is null then '' else rtrim(t_cust.f_name) end) as f_name, (case when t_cust.f_sex is null then '君' when t_cust.f_sex = '1' then '男' when t_cust.f_sex = '2' then '女' else '君' end) as f_sex, (case when t_cust.f_birt is null then '' else rtrim(t_cust.f_birt) end) as f_birt, (case when t_cust.f_tel is null then '' else rtrim(t_cust.f_tel) end) as f_tel, (case when t_cust.f_mobi is null then '' else rtrim(t_cust.f_mobi) end) as f_mobi, (case when t_cust.f_cust is null then '' else rtrim(t_cust.f_cust) end) as f_cust, (case when t_cust.f_card is null then '' else rtrim(t_cust.f_card) end) as f_card from t_cust where t_cust.f_birt like N'%" + str + "%' order by t_cust.f_name";
                    break;
                }
                case R.id.inquire_cust_reset_tel: {
                    query = "select top 1000 (case when t_cust.f_peno is null then '' else rtrim(t_cust.f_peno) end) as f_peno, (case when t_cust.f_name is null then '' else rtrim(t_cust.f_name) end) as f_name, (case when t_cust.f_sex is null then '君' when t_cust.f_sex = '1' then '男' when t_cust.f_sex = '2' then '女' else '君' end) as f_sex, (case when t_cust.f_birt is null then '' else rtrim(t_cust.f_birt) end) as f_birt, (case when t_cust.f_tel is null then '' else rtrim(t_cust.f_tel) end) as f_tel, (case when t_cust.f_mobi is null then '' else rtrim(t_cust.f_mobi) end) as f_mobi, (case when t_cust.f_cust is null then '' else rtrim(t_cust.f_cust) end) as f_cust, (case when t_cust.f_card is null then '' else rtrim(t_cust.f_card) end) as f_card from t_cust where (t_cust.f_tel like N'%" + str + "%' or t_cust.f_mobi like N'%" + str + "%') order by t_cust.f_name";
                    break;
                }
                case R.id.inquire_cust_reset_rec: {
                    String compID = VariableMain.sysCompID.trim();
                    // Reuses the receipt CTE, joins its f_peno values to t_cust and applies
                    // DISTINCT so a customer reached through several receipts appears once. This
                    // branch has no TOP limit.
                    query = "with t_peno as ( select t_cross.f_peno AS f_peno, t_cross.f_recsqno as f_recsqno from t_cross, t_sell  where t_sell.f_comp = '" + compID + "' and t_sell.f_rec = '" + str + "' and t_sell.f_recsqno = t_cross.f_recsqno union all select t_cross.f_peno AS f_peno, t_cross.f_recsqno as f_recsqno from t_cross, t_osell where t_osell.f_comp = '" + compID + "' and t_osell.f_rec = '" + str + "' and t_osell.f_recsqno = t_cross.f_recsqno  union all select t_cross.f_peno as f_peno, t_sell03.f_recsqno02 as f_recsqno  from t_peno inner join t_sell03 on t_peno.f_recsqno = t_sell03.f_recsqno inner join t_cross On t_sell03.f_recsqno02 = t_cross.f_recsqno  where t_sell03.f_recsqno02 is not null ) select distinct (case when t_cust.f_peno is null then '' else rtrim(t_cust.f_peno) end) as f_peno, (case when t_cust.f_name is null then '' else rtrim(t_cust.f_name) end) as f_name, (case when t_cust.f_sex is null then '君' when t_cust.f_sex = '1' then '男' when t_cust.f_sex = '2' then '女' else '君' end) as f_sex, (case when t_cust.f_birt is null then '' else rtrim(t_cust.f_birt) end) as f_birt, (case when t_cust.f_tel is null then '' else rtrim(t_cust.f_tel) end) as f_tel, (case when t_cust.f_mobi is null then '' else rtrim(t_cust.f_mobi) end) as f_mobi, (case when t_cust.f_cust is null then '' else rtrim(t_cust.f_cust) end) as f_cust, (case when t_cust.f_card is null then '' else rtrim(t_cust.f_card) end) as f_card from t_peno, t_cust where t_peno.f_peno is not null and t_peno.f_peno = t_cust.f_peno order by f_name";
                    break;
                }
            }

            // The callback runs on the UI thread with the server reply as a string, so toasts and
            // navigation can start directly from it.
            new DBQueryAsyncTask(context, new DBEventListener<String>() {
                @Override
                public void onSuccess(String data) {
                    // Same error convention as the count check: null, blank, or a reply beginning
                    // with "Error" is shown as a toast.
                    if (data == null || data.trim().equals("") || (data.trim().length() >= 5 && data.substring(0, 5).equals("Error"))) {
                        Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                    } else {
                        if (data != null && !data.trim().equals("")) {
                            String jsonCustList = data.trim();

                            try {
                                // 將回傳的訊息轉成 json array
                                JSONArray jsonArray = new JSONArray(jsonCustList);

                                // Exactly one row goes straight back with its f_peno. Zero rows,
                                // or two or more, take the select-screen path with the raw JSON
                                // text.
                                if (jsonArray.length() == 1)
                                    BackToInquireCustDisplay(jsonArray.getJSONObject(0).getString("f_peno").trim());    // 顯示客戶資料到畫面上
                                else
                                    GoToInquireCustSelectDisplay(jsonCustList);    // 有需要讓客戶挑選，再挑選客戶後，再顯示客戶資料到畫面上
                            } catch (JSONException e) {
                                // A reply that is not a JSON array, or whose first object lacks
                                // f_peno, only shows the exception text.
                                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "查無資料！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }).execute(VariableMain.serverIP, VariableMain.dbName, VariableMain.dbUserAccount, VariableMain.dbUserPassword, query);
        }
    }

    // 返回客戶交易查詢
    private void BackToInquireCustDisplay(final String _peno) {
        // The message is built on a new thread, but sendMessage queues it on the handler's looper,
        // where it is handled. what selects the inquiry screen, obj carries the peno or null, and
        // exceptions are dropped silently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = VariableMain.Execute_InquireCust;    // 返回客戶交易查詢
                    message.obj = _peno;
                    MainActivity.mainActivityHandler.sendMessage(message);        // 發送訊息給指定的執行緒
                } catch (Exception ex) {
                }
            }
        }).start();
    }

    // 到選擇客戶畫面，挑一個後再自動回到客戶交易查詢畫面
    private void GoToInquireCustSelectDisplay(final String _json) {
        // Same hand-off as BackToInquireCustDisplay, but obj carries the whole JSON array string
        // for the select screen to list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = VariableMain.Execute_InquireCustSelect;    // 到選擇客戶畫面，挑一個後再自動回到客戶交易查詢畫面
                    message.obj = _json;
                    MainActivity.mainActivityHandler.sendMessage(message);        // 發送訊息給指定的執行緒
                } catch (Exception ex) {
                }
            }
        }).start();
    }

    public void onResume() {
        super.onResume();

        // The root must be focusable and focused to receive key events. This listener replaces the
        // BACK-consuming one set in onCreateView.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only BACK does anything, and only on key-up. Returning false lets every key
                // event continue to other handlers.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_UNKNOWN:
                        break;
                    case KeyEvent.KEYCODE_SOFT_LEFT:
                        break;
                    case KeyEvent.KEYCODE_SOFT_RIGHT:
                        break;
                    case KeyEvent.KEYCODE_HOME:
                        break;
                    case KeyEvent.KEYCODE_BACK: {
                        if (event.getAction() == KeyEvent.ACTION_UP)
                            BackToInquireCustDisplay(null);    // 返回客戶交易查詢畫面
                    }
                    break;
                    case KeyEvent.KEYCODE_CALL:
                        break;
                    case KeyEvent.KEYCODE_ENDCALL:
                        break;
                    case KeyEvent.KEYCODE_0:
                        break;
                    case KeyEvent.KEYCODE_1:
                        break;
                    case KeyEvent.KEYCODE_2:
                        break;
                    case KeyEvent.KEYCODE_3:
                        break;
                    case KeyEvent.KEYCODE_4:
                        break;
                    case KeyEvent.KEYCODE_5:
                        break;
                    case KeyEvent.KEYCODE_6:
                        break;
                    case KeyEvent.KEYCODE_7:
                        break;
                    case KeyEvent.KEYCODE_8:
                        break;
                    case KeyEvent.KEYCODE_9:
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        // Every resume, including a return from another screen, starts with all seven fields
        // empty.
        tvPeno.setText("");
        tvCust.setText("");
        tvCard.setText("");
        tvName.setText("");
        tvBirth.setText("");
        tvTel.setText("");
        tvRec.setText("");

        // Focuses the field saved through the checkbox and opens the keyboard on it. An id of 0 or
        // an unknown id focuses no field.
        switch (VariableMain.inquireCustFirstFocusID) {
            case R.id.inquire_cust_reset_peno: {
                tvPeno.setFocusable(true);
                tvPeno.requestFocus();
                showKeyboard(tvPeno);
                break;
            }
            case R.id.inquire_cust_reset_cust: {
                tvCust.setFocusable(true);
                tvCust.requestFocus();
                showKeyboard(tvCust);
                break;
            }
            case R.id.inquire_cust_reset_card: {
                tvCard.setFocusable(true);
                tvCard.requestFocus();
                showKeyboard(tvCard);
                break;
            }
            case R.id.inquire_cust_reset_name: {
                tvName.setFocusable(true);
                tvName.requestFocus();
                showKeyboard(tvName);
                break;
            }
            case R.id.inquire_cust_reset_birth: {
                tvBirth.setFocusable(true);
                tvBirth.requestFocus();
                showKeyboard(tvBirth);
                break;
            }
            case R.id.inquire_cust_reset_tel: {
                tvTel.setFocusable(true);
                tvTel.requestFocus();
                showKeyboard(tvTel);
                break;
            }
            case R.id.inquire_cust_reset_rec: {
                tvRec.setFocusable(true);
                tvRec.requestFocus();
                showKeyboard(tvRec);
                break;
            }
        }
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // 當使用者在 EditText 按下 Done 鍵時執行此 function。
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // DONE, NEXT, NONE and GO all start a search as if Yes were tapped. Because onClick moves
        // focus to btnYes, this field's text is recorded before the search reads it.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_GO) {
            // 先把鍵盤收回
            InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Uses the activity's decor view window token, so the keyboard is hidden whichever
                // view holds focus.
                inputMethodManager.hideSoftInputFromWindow(((Activity) getContext()).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // 模擬 btnYes button 按下，進行現在的框裡的有資料
            onClick(btnYes);
        } else {
            // 預設值
            editTextQueryId = 0;
            editTextQueryString = null;
        }

        // 回傳 false，表示不會把 close 鍵盤的動作接手掉。
        return false;
    }

    // 當使用者離開這個 EditText 時就會執行此 function。
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus records a value, so the recorded field is the one most recently left.
        // The listener is set only on the seven EditTexts, which makes the cast hold.
        if (!hasFocus) {
            TextView et = (TextView) v;
            editTextQueryId = v.getId();
            editTextQueryString = et.getText().toString().trim();
        }
    }

    // 顯示鍵盤
    public static void showKeyboard(final TextView editText) {
        // new Handler() binds to the calling thread's looper, the main thread when called from
        // onResume. The keyboard is shown 100 ms later, after the focus request, using the static
        // context from onAttach.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }
}
