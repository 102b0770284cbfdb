/*
 * Logs a user in from the typed user ID and password and keeps the back key from leaving the
 * screen. Yes posts onClick to MainActivity's handler thread, which calls DBUtil.UserLogin and
 * blocks until it is done. A result that does not start with "Error" counts as success. On success
 * the credentials are put in VariableMain and the user authority is loaded. The user data is
 * optionally stored in SharedPreferences without the password, and the screen is popped on the UI
 * thread. onAttach keeps the context in a static field, which the keyboard helpers unwrap through
 * getActivity(Context) to reach the Activity window.
 */
package com.example.fsfrontendapp.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.fsfrontendapp.DBUtil;
import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.VariableMain;

public class LoginFragment extends Fragment implements TextView.OnEditorActionListener, View.OnFocusChangeListener {

    private Button btnYes;
    private Button btnCancel;
    /**
     * Static, so these views are shared by all instances and hold the last inflated layout.
     */
    private static EditText tvLoginUser;
    private static EditText tvLoginPassword;
    private static CheckBox cbSaveUserLogin;
    private View root;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView.
     */
    private final String UserID = "UserID";
    private final String UserPassword = "UserPassword";

    private DBUtil db;
    private String _user;
    private String _Password;

    /**
     * Set in onAttach and used by showSoftKeyboard and showKeyboard to find the Activity.
     */
    private static Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open over the next screen.
        VariableMain.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate and find views
        root =  inflater.inflate(R.layout.fragment_login, container, false);
        cbSaveUserLogin = root.findViewById(R.id.login_Save_LoginUser);
        tvLoginUser = root.findViewById(R.id.login_user);
        tvLoginUser.setOnFocusChangeListener(this::onFocusChange);
        tvLoginPassword = root.findViewById(R.id.login_Password);
        tvLoginPassword.setOnFocusChangeListener(this::onFocusChange);

        btnYes = root.findViewById(R.id.login_Yes);
        // Logging in waits on the database: onClick runs on MainActivity's handler thread, not on the UI thread
        btnYes.setOnClickListener(v -> new Handler(MainActivity.mActivityHandlerThread.getLooper()).post(() -> onClick(v)));
        btnCancel = root.findViewById(R.id.login_Cancel);
        btnCancel.setOnClickListener(this::onClick);

        // On a fresh screen the fields are prefilled from the last login held in VariableMain.
        // After recreation they come from the Bundle.
        if ( savedInstanceState == null) {
            tvLoginUser.setText(VariableMain.userID);
            tvLoginPassword.setText(VariableMain.userPassword);
        }else
        {
            tvLoginUser.setText(savedInstanceState.getString(UserID));
            tvLoginPassword.setText(savedInstanceState.getString(UserPassword));
        }

