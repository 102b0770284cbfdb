/*
 * Provides a settings screen where the user edits the database server address, database name,
 * account and password and tests a connection with them. The four fields are filled from the
 * shared globals in VariableMain on first creation, or from the saved Bundle after recreation. The
 * Connect button hands the click to MainActivity's handler thread, where onClick builds a DBUtil,
 * connects and blocks until it finishes. On success, onClick copies the connection values back
 * into the globals and SharedPreferences and then leaves the screen. On failure it shows the
 * returned result text.
 */
package com.example.fsfrontendapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import static com.example.fsfrontendapp.VariableMain.dbName;
import static com.example.fsfrontendapp.VariableMain.dbUserAccount;
import static com.example.fsfrontendapp.VariableMain.dbUserPassword;
import static com.example.fsfrontendapp.VariableMain.isDBConnectOK;
import static com.example.fsfrontendapp.VariableMain.isNavigationHomeFragmentOnPause;
import static com.example.fsfrontendapp.VariableMain.serverIP;
import static com.example.fsfrontendapp.VariableMain.sharedPreferences;
import static com.example.fsfrontendapp.VariableMain.sysCompID;
import static com.example.fsfrontendapp.VariableMain.userName;

public class SettingFragment extends Fragment
{
  /**
   * Bound in onCreateView; onClick and onSaveInstanceState read their text, so both depend on
   * onCreateView having run first.
   */
  private EditText tvServerIP, tvDBName, tvDBUserAccount, tvDBUserPassword;
  private TextView tvDBConnectState;
  private Button btnConnect;

