/*
 * Holds one customer group row from the groups query, with its id, type, type label and memo. It
 * also holds the member rows that the fragment attaches to children, each matched to this group by
 * group id.
 */
package com.example.fsfrontendapp.inquire_cust;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InquireCustGroupGroupInfo {
    public String groupid;
    public String type;
    public String typename;
    public String memo;

    public final ArrayList<InquireCustGroupChildrenInfo> children = new ArrayList<InquireCustGroupChildrenInfo>();

    public InquireCustGroupGroupInfo(String groupid, String type, String typename, String memo) {
        this.groupid = groupid;
        this.type = type;
        this.typename = typename;
        this.memo = memo;
    }

    /**
     * Reads f_groupid, f_type, f_typename and f_memo. If any key is missing it prints the stack
     * trace and returns null, so callers must check for null.
     */
    public static InquireCustGroupGroupInfo InquireCustGroupGroupInfoJSON(JSONObject obj) {
        InquireCustGroupGroupInfo result = null;

        try {
            String groupid = obj.getString("f_groupid");
            String type = obj.getString("f_type");
            String typename = obj.getString("f_typename");
            String memo = obj.getString("f_memo");

            result = new InquireCustGroupGroupInfo(groupid, type, typename, memo);
        } catch (JSONException e) {
            // JSON error
            e.printStackTrace();
            result = null;
        }

        return result;
    }

}
