/*
 * Holds one detail row of a sub-sale, read from a JSON object whose keys are the field names
 * prefixed with f_. The static factory builds it in one step and returns null when any field
 * cannot be read.
 */
package com.example.fsfrontendapp.inquire_cust;

import org.json.JSONException;
import org.json.JSONObject;

public class InquireCustSubSellListDetailChildrenInfo {

    /**
     * Java abstraction for the json structure
     */
    public String subsell;
    public String secno;
    public String stock;
    /**
     * Boxed, but the factory always fills it from getBoolean, which throws instead of returning
     * null.
     */
    public Boolean btype;

    public String maco;
    public String bran;
    public String prod;

    public String diff;
    public String sph;
    public String cyl;

    public String ax;
    public String add;

    /**
     * Read with getLong, as is sale02, so numeric strings are accepted and any fractional part is
     * dropped.
     */
    public Long pric;

    public Long sale02;

    /**
     * Copies each argument as given, with no checks.
     */
    public InquireCustSubSellListDetailChildrenInfo(
            String subsell,
            String secno,
            String stock,
            Boolean btype,

            String maco,
            String bran,
            String prod,

            String diff,
            String sph,
            String cyl,

            String ax,
            String add,

            Long pric,

            Long sale02
    ) {
        this.subsell = subsell;
        this.secno = secno;
        this.stock = stock;
        this.btype = btype;

        this.maco = maco;
        this.bran = bran;
        this.prod = prod;

        this.diff = diff;
        this.sph = sph;
        this.cyl = cyl;

        this.ax = ax;
        this.add = add;

        this.pric = pric;

        this.sale02 = sale02;
    }

    /**
     * A missing key or an unconvertible value in any of the fourteen fields aborts the whole row:
     * the stack trace is printed and null is returned, so callers must check for null.
     */
    public static InquireCustSubSellListDetailChildrenInfo InquireCustSubSellListDetailChildrenInfoJSON(JSONObject jsonObject) {
        try {
            return new InquireCustSubSellListDetailChildrenInfo(
                    jsonObject.getString("f_subsell"),
                    jsonObject.getString("f_secno"),
                    jsonObject.getString("f_stock"),
                    jsonObject.getBoolean("f_btype"),

                    jsonObject.getString("f_maco"),
                    jsonObject.getString("f_bran"),
                    jsonObject.getString("f_prod"),

                    jsonObject.getString("f_diff"),
                    jsonObject.getString("f_sph"),
                    jsonObject.getString("f_cyl"),

                    jsonObject.getString("f_ax"),
                    jsonObject.getString("f_add"),

                    jsonObject.getLong("f_pric"),

                    jsonObject.getLong("f_sale02")
            );
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
