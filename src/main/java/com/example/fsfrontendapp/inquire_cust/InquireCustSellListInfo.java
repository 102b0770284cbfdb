/*
 * Models one sale row in the same f_-keyed JSON shape as InquireCustSellListDetailGroupInfo,
 * without child rows, and converts it in both directions. InquireCustSellListInfoJSON builds an
 * instance from a JSONObject, while toJSONString and toJSONObject write the same keys back, so a
 * fully populated object survives a round trip. jsonCust02 and jsonSell02 are extra JSON strings
 * carried with the row through their setters and getters, and neither serializer writes them. None
 * of these methods lets an exception escape: parsing returns null, toJSONString returns an empty
 * string and toJSONObject returns null.
 */
package com.example.fsfrontendapp.inquire_cust;

import org.json.JSONException;
import org.json.JSONObject;

public class InquireCustSellListInfo {

    /**
     * Java abstraction for the json structure
     */
    public String comp;
    public String compname;

    public String recsqno;
    public String rec;
    public String kind;

    public String date;
    public String date02;
    public String date03;

    /**
     * Boxed, so a hand-built instance can hold null here; the serializers then leave the key out,
     * because org.json's put with a null value removes the mapping.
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
     * Primitive here, so it defaults to false and the serializers always write it.
     */
    public boolean mark01;

    public String type;
    public String typename;

    public String pdr;
    public String pdl;
    public String pd;

    public boolean issellmemo;
    public String sellmemo;

    /**
     * The constructor sets both of these to null whatever arguments it gets; only SetJsonCust02
     * and SetJsonSell02 give them values, and neither serializer includes them.
     */
    public String jsonCust02 = null;
    public String jsonSell02 = null;

