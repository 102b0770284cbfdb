/*
 * Holds summary totals for a set of sell orders, namely three record counts and six money amounts,
 * and converts them to and from JSON. Parsing and both writers use the same nine keys with the f_
 * prefix, so an object written by toJSONObject or toJSONString reads back through
 * SumOfSellOrderNotOldestInfoJSON with the same values. Parse errors return null and write errors
 * return null or an empty string, after printing the stack trace; no exception is thrown to the
 * caller.
 */
package com.example.fsfrontendapp.maintain_sell_order.notoldest;

import org.json.JSONException;
import org.json.JSONObject;

public class SumOfSellOrderNotOldestInfo {

    public int reccount;
    public int unlinkreccount;
    public int linkreccount;
    /**
     * The amounts are boxed Long values and may hold null. When a null amount is put into a
     * JSONObject, that key is left out, and parsing the result then fails.
     */
    public Long sellamount;
    public Long sellpayment;
    public Long sellcashpayment;
    public Long sellcardpayment;
    public Long selldiscount;
    public Long sellcardepamount;


    public SumOfSellOrderNotOldestInfo(int reccount,           int unlinkreccount,            int linkreccount,        Long sellamount,
                                    Long sellpayment,          Long sellcashpayment,         Long sellcardpayment,   Long selldiscount,
                                    Long sellcardepamount) {
        this.reccount = reccount;
        this.unlinkreccount = unlinkreccount;
        this.linkreccount = linkreccount;
        this.sellamount = sellamount;
        this.sellpayment = sellpayment;
        this.sellcashpayment = sellcashpayment;
        this.sellcardpayment = sellcardpayment;
        this.selldiscount = selldiscount;
        this.sellcardepamount = sellcardepamount;

    }

    /**
     * Reads all nine keys. If any key is missing or cannot be read as a number, the JSONException
     * is caught and the method returns null, so callers must check for null. A null jsonObject
     * throws NullPointerException, which is not caught here.
     */
    public static SumOfSellOrderNotOldestInfo SumOfSellOrderNotOldestInfoJSON(JSONObject jsonObject) {

        SumOfSellOrderNotOldestInfo _info = null;
        try {
            _info = new SumOfSellOrderNotOldestInfo (jsonObject.getInt("f_reccount"),
                    jsonObject.getInt("f_unlinkreccount"),                jsonObject.getInt("f_linkreccount"),
                    jsonObject.getLong("f_sellamount"),                   jsonObject.getLong("f_sellpayment"),
                    jsonObject.getLong("f_sellcashpayment"),              jsonObject.getLong("f_sellcardpayment"),
                    jsonObject.getLong("f_selldiscount"),             jsonObject.getLong("f_sellcardepamount")
                    );


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _info;
    }

    /**
     * Returns the JSON text, or an empty string if a put fails. A null _info throws
     * NullPointerException, because only JSONException is caught.
     */
    public static String toJSONString(SumOfSellOrderNotOldestInfo _info) {
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("f_reccount",_info.reccount);
            jsonObject.put("f_unlinkreccount",_info.unlinkreccount);
            jsonObject.put("f_linkreccount",_info.linkreccount);
            jsonObject.put("f_sellamount",_info.sellamount);
            jsonObject.put("f_sellpayment",_info.sellpayment);
            jsonObject.put("f_sellcashpayment",_info.sellcashpayment);
            jsonObject.put("f_sellcardpayment",_info.sellcardpayment);
            jsonObject.put("f_selldiscount",_info.selldiscount);
            jsonObject.put("f_sellcardepamount",_info.sellcardepamount);

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Writes the same keys as toJSONString but returns the object itself, or null on failure
     * rather than an empty string.
     */
    public static JSONObject toJSONObject(SumOfSellOrderNotOldestInfo _info) {
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("f_reccount",_info.reccount);
            jsonObject.put("f_unlinkreccount",_info.unlinkreccount);
            jsonObject.put("f_linkreccount",_info.linkreccount);
            jsonObject.put("f_sellamount",_info.sellamount);
            jsonObject.put("f_sellpayment",_info.sellpayment);
            jsonObject.put("f_sellcashpayment",_info.sellcashpayment);
            jsonObject.put("f_sellcardpayment",_info.sellcardpayment);
            jsonObject.put("f_selldiscount",_info.selldiscount);
            jsonObject.put("f_sellcardepamount",_info.sellcardepamount);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }
}
