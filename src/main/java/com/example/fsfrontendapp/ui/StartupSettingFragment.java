/*
 * Shows and saves the startup settings: company ID, receipt printer IP and ticket printer IP.
 * Fields start from VariableMain, or from the saved Bundle after recreation. onStart sends the
 * user back if they are not logged in or lack the Execute right for this program ID. On Yes,
 * onClick connects to the database and looks up the company name for the typed ID. It then writes
 * all values to VariableMain and SharedPreferences and leaves the screen.
 */
package com.example.fsfrontendapp.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.fsfrontendapp.DBUtil;
import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.UserAuthority;
import com.example.fsfrontendapp.VariableMain;

public class StartupSettingFragment extends Fragment  {

    // System Res
    private EditText tvComp;
    private EditText tvReceiptPrinter;
    private EditText tvTicketPrinter;
    private Button btnYes;
    private Button btnCancel;

    /**
     * Bundle keys shared by onSaveInstanceState and the restore branch of onCreateView; they must
     * stay identical in both places.
     */
    private final String CompName = "CompName";
    private final String CompID = "CompID";
    private final String ReceiptPrinterIP = "ReceiptPrinterIP";
    private final String TicketPrinterIP = "TicketPrinterIP";

    // DB Def
    private DBUtil db;
    private String _compname;
    private String _receipt;
    private String _ticket;
    /**
     * Program ID checked against the user's Execute authority in onStart.
     */
    private static String  _thisProgramID = "FS070011";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root =  inflater.inflate(R.layout.fragment_startupsetting, container, false);
        tvComp = root.findViewById(R.id.startup_comp);
        tvReceiptPrinter = root.findViewById(R.id.startup_BarcodeSellReceiptPrinterIP);
        tvTicketPrinter =root.findViewById(R.id.startup_TicketPrinterIP);

        btnYes = root.findViewById(R.id.startup_Yes);
        // Saving looks the company up in the database: onClick runs on MainActivity's handler thread, not on the UI thread
        btnYes.setOnClickListener(v -> new Handler(MainActivity.mActivityHandlerThread.getLooper()).post(() -> onClick(v)));
        btnCancel = root.findViewById(R.id.startup_Cancel);
        btnCancel.setOnClickListener(this::onClick);

        // A null Bundle means a fresh screen, so the current global settings are shown. Otherwise
        // the values written by onSaveInstanceState are restored.
        if ( savedInstanceState == null) {
            _compname = VariableMain.sysCompName;
            tvComp.setText(VariableMain.sysCompID);
            tvReceiptPrinter.setText(VariableMain.receiptPrinterIP);
            tvTicketPrinter.setText(VariableMain.ticketPrinterIP);

        }else
        {
            _compname = savedInstanceState.getString(CompName);
            tvComp.setText(savedInstanceState.getString(CompID));
            tvReceiptPrinter.setText(savedInstanceState.getString(ReceiptPrinterIP));
            tvTicketPrinter.setText(savedInstanceState.getString(TicketPrinterIP));
        }

        //setup toolbar
        Toolbar tb = root.findViewById(R.id.toolbar);
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setActionBar(tb);

