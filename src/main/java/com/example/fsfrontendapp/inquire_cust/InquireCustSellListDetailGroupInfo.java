/*
 * Holds one sale row parsed from a JSON object whose keys are the field names prefixed with f_,
 * plus the detail rows attached to it. The fragment creates each instance through
 * InquireCustSellListDetailGroupInfoJSON and then appends matching sell02 details to children, so
 * a group starts empty and is filled after construction. Its recsqno is the key that both the
 * fragment's join and its recsqno-based selection compare against.
 */
package com.example.fsfrontendapp.inquire_cust;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InquireCustSellListDetailGroupInfo {

    /**
     * Java abstraction for the json structure
     */
    public String comp;
    public String compname;

    /**
     * Compared by equals with f_recsqno of detail rows and with the recsqno sent to select a
     * group, so those strings must match exactly.
     */
    public String recsqno;
    public String rec;
    public String kind;

    public String date;
    public String date02;
    public String date03;

    /**
     * Read with getLong, so a JSON number or a numeric string is accepted and converted to a long,
     * with any fractional part dropped.
     */
    public Long amon03;
    public Long amon;
    public Long amon02;
    public Long amonamon02;
    public Long amon04;

    public String code01, code01name;
    public String code02, code02name;
    public String code03, code03name;
    public String code04, code04name;
    public String code05, code05name;

    /**
     * Boxed, unlike mark01 in InquireCustSellListInfo, but the factory always fills it from
     * getBoolean, which throws instead of returning null.
     */
    public Boolean mark01;

    public String type;
    public String typename;

    public String pdr;
    public String pdl;
    public String pd;

    public boolean issellmemo;
    public String sellmemo;

    /**
     * custom for the sub-table selllist,sell02
     */
    public String jsonCust02 = null;
    /**
     * The constructor sets both of these to null whatever arguments it gets, and this class has no
     * setters, so they stay null unless assigned directly.
     */
    public String jsonSell02 = null;

    /**
     * 建立childrens ArrayList
     */
    public final ArrayList<InquireCustSellDetailInfo> children;

    /**
     * Creates children as a new empty list before anything else, so it is never null and each
     * group owns its own list, which the fragment's join appends to.
     */
    public InquireCustSellListDetailGroupInfo(
            String comp,
            String compname,

            String recsqno,
            String rec,
            String kind,

            String date,
            String date02,
            String date03,

            Long amon03,
            Long amon,
            Long amon02,
            Long amonamon02,
            Long amon04,

            String code01, String code01name,
            String code02, String code02name,
            String code03, String code03name,
            String code04, String code04name,
            String code05, String code05name,

            Boolean mark01,

            String type,
            String typename,

            String pdr,
            String pdl,
            String pd,

            boolean issellmemo,
            String sellmemo,

            String jsonCust02,
            String jsonSell02
    ) {
        children = new ArrayList<InquireCustSellDetailInfo>();

        this.comp = comp;
        this.compname = compname;

        this.recsqno = recsqno;
        this.rec = rec;
        this.kind = kind;

        this.date = date;
        this.date02 = date02;
        this.date03 = date03;

        this.amon03 = amon03;
        this.amon = amon;
        this.amon02 = amon02;
        this.amonamon02 = amonamon02;
        this.amon04 = amon04;

        this.code01 = code01;
        this.code01name = code01name;
        this.code02 = code02;
        this.code02name = code02name;
        this.code03 = code03;
        this.code03name = code03name;
        this.code04 = code04;
        this.code04name = code04name;
        this.code05 = code05;
        this.code05name = code05name;

        this.mark01 = mark01;

        this.type = type;
        this.typename = typename;

        this.pdr = pdr;
        this.pdl = pdl;
        this.pd = pd;

        this.issellmemo = issellmemo;
        this.sellmemo = sellmemo;

        this.jsonCust02 = null;
        this.jsonSell02 = null;

    }

    /**
     * Every field uses a required getter, so one missing key or a value of the wrong type makes
     * the whole row fail: the stack trace is printed and null is returned, which the fragment
     * reports as no data. The two JSON string arguments are passed as null.
     */
    public static InquireCustSellListDetailGroupInfo InquireCustSellListDetailGroupInfoJSON(JSONObject jsonObject) {
        try {
            return new InquireCustSellListDetailGroupInfo(
                    jsonObject.getString("f_comp"),
                    jsonObject.getString("f_compname"),

                    jsonObject.getString("f_recsqno"),
                    jsonObject.getString("f_rec"),
                    jsonObject.getString("f_kind"),

                    jsonObject.getString("f_date"),
                    jsonObject.getString("f_date02"),
                    jsonObject.getString("f_date03"),

                    jsonObject.getLong("f_amon03"),
                    jsonObject.getLong("f_amon"),
                    jsonObject.getLong("f_amon02"),
                    jsonObject.getLong("f_amonamon02"),
                    jsonObject.getLong("f_amon04"),

                    jsonObject.getString("f_code01"),
                    jsonObject.getString("f_code01name"),
                    jsonObject.getString("f_code02"),
                    jsonObject.getString("f_code02name"),
                    jsonObject.getString("f_code03"),
                    jsonObject.getString("f_code03name"),
                    jsonObject.getString("f_code04"),
                    jsonObject.getString("f_code04name"),
                    jsonObject.getString("f_code05"),
                    jsonObject.getString("f_code05name"),

                    jsonObject.getBoolean("f_mark01"),

                    jsonObject.getString("f_type"),
                    jsonObject.getString("f_typename"),

                    jsonObject.getString("f_pdr"),
                    jsonObject.getString("f_pdl"),
                    jsonObject.getString("f_pd"),

                    jsonObject.getBoolean("f_issellmemo"),
                    jsonObject.getString("f_sellmemo"),

                    null,
                    null
            );
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
