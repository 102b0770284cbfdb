/*
 * Holds one sell-order record as a flat set of public fields and converts it to and from org.json
 * objects whose keys are the field names with an "f_" prefix. MaintainSellOrderNotOldestInfoJSON
 * reads every key with a typed getter and builds a record. toJSONString and toJSONObject write the
 * same keys back, and MaintainSellOrderNotOldestInfoObject makes a field-by-field copy.
 * jsonSellOrder02 stands outside that path: no constructor call or JSON method stores or emits it,
 * so it holds a value only after SetJsonSellOrder02 is called on a built instance. Each conversion
 * catches its own exception, prints the stack trace and returns null or an empty string instead of
 * throwing.
 */
package com.example.fsfrontendapp.maintain_sell_order.notoldest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are public and mutable and nothing here checks them, so any holder of an instance can
 * change what the list adapter later draws or what the JSON writers emit.
 */
public class MaintainSellOrderNotOldestInfo {
    public String comp; // 公司代號
    public String compname; // 公司名稱
    public String rec; // 店別代號
    public String date; // 營業日期
    public String date02; // 立帳日期
    public String peno; // 收銀機號碼
    /**
     * Amounts are boxed Long, so an instance built through the constructor can hold null here. The
     * JSON factory fills them from getLong, which returns a primitive, so records read from JSON
     * never have null amounts.
     */
    public Long amon; // 單號總金額
    public Long amon03; // 實付金額
    public Long amon04; // 找零金額
    public Long amon02; // 付款金額
    public Long amon05; // 折扣金額
    /**
     * In the list adapter this flag decides whether amon02 is shown in the card column or the cash
     * column.
     */
    public boolean iscard; // 是否使用儲值金支
    public String cardno; // 儲值金編號
    public String invo; // 發票號碼
    public boolean issell; // 是否已立帳
    public String memo01; // 尾備註01
    public String memo02; // 尾備註02
    public String hostid; // 單位編號
    public String hostidname; // 單位名稱
    public String receiptno; // 序號
    public String approvalno; // 授權號碼
    public boolean iseinvoice;
    public String shacardno; // 悠遊卡代表號碼
    /**
     * ispaybyinstallments and the installment figures that follow are read and written as a group,
     * but nothing here checks that they agree with each other, for example that the amounts are
     * zero when the flag is false.
     */
    public boolean ispaybyinstallments;
    /**
     * A primitive int, so unlike the Long amounts it can never be null and is always written by
     * the JSON writers.
     */
    public int installmentperiod;
    public Long downpaymentamount;
    public Long installmentpaymentamount;
    public Long formalityfee;
    /**
     * The adapter shows this amount in its own column in both display modes, whatever the value of
     * iscard.
     */
    public Long amon06; // 儲值金支付金額
    public String code01; // 銷售原因代碼
    public String code01name; // 銷售原因名稱
    public String code02; // 客戶結帳方式代碼
    public String code02name; // 客戶結帳方式名稱
    public String code03; // 集團代號
    public String code03name; // 集團名稱
    public boolean iscardep; // 可使用於儲值金儲值
    public String order_no; // 訂單編號
    public String name; // 客戶姓名
    public String sex; // 客戶性別
    public String sexname; // 客戶性別名稱
    public String birt; // 客戶生日
    public String tel; // 客戶電話
    public String mobi; // 客戶手機
    public String card; // 會員編號
    public String mifarebalancepoint; // 會員點數
    public boolean canunsell; // 是否能反轉歷史立帳單號
    /**
     * trstype and datetimestring are kept as raw strings exactly as received under f_trstype and
     * f_datetimestring, with no parsing or format check.
     */
    public String trstype;
    public String datetimestring;

    /**
     * Kept apart from the other fields: the JSON factory never reads it, neither JSON writer emits
     * it, and the constructor drops it, so it carries a value only after SetJsonSellOrder02.
     */
    public String jsonSellOrder02;