        return root;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {

        // CurrentFragmentID is set in onStart, so the menu is cleared only while this screen is
        // the current one.
        if (MainActivity.CurrentFragmentID == R.id.layout_startupsetting)
        {
            menu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        VariableMain.isNavigationHomeFragmentOnPause = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.CurrentFragmentID = R.id.layout_startupsetting;
        MainActivity.toolbar.setTitle("系統環境設定.." + "公司：" + VariableMain.sysCompID + ".." + "使用者：" +VariableMain.userName);
        // A null or empty authority code counts as not logged in: a toast is shown and the screen
        // is popped before anything can be edited.
        if (VariableMain.userAuthorityCode == null || VariableMain.userAuthorityCode.equals("")) {
            Toast.makeText(getActivity(), "請先登入系統！", Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
        }
        else
        {
            if (! MainActivity.userAuthority.CanDoTheAction(_thisProgramID, UserAuthority.Authority.Execute)) {
                Toast.makeText(getActivity(), "抱歉！ 您不可以執行此功能‧‧‧", Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }
        }
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.startup_Cancel:
                getActivity().onBackPressed();
                break;
            case R.id.startup_Yes:
                // A new DBUtil is built from the global server settings on every save. Each
                // WaitToDone blocks the handler thread until the preceding database call finishes.
                db = new DBUtil(VariableMain.serverIP, VariableMain.dbName, VariableMain.dbUserAccount, VariableMain.dbUserPassword);
                db.DBUtilServerConnect();
                db.WaitToDone();
                if (db.isServerConnectOK()) {
                    // The ID is trimmed before lookup, the same as when it is stored below.
                    db.FindCompName(tvComp.getText().toString().trim());
                    db.WaitToDone();
                    // A null or blank result leaves sysCompName unchanged, but the settings below
                    // are still saved.
                    if (db.getResult() != null) {
                        if (!db.getResult().toString().trim().equals("")) {
                            // The length test guards substring(0, 5). For example, "abc" (length
                            // 3) is taken as the name directly, while "Error: no row" is shown as
                            // a toast and nothing is saved.
                            if (db.getResult().toString().length() >= 5) {
                                if (db.getResult().toString().substring(0, 5).equals("Error")) {
                                    Toast.makeText(tvComp.getContext(), (String)db.getResult(), Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    VariableMain.sysCompName = db.getResult().toString().trim();
                                    _compname = VariableMain.sysCompName;
                                }
                            } else {
                                VariableMain.sysCompName = db.getResult().toString().trim();
                                _compname = VariableMain.sysCompName;
                            }
                        }
                    }
                } else {
                    // If the connection fails, the DBUtil result is shown and no setting is saved.
                    Toast.makeText(tvComp.getContext(), (String)db.getResult(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The typed values reach VariableMain only after a successful connection without
                // an Error result.
                VariableMain.sysCompID = tvComp.getText().toString().trim();
                VariableMain.receiptPrinterIP = tvReceiptPrinter.getText().toString().trim();
                VariableMain.ticketPrinterIP = tvTicketPrinter.getText().toString().trim();
                // commit() writes synchronously, which blocks the handler thread rather than the
                // UI thread. The keys compID, compName, receiptPrinterIP and ticketPrinterIP are
                // the stored setting names.
                VariableMain.sharedPreferences.edit()
                        .putString("compID", VariableMain.sysCompID)
                        .putString("compName", VariableMain.sysCompName)
                        .putString("receiptPrinterIP", VariableMain.receiptPrinterIP)
                        .putString("ticketPrinterIP", VariableMain.ticketPrinterIP)
                        .commit();

                // onClick runs off the UI thread for Yes, so the back navigation is posted to the
                // button's UI queue.
                btnYes.post(() -> getActivity().onBackPressed());
                break;

            default:
                break;
        }           // end of switch
    }               // end of onClick

    @Override
    public void onResume(){
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Clears isNavigationHomeFragmentOnPause on the back key's ACTION_UP. Returning false in
        // every case leaves back handling to the activity.
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    if (event.getAction() == KeyEvent.ACTION_UP)
                        VariableMain.isNavigationHomeFragmentOnPause = false ;
                    return false;
                }
                return false;
            }
        });


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Field text is trimmed before saving, just as on a real save. _compname carries the last
        // looked-up name across recreation.
        outState.putString(CompID, tvComp.getText().toString().trim());
        outState.putString(CompName, _compname);
        outState.putString(ReceiptPrinterIP, tvReceiptPrinter.getText().toString().trim());
        outState.putString(TicketPrinterIP, tvTicketPrinter.getText().toString().trim());

        super.onSaveInstanceState(outState);
    }


}
