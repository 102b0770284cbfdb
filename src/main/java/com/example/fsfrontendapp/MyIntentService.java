package com.example.fsfrontendapp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIntentService extends IntentService
{
    private static String EXTRA_PARAM_ServerIP = "com.example.fsfrontendapp.extra.ServerIP";

    private static String EXTRA_PARAM_DBName = "com.example.fsfrontendapp.extra.DBName";

    private static String EXTRA_PARAM_DBUserAccount = "com.example.fsfrontendapp.extra.DBUserAccount";

    private static String EXTRA_PARAM_DBUserPassword = "com.example.fsfrontendapp.extra.DBUserPassword";

    private static String EXTRA_PARAM_SQLString = "com.example.fsfrontendapp.extra.SQLString";

    private static String EXTRA_PARAM_Caller = "";

    private static boolean EXTRA_PARAM_IsDisplayProgressBar = false;

    private static String query_start = "start";
    private static String query_done = "done";
    private static String query_success = "success";
    private static String query_error = "error";

    static final String CASHBACK_INFO = "cashback_info";

    private static String _url;

    private static String _result;

    private static int status;

    private static Connection connection = null;

    public MyIntentService()
    {
        super("MyIntentService");
    }

    public static void startActionFoo(Context context, String ServerIP, String DBName, String DBUserAccount, String DBUserPassword, String SQLString, boolean isDisplayProgressBar, String Caller)
    {
        EXTRA_PARAM_ServerIP = ServerIP;
        EXTRA_PARAM_DBName = DBName;
        EXTRA_PARAM_DBUserAccount = DBUserAccount;
        EXTRA_PARAM_DBUserPassword = DBUserPassword;
        EXTRA_PARAM_SQLString = SQLString;
        EXTRA_PARAM_IsDisplayProgressBar = isDisplayProgressBar;
        EXTRA_PARAM_Caller = Caller;
        _url = "jdbc:jtds:sqlserver://" + EXTRA_PARAM_ServerIP + ":1433;DatabaseName=" + EXTRA_PARAM_DBName + ";useunicode=true;characterEncoding=UTF-8;loginTimeout=10";
        Intent intent = new Intent(context, MyIntentService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        int myresult = 0;

        if (intent != null)
        {
            try
            {
                sendCashbackInfoToClient(EXTRA_PARAM_Caller, query_start, null);

                Class.forName("net.sourceforge.jtds.jdbc.Driver");

                connection = DriverManager.getConnection(_url, EXTRA_PARAM_DBUserAccount, EXTRA_PARAM_DBUserPassword);

                if (connection == null)
                    throw new SQLException();

                // Create and execute an SQL statement that returns some data.

                String SQL = EXTRA_PARAM_SQLString;

                ResultSet rs = connection.createStatement().executeQuery(SQL);

                if (rs.isBeforeFirst())
                {
                    while (rs.next()) {
                        JSONObject jb = new JSONObject();
                        try {
                            jb.put("f_peno", rs.getString("f_peno"));
                            jb.put("f_name", rs.getString("f_name"));
                            jb.put("f_sex", rs.getString("f_sex"));
                            jb.put("f_birt", rs.getString("f_birt"));
                            jb.put("f_tel", rs.getString("f_tel"));
                            jb.put("f_mobi", rs.getString("f_mobi"));
                            jb.put("f_cust", rs.getString("f_cust"));
                            jb.put("f_card", rs.getString("f_card"));
                            VariableMain.jsonArray.put(jb);
                        }
                        catch (JSONException ex)
                        {
                            // parsing exception
                        }
                    }

                    try
                    {
                        VariableMain.jsonObject.put("t_cust", VariableMain.jsonArray);

                        _result = VariableMain.jsonObject.toString();

                        myresult = 1;
                    }
                    catch (JSONException ex)
                    {
                        // parsing exception
                    }
                }

                connection = null;
            }
            catch (ClassNotFoundException | SQLException ex)
            {
                connection = null;
            }
            catch(Exception ex)
            {
                connection = null;
            }
        }

        sendCashbackInfoToClient(EXTRA_PARAM_Caller, query_done, null);

        if(myresult != 0)
            sendCashbackInfoToClient(EXTRA_PARAM_Caller, query_success, _result);
        else
            sendCashbackInfoToClient(EXTRA_PARAM_Caller, query_error, null);
    }

    /**
     * Sends a local broadcast with the action "cashback_info" carrying the caller,
     * the query state and the query result.
     */
    private void sendCashbackInfoToClient(String caller, String state, String result)
    {
        // The Intent to be broadcast to the app
        Intent intent = new Intent();

        intent.setAction(CASHBACK_INFO);

        intent.putExtra("caller", caller);
        intent.putExtra("state", state);
        intent.putExtra("result", result);

        // Broadcast the Intent
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
