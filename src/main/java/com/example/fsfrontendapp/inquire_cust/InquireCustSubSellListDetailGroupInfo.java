/*
 * Holds one header record of the selling list: company, number, date, three amounts, a code with
 * its name, and a type with its name. Its children list starts empty and is filled by the fragment
 * with the matching detail lines. A static factory builds the record from one JSON object,
 * returning null when a required field cannot be read.
 */
package com.example.fsfrontendapp.inquire_cust;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InquireCustSubSellListDetailGroupInfo {
    public String comp;
    public String compname;
    public String subsell;
    public String date;
    public Long amon02;
    public Long amon03;
    public Long amon;
    public String code01;
    public String code01name;
    public String type;
    public String typename;
    public InquireCustSubSellListDetailGroupInfo(String comp, String compname, String subsell, String date, Long amon02, Long amon03, Long amon, String code01, String code01name, String type, String typename) {
        this.comp = comp;
        this.compname = compname;
        this.subsell = subsell;
        this.date = date;
        this.amon02 = amon02;
        this.amon03 = amon03;
        this.amon = amon;
        this.code01 = code01;
        this.code01name = code01name;
        this.type = type;
        this.typename = typename;
    }
    /**
     * Final and created empty for each record; the fragment adds children whose f_subsell equals
     * this record's subsell.
     */
    public final ArrayList<InquireCustSubSellListDetailChildrenInfo> children = new ArrayList<>();

    /**
     * Every key is required. A missing key, or an amount that getLong cannot read, throws
     * JSONException, which is caught below.
     */
    public static InquireCustSubSellListDetailGroupInfo InquireCustSubSellListDetailGroupInfoJSON(JSONObject obj) {
        try {
            return new InquireCustSubSellListDetailGroupInfo(
                    obj.getString("f_comp"),
                    obj.getString("f_compname"),
                    obj.getString("f_subsell"),
                    obj.getString("f_date"),
                    obj.getLong("f_amon02"),
                    obj.getLong("f_amon03"),
                    obj.getLong("f_amon"),
                    obj.getString("f_code01"),
                    obj.getString("f_code01name"),
                    obj.getString("f_type"),
                    obj.getString("f_typename")
            );
        } catch (JSONException e) {
            // Null tells the caller the row could not be read; the fragment then skips the header
            // and shows a toast.
            e.printStackTrace();
            return null;
        }
    }
}
