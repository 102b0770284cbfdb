/*
 * Shows and edits one sell-order record whose data lives in static fields of
 * MaintainSellOrderNotOldestFragment: currentInfo, infos, currentPosition and executeStatus.
 * notifyBindingDataIsInitial copies currentInfo into the widgets, and saveDataToDataSet, run from
 * onPause, copies the widgets back into currentInfo and stores it in infos at currentPosition.
 * executeStatusChanged makes the inputs editable or read-only for the current status, and runs
 * again on every resume. Cancel rolls the record back from the *_original copies, and both buttons
 * return the screen to INQUIRE. The widget fields are static and are only assigned in
 * onCreateView, so the static methods must not run before that.
 */
package com.example.fsfrontendapp.maintain_sell_order.notoldest;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.UserAuthority;
import com.example.fsfrontendapp.VariableMain;

/**
 * Holds no record data of its own: every read and write goes through the static state of
 * MaintainSellOrderNotOldestFragment.
 */
public class MaintainSellOrderNotOldestDetailFragment extends Fragment {

    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public MaintainSellOrderNotOldestDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into the argument Bundle so they survive when the framework recreates the
     * fragment through the empty constructor; onCreate reads them back.
     */
    public static MaintainSellOrderNotOldestDetailFragment newInstance(String param1, String param2) {
        MaintainSellOrderNotOldestDetailFragment fragment = new MaintainSellOrderNotOldestDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the constructor instead of
        // newInstance, and mParam1 and mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    // 檢查權限的FLAG
    private boolean isCash = true;
    /**
     * Both flags start true and are overwritten in onCreateView from MainActivity.userAuthority,
     * for the Cash and CashAmount authorities of MaintainSellOrderNotOldestFragment._thisProgramID.
     * Without CashAmount the amounts are shown as ****** and stay read-only, as in the list.
     */
    private static boolean isCashAmon = true;

    /**
     * Inflated layout returned from onCreateView; every widget below is looked up inside it.
     */
    private View root;
    private static Context context;
    /**
     * The widget references are static, so the static methods can reach them without an instance;
     * each onCreateView overwrites them, which means they always point at the most recently
     * created view hierarchy, and they are null until the first onCreateView.
     */
    private static TextView tvPeno;
    private static TextView tvName;
    private static TextView tvTel;
    private static TextView tvMobi;
    private static TextView tvCard;
    private static EditText etRec;
    private static EditText etDate;
    private static EditText etDate02;
    private static EditText etAmon;
    private static EditText etAmon02;
    private static EditText etAmon06;
    private static TextView tvAmon05;
    private static CheckBox cbIsCard;
    private static EditText etHostid;
    private static TextView tvHostidName;
    private static CheckBox cbIsPayByInstallments;
    private static EditText etCardNo;
    private static EditText etInvo;
    private static EditText etCode01;
    private static TextView tvCode01Name;
    private static EditText etCode02;
    private static TextView tvCode02Name;
    private static EditText etMemo01;

    /**
     * Save and Cancel are enabled only in ADD and UPDATE; see executeStatusChanged.
     */
    private static Button btnSave;
    private static Button btnCancel;

    /**
     * Fills every widget from currentInfo, so currentInfo must be non-null and onCreateView must
     * already have bound the views, otherwise a NullPointerException follows; onButtonClick calls
     * it after Cancel to show the restored record.
     */
    public static void notifyBindingDataIsInitial() {
        tvPeno.setText(MaintainSellOrderNotOldestFragment.currentInfo.peno);
        tvName.setText(MaintainSellOrderNotOldestFragment.currentInfo.name);
        tvTel.setText(MaintainSellOrderNotOldestFragment.currentInfo.tel);
        tvMobi.setText(MaintainSellOrderNotOldestFragment.currentInfo.mobi);
        tvCard.setText(MaintainSellOrderNotOldestFragment.currentInfo.card);
        etRec.setText(MaintainSellOrderNotOldestFragment.currentInfo.rec);
        etDate.setText(MaintainSellOrderNotOldestFragment.currentInfo.date);
        etDate02.setText(MaintainSellOrderNotOldestFragment.currentInfo.date02);
        // The long amounts are shown as plain decimal text, e.g. amon 1500 becomes "1500";
        // saveDataToDataSet parses the same text back with Long.valueOf. Without CashAmount they
        // are masked, and saveDataToDataSet leaves them as they are.
        etAmon.setText(isCashAmon ? String.valueOf(MaintainSellOrderNotOldestFragment.currentInfo.amon) : "******");
        etAmon02.setText(isCashAmon ? String.valueOf(MaintainSellOrderNotOldestFragment.currentInfo.amon02) : "******");
        etAmon06.setText(isCashAmon ? String.valueOf(MaintainSellOrderNotOldestFragment.currentInfo.amon06) : "******");
        tvAmon05.setText(isCashAmon ? String.valueOf(MaintainSellOrderNotOldestFragment.currentInfo.amon05) : "******");
        // The two boolean fields map straight onto checkbox state, with no conversion in either
        // direction.
        cbIsCard.setChecked(MaintainSellOrderNotOldestFragment.currentInfo.iscard);
        etHostid.setText(MaintainSellOrderNotOldestFragment.currentInfo.hostid);
        tvHostidName.setText(MaintainSellOrderNotOldestFragment.currentInfo.hostidname);
        cbIsPayByInstallments.setChecked(MaintainSellOrderNotOldestFragment.currentInfo.ispaybyinstallments);
        etCardNo.setText(MaintainSellOrderNotOldestFragment.currentInfo.cardno);
        etInvo.setText(MaintainSellOrderNotOldestFragment.currentInfo.invo);
        etCode01.setText(MaintainSellOrderNotOldestFragment.currentInfo.code01);
        tvCode01Name.setText(MaintainSellOrderNotOldestFragment.currentInfo.code01name);
        etCode02.setText(MaintainSellOrderNotOldestFragment.currentInfo.code02);
        tvCode02Name.setText(MaintainSellOrderNotOldestFragment.currentInfo.code02name);
        etMemo01.setText(MaintainSellOrderNotOldestFragment.currentInfo.memo01);

    }

    /**
     * Mirror of notifyBindingDataIsInitial: reads each widget, trims it, and writes the result
     * into currentInfo; nothing is written when currentInfo is null.
     */
    private void saveDataToDataSet() {
        // 更新DataSet
        if (MaintainSellOrderNotOldestFragment.currentInfo != null) {
            // Text fields fall back to the empty string when getText() returns null, so the string
            // fields of currentInfo are never set to null here.
            if (etRec.getText() != null) {
                MaintainSellOrderNotOldestFragment.currentInfo.rec = etRec.getText().toString().trim();
            } else {
                MaintainSellOrderNotOldestFragment.currentInfo.rec = "";
            }
            if (etDate.getText() != null) {
                MaintainSellOrderNotOldestFragment.currentInfo.date = etDate.getText().toString().trim();
            } else {
                MaintainSellOrderNotOldestFragment.currentInfo.date = "";
            }
            if (etDate02.getText() != null) {
                MaintainSellOrderNotOldestFragment.currentInfo.date02 = etDate02.getText().toString().trim();
            } else {
                MaintainSellOrderNotOldestFragment.currentInfo.date02 = "";
            }
            // An empty or whitespace-only amount is stored as 0, and "  250 " is stored as 250.
            // Text that is not a whole number, such as "12.5", makes Long.valueOf throw
            // NumberFormatException. Masked amounts (no CashAmount) are not read back.
            if (isCashAmon) {
                if (etAmon.getText() != null && !etAmon.getText().toString().trim().isEmpty()) {
                    MaintainSellOrderNotOldestFragment.currentInfo.amon = Long.valueOf(etAmon.getText().toString().trim());
                } else {
                    MaintainSellOrderNotOldestFragment.currentInfo.amon = 0L;
                }
                if (etAmon02.getText() != null && !etAmon02.getText().toString().trim().isEmpty()) {
                    MaintainSellOrderNotOldestFragment.currentInfo.amon02 = Long.valueOf(etAmon02.getText().toString().trim());
                } else {
                    MaintainSellOrderNotOldestFragment.currentInfo.amon02 = 0L;
                }
                if (etAmon06.getText() != null && !etAmon06.getText().toString().trim().isEmpty()) {
                    MaintainSellOrderNotOldestFragment.currentInfo.amon06 = Long.valueOf(etAmon06.getText().toString().trim());
                } else {
                    MaintainSellOrderNotOldestFragment.currentInfo.amon06 = 0L;
                }
                // amon05 comes from a display-only TextView that the user cannot edit, so it normally
                // round-trips the value that notifyBindingDataIsInitial put there.
                if (tvAmon05.getText() != null) {
                    MaintainSellOrderNotOldestFragment.currentInfo.amon05 = Long.valueOf(tvAmon05.getText().toString().trim());
                } else {
                    MaintainSellOrderNotOldestFragment.currentInfo.amon05 = 0L;
                }
            }
            // Checkbox states are copied as they are, with no null or blank handling needed.
            MaintainSellOrderNotOldestFragment.currentInfo.iscard = cbIsCard.isChecked();
            if (etHostid.getText() != null) {
                MaintainSellOrderNotOldestFragment.currentInfo.hostid = etHostid.getText().toString().trim();
            } else {
                MaintainSellOrderNotOldestFragment.currentInfo.hostid = "";
            }
            // The name labels (hostidname, code01name, code02name) are read back from their
            // TextViews, so whatever text those labels show at pause time is what gets stored.
            if (tvHostidName.getText() != null) {
                MaintainSellOrderNotOldestFragment.currentInfo.hostidname = tvHostidName.getText().toString().trim();
            } else {
                MaintainSellOrderNotOldestFragment.currentInfo.hostidname = "";
            }

            MaintainSellOrderNotOldestFragment.currentInfo.ispaybyinstallments = cbIsPayByInstallments.isChecked();
            if (etCardNo.getText() != null) {
                MaintainSellOrderNotOldestFragment.currentInfo.cardno = etCardNo.getText().toString().trim();
            } else {
                MaintainSellOrderNotOldestFragment.currentInfo.cardno = "";
            }
            if (etInvo.getText() != null) {
                MaintainSellOrderNotOldestFragment.currentInfo.invo = etInvo.getText().toString().trim();
            } else {
                MaintainSellOrderNotOldestFragment.currentInfo.invo = "";
            }
            if (etCode01.getText() != null) {
                MaintainSellOrderNotOldestFragment.currentInfo.code01 = etCode01.getText().toString().trim();
            } else {
                MaintainSellOrderNotOldestFragment.currentInfo.code01 = "";
            }
            if (tvCode01Name.getText() != null) {
                MaintainSellOrderNotOldestFragment.currentInfo.code01name = tvCode01Name.getText().toString().trim();
            } else {
                MaintainSellOrderNotOldestFragment.currentInfo.code01name = "";
            }
            if (etCode02.getText() != null) {
                MaintainSellOrderNotOldestFragment.currentInfo.code02 = etCode02.getText().toString().trim();
            } else {
                MaintainSellOrderNotOldestFragment.currentInfo.code02 = "";
            }
            if (tvCode02Name.getText() != null) {
                MaintainSellOrderNotOldestFragment.currentInfo.code02name = tvCode02Name.getText().toString().trim();
            } else {
                MaintainSellOrderNotOldestFragment.currentInfo.code02name = "";
            }
            if (etMemo01.getText() != null) {
                MaintainSellOrderNotOldestFragment.currentInfo.memo01 = etMemo01.getText().toString().trim();
            } else {
                MaintainSellOrderNotOldestFragment.currentInfo.memo01 = "";
            }

            // Stores the updated record in the list at currentPosition, which must be a valid
            // index into infos or set throws IndexOutOfBoundsException.
            MaintainSellOrderNotOldestFragment.infos.set(MaintainSellOrderNotOldestFragment.currentPosition, MaintainSellOrderNotOldestFragment.currentInfo);

        }
    }
    /**
     * Inflates the layout, reads the two authority flags, binds every static widget field, and
     * attaches one shared click handler to both buttons; editability is set later in onResume, not
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_maintain_sell_order_not_oldest_detail, container, false);

        // 取得權限設定
        isCash = MainActivity.userAuthority.CanDoTheAction(MaintainSellOrderNotOldestFragment._thisProgramID, UserAuthority.Authority.Cash);
        // Both lookups use the program ID of this screen, as the list and the summary do.
        isCashAmon = MainActivity.userAuthority.CanDoTheAction(MaintainSellOrderNotOldestFragment._thisProgramID, UserAuthority.Authority.CashAmount);


        // 初始化元件
        tvPeno = root.findViewById(R.id.maintain_sellorder_notoldest_detail_peno);
        tvName = root.findViewById(R.id.maintain_sellorder_notoldest_detail_name);
        tvTel = root.findViewById(R.id.maintain_sellorder_notoldest_detail_tel);
        tvMobi = root.findViewById(R.id.maintain_sellorder_notoldest_detail_Mobi);
        tvCard = root.findViewById(R.id.maintain_sellorder_notoldest_detail_card);
        etRec = root.findViewById(R.id.maintain_sellorder_notoldest_detail_rec);
        etDate = root.findViewById(R.id.maintain_sellorder_notoldest_detail_date);
        etDate02 = root.findViewById(R.id.maintain_sellorder_notoldest_detail_date02);
        etAmon = root.findViewById(R.id.maintain_sellorder_notoldest_detail_amon);
        etAmon02 = root.findViewById(R.id.maintain_sellorder_notoldest_detail_amon02);
        etAmon06 = root.findViewById(R.id.maintain_sellorder_notoldest_detail_amon06);
        tvAmon05 = root.findViewById(R.id.maintain_sellorder_notoldest_detail_amon05);
        cbIsCard = root.findViewById(R.id.maintain_sellorder_notoldest_detail_iscard);
        etHostid = root.findViewById(R.id.maintain_sellorder_notoldest_detail_hostid);
        tvHostidName = root.findViewById(R.id.maintain_sellorder_notoldest_detail_hostidname);
        cbIsPayByInstallments = root.findViewById(R.id.maintain_sellorder_notoldest_detail_ispaybyinstallments);
        etCardNo = root.findViewById(R.id.maintain_sellorder_notoldest_detail_cardno);
        etInvo = root.findViewById(R.id.maintain_sellorder_notoldest_detail_invo);
        etCode01 = root.findViewById(R.id.maintain_sellorder_notoldest_detail_code01);
        tvCode01Name = root.findViewById(R.id.maintain_sellorder_notoldest_detail_code01name);
        etCode02 = root.findViewById(R.id.maintain_sellorder_notoldest_detail_code02);
        tvCode02Name = root.findViewById(R.id.maintain_sellorder_notoldest_detail_code02name);
        etMemo01 = root.findViewById(R.id.maintain_sellorder_notoldest_detail_memo01);

        btnSave = root.findViewById(R.id.maintain_sellorder_notoldest_detail_Yes);
        // Save and Cancel share onButtonClick, which tells them apart by view ID.
        btnSave.setOnClickListener(this::onButtonClick);
        btnCancel = root.findViewById(R.id.maintain_sellorder_notoldest_detail_Cancel);
        btnCancel.setOnClickListener(this::onButtonClick);

        return root;
    }

    @Override
    public void onResume() {
        // Views come back with their layout-default editability, so the read-only state is
        // reapplied from the shared executeStatus every time the fragment resumes.
        super.onResume();

        // Activity回復顯示的時候，也要設定欄位是否可編輯
        executeStatusChanged(MaintainSellOrderNotOldestFragment.executeStatus);

    }

    @Override
    public void onPause() {
        // Any time the fragment leaves the foreground, the typed values are copied into
        // currentInfo and infos, so edits are kept even if the user never presses a button.
        super.onPause();

        // Activity暫停的時候，就把更新的資料存進DataSet
        saveDataToDataSet();
    }

    // 儲存或捨棄按鈕
    public void onButtonClick(View view) {

        // The soft keyboard is hidden first, whichever button was pressed.
        VariableMain.hideKeyboard(getActivity());

        // Only Cancel touches the data. Save just switches to INQUIRE and leaves the edited text
        // in the widgets, where the next onPause writes it into currentInfo and infos.
        if (view.getId() == R.id.maintain_sellorder_notoldest_detail_Cancel) {
            // Cancelling an ADD removes the new row at currentPosition and restores the position
            // and record saved before the add. For example, if infos had three rows with the
            // original position 1 and the added row sits at index 3, the list goes back to three
            // rows and currentPosition back to 1.
            if (MaintainSellOrderNotOldestFragment.executeStatus == VariableMain.ExecuteStatus.ADD) {
                MaintainSellOrderNotOldestFragment.infos.remove(MaintainSellOrderNotOldestFragment.currentPosition);
                MaintainSellOrderNotOldestFragment.currentPosition = MaintainSellOrderNotOldestFragment.currentPosition_original;
                // currentInfo is rebuilt from currentInfo_original through
                // MaintainSellOrderNotOldestInfoObject rather than assigned from it directly; when
                // the added row was the only one there is no record to restore, and the list is told
                // that the row is gone.
                MaintainSellOrderNotOldestFragment.currentInfo = MaintainSellOrderNotOldestFragment.infos.isEmpty() ? null : MaintainSellOrderNotOldestInfo.MaintainSellOrderNotOldestInfoObject(MaintainSellOrderNotOldestFragment.currentInfo_original);
                MaintainSellOrderNotOldestListFragment.maintainSellOrderNotOldestListAdapter.notifyDataSetChanged();
            }
            // Cancelling an UPDATE throws the edits away by putting an object built from the
            // original into both currentInfo and the list slot at currentPosition.
            if (MaintainSellOrderNotOldestFragment.executeStatus == VariableMain.ExecuteStatus.UPDATE) {
                MaintainSellOrderNotOldestFragment.currentInfo = MaintainSellOrderNotOldestInfo.MaintainSellOrderNotOldestInfoObject(MaintainSellOrderNotOldestFragment.currentInfo_original);
                MaintainSellOrderNotOldestFragment.infos.set(MaintainSellOrderNotOldestFragment.currentPosition, MaintainSellOrderNotOldestFragment.currentInfo);
            }
            // The widgets must be refreshed here. Otherwise they would still hold the discarded
            // text, and the next onPause would copy it back into currentInfo and infos, undoing
            // the cancel.
            if (MaintainSellOrderNotOldestFragment.currentInfo != null)
                notifyBindingDataIsInitial();
        }

        // Both buttons end here: progressExecuteStatus is told about INQUIRE and the shared
        // executeStatus is set to match.
        MaintainSellOrderNotOldestFragment.progressExecuteStatus.setExecuteStatus(VariableMain.ExecuteStatus.INQUIRE);
        MaintainSellOrderNotOldestFragment.executeStatus = VariableMain.ExecuteStatus.INQUIRE;

    }

    // 根據執行狀態(execute_state)決定欄位是否要唯讀屬性
    public static void executeStatusChanged(VariableMain.ExecuteStatus execute_state) {
        // Only the twelve text inputs and the two checkboxes are switched. The display-only
        // TextViews (peno, name, tel, mobi, card, amon05 and the three name labels) are never made
        // editable. A null execute_state makes the switch throw NullPointerException.
        switch (execute_state) {
            // ADD opens every input (the amounts only with CashAmount) and enables Save and Cancel
            // so a new record can be entered.
            case ADD:
                VariableMain.textviewSetReadOnly(etRec, false);
                VariableMain.textviewSetReadOnly(etDate, false);
                VariableMain.textviewSetReadOnly(etDate02, false);
                VariableMain.textviewSetReadOnly(etAmon, !isCashAmon);
                VariableMain.textviewSetReadOnly(etAmon02, !isCashAmon);
                VariableMain.textviewSetReadOnly(etAmon06, !isCashAmon);
                VariableMain.textviewSetReadOnly(etHostid, false);
                VariableMain.textviewSetReadOnly(etCardNo, false);
                VariableMain.textviewSetReadOnly(etInvo, false);
                VariableMain.textviewSetReadOnly(etCode01, false);
                VariableMain.textviewSetReadOnly(etCode02, false);
                VariableMain.textviewSetReadOnly(etMemo01, false);
                VariableMain.checkboxSetReadOnly(cbIsCard, false);
                VariableMain.checkboxSetReadOnly(cbIsPayByInstallments, false);
                btnSave.setEnabled(true);
                btnCancel.setEnabled(true);
                break;
            // INQUIRE locks every input and disables both buttons; onButtonClick returns the
            // screen to this state.
            case INQUIRE:
                VariableMain.textviewSetReadOnly(etRec, true);
                VariableMain.textviewSetReadOnly(etDate, true);
                VariableMain.textviewSetReadOnly(etDate02, true);
                VariableMain.textviewSetReadOnly(etAmon, true);
                VariableMain.textviewSetReadOnly(etAmon02, true);
                VariableMain.textviewSetReadOnly(etAmon06, true);
                VariableMain.textviewSetReadOnly(etHostid, true);
                VariableMain.textviewSetReadOnly(etCardNo, true);
                VariableMain.textviewSetReadOnly(etInvo, true);
                VariableMain.textviewSetReadOnly(etCode01, true);
                VariableMain.textviewSetReadOnly(etCode02, true);
                VariableMain.textviewSetReadOnly(etMemo01, true);
                VariableMain.checkboxSetReadOnly(cbIsCard, true);
                VariableMain.checkboxSetReadOnly(cbIsPayByInstallments, true);
                btnSave.setEnabled(false);
                btnCancel.setEnabled(false);
                break;
            // DELETE locks everything, the same as INQUIRE, so the record cannot change while it
            // is being deleted.
            case DELETE:
                VariableMain.textviewSetReadOnly(etRec, true);
                VariableMain.textviewSetReadOnly(etDate, true);
                VariableMain.textviewSetReadOnly(etDate02, true);
                VariableMain.textviewSetReadOnly(etAmon, true);
                VariableMain.textviewSetReadOnly(etAmon02, true);
                VariableMain.textviewSetReadOnly(etAmon06, true);
                VariableMain.textviewSetReadOnly(etHostid, true);
                VariableMain.textviewSetReadOnly(etCardNo, true);
                VariableMain.textviewSetReadOnly(etInvo, true);
                VariableMain.textviewSetReadOnly(etCode01, true);
                VariableMain.textviewSetReadOnly(etCode02, true);
                VariableMain.textviewSetReadOnly(etMemo01, true);
                VariableMain.checkboxSetReadOnly(cbIsCard, true);
                VariableMain.checkboxSetReadOnly(cbIsPayByInstallments, true);
                btnSave.setEnabled(false);
                btnCancel.setEnabled(false);
                break;
            // PRINT also locks every input and both buttons.
            case PRINT:
                VariableMain.textviewSetReadOnly(etRec, true);
                VariableMain.textviewSetReadOnly(etDate, true);
                VariableMain.textviewSetReadOnly(etDate02, true);
                VariableMain.textviewSetReadOnly(etAmon, true);
                VariableMain.textviewSetReadOnly(etAmon02, true);
                VariableMain.textviewSetReadOnly(etAmon06, true);
                VariableMain.textviewSetReadOnly(etHostid, true);
                VariableMain.textviewSetReadOnly(etCardNo, true);
                VariableMain.textviewSetReadOnly(etInvo, true);
                VariableMain.textviewSetReadOnly(etCode01, true);
                VariableMain.textviewSetReadOnly(etCode02, true);
                VariableMain.textviewSetReadOnly(etMemo01, true);
                VariableMain.checkboxSetReadOnly(cbIsCard, true);
                VariableMain.checkboxSetReadOnly(cbIsPayByInstallments, true);
                btnSave.setEnabled(false);
                btnCancel.setEnabled(false);
                break;
            // RESET is handled exactly like INQUIRE.
            case RESET:
                VariableMain.textviewSetReadOnly(etRec, true);
                VariableMain.textviewSetReadOnly(etDate, true);
                VariableMain.textviewSetReadOnly(etDate02, true);
                VariableMain.textviewSetReadOnly(etAmon, true);
                VariableMain.textviewSetReadOnly(etAmon02, true);
                VariableMain.textviewSetReadOnly(etAmon06, true);
                VariableMain.textviewSetReadOnly(etHostid, true);
                VariableMain.textviewSetReadOnly(etCardNo, true);
                VariableMain.textviewSetReadOnly(etInvo, true);
                VariableMain.textviewSetReadOnly(etCode01, true);
                VariableMain.textviewSetReadOnly(etCode02, true);
                VariableMain.textviewSetReadOnly(etMemo01, true);
                VariableMain.checkboxSetReadOnly(cbIsCard, true);
                VariableMain.checkboxSetReadOnly(cbIsPayByInstallments, true);
                btnSave.setEnabled(false);
                btnCancel.setEnabled(false);
                break;
            // SAVE keeps the inputs read-only and the buttons disabled.
            case SAVE:
                VariableMain.textviewSetReadOnly(etRec, true);
                VariableMain.textviewSetReadOnly(etDate, true);
                VariableMain.textviewSetReadOnly(etDate02, true);
                VariableMain.textviewSetReadOnly(etAmon, true);
                VariableMain.textviewSetReadOnly(etAmon02, true);
                VariableMain.textviewSetReadOnly(etAmon06, true);
                VariableMain.textviewSetReadOnly(etHostid, true);
                VariableMain.textviewSetReadOnly(etCardNo, true);
                VariableMain.textviewSetReadOnly(etInvo, true);
                VariableMain.textviewSetReadOnly(etCode01, true);
                VariableMain.textviewSetReadOnly(etCode02, true);
                VariableMain.textviewSetReadOnly(etMemo01, true);
                VariableMain.checkboxSetReadOnly(cbIsCard, true);
                VariableMain.checkboxSetReadOnly(cbIsPayByInstallments, true);
                btnSave.setEnabled(false);
                btnCancel.setEnabled(false);
                break;
            // UPDATE opens the same inputs as ADD and enables both buttons; the two statuses
            // differ only in how Cancel rolls back.
            case UPDATE:
                VariableMain.textviewSetReadOnly(etRec, false);
                VariableMain.textviewSetReadOnly(etDate, false);
                VariableMain.textviewSetReadOnly(etDate02, false);
                VariableMain.textviewSetReadOnly(etAmon, !isCashAmon);
                VariableMain.textviewSetReadOnly(etAmon02, !isCashAmon);
                VariableMain.textviewSetReadOnly(etAmon06, !isCashAmon);
                VariableMain.textviewSetReadOnly(etHostid, false);
                VariableMain.textviewSetReadOnly(etCardNo, false);
                VariableMain.textviewSetReadOnly(etInvo, false);
                VariableMain.textviewSetReadOnly(etCode01, false);
                VariableMain.textviewSetReadOnly(etCode02, false);
                VariableMain.textviewSetReadOnly(etMemo01, false);
                VariableMain.checkboxSetReadOnly(cbIsCard, false);
                VariableMain.checkboxSetReadOnly(cbIsPayByInstallments, false);
                btnSave.setEnabled(true);
                btnCancel.setEnabled(true);
                break;
            // Any other status value falls back to fully read-only with both buttons disabled, so
            // only ADD and UPDATE ever allow editing.
            default:
                VariableMain.textviewSetReadOnly(etRec, true);
                VariableMain.textviewSetReadOnly(etDate, true);
                VariableMain.textviewSetReadOnly(etDate02, true);
                VariableMain.textviewSetReadOnly(etAmon, true);
                VariableMain.textviewSetReadOnly(etAmon02, true);
                VariableMain.textviewSetReadOnly(etAmon06, true);
                VariableMain.textviewSetReadOnly(etHostid, true);
                VariableMain.textviewSetReadOnly(etCardNo, true);
                VariableMain.textviewSetReadOnly(etInvo, true);
                VariableMain.textviewSetReadOnly(etCode01, true);
                VariableMain.textviewSetReadOnly(etCode02, true);
                VariableMain.textviewSetReadOnly(etMemo01, true);
                VariableMain.checkboxSetReadOnly(cbIsCard, true);
                VariableMain.checkboxSetReadOnly(cbIsPayByInstallments, true);
                btnSave.setEnabled(false);
                btnCancel.setEnabled(false);
                break;
        }
    }

}
