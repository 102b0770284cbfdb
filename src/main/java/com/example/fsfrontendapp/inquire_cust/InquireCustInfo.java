/*
 * Holds a customer profile, covering contact details, membership card, points, purchase counts and
 * dates, and memo and group flags. It converts that profile to and from a JSON object with one
 * f_-prefixed key per field. InquireCustInfoJSON reads the same sixteen keys that toJSONString and
 * toJSONObject write, so the output of either writer can be read back. Every conversion catches
 * JSONException, prints the stack trace and returns a fallback instead of throwing.
 */
package com.example.fsfrontendapp.inquire_cust;

import org.json.JSONException;
import org.json.JSONObject;

public class InquireCustInfo {

    // cust info
    public String peno; // 客戶編號
    public String name; // 姓名
    public String sex; // 性別
    public String birt; // 生日
    public String tel; // 電話
    public String mobi; // 行動電話
    public String cust; // 客戶別

    public String card; // 會員卡號
    /**
     * The three counters are read with getInt and written as numbers.
     */
    public int fbpoint; // 累計點數
    public int sellcount; // 購買次數
    public int untakecount; // 未取貨件數

    public String firstselldate; //初次購物日期
    public String lastselldate; //最近購物日期

    /**
     * When iscustmemo is false, custmemo is still stored and written like any other field.
     */
    public boolean iscustmemo; //有無客戶註記
    public String custmemo; //客戶註記

    public boolean iscustgroup; //是否客戶群組

    /**
     * Assigns all sixteen values exactly as given, with no checks. Many neighbouring parameters
     * are Strings, so swapping two of them compiles without error.
     */
    public InquireCustInfo(String peno, String name, String sex, String birt, String tel, String mobi, String cust,
                           String card, int fbpoint, int sellcount, int untakecount, String firstselldate, String lastselldate,
                           boolean iscustmemo, String custmemo, boolean iscustgroup) {
        this.peno = peno;
        this.name = name;
        this.sex = sex;
        this.birt = birt;
        this.tel = tel;
        this.mobi = mobi;
        this.cust = cust;
        this.card = card;
        this.fbpoint = fbpoint;
        this.sellcount = sellcount;
        this.untakecount = untakecount;
        this.firstselldate = firstselldate;
        this.lastselldate = lastselldate;
        this.iscustmemo = iscustmemo;
        this.custmemo = custmemo;
        this.iscustgroup = iscustgroup;
    }

    // Convert from JSON format to data Object
    public static InquireCustInfo InquireCustInfoJSON(JSONObject obj) {
        InquireCustInfo result = null;

        try {
            String peno = obj.getString("f_peno");
            String name = obj.getString("f_name");
            String sex = obj.getString("f_sex");
            String birt = obj.getString("f_birt");
            String tel = obj.getString("f_tel");
            String mobi = obj.getString("f_mobi");
            String cust = obj.getString("f_cust");
            String card = obj.getString("f_card");
            int fbpoint = obj.getInt("f_fbpoint");
            int sellcount = obj.getInt("f_sellcount");
            int untakecount = obj.getInt("f_untakecount");
            String firstselldate = obj.getString("f_firstselldate");
            String lastselldate = obj.getString("f_lastselldate");
            boolean iscustmemo = obj.getBoolean("f_iscustmemo");
            String custmemo = obj.getString("f_custmemo");
            boolean iscustgroup = obj.getBoolean("f_iscustgroup");

            result = new InquireCustInfo(peno, name, sex, birt, tel, mobi, cust,
                    card, fbpoint, sellcount, untakecount, firstselldate,
                    lastselldate, iscustmemo, custmemo, iscustgroup);
        } catch (JSONException e) {
            // JSON error
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    // Convert from data Object to JSON String format
    public static String toJSONString(InquireCustInfo detail) {
        String result = "";

        JSONObject obj = new JSONObject();
        try {
            obj.put("f_peno", detail.peno);
            obj.put("f_name", detail.name);
            obj.put("f_sex", detail.sex);
            obj.put("f_birt", detail.birt);
            obj.put("f_tel", detail.tel);
            obj.put("f_mobi", detail.mobi);
            obj.put("f_cust", detail.cust);
            obj.put("f_card", detail.card);
            obj.put("f_fbpoint", detail.fbpoint);
            obj.put("f_sellcount", detail.sellcount);
            obj.put("f_untakecount", detail.untakecount);
            obj.put("f_firstselldate", detail.firstselldate);
            obj.put("f_lastselldate", detail.lastselldate);
            obj.put("f_iscustmemo", detail.iscustmemo);
            obj.put("f_custmemo", detail.custmemo);
            obj.put("f_iscustgroup", detail.iscustgroup);

            result = obj.toString();
        } catch (JSONException e) {
            // JSON error
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * Builds the same object as toJSONString but returns the JSONObject itself, or null when a
     * JSONException occurs.
     */
    public static JSONObject toJSONObject(InquireCustInfo detail) {
        JSONObject result = null;

        JSONObject obj = new JSONObject();
        try {
            obj.put("f_peno", detail.peno);
            obj.put("f_name", detail.name);
            obj.put("f_sex", detail.sex);
            obj.put("f_birt", detail.birt);
            obj.put("f_tel", detail.tel);
            obj.put("f_mobi", detail.mobi);
            obj.put("f_cust", detail.cust);
            obj.put("f_card", detail.card);
            obj.put("f_fbpoint", detail.fbpoint);
            obj.put("f_sellcount", detail.sellcount);
            obj.put("f_untakecount", detail.untakecount);
            obj.put("f_firstselldate", detail.firstselldate);
            obj.put("f_lastselldate", detail.lastselldate);
            obj.put("f_iscustmemo", detail.iscustmemo);
            obj.put("f_custmemo", detail.custmemo);
            obj.put("f_iscustgroup", detail.iscustgroup);

            result = obj;
        } catch (JSONException e) {
            // JSON error
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
