/*
 * Holds one customer row shown under a group in the group list, as eight public strings. It builds
 * that row from an org.json object whose keys are the field names with an f_ prefix. It has the
 * same fields and keys as CustSelectInfo but only reads JSON and offers no writer.
 */
package com.example.fsfrontendapp.inquire_cust;

import org.json.JSONException;
import org.json.JSONObject;

public class InquireCustGroupChildrenInfo {
    public String peno;
    public String name;
    public String sex;
    public String birt;
    public String tel;
    public String mobi;
    public String cust;
    public String card;

    public InquireCustGroupChildrenInfo(String peno,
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
     * Any missing key makes getString throw; the exception is caught and null is returned. Callers
     * must skip or check null results before putting them in a group's children, because the group
     * adapter reads their fields directly.
     */
    public static InquireCustGroupChildrenInfo InquireCustGroupChildrenInfoJSON(JSONObject jsonObject){

        try {
            return new InquireCustGroupChildrenInfo(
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
}