    /**
     * Assigns each argument to the field of the same name. The 49 parameters must be passed in
     * declared order at every call site, because many neighbours share a type (String or Long) and
     * a swapped pair would still compile.
     */
    public MaintainSellOrderNotOldestInfo(String comp, String compname, String rec, String date, String date02, String peno, Long amon, Long amon03, Long amon04, Long amon02, Long amon05, boolean iscard, String cardno, String invo, boolean issell, String memo01, String memo02, String hostid, String hostidname, String receiptno, String approvalno, boolean iseinvoice, String shacardno, boolean ispaybyinstallments, int installmentperiod, Long downpaymentamount, Long installmentpaymentamount, Long formalityfee, Long amon06, String code01, String code01name, String code02, String code02name, String code03, String code03name, boolean iscardep, String order_no, String name, String sex, String sexname, String birt, String tel, String mobi, String card, String mifarebalancepoint, boolean canunsell, String trstype, String datetimestring, String jsonSellOrder02) {
        this.comp = comp;
        this.compname = compname;
        this.rec = rec;
        this.date = date;
        this.date02 = date02;
        this.peno = peno;
        this.amon = amon;
        this.amon03 = amon03;
        this.amon04 = amon04;
        this.amon02 = amon02;
        this.amon05 = amon05;
        this.iscard = iscard;
        this.cardno = cardno;
        this.invo = invo;
        this.issell = issell;
        this.memo01 = memo01;
        this.memo02 = memo02;
        this.hostid = hostid;
        this.hostidname = hostidname;
        this.receiptno = receiptno;
        this.approvalno = approvalno;
        this.iseinvoice = iseinvoice;
        this.shacardno = shacardno;
        this.ispaybyinstallments = ispaybyinstallments;
        this.installmentperiod = installmentperiod;
        this.downpaymentamount = downpaymentamount;
        this.installmentpaymentamount = installmentpaymentamount;
        this.formalityfee = formalityfee;
        this.amon06 = amon06;
        this.code01 = code01;
        this.code01name = code01name;
        this.code02 = code02;
        this.code02name = code02name;
        this.code03 = code03;
        this.code03name = code03name;
        this.iscardep = iscardep;
        this.order_no = order_no;
        this.name = name;
        this.sex = sex;
        this.sexname = sexname;
        this.birt = birt;
        this.tel = tel;
        this.mobi = mobi;
        this.card = card;
        this.mifarebalancepoint = mifarebalancepoint;
        this.canunsell = canunsell;
        this.trstype = trstype;
        this.datetimestring = datetimestring;
        // the passed value is ignored; set it through SetJsonSellOrder02
        this.jsonSellOrder02 = null;
    }

