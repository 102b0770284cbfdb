/*
 * Shows one sales-record detail screen whose data arrives as a fragment result rather than through
 * arguments. onCreate registers a listener on the parent FragmentManager under
 * "sellcust02RequestKey". The listener parses the "sellcust02Key" string as a JSON array and
 * copies the first object's fields into TextViews. onCreateView has already bound those views,
 * because a result is only delivered once this fragment is at least STARTED. A "!!" marker on
 * tvIsSellMemo opens a child dialog showing the memo text that the listener cached in sellMemo, so
 * that tap only works after a result has arrived.
 */
package com.example.fsfrontendapp.inquire_cust;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.VariableMain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no record data of its own beyond sellMemo. Everything visible on screen is written
 * directly into the bound TextViews each time a result arrives, so rotating or recreating the view
 * loses the values until another result is sent.
 */
public class InquireCustSellCust02Fragment extends Fragment {
    /**
     * Inflated layout root, kept so onCreateView can bind every TextView from it before returning
     * it.
     */
    private View root;

    /**
     * The Context this instance was attached to. It is only read to show error toasts from the
     * result listener.
     */
    private Context context;
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys used by newInstance to write the arguments and by onCreate to read them back, so
     * both sides must use the same constants.
     */
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    /**
     * Filled from the arguments in onCreate; nothing else in this class reads mParam1 or mParam2.
     */
    private String mParam2;

    /**
     * Memo text taken from "f_memo07" in the last delivered record. It is passed to the memo
     * dialog when the "!!" marker is tapped, and stays null until the first result has been
     * handled.
     */
    private String sellMemo;

    /**
     * One TextView per displayed JSON field. Each is bound in onCreateView from an id in
     * fragment_inquire_cust_sellcust02 and written in the result listener, so adding a field means
     * touching the declaration, the findViewById line and the setText line.
     */
    private TextView tvCompName;
    private TextView tvRecSqno;
    private TextView tvRec;
    private TextView tvDate;
    private TextView tvIsSellMemo;
    private TextView tvBFSphR;
    private TextView tvBFSphL;
    private TextView tvBMSphR;
    private TextView tvBMSphL;
    private TextView tvBNSphR;
    private TextView tvBNSphL;
    private TextView tvBFCylR;
    private TextView tvBFCylL;
    private TextView tvBMCylR;
    private TextView tvBMCylL;
    private TextView tvBNCylR;
    private TextView tvBNCylL;
    private TextView tvBFAXR;
    private TextView tvBFAXL;
    private TextView tvBMAXR;
    private TextView tvBMAXL;
    private TextView tvBNAXR;
    private TextView tvBNAXL;
    private TextView tvBFAddR;
    private TextView tvBFAddL;
    private TextView tvBMAddR;
    private TextView tvBMAddL;
    private TextView tvBNAddR;
    private TextView tvBNAddL;
    private TextView tvBFPrismR;
    private TextView tvBFPrismL;
    private TextView tvBMPrismR;
    private TextView tvBMPrismL;
    private TextView tvBNPrismR;
    private TextView tvBNPrismL;
    private TextView tvBFPrismBaseR;
    private TextView tvBFPrismBaseL;
    private TextView tvBMPrismBaseR;
    private TextView tvBMPrismBaseL;
    private TextView tvBNPrismBaseR;
    private TextView tvBNPrismBaseL;
    private TextView tvBFPDR;
    private TextView tvBFPDL;
    private TextView tvBMPDR;
    private TextView tvBMPDL;
    private TextView tvBNPDR;
    private TextView tvBNPDL;
    private TextView tvBFHighR;
    private TextView tvBFHighL;
    private TextView tvBMHighR;
    private TextView tvBMHighL;
    private TextView tvBNHighR;
    private TextView tvBNHighL;
    private TextView tvBFVAR;
    private TextView tvBFVAL;
    private TextView tvBMVAR;
    private TextView tvBMVAL;
    private TextView tvBNVAR;
    private TextView tvBNVAL;
    private TextView tvBFPD;
    private TextView tvBMPD;
    private TextView tvBNPD;
    private TextView tvBFNPD;
    private TextView tvBMNPD;
    private TextView tvBNNPD;
    private TextView tvBFHigh;
    private TextView tvBMHigh;
    private TextView tvBNHigh;
    private TextView tvBFVA;
    private TextView tvBMVA;
    private TextView tvBNVA;
    private TextView tvBFLeeEye;
    private TextView tvBMLeeEye;
    private TextView tvBNLeeEye;
    private TextView tvCOSphR;
    private TextView tvCOSphL;
    private TextView tvCNSphR;
    private TextView tvCNSphL;
    private TextView tvCOCylR;
    private TextView tvCOCylL;
    private TextView tvCNCylR;
    private TextView tvCNCylL;
    private TextView tvCOAXR;
    private TextView tvCOAXL;
    private TextView tvCNAXR;
    private TextView tvCNAXL;
    private TextView tvCNBCR;
    private TextView tvCNBCL;
    private TextView tvCNHVR;
    private TextView tvCNHVL;
    private TextView tvCNSizeR;
    private TextView tvCNSizeL;
    private TextView tvMemo01;
    private TextView tvMemo02;
    private TextView tvMemo03;
    private TextView tvMemo04;
    private TextView tvMemo05;