        // The root must be focusable and focused, or its key listener receives no key events.
        root.setFocusable(true);
        root.requestFocus();
        root.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is consumed. ACTION_UP of back and all other keys fall through
                // to return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // Swallow the back key on the login screen
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });


        return root;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {

        // CurrentFragmentID is set in onStart, so the menu is cleared only while login is the
        // current screen.
        if (MainActivity.CurrentFragmentID == R.id.layout_login)
        {
            menu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(@NonNull Context context1) {
        super.onAttach(context1);
        // The static context outlives this call and is replaced on each attach.
        context = context1;
        VariableMain.isNavigationHomeFragmentOnPause = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.CurrentFragmentID = R.id.layout_login;
        MainActivity.toolbar.setTitle("使用者登入.." + "公司：" + VariableMain.sysCompID + ".." + "使用者：" +VariableMain.userName);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_Cancel:
                getActivity().onBackPressed();
                break;
            case R.id.login_Yes:
                // A new DBUtil is built per attempt, and no separate connect call is made before
                // UserLogin.
                db = new DBUtil(VariableMain.serverIP, VariableMain.dbName, VariableMain.dbUserAccount, VariableMain.dbUserPassword);
                String _user = tvLoginUser.getText().toString().trim();
                String _Password = tvLoginPassword.getText().toString().trim();

                // WaitToDone blocks the handler thread until UserLogin has set its result.
                db.UserLogin(_user,_Password);
                db.WaitToDone();
                // Null or blank results are shown as a toast, and the user stays on the login
                // screen.
                if (db.getResult() != null) {
                    if (!db.getResult().toString().trim().equals("")) {
                        // Results shorter than 5 characters cannot start with "Error", so they
                        // count as success without substring(0,5). For example, "OK" logs in, and
                        // "Error: bad password" (length 19) reaches the check below and is only
                        // shown.
                        if ( db.getResult().toString().length() < 5 ){
                            VariableMain.userID = tvLoginUser.getText().toString().trim();
                            VariableMain.userPassword = tvLoginPassword.getText().toString().trim();
                            // SetUserAuthority runs after userID and userPassword are set in
                            // VariableMain.
                            MainActivity.userAuthority.SetUserAuthority();
                            if (cbSaveUserLogin.isChecked()) {
                                // userName and userAuthorityCode are read from VariableMain after
                                // SetUserAuthority has run. Any stored password is removed instead
                                // of written.
                                VariableMain.sharedPreferences.edit()
                                        .putString("userID", VariableMain.userID)
                                        .putString("userName", VariableMain.userName)
                                        .remove("userPassword")
                                        .putString("userAuthorityCode", VariableMain.userAuthorityCode)
                                        .commit();
                            }
                            Toast.makeText(root.getContext(), VariableMain.userName + "...已成功登入系統！" , Toast.LENGTH_SHORT).show();
                            // The back navigation is posted to the root view's UI queue because
                            // onClick runs on the handler thread.
                            root.post(() -> getActivity().onBackPressed());
                        } else {
                            if ( db.getResult().toString().substring(0,5).equals("Error") ){
                                Toast.makeText(root.getContext(), (String)db.getResult(), Toast.LENGTH_SHORT).show();
                            }else {
                                VariableMain.userID = tvLoginUser.getText().toString().trim();
                                VariableMain.userPassword = tvLoginPassword.getText().toString().trim();
                                MainActivity.userAuthority.SetUserAuthority();
                                if (cbSaveUserLogin.isChecked()) {
                                    VariableMain.sharedPreferences.edit()
                                            .putString("userID", VariableMain.userID)
                                            .putString("userName", VariableMain.userName)
                                            .remove("userPassword")
                                            .putString("userAuthorityCode", VariableMain.userAuthorityCode)
                                            .commit();
                                }
                                Toast.makeText(root.getContext(), VariableMain.userName + "...已成功登入系統！" , Toast.LENGTH_SHORT).show();
                                root.post(() -> getActivity().onBackPressed());
                            }
                        }
                    } else {
                        Toast.makeText(root.getContext(), (String)db.getResult(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(root.getContext(), (String)db.getResult(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }           // end of switch
    }               // end of onClick

    @Override
    public void onResume() {
        super.onResume();
    }

    // Hide KeyBoard
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Each listed IME action hides the keyboard and is consumed, and other actions return
        // false. The window token is taken from the decor view of the host Activity.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT|| actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_GO) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(((Activity) getContext()).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
            }
            handled = true;
        }
        return handled;
    }// Parent Root Focus Listener...
    @Override
    public void onFocusChange(View view, boolean hasfocus) {
        if (!hasfocus) {
            TextView text_view = (TextView) view;
        }
    }               // end of onFocusChange

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Text is trimmed before saving, just as in onClick.
        outState.putString(UserID, tvLoginUser.getText().toString().trim());
        outState.putString(UserPassword, tvLoginPassword.getText().toString().trim());
        super.onSaveInstanceState(outState);
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is requested only if the view actually took focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getActivity(context).getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showKeyboard(final TextView editText) {
        // The Handler uses the calling thread's Looper. After 200 ms the Activity window's soft
        // input mode is set to visible.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity(context).getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        },200);
    }

    /**
     * Walks ContextWrapper layers through getBaseContext until it reaches an Activity. It returns
     * null for a null context or a non-wrapper context. For example, a ContextThemeWrapper around
     * an Activity returns that Activity after one recursive call.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
