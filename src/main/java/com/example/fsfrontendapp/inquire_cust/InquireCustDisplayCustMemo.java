/*
 * Shows a customer memo string in a dialog with no title bar, closed by its button. newInstance
 * stores the text in the fragment's arguments under CustMemo, so the text is restored if the
 * system recreates the fragment. onCreate reads the text back, onCreateView inflates the layout
 * and wires the close button, and onViewCreated writes the text once the view exists. Create the
 * dialog only through newInstance, because the plain constructor leaves the memo null.
 */
package com.example.fsfrontendapp.inquire_cust;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.fsfrontendapp.R;

public class InquireCustDisplayCustMemo extends DialogFragment {

    private String custMemo;

    private View root;
    private TextView tvCustMemo;
    private Button btnClose;

    public static InquireCustDisplayCustMemo newInstance(String param1) {
        InquireCustDisplayCustMemo fragment = new InquireCustDisplayCustMemo();
        Bundle args = new Bundle();
        args.putString("CustMemo", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are missing only when the fragment was built without newInstance. The memo
        // then stays null, and the text view shows nothing.
        if (getArguments() != null) {
            custMemo = getArguments().getString("CustMemo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_inquire_cust_display_cust_memo, container, false);

        tvCustMemo = root.findViewById(R.id.inquire_cust_DisplayCustMemo_TexeView);

        btnClose = root.findViewById(R.id.inquire_cust_DisplayCustMemo_CloseButton);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The memo is already set here, because onCreate runs before the view is created.
        tvCustMemo.setText(custMemo);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before the dialog receives its content, and the
        // DialogFragment sets that content later. Requesting it right after creation meets that
        // order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }
}