    /**
     * Copies each argument into the field of the same name; unlike the group class, there is no
     * children list.
     */
    public InquireCustSellListInfo(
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

            boolean mark01,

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
     * Every getter is required: one missing key, a value of the wrong type, or an amount that
     * cannot be read as a number makes the call print the stack trace and return null, so callers
     * must check for null. For example, an object lacking only f_sellmemo still yields null.
     */
    public static InquireCustSellListInfo InquireCustSellListInfoJSON(JSONObject jsonObject) {
        try {
            return new InquireCustSellListInfo(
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

    /**
     * Builds a fresh JSONObject with the same keys the factory reads and returns its compact text.
     * A null String or Long field is left out because put with null removes the key, and reading
     * that text back through InquireCustSellListInfoJSON then returns null. If put throws, the
     * empty string set at the start is returned.
     */
    public static String toJSONString(InquireCustSellListInfo inquireCustSellListInfo) {
        String jsonString = "";
        JSONObject object = new JSONObject();
        try {
            object.put("f_comp", inquireCustSellListInfo.comp);
            object.put("f_compname", inquireCustSellListInfo.compname);

            object.put("f_recsqno", inquireCustSellListInfo.recsqno);
            object.put("f_rec", inquireCustSellListInfo.rec);
            object.put("f_kind", inquireCustSellListInfo.kind);

            object.put("f_date", inquireCustSellListInfo.date);
            object.put("f_date02", inquireCustSellListInfo.date02);
            object.put("f_date03", inquireCustSellListInfo.date03);

            object.put("f_amon03", inquireCustSellListInfo.amon03);
            object.put("f_amon", inquireCustSellListInfo.amon);
            object.put("f_amon02", inquireCustSellListInfo.amon02);
            object.put("f_amonamon02", inquireCustSellListInfo.amonamon02);
            object.put("f_amon04", inquireCustSellListInfo.amon04);

            object.put("f_code01", inquireCustSellListInfo.code01);
            object.put("f_code01name", inquireCustSellListInfo.code01name);
            object.put("f_code02", inquireCustSellListInfo.code02);
            object.put("f_code02name", inquireCustSellListInfo.code02name);
            object.put("f_code03", inquireCustSellListInfo.code03);
            object.put("f_code03name", inquireCustSellListInfo.code03name);
            object.put("f_code04", inquireCustSellListInfo.code04);
            object.put("f_code04name", inquireCustSellListInfo.code04name);
            object.put("f_code05", inquireCustSellListInfo.code05);
            object.put("f_code05name", inquireCustSellListInfo.code05name);

            object.put("f_mark01", inquireCustSellListInfo.mark01);

            object.put("f_type", inquireCustSellListInfo.type);
            object.put("f_typename", inquireCustSellListInfo.typename);

            object.put("f_pdr", inquireCustSellListInfo.pdr);
            object.put("f_pdl", inquireCustSellListInfo.pdl);
            object.put("f_pd", inquireCustSellListInfo.pd);

            object.put("f_issellmemo", inquireCustSellListInfo.issellmemo);
            object.put("f_sellmemo", inquireCustSellListInfo.sellmemo);

            jsonString = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Uses the same key mapping as toJSONString but returns the object itself, and null rather
     * than an empty string when put throws; the two methods must be updated together whenever a
     * field is added.
     */
    public static JSONObject toJSONObject(InquireCustSellListInfo inquireCustSellListInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("f_comp", inquireCustSellListInfo.comp);
            jsonObject.put("f_compname", inquireCustSellListInfo.compname);

            jsonObject.put("f_recsqno", inquireCustSellListInfo.recsqno);
            jsonObject.put("f_rec", inquireCustSellListInfo.rec);
            jsonObject.put("f_kind", inquireCustSellListInfo.kind);

            jsonObject.put("f_date", inquireCustSellListInfo.date);
            jsonObject.put("f_date02", inquireCustSellListInfo.date02);
            jsonObject.put("f_date03", inquireCustSellListInfo.date03);

            jsonObject.put("f_amon03", inquireCustSellListInfo.amon03);
            jsonObject.put("f_amon", inquireCustSellListInfo.amon);
            jsonObject.put("f_amon02", inquireCustSellListInfo.amon02);
            jsonObject.put("f_amonamon02", inquireCustSellListInfo.amonamon02);
            jsonObject.put("f_amon04", inquireCustSellListInfo.amon04);

            jsonObject.put("f_code01", inquireCustSellListInfo.code01);
            jsonObject.put("f_code01name", inquireCustSellListInfo.code01name);
            jsonObject.put("f_code02", inquireCustSellListInfo.code02);
            jsonObject.put("f_code02name", inquireCustSellListInfo.code02name);
            jsonObject.put("f_code03", inquireCustSellListInfo.code03);
            jsonObject.put("f_code03name", inquireCustSellListInfo.code03name);
            jsonObject.put("f_code04", inquireCustSellListInfo.code04);
            jsonObject.put("f_code04name", inquireCustSellListInfo.code04name);
            jsonObject.put("f_code05", inquireCustSellListInfo.code05);
            jsonObject.put("f_code05name", inquireCustSellListInfo.code05name);

            jsonObject.put("f_mark01", inquireCustSellListInfo.mark01);

            jsonObject.put("f_type", inquireCustSellListInfo.type);
            jsonObject.put("f_typename", inquireCustSellListInfo.typename);

            jsonObject.put("f_pdr", inquireCustSellListInfo.pdr);
            jsonObject.put("f_pdl", inquireCustSellListInfo.pdl);
            jsonObject.put("f_pd", inquireCustSellListInfo.pd);

            jsonObject.put("f_issellmemo", inquireCustSellListInfo.issellmemo);
            jsonObject.put("f_sellmemo", inquireCustSellListInfo.sellmemo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }

    /**
     * Stores a JSON string that travels with this row; nothing in this class parses or validates
     * it.
     */
    public void SetJsonCust02(String jsonCust02) {
        this.jsonCust02 = jsonCust02;
    }

    public String GetJsonCust02() {
        return this.jsonCust02;
    }

    public void SetJsonSell02(String jsonSell02) {
        this.jsonSell02 = jsonSell02;
    }

    public String GetJsonSell02() {
        return this.jsonSell02;
    }
}
