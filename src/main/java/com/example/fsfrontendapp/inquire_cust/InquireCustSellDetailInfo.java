/*
 * Holds one detail row of a sale and builds it from a JSON object whose f_-prefixed keys match the
 * fields one to one. The fragment's sell02 listener calls the factory for each array element and
 * drops any null result.
 */
package com.example.fsfrontendapp.inquire_cust;

import org.json.JSONException;
import org.json.JSONObject;

public class InquireCustSellDetailInfo {
    public String recsqno;
    public String secno;
    public String stock;
    public Boolean btype;
    public String maco;
    public String bran;
    public String prod;
    public String diff;
    public String sph;
    public String cyl;
    public String ax;
    public String add;
    public Long pric;
    public Long sale02;
    public String memo;
    public String rec02;

    // constructor
    public InquireCustSellDetailInfo(String recsqno, String secno, String stock, Boolean btype,
                                     String maco, String bran, String prod, String diff,
                                     String sph, String cyl, String ax, String add,
                                     Long pric, Long sale02, String memo, String rec02) {
        // Stores each argument as given, with no checks. btype, pric and sale02 are boxed types,
        // so the constructor itself accepts null for them.
        this.recsqno = recsqno;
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
        this.memo =memo;
        this.rec02 = rec02;
    }

    // build an instance from a JSON object; null if a field is missing
    public static InquireCustSellDetailInfo InquireCustSellDetailInfoJSON(JSONObject jsonObject) {
        try {
            // Values are read in constructor order. getBoolean and getLong accept any value
            // org.json can coerce to the needed type.
            return new InquireCustSellDetailInfo(
                    jsonObject.getString("f_recsqno"),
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
                    jsonObject.getLong("f_sale02"),
                    jsonObject.getString("f_memo"),
                    jsonObject.getString("f_rec02")
            );
        } catch (JSONException e) {
            // Any JSONException, whether from a missing key or from a value that cannot be
            // coerced, is printed and turned into null, so callers must test for null.
            e.printStackTrace();
            return null;
        }
    }
}