    /**
     * Fragments must keep a public no-argument constructor because the framework re-creates them
     * by reflection, for example after process death; state must travel in the arguments Bundle
     * instead.
     */
    public InquireCustSellCust02Fragment() {
        // Required empty public constructor
    }

    // TODO: Rename and change types and number of parameters
    public static InquireCustSellCust02Fragment newInstance(String param1, String param2) {
        // Puts both strings into the arguments Bundle so they survive re-creation, unlike values
        // passed through a constructor.
        InquireCustSellCust02Fragment fragment = new InquireCustSellCust02Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // setArguments must be called before the fragment is attached; this is why it happens
        // inside the factory rather than later.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was created with the bare constructor rather than
        // newInstance, in which case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Registering with `this` as lifecycle owner ties the listener to this fragment. Results
        // set while it is below STARTED are held and delivered once it starts, and the
        // registration is cleared when it is destroyed. Only one listener per key exists on the
        // parent manager, so a newer instance using the same key replaces this one.
        getParentFragmentManager().setFragmentResultListener("sellcust02RequestKey", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                // The sender must put the record as a JSON array string under "sellcust02Key". A
                // result without that key gives null and is silently ignored.
                String sellcust02SessionString = result.getString("sellcust02Key");
                // A null payload returns without changing any view and without a toast.
                if (sellcust02SessionString!=null) {
                    try {
                        // Throws JSONException for text that is not a JSON array, for example a
                        // bare object "{...}". That failure is reported by the outer catch.
                        JSONArray jsonArray = new JSONArray(sellcust02SessionString);
                        // An empty array "[]" leaves every view with its previous text and shows
                        // no message. Only element 0 is ever read, so any extra elements are
                        // ignored.
                        if (jsonArray.length() > 0) {
                            try {
                                // getJSONObject(0) throws if the first element is not an object,
                                // for example in "[1]". That case and any missing key below land
                                // in the inner catch.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                // Each getString throws on a missing key and stops the rest of the
                                // copy. For example, if "f_rec" is absent, the company name and
                                // sequence number are already updated but the date and every later
                                // field keep their old text, and a toast names the error.
                                tvCompName.setText(jsonObject.getString("f_compname"));
                                tvRecSqno.setText(jsonObject.getString("f_recsqno"));
                                tvRec.setText(jsonObject.getString("f_rec"));
                                tvDate.setText(jsonObject.getString("f_date"));
                                // The marker is exactly "!!" because the click handler compares
                                // against that same literal. Changing one without the other makes
                                // the memo dialog unreachable. getBoolean throws if "f_issellmemo"
                                // is absent or not a boolean value, leaving all later fields
                                // unchanged.
                                if (jsonObject.getBoolean("f_issellmemo"))   tvIsSellMemo.setText("!!");
                                else tvIsSellMemo.setText("");
                                // sellMemo is updated from "f_memo07" even when "f_issellmemo" is
                                // false. The cached value is only used when the marker is shown,
                                // so a false flag simply hides it.
                                sellMemo = jsonObject.getString("f_memo07");
                                // Each label pairs with a key of the same letters in lower case
                                // after "f_". R and L suffixes come in pairs, with the R field
                                // always written before its L partner.
                                tvBFSphR.setText(jsonObject.getString("f_bfsphr"));
                                tvBFSphL.setText(jsonObject.getString("f_bfsphl"));
                                tvBMSphR.setText(jsonObject.getString("f_bmsphr"));
                                tvBMSphL.setText(jsonObject.getString("f_bmsphl"));
                                tvBNSphR.setText(jsonObject.getString("f_bnsphr"));
                                tvBNSphL.setText(jsonObject.getString("f_bnsphl"));
                                tvBFCylR.setText(jsonObject.getString("f_bfcylr"));
                                tvBFCylL.setText(jsonObject.getString("f_bfcyll"));
                                tvBMCylR.setText(jsonObject.getString("f_bmcylr"));
                                tvBMCylL.setText(jsonObject.getString("f_bmcyll"));
                                tvBNCylR.setText(jsonObject.getString("f_bncylr"));
                                tvBNCylL.setText(jsonObject.getString("f_bncyll"));
                                tvBFAXR.setText(jsonObject.getString("f_bfaxr"));
                                tvBFAXL.setText(jsonObject.getString("f_bfaxl"));
                                tvBMAXR.setText(jsonObject.getString("f_bmaxr"));
                                tvBMAXL.setText(jsonObject.getString("f_bmaxl"));
                                tvBNAXR.setText(jsonObject.getString("f_bnaxr"));
                                tvBNAXL.setText(jsonObject.getString("f_bnaxl"));
                                tvBFAddR.setText(jsonObject.getString("f_bfaddr"));
                                tvBFAddL.setText(jsonObject.getString("f_bfaddl"));
                                tvBMAddR.setText(jsonObject.getString("f_bmaddr"));
                                tvBMAddL.setText(jsonObject.getString("f_bmaddl"));
                                tvBNAddR.setText(jsonObject.getString("f_bnaddr"));
                                tvBNAddL.setText(jsonObject.getString("f_bnaddl"));
                                tvBFPrismR.setText(jsonObject.getString("f_bfprismr"));
                                tvBFPrismL.setText(jsonObject.getString("f_bfprisml"));
                                tvBMPrismR.setText(jsonObject.getString("f_bmprismr"));
                                tvBMPrismL.setText(jsonObject.getString("f_bmprisml"));
                                tvBNPrismR.setText(jsonObject.getString("f_bnprismr"));
                                tvBNPrismL.setText(jsonObject.getString("f_bnprisml"));
                                tvBFPrismBaseR.setText(jsonObject.getString("f_bfprismbaser"));
                                tvBFPrismBaseL.setText(jsonObject.getString("f_bfprismbasel"));
                                tvBMPrismBaseR.setText(jsonObject.getString("f_bmprismbaser"));
                                tvBMPrismBaseL.setText(jsonObject.getString("f_bmprismbasel"));
                                tvBNPrismBaseR.setText(jsonObject.getString("f_bnprismbaser"));
                                tvBNPrismBaseL.setText(jsonObject.getString("f_bnprismbasel"));
                                tvBFPDR.setText(jsonObject.getString("f_bfpdr"));
                                tvBFPDL.setText(jsonObject.getString("f_bfpdl"));
                                tvBMPDR.setText(jsonObject.getString("f_bmpdr"));
                                tvBMPDL.setText(jsonObject.getString("f_bmpdl"));
                                tvBNPDR.setText(jsonObject.getString("f_bnpdr"));
                                tvBNPDL.setText(jsonObject.getString("f_bnpdl"));
                                tvBFHighR.setText(jsonObject.getString("f_bfhighr"));
                                tvBFHighL.setText(jsonObject.getString("f_bfhighl"));
                                tvBMHighR.setText(jsonObject.getString("f_bmhighr"));
                                tvBMHighL.setText(jsonObject.getString("f_bmhighl"));
                                tvBNHighR.setText(jsonObject.getString("f_bnhighr"));
                                tvBNHighL.setText(jsonObject.getString("f_bnhighl"));
                                tvBFVAR.setText(jsonObject.getString("f_bfvar"));
                                tvBFVAL.setText(jsonObject.getString("f_bfval"));
                                tvBMVAR.setText(jsonObject.getString("f_bmvar"));
                                tvBMVAL.setText(jsonObject.getString("f_bmval"));
                                tvBNVAR.setText(jsonObject.getString("f_bnvar"));
                                tvBNVAL.setText(jsonObject.getString("f_bnval"));
                                tvBFPD.setText(jsonObject.getString("f_bfpd"));
                                tvBMPD.setText(jsonObject.getString("f_bmpd"));
                                tvBNPD.setText(jsonObject.getString("f_bnpd"));
                                tvBFNPD.setText(jsonObject.getString("f_bfnpd"));
                                tvBMNPD.setText(jsonObject.getString("f_bmnpd"));
                                tvBNNPD.setText(jsonObject.getString("f_bnnpd"));
                                tvBFHigh.setText(jsonObject.getString("f_bfhigh"));
                                tvBMHigh.setText(jsonObject.getString("f_bmhigh"));
                                tvBNHigh.setText(jsonObject.getString("f_bnhigh"));
                                tvBFVA.setText(jsonObject.getString("f_bfva"));
                                tvBMVA.setText(jsonObject.getString("f_bmva"));
                                tvBNVA.setText(jsonObject.getString("f_bnva"));
                                tvBFLeeEye.setText(jsonObject.getString("f_bfleeeye"));
                                tvBMLeeEye.setText(jsonObject.getString("f_bmleeeye"));
                                tvBNLeeEye.setText(jsonObject.getString("f_bnleeeye"));
                                // Fields prefixed CO and CN follow the same key pattern. BC, HV
                                // and Size appear only for CN, matching the layout ids bound in
                                // onCreateView.
                                tvCOSphR.setText(jsonObject.getString("f_cosphr"));
                                tvCOSphL.setText(jsonObject.getString("f_cosphl"));
                                tvCNSphR.setText(jsonObject.getString("f_cnsphr"));
                                tvCNSphL.setText(jsonObject.getString("f_cnsphl"));
                                tvCOCylR.setText(jsonObject.getString("f_cocylr"));
                                tvCOCylL.setText(jsonObject.getString("f_cocyll"));
                                tvCNCylR.setText(jsonObject.getString("f_cncylr"));
                                tvCNCylL.setText(jsonObject.getString("f_cncyll"));
                                tvCOAXR.setText(jsonObject.getString("f_coaxr"));
                                tvCOAXL.setText(jsonObject.getString("f_coaxl"));
                                tvCNAXR.setText(jsonObject.getString("f_cnaxr"));
                                tvCNAXL.setText(jsonObject.getString("f_cnaxl"));
                                tvCNBCR.setText(jsonObject.getString("f_cnbcr"));
                                tvCNBCL.setText(jsonObject.getString("f_cnbcl"));
                                tvCNHVR.setText(jsonObject.getString("f_cnhvr"));
                                tvCNHVL.setText(jsonObject.getString("f_cnhvl"));
                                tvCNSizeR.setText(jsonObject.getString("f_cnsizer"));
                                tvCNSizeL.setText(jsonObject.getString("f_cnsizel"));
                                // Five memo keys are shown directly. "f_memo07" is not shown here
                                // and is only reached through the dialog, and no "f_memo06" is
                                // read anywhere in this class.
                                tvMemo01.setText(jsonObject.getString("f_memo01"));
                                tvMemo02.setText(jsonObject.getString("f_memo02"));
                                tvMemo03.setText(jsonObject.getString("f_memo03"));
                                tvMemo04.setText(jsonObject.getString("f_memo04"));
                                tvMemo05.setText(jsonObject.getString("f_memo05"));
                            } catch (JSONException e) {
                                // Uses the context captured in onAttach, so the toast
                                // appears even though the failing call came from inside the
                                // listener.
                                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    catch (JSONException e) {
                        // Reached only when the payload string is not a JSON array; in that case
                        // no view has been touched.
                        Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }

            }});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_inquire_cust_sellcust02, container, false);

        // Every view the result listener writes must be bound here, because results can only
        // arrive after this method has run and a missing id would leave its field null and throw
        // on the first setText.
        tvCompName = root.findViewById(R.id.inquire_cust_sellcust02_compname); tvRecSqno = root.findViewById(R.id.inquire_cust_sellcust02_recsqno); tvRec = root.findViewById(R.id.inquire_cust_sellcust02_rec); tvDate = root.findViewById(R.id.inquire_cust_sellcust02_date); tvIsSellMemo = root.findViewById(R.id.inquire_cust_sellcust02_IsSellMemo);
        tvBFSphR = root.findViewById(R.id.inquire_cust_sellcust02_bfsphr); tvBFSphL = root.findViewById(R.id.inquire_cust_sellcust02_bfsphl); tvBMSphR = root.findViewById(R.id.inquire_cust_sellcust02_bmsphr); tvBMSphL = root.findViewById(R.id.inquire_cust_sellcust02_bmsphl); tvBNSphR = root.findViewById(R.id.inquire_cust_sellcust02_bnsphr); tvBNSphL = root.findViewById(R.id.inquire_cust_sellcust02_bnsphl);
        tvBFCylR = root.findViewById(R.id.inquire_cust_sellcust02_bfcylr); tvBFCylL = root.findViewById(R.id.inquire_cust_sellcust02_bfcyll); tvBMCylR = root.findViewById(R.id.inquire_cust_sellcust02_bmcylr); tvBMCylL = root.findViewById(R.id.inquire_cust_sellcust02_bmcyll); tvBNCylR = root.findViewById(R.id.inquire_cust_sellcust02_bncylr); tvBNCylL = root.findViewById(R.id.inquire_cust_sellcust02_bncyll);
        tvBFAXR = root.findViewById(R.id.inquire_cust_sellcust02_bfaxr); tvBFAXL = root.findViewById(R.id.inquire_cust_sellcust02_bfaxl); tvBMAXR = root.findViewById(R.id.inquire_cust_sellcust02_bmaxr); tvBMAXL = root.findViewById(R.id.inquire_cust_sellcust02_bmaxl); tvBNAXR = root.findViewById(R.id.inquire_cust_sellcust02_bnaxr); tvBNAXL = root.findViewById(R.id.inquire_cust_sellcust02_bnaxl);
        tvBFAddR = root.findViewById(R.id.inquire_cust_sellcust02_bfaddr); tvBFAddL = root.findViewById(R.id.inquire_cust_sellcust02_bfaddl); tvBMAddR = root.findViewById(R.id.inquire_cust_sellcust02_bmaddr); tvBMAddL = root.findViewById(R.id.inquire_cust_sellcust02_bmaddl); tvBNAddR = root.findViewById(R.id.inquire_cust_sellcust02_bnaddr); tvBNAddL = root.findViewById(R.id.inquire_cust_sellcust02_bnaddl);
        tvBFPrismR = root.findViewById(R.id.inquire_cust_sellcust02_bfprismr); tvBFPrismL = root.findViewById(R.id.inquire_cust_sellcust02_bfprisml); tvBMPrismR = root.findViewById(R.id.inquire_cust_sellcust02_bmprismr); tvBMPrismL = root.findViewById(R.id.inquire_cust_sellcust02_bmprisml); tvBNPrismR = root.findViewById(R.id.inquire_cust_sellcust02_bnprismr); tvBNPrismL = root.findViewById(R.id.inquire_cust_sellcust02_bnprisml);
        tvBFPrismBaseR = root.findViewById(R.id.inquire_cust_sellcust02_bfprismbaser); tvBFPrismBaseL = root.findViewById(R.id.inquire_cust_sellcust02_bfprismbasel); tvBMPrismBaseR = root.findViewById(R.id.inquire_cust_sellcust02_bmprismbaser); tvBMPrismBaseL = root.findViewById(R.id.inquire_cust_sellcust02_bmprismbasel); tvBNPrismBaseR = root.findViewById(R.id.inquire_cust_sellcust02_bnprismbaser); tvBNPrismBaseL = root.findViewById(R.id.inquire_cust_sellcust02_bnprismbasel);
        tvBFPDR = root.findViewById(R.id.inquire_cust_sellcust02_bfpdr); tvBFPDL = root.findViewById(R.id.inquire_cust_sellcust02_bfpdl); tvBMPDR = root.findViewById(R.id.inquire_cust_sellcust02_bmpdr); tvBMPDL = root.findViewById(R.id.inquire_cust_sellcust02_bmpdl); tvBNPDR = root.findViewById(R.id.inquire_cust_sellcust02_bnpdr); tvBNPDL = root.findViewById(R.id.inquire_cust_sellcust02_bnpdl);
        tvBFHighR = root.findViewById(R.id.inquire_cust_sellcust02_bfhighr); tvBFHighL = root.findViewById(R.id.inquire_cust_sellcust02_bfhighl); tvBMHighR = root.findViewById(R.id.inquire_cust_sellcust02_bmhighr); tvBMHighL = root.findViewById(R.id.inquire_cust_sellcust02_bmhighl); tvBNHighR = root.findViewById(R.id.inquire_cust_sellcust02_bnhighr); tvBNHighL = root.findViewById(R.id.inquire_cust_sellcust02_bnhighl);
        tvBFVAR = root.findViewById(R.id.inquire_cust_sellcust02_bfvar); tvBFVAL = root.findViewById(R.id.inquire_cust_sellcust02_bfval); tvBMVAR = root.findViewById(R.id.inquire_cust_sellcust02_bmvar); tvBMVAL = root.findViewById(R.id.inquire_cust_sellcust02_bmval); tvBNVAR = root.findViewById(R.id.inquire_cust_sellcust02_bnvar); tvBNVAL = root.findViewById(R.id.inquire_cust_sellcust02_bnval);
        tvBFPD = root.findViewById(R.id.inquire_cust_sellcust02_bfpd); tvBMPD = root.findViewById(R.id.inquire_cust_sellcust02_bmpd); tvBNPD = root.findViewById(R.id.inquire_cust_sellcust02_bnpd); tvBFNPD = root.findViewById(R.id.inquire_cust_sellcust02_bfnpd); tvBMNPD = root.findViewById(R.id.inquire_cust_sellcust02_bmnpd); tvBNNPD = root.findViewById(R.id.inquire_cust_sellcust02_bnnpd);
        tvBFHigh = root.findViewById(R.id.inquire_cust_sellcust02_bfhigh); tvBMHigh = root.findViewById(R.id.inquire_cust_sellcust02_bmhigh); tvBNHigh = root.findViewById(R.id.inquire_cust_sellcust02_bnhigh);
        tvBFVA = root.findViewById(R.id.inquire_cust_sellcust02_bfva); tvBMVA = root.findViewById(R.id.inquire_cust_sellcust02_bmva); tvBNVA = root.findViewById(R.id.inquire_cust_sellcust02_bnva);
        tvBFLeeEye = root.findViewById(R.id.inquire_cust_sellcust02_bfleeeye); tvBMLeeEye = root.findViewById(R.id.inquire_cust_sellcust02_bmleeeye); tvBNLeeEye = root.findViewById(R.id.inquire_cust_sellcust02_bnleeeye);
        tvCOSphR = root.findViewById(R.id.inquire_cust_sellcust02_cosphr); tvCOSphL = root.findViewById(R.id.inquire_cust_sellcust02_cosphl); tvCNSphR = root.findViewById(R.id.inquire_cust_sellcust02_cnsphr); tvCNSphL = root.findViewById(R.id.inquire_cust_sellcust02_cnsphl);
        tvCOCylR = root.findViewById(R.id.inquire_cust_sellcust02_cocylr); tvCOCylL = root.findViewById(R.id.inquire_cust_sellcust02_cocyll); tvCNCylR = root.findViewById(R.id.inquire_cust_sellcust02_cncylr); tvCNCylL = root.findViewById(R.id.inquire_cust_sellcust02_cncyll);
        tvCOAXR = root.findViewById(R.id.inquire_cust_sellcust02_coaxr); tvCOAXL = root.findViewById(R.id.inquire_cust_sellcust02_coaxl); tvCNAXR = root.findViewById(R.id.inquire_cust_sellcust02_cnaxr); tvCNAXL = root.findViewById(R.id.inquire_cust_sellcust02_cnaxl);
        tvCNBCR = root.findViewById(R.id.inquire_cust_sellcust02_cnbcr); tvCNBCL = root.findViewById(R.id.inquire_cust_sellcust02_cnbcl);
        tvCNHVR = root.findViewById(R.id.inquire_cust_sellcust02_cnhvr); tvCNHVL = root.findViewById(R.id.inquire_cust_sellcust02_cnhvl);
        tvCNSizeR = root.findViewById(R.id.inquire_cust_sellcust02_cnsizer); tvCNSizeL = root.findViewById(R.id.inquire_cust_sellcust02_cnsizel);
        tvMemo01 = root.findViewById(R.id.inquire_cust_sellcust02_memo01); tvMemo02 = root.findViewById(R.id.inquire_cust_sellcust02_memo02); tvMemo03 = root.findViewById(R.id.inquire_cust_sellcust02_memo03); tvMemo04 = root.findViewById(R.id.inquire_cust_sellcust02_memo04); tvMemo05 = root.findViewById(R.id.inquire_cust_sellcust02_memo05);

        // The click listener is set on the marker TextView itself. When the record has no memo the
        // view is blank but still clickable, so the handler must check the text before acting.
        tvIsSellMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv = (TextView) view;
                // Trimming means surrounding whitespace in the view's text would not stop the
                // match; any other text, including the empty string set for records without a
                // memo, does nothing.
                String content = tv.getText().toString().trim();
                // Compares against the same "!!" literal set in the result listener. A tap before
                // any result arrives finds the initial layout text and normally does nothing.
                if (content.equals("!!")) {
                    FragmentManager childFM = getChildFragmentManager();
                    // showNow commits the dialog transaction synchronously on the child
                    // FragmentManager, so the dialog belongs to this fragment and is dismissed
                    // with it. Two rapid taps can each add a dialog because the tag is not checked
                    // first.
                    InquireCustDisplaySellMemo
                            .newInstance(sellMemo)
                            .showNow(childFM, "InquireCustDisplaySellMemo");
                }
            }
        });

        // The returned root becomes this fragment's view, and the bound TextView fields point into
        // it until the view is destroyed.
        return root;
    }

    @Override
    public void onAttach(@NonNull Context c) {
        super.onAttach(c);
        // Keeps the attached context for this instance's toasts.
        context = c;
        // Clears this shared flag each time this fragment attaches. Any code that reads it sees
        // false from then on until something else sets it again.
        VariableMain.isNavigationHomeFragmentOnPause = false;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Adds no menu items of its own and leaves the menu as the host prepared it.
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // Inflates no menu. The superclass call is the whole body, so the host's options menu is
        // unchanged by this fragment.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        // No extra start work. Reaching STARTED is what lets pending results for
        // "sellcust02RequestKey" be delivered to the listener.
        super.onStart();
    }

    @Override
    public void onResume() { super.onResume(); }
}
