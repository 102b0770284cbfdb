/*
 * Holds one customer record as eight public strings and converts it to and from org.json objects.
 * Each key is the field name with an f_ prefix, for example peno maps to f_peno.
 * CustSelectInfoJSON reads all eight keys, and toJSONString and toJSONObject write the same eight.
 * A record written by either writer can therefore be read back by CustSelectInfoJSON, as long as
 * none of its fields is null.
 */
package com.example.fsfrontendapp.inquire_cust;

import org.json.JSONException;
import org.json.JSONObject;

public class CustSelectInfo {
    public String peno;
    public String name;
    public String sex;
    public String birt;
    public String tel;
    public String mobi;
    public String cust;
    public String card;

    public CustSelectInfo(String peno,
                          String name,
                          String sex,
                          String birt,
                          String tel,
                          String mobi,
                          String cust,
                          String card)
    {
        this.peno = peno;
        this.name = name;
        this.sex = sex;
        this.birt = birt;
        this.tel = tel;
        this.mobi = mobi;
        this.cust = cust;
        this.card = card;
    }

    /**
     * getString throws when any of the eight keys is absent, and that exception is caught here. A
     * missing key therefore yields null rather than a partial record, so callers must check the
     * result for null. Values that are not strings, such as numbers, come back in their text form.
     */
    public static CustSelectInfo CustSelectInfoJSON(JSONObject jsonObject){

        try {
            return new CustSelectInfo(
                    jsonObject.getString("f_peno"),
                    jsonObject.getString("f_name"),
                    jsonObject.getString("f_sex"),
                    jsonObject.getString("f_birt"),
                    jsonObject.getString("f_tel"),
                    jsonObject.getString("f_mobi"),
                    jsonObject.getString("f_cust"),
                    jsonObject.getString("f_card")
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJSONString(CustSelectInfo custSelectInfo){
        JSONObject jsonObject = new JSONObject();
        try {
            // Putting a null value removes the key instead of storing it. A null field is
            // therefore absent from the output, and reading that output back returns null.
            jsonObject.put("f_peno",    custSelectInfo.peno);
            jsonObject.put("f_name",    custSelectInfo.name);
            jsonObject.put("f_sex",     custSelectInfo.sex);
            jsonObject.put("f_birt",    custSelectInfo.birt);
            jsonObject.put("f_tel",     custSelectInfo.tel);
            jsonObject.put("f_mobi",    custSelectInfo.mobi);
            jsonObject.put("f_cust",    custSelectInfo.cust);
            jsonObject.put("f_card",    custSelectInfo.card);

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only if a put throws. Callers get an empty string rather than null in that case.
        return "";
    }

    /**
     * Writes the same keys as toJSONString but returns the object itself, so a caller can place it
     * inside a larger JSON structure. It returns null only if a put throws.
     */
    public static JSONObject toJSONObject(CustSelectInfo custSelectInfo){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("f_peno",    custSelectInfo.peno);
            jsonObject.put("f_name",    custSelectInfo.name);
            jsonObject.put("f_sex",     custSelectInfo.sex);
            jsonObject.put("f_birt",    custSelectInfo.birt);
            jsonObject.put("f_tel",     custSelectInfo.tel);
            jsonObject.put("f_mobi",    custSelectInfo.mobi);
            jsonObject.put("f_cust",    custSelectInfo.cust);
            jsonObject.put("f_card",    custSelectInfo.card);

            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
