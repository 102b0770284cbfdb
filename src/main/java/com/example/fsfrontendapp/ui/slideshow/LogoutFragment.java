/*
 * Shows a logout confirmation screen and, when confirmed, clears the signed-in user's fields
 * shared through VariableMain along with the matching sharedPreferences entries. onStart writes
 * this screen's id into MainActivity.CurrentFragmentID, and onCreateOptionsMenu reads that shared
 * static to decide whether to empty the menu. Both buttons route into onClick, and every exit path
 * uses the activity's back action. onResume leaves at once when userID is already null, so the
 * screen stays only while someone is logged in.
 */
package com.example.fsfrontendapp.ui.slideshow;

import static com.example.fsfrontendapp.MainActivity.CurrentFragmentID;
import static com.example.fsfrontendapp.VariableMain.isNavigationHomeFragmentOnPause;
import static com.example.fsfrontendapp.VariableMain.sharedPreferences;
import static com.example.fsfrontendapp.VariableMain.sysCompID;
import static com.example.fsfrontendapp.VariableMain.userAuthorityCode;
import static com.example.fsfrontendapp.VariableMain.userID;
import static com.example.fsfrontendapp.VariableMain.userName;
import static com.example.fsfrontendapp.VariableMain.userPassword;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.R;

/**
 * Keeps no logout state of its own; every user value it reads or clears is a static from
 * VariableMain or MainActivity.
 */
public class LogoutFragment extends Fragment {

    // 宣告各物件
    private Button btnYes,btnCancel;
    private TextView tvLogout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 啟用本 Fragment 的選項功能表
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_logout, container, false);

        // 繫結 TextView 物件
        tvLogout = root.findViewById(R.id.logout_text);
        // When userID is null the layout's default text is kept, since onResume will leave the
        // screen anyway.
        if (userID != null) {
            // 設定要顯示的登出確認訊息
            tvLogout.setText(userName + "... 確定要登出系統... ？");
        }

        // 繫結 Button 物件
        btnYes = root.findViewById(R.id.logout_Yes);
        // Both buttons share onClick, which tells them apart by view id.
        btnYes.setOnClickListener(this::onClick);
        btnCancel = root.findViewById(R.id.logout_Cancel);
        btnCancel.setOnClickListener(this::onClick);

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // 啟用選項功能表並設定工具列
        setHasOptionsMenu(true);
        ((AppCompatActivity)getActivity()).setActionBar(toolbar);

        return root;
    }


    // 準備產生選項功能表前執行，目前僅沿用預設行為
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);


    }


    // 建立選項功能表時會呼叫 onCreateOptionsMenu() 方法
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // 目前 Fragment 為登出頁時，清除所有選項
        if(CurrentFragmentID == R.id.layout_logout) {
            // Removes the items already placed in the shared menu, so nothing shows while
            // CurrentFragmentID marks the logout screen.
            menu.clear();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // 進入本 Fragment 前不需沿用 isNavigationHomeFragmentOnPause 變數值，故設為 false
        isNavigationHomeFragmentOnPause = false;

    }


    @Override
    public void onStart() {
        super.onStart();
        // 給目前頁面辨識代碼
        CurrentFragmentID = R.id.layout_logout;
        // 在工具列中顯示相關訊息
        MainActivity.toolbar.setTitle("使用者登出..公司："+sysCompID+"..使用者："+userName);

    }


    // 本 Fragment 內按鈕的點選處理
    public void onClick(View v) {

        // Any view id other than the two buttons falls to default and is ignored.
        switch (v.getId())
        {
            case R.id.logout_Cancel:
                // 返回前一頁
                getActivity().onBackPressed();
                break;

            case R.id.logout_Yes:
                // 留下使用者名稱供 Toast 用
                String UserNAME = userName;

                // 各重要命名參數歸零
                userID = null;
                userName = null;
                userPassword = null;
                userAuthorityCode = null;

                // 更新 sharedPreferences 資料
                sharedPreferences.edit()
                        .putString("userID", userID)
                        .putString("userName", userName)
                        .putString("userPassword", userPassword)
                        .putString("userAuthorityCode", userAuthorityCode)
                        .commit();

                // UserNAME was copied before the reset, so the message still names the user who
                // just left even though userName is now null.
                Toast.makeText(getActivity(), UserNAME+"... 已成功登出系統！", Toast.LENGTH_SHORT).show();
                // 返回前一頁
                getActivity().onBackPressed();

                break;

            default:
                break;
        }

    }


    @Override
    public void onResume() {
        super.onResume();


        // 設定返回鍵的監聽處理
        // Fragment 物件座標位置設為可以聚焦
        getView().setFocusableInTouchMode(true);
        // Fragment 物件要求可以聚焦
        getView().requestFocus();
        // Fragment 物件要求設定偵測鍵盤監視，並放入監視程序中
        getView().setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 點選返回鍵時
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // 將 isNavigationHomeFragmentOnPause 變數值設為 false
                    isNavigationHomeFragmentOnPause = false;

                }
                // Returning false leaves the back key unconsumed, so normal back navigation still
                // runs after the flag is reset.
                return false;
            }
        });


        // Covers arriving here with nobody logged in, for example after an earlier logout; the
        // toast explains why and the back action leaves this screen.
        if (userID ==null){
            Toast.makeText(getActivity(), "目前並無使用者登入資料！", Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
        }

    }



}