    /**
     * Reads all 48 keys with typed getters. A missing key, or a value that cannot be read as the
     * requested type, throws JSONException, which is caught so the whole record comes back null
     * rather than partly filled. For example, an object lacking f_amon06 yields null, so callers
     * must null-check the result. Only JSONException is caught here; a null jsonObject throws
     * NullPointerException past this method.
     */
    public static MaintainSellOrderNotOldestInfo MaintainSellOrderNotOldestInfoJSON(JSONObject jsonObject) {
        try {
            return new MaintainSellOrderNotOldestInfo(
                            jsonObject.getString("f_comp"), jsonObject.getString("f_compname"), jsonObject.getString("f_rec"), jsonObject.getString("f_date"), jsonObject.getString("f_date02"),
                            jsonObject.getString("f_peno"), jsonObject.getLong("f_amon"), jsonObject.getLong("f_amon03"), jsonObject.getLong("f_amon04"), jsonObject.getLong("f_amon02"), jsonObject.getLong("f_amon05"),
                            jsonObject.getBoolean("f_iscard"), jsonObject.getString("f_cardno"), jsonObject.getString("f_invo"), jsonObject.getBoolean("f_issell"), jsonObject.getString("f_memo01"),
                            jsonObject.getString("f_memo02"), jsonObject.getString("f_hostid"), jsonObject.getString("f_hostidname"), jsonObject.getString("f_receiptno"), jsonObject.getString("f_approvalno"), jsonObject.getBoolean("f_iseinvoice"),
                            jsonObject.getString("f_shacardno"), jsonObject.getBoolean("f_ispaybyinstallments"), jsonObject.getInt("f_installmentperiod"), jsonObject.getLong("f_downpaymentamount"), jsonObject.getLong("f_installmentpaymentamount"), jsonObject.getLong("f_formalityfee"),
                            jsonObject.getLong("f_amon06"), jsonObject.getString("f_code01"), jsonObject.getString("f_code01name"), jsonObject.getString("f_code02"), jsonObject.getString("f_code02name"), jsonObject.getString("f_code03"),
                            jsonObject.getString("f_code03name"), jsonObject.getBoolean("f_iscardep"), jsonObject.getString("f_order_no"), jsonObject.getString("f_name"), jsonObject.getString("f_sex"),
                            jsonObject.getString("f_sexname"), jsonObject.getString("f_birt"), jsonObject.getString("f_tel"), jsonObject.getString("f_mobi"), jsonObject.getString("f_card"),
                            jsonObject.getString("f_mifarebalancepoint"), jsonObject.getBoolean("f_canunsell"), jsonObject.getString("f_trstype"), jsonObject.getString("f_datetimestring"), null); // ! 不存入 jsonSellOrder02
        } catch (JSONException e) {
            // Failure is reported only through the stack trace; the null return is the only signal
            // the caller gets.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a new instance from another's field values. The values are shared references, and
     * String and Long are immutable, so a later field assignment on either instance does not show
     * in the other. The source's jsonSellOrder02 goes through the constructor, which drops it, so
     * the copy starts with jsonSellOrder02 null.
     */
    public static MaintainSellOrderNotOldestInfo MaintainSellOrderNotOldestInfoObject(MaintainSellOrderNotOldestInfo source) {
        try {
            return new MaintainSellOrderNotOldestInfo(
                            source.comp, source.compname, source.rec, source.date, source.date02,
                            source.peno, source.amon, source.amon03, source.amon04, source.amon02, source.amon05,
                            source.iscard, source.cardno, source.invo, source.issell, source.memo01,
                            source.memo02, source.hostid, source.hostidname, source.receiptno, source.approvalno,
                            source.iseinvoice, source.shacardno, source.ispaybyinstallments, source.installmentperiod,
                            source.downpaymentamount, source.installmentpaymentamount, source.formalityfee,
                            source.amon06, source.code01, source.code01name, source.code02, source.code02name,
                            source.code03, source.code03name, source.iscardep, source.order_no, source.name,
                            source.sex, source.sexname, source.birt, source.tel, source.mobi,
                            source.card, source.mifarebalancepoint, source.canunsell, source.trstype, source.datetimestring, source.jsonSellOrder02);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the same 48 f_ keys that MaintainSellOrderNotOldestInfoJSON reads, so a record with
     * no null reference fields round-trips through the two methods.
     */
    public static String toJSONString(MaintainSellOrderNotOldestInfo maintainSellOrderNotOldestInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Boxed Long and String fields go through put(String, Object), and org.json removes a
            // key whose value is null. A record with memo02 null is therefore written without
            // f_memo02, and reading that text back gives null. Primitive booleans and the int are
            // always written.
            jsonObject.put("f_comp", maintainSellOrderNotOldestInfo.comp);
            jsonObject.put("f_compname", maintainSellOrderNotOldestInfo.compname);
            jsonObject.put("f_rec", maintainSellOrderNotOldestInfo.rec);
            jsonObject.put("f_date", maintainSellOrderNotOldestInfo.date);
            jsonObject.put("f_date02", maintainSellOrderNotOldestInfo.date02);
            jsonObject.put("f_peno", maintainSellOrderNotOldestInfo.peno);
            jsonObject.put("f_amon", maintainSellOrderNotOldestInfo.amon);
            jsonObject.put("f_amon03", maintainSellOrderNotOldestInfo.amon03);
            jsonObject.put("f_amon04", maintainSellOrderNotOldestInfo.amon04);
            jsonObject.put("f_amon02", maintainSellOrderNotOldestInfo.amon02);
            jsonObject.put("f_amon05", maintainSellOrderNotOldestInfo.amon05);
            jsonObject.put("f_iscard", maintainSellOrderNotOldestInfo.iscard);
            jsonObject.put("f_cardno", maintainSellOrderNotOldestInfo.cardno);
            jsonObject.put("f_invo", maintainSellOrderNotOldestInfo.invo);
            jsonObject.put("f_issell", maintainSellOrderNotOldestInfo.issell);
            jsonObject.put("f_memo01", maintainSellOrderNotOldestInfo.memo01);
            jsonObject.put("f_memo02", maintainSellOrderNotOldestInfo.memo02);
            jsonObject.put("f_hostid", maintainSellOrderNotOldestInfo.hostid);
            jsonObject.put("f_hostidname", maintainSellOrderNotOldestInfo.hostidname);
            jsonObject.put("f_receiptno", maintainSellOrderNotOldestInfo.receiptno);
            jsonObject.put("f_approvalno", maintainSellOrderNotOldestInfo.approvalno);
            jsonObject.put("f_iseinvoice", maintainSellOrderNotOldestInfo.iseinvoice);
            jsonObject.put("f_shacardno", maintainSellOrderNotOldestInfo.shacardno);
            jsonObject.put("f_ispaybyinstallments", maintainSellOrderNotOldestInfo.ispaybyinstallments);
            jsonObject.put("f_installmentperiod", maintainSellOrderNotOldestInfo.installmentperiod);
            jsonObject.put("f_downpaymentamount", maintainSellOrderNotOldestInfo.downpaymentamount);
            jsonObject.put("f_installmentpaymentamount", maintainSellOrderNotOldestInfo.installmentpaymentamount);
            jsonObject.put("f_formalityfee", maintainSellOrderNotOldestInfo.formalityfee);
            jsonObject.put("f_amon06", maintainSellOrderNotOldestInfo.amon06);
            jsonObject.put("f_code01", maintainSellOrderNotOldestInfo.code01);
            jsonObject.put("f_code01name", maintainSellOrderNotOldestInfo.code01name);
            jsonObject.put("f_code02", maintainSellOrderNotOldestInfo.code02);
            jsonObject.put("f_code02name", maintainSellOrderNotOldestInfo.code02name);
            jsonObject.put("f_code03", maintainSellOrderNotOldestInfo.code03);
            jsonObject.put("f_code03name", maintainSellOrderNotOldestInfo.code03name);
            jsonObject.put("f_iscardep", maintainSellOrderNotOldestInfo.iscardep);
            jsonObject.put("f_order_no", maintainSellOrderNotOldestInfo.order_no);
            jsonObject.put("f_name", maintainSellOrderNotOldestInfo.name);
            jsonObject.put("f_sex", maintainSellOrderNotOldestInfo.sex);
            jsonObject.put("f_sexname", maintainSellOrderNotOldestInfo.sexname);
            jsonObject.put("f_birt", maintainSellOrderNotOldestInfo.birt);
            jsonObject.put("f_tel", maintainSellOrderNotOldestInfo.tel);
            jsonObject.put("f_mobi", maintainSellOrderNotOldestInfo.mobi);
            jsonObject.put("f_card", maintainSellOrderNotOldestInfo.card);
            jsonObject.put("f_mifarebalancepoint", maintainSellOrderNotOldestInfo.mifarebalancepoint);
            jsonObject.put("f_canunsell", maintainSellOrderNotOldestInfo.canunsell);
            jsonObject.put("f_trstype", maintainSellOrderNotOldestInfo.trstype);
            jsonObject.put("f_datetimestring", maintainSellOrderNotOldestInfo.datetimestring);
        } catch (JSONException e) {
            e.printStackTrace();
            // Failure here returns an empty string, not null, so a caller that only checks for
            // null will not detect it.
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Uses the same key set as toJSONString but returns the JSONObject itself; on failure it
     * returns null instead of an empty string.
     */
    public static JSONObject toJSONObject(MaintainSellOrderNotOldestInfo maintainSellOrderNotOldestInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Any change to the key set must be made here, in toJSONString and in
            // MaintainSellOrderNotOldestInfoJSON together, or a written record no longer reads
            // back.
            jsonObject.put("f_comp", maintainSellOrderNotOldestInfo.comp);
            jsonObject.put("f_compname", maintainSellOrderNotOldestInfo.compname);
            jsonObject.put("f_rec", maintainSellOrderNotOldestInfo.rec);
            jsonObject.put("f_date", maintainSellOrderNotOldestInfo.date);
            jsonObject.put("f_date02", maintainSellOrderNotOldestInfo.date02);
            jsonObject.put("f_peno", maintainSellOrderNotOldestInfo.peno);
            jsonObject.put("f_amon", maintainSellOrderNotOldestInfo.amon);
            jsonObject.put("f_amon03", maintainSellOrderNotOldestInfo.amon03);
            jsonObject.put("f_amon04", maintainSellOrderNotOldestInfo.amon04);
            jsonObject.put("f_amon02", maintainSellOrderNotOldestInfo.amon02);
            jsonObject.put("f_amon05", maintainSellOrderNotOldestInfo.amon05);
            jsonObject.put("f_iscard", maintainSellOrderNotOldestInfo.iscard);
            jsonObject.put("f_cardno", maintainSellOrderNotOldestInfo.cardno);
            jsonObject.put("f_invo", maintainSellOrderNotOldestInfo.invo);
            jsonObject.put("f_issell", maintainSellOrderNotOldestInfo.issell);
            jsonObject.put("f_memo01", maintainSellOrderNotOldestInfo.memo01);
            jsonObject.put("f_memo02", maintainSellOrderNotOldestInfo.memo02);
            jsonObject.put("f_hostid", maintainSellOrderNotOldestInfo.hostid);
            jsonObject.put("f_hostidname", maintainSellOrderNotOldestInfo.hostidname);
            jsonObject.put("f_receiptno", maintainSellOrderNotOldestInfo.receiptno);
            jsonObject.put("f_approvalno", maintainSellOrderNotOldestInfo.approvalno);
            jsonObject.put("f_iseinvoice", maintainSellOrderNotOldestInfo.iseinvoice);
            jsonObject.put("f_shacardno", maintainSellOrderNotOldestInfo.shacardno);
            jsonObject.put("f_ispaybyinstallments", maintainSellOrderNotOldestInfo.ispaybyinstallments);
            jsonObject.put("f_installmentperiod", maintainSellOrderNotOldestInfo.installmentperiod);
            jsonObject.put("f_downpaymentamount", maintainSellOrderNotOldestInfo.downpaymentamount);
            jsonObject.put("f_installmentpaymentamount", maintainSellOrderNotOldestInfo.installmentpaymentamount);
            jsonObject.put("f_formalityfee", maintainSellOrderNotOldestInfo.formalityfee);
            jsonObject.put("f_amon06", maintainSellOrderNotOldestInfo.amon06);
            jsonObject.put("f_code01", maintainSellOrderNotOldestInfo.code01);
            jsonObject.put("f_code01name", maintainSellOrderNotOldestInfo.code01name);
            jsonObject.put("f_code02", maintainSellOrderNotOldestInfo.code02);
            jsonObject.put("f_code02name", maintainSellOrderNotOldestInfo.code02name);
            jsonObject.put("f_code03", maintainSellOrderNotOldestInfo.code03);
            jsonObject.put("f_code03name", maintainSellOrderNotOldestInfo.code03name);
            jsonObject.put("f_iscardep", maintainSellOrderNotOldestInfo.iscardep);
            jsonObject.put("f_order_no", maintainSellOrderNotOldestInfo.order_no);
            jsonObject.put("f_name", maintainSellOrderNotOldestInfo.name);
            jsonObject.put("f_sex", maintainSellOrderNotOldestInfo.sex);
            jsonObject.put("f_sexname", maintainSellOrderNotOldestInfo.sexname);
            jsonObject.put("f_birt", maintainSellOrderNotOldestInfo.birt);
            jsonObject.put("f_tel", maintainSellOrderNotOldestInfo.tel);
            jsonObject.put("f_mobi", maintainSellOrderNotOldestInfo.mobi);
            jsonObject.put("f_card", maintainSellOrderNotOldestInfo.card);
            jsonObject.put("f_mifarebalancepoint", maintainSellOrderNotOldestInfo.mifarebalancepoint);
            jsonObject.put("f_canunsell", maintainSellOrderNotOldestInfo.canunsell);
            jsonObject.put("f_trstype", maintainSellOrderNotOldestInfo.trstype);
            jsonObject.put("f_datetimestring", maintainSellOrderNotOldestInfo.datetimestring);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    /**
     * The only path that gives jsonSellOrder02 a value. Neither JSON writer serialises it and the
     * copy method does not keep it, so the value is lost on any round trip through JSON or
     * MaintainSellOrderNotOldestInfoObject.
     */
    public void SetJsonSellOrder02(String jsonSellOrder02) {
        this.jsonSellOrder02 = jsonSellOrder02;
    }
    /**
     * Returns null until SetJsonSellOrder02 has been called on this same instance.
     */
    public String GetJsonSellOrder02() {return jsonSellOrder02;}
}