  private DBUtil db;
  private String _ServerIP, _DBName, _DBUserAccount, _DBUserPassword, _DBConnectState;
  /**
   * Bundle keys written by onSaveInstanceState and read back in onCreateView; both sides use these
   * constants, so changing one value changes both.
   */
  private final String ServerIP = "SetverIP";
  private final String DBName = "DBName";
  private final String DBUserAccount = "DBUserAccount";
  private final String DBUserPassword = "DBUserPassword";
  private final String DBConnectState = "DBConnectState";

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_setting, container, false);

    tvServerIP = view.findViewById(R.id.serverIP);
    tvDBName = view.findViewById(R.id.dbName);
    tvDBUserAccount = view.findViewById(R.id.dbUserAccount);
    tvDBUserPassword = view.findViewById(R.id.dbUserPassword);
    tvDBConnectState = view.findViewById(R.id.dbConnectState);

    btnConnect = view.findViewById(R.id.buttonLoginDB);

    // A null Bundle means first creation, so the fields show the current globals; otherwise they
    // show the user's unsaved edits from before recreation.
    if (savedInstanceState == null)
    {
      tvServerIP.setText(serverIP);
      tvDBName.setText(dbName);
      tvDBUserAccount.setText(dbUserAccount);
      tvDBUserPassword.setText(dbUserPassword);
      if (isDBConnectOK)
        tvDBConnectState.setText("已連線");
      else
        tvDBConnectState.setText("未連線");
    }
    else {
      tvServerIP.setText(savedInstanceState.getString(ServerIP));
      tvDBName.setText(savedInstanceState.getString(DBName));
      tvDBUserAccount.setText(savedInstanceState.getString(DBUserAccount));
      tvDBUserPassword.setText(savedInstanceState.getString(DBUserPassword));
      // The connection label is not taken from the Bundle even though onSaveInstanceState stores
      // it; it is always recomputed from the global isDBConnectOK.
      if (isDBConnectOK)
        tvDBConnectState.setText("已連線");
      else
        tvDBConnectState.setText("未連線");
    }

    // The connection test waits on the database: onClick runs on MainActivity's handler thread, not on the UI thread
    btnConnect.setOnClickListener(v -> new Handler(MainActivity.mActivityHandlerThread.getLooper()).post(() -> onClick(v)));

    Toolbar toolbar = view.findViewById(R.id.toolbar);
    setHasOptionsMenu(true);
    ((AppCompatActivity) getActivity()).setActionBar(toolbar);

    return view;
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu)
  {
    super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
  {
    // When the setting screen is the current fragment, the activity's menu items are cleared so
    // none appear on this screen.
    if (MainActivity.CurrentFragmentID == R.id.layout_setting)
      menu.clear();
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @Override
  public void onAttach(@NonNull Context context)
  {
    super.onAttach(context);
    // Clears the global flag as soon as this fragment attaches to its activity.
    isNavigationHomeFragmentOnPause = false;
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // Records this fragment as current, which onCreateOptionsMenu checks, and puts the company ID
    // and user name from the globals into the activity toolbar title.
    MainActivity.CurrentFragmentID = R.id.layout_setting;
    MainActivity.toolbar.setTitle("連線設定.." + "公司：" + sysCompID + ".." + "使用者：" + userName);
  }

  public void onClick(View v)
  {
    if (v.getId() == R.id.buttonLoginDB)
    {
      String inputServerIP = tvServerIP.getText().toString().trim();
      String inputDBName =tvDBName.getText().toString().trim();
      String inputDBUserAccount = tvDBUserAccount.getText().toString().trim();
      String inputDBUserPassword = tvDBUserPassword.getText().toString().trim();
      // Each click builds a fresh DBUtil from the trimmed field text; WaitToDone blocks this
      // handler thread until the connection attempt has a result.
      db = new DBUtil(inputServerIP, inputDBName, inputDBUserAccount, inputDBUserPassword);
      db.DBUtilServerConnect();
      db.WaitToDone();
      Object rsResult = db.getResult();
      // Success needs a non-null, non-blank result that does not start with "Error". For example,
      // a result of "Error: timeout" fails the test, and its text is shown in the toast instead.
      if (rsResult != null && !rsResult.toString().trim().equals("") &&
              !(rsResult.toString().length() >= 5 && rsResult.toString().substring(0, 5).equals("Error")))
      {
        Toast.makeText(btnConnect.getContext(), "已連結資料庫！", Toast.LENGTH_SHORT).show();
        // The globals are set from the DBUtil's getters and its own connection flag, so later
        // screens use the values that just connected.
        serverIP = db.getServerIP();
        dbName = db.getDBName();
        dbUserAccount = db.getDBUserAccount();
        dbUserPassword = db.getDBUserPassword();
        isDBConnectOK = db.isServerConnectOK();
        // 更新設定變數
        sharedPreferences.edit().putString("serverIP", serverIP)
                                .putString("dbName", dbName)
                                .putString("dbUserAccount", dbUserAccount)
                                .putString("dbUserPassword", dbUserPassword)
                                .commit();
        // onClick runs off the UI thread, so leaving the screen is posted back to the view's
        // thread.
        btnConnect.post(() -> getActivity().onBackPressed());
      }
      else
        Toast.makeText(btnConnect.getContext(), (String)db.getResult(), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState)
  {
    // Saves the trimmed field text so a recreated view can show what the user typed instead of the
    // globals.
    outState.putString(ServerIP, tvServerIP.getText().toString().trim());
    outState.putString(DBName, tvDBName.getText().toString().trim());
    outState.putString(DBUserAccount, tvDBUserAccount.getText().toString().trim());
    outState.putString(DBUserPassword, tvDBUserPassword.getText().toString().trim());
    outState.putString(DBConnectState, tvDBConnectState.getText().toString().trim());
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  /**
   * For the Done, Next, None and Go actions it hides the soft keyboard and returns true to consume
   * the event; any other action returns false and is left to the system.
   */
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // 鍵盤動作
    switch (actionId) {
      case EditorInfo.IME_ACTION_DONE:
      case EditorInfo.IME_ACTION_NEXT:
      case EditorInfo.IME_ACTION_NONE:
      case EditorInfo.IME_ACTION_GO:

        InputMethodManager imm =
                (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(((Activity) getContext()).getWindow().
                  getDecorView().getWindowToken(),
                  InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return true;
      default:
        return false;  // 由系統處理
    }
  }
}
