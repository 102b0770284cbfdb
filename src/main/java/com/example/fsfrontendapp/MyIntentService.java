/*
 * Runs one database query per start request on the IntentService worker thread, handling requests
 * one at a time in arrival order. startActionQuery packs the connection details, SQL text and
 * caller name into an intent. onHandleIntent opens a jTDS SQL Server connection, turns the
 * customer columns of each row into JSON in VariableMain, and closes the connection. Progress goes
 * out as local CASHBACK_INFO broadcasts tagged with the caller: "start", then "done", then either
 * "success" with the JSON text or "error" with no result.
 */
package com.example.fsfrontendapp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntentService extends IntentService
{
    /**
     * Extra keys, matched by the getStringExtra calls in onHandleIntent.
     */
    private static String EXTRA_PARAM_ServerIP = "com.example.fsfrontendapp.extra.ServerIP";

    private static String EXTRA_PARAM_DBName = "com.example.fsfrontendapp.extra.DBName";

    private static String EXTRA_PARAM_DBUserAccount = "com.example.fsfrontendapp.extra.DBUserAccount";

    private static String EXTRA_PARAM_DBUserPassword = "com.example.fsfrontendapp.extra.DBUserPassword";

    private static String EXTRA_PARAM_SQLString = "com.example.fsfrontendapp.extra.SQLString";

    private static String EXTRA_PARAM_Caller = "com.example.fsfrontendapp.extra.Caller";

    private static boolean EXTRA_PARAM_IsDisplayProgressBar = false;

    /**
     * Values sent in the broadcast's "state" extra.
     */
    private static String query_start = "start";
    private static String query_done = "done";
    private static String query_success = "success";
    private static String query_error = "error";

    static final String CASHBACK_INFO = "cashback_info";

    /**
     * Static and overwritten by every request; _result keeps the JSON of the last successful
     * query.
     */
    private static String _url;

    private static String _result;

    private static int status;

    /**
     * Open only during one onHandleIntent run; finally closes it and resets it to null.
     */
    private static Connection connection = null;

    public MyIntentService()
    {
        super("MyIntentService");
    }

    public static void startActionQuery(Context context, String ServerIP, String DBName, String DBUserAccount, String DBUserPassword, String SQLString, boolean isDisplayProgressBar, String Caller)
    {
        // Each request carries its own parameters in its intent, so requests queued together don't share them
        EXTRA_PARAM_IsDisplayProgressBar = isDisplayProgressBar;
        Intent intent = new Intent(context, MyIntentService.class);
        intent.putExtra(EXTRA_PARAM_ServerIP, ServerIP);
        intent.putExtra(EXTRA_PARAM_DBName, DBName);
        intent.putExtra(EXTRA_PARAM_DBUserAccount, DBUserAccount);
        intent.putExtra(EXTRA_PARAM_DBUserPassword, DBUserPassword);
        intent.putExtra(EXTRA_PARAM_SQLString, SQLString);
        intent.putExtra(EXTRA_PARAM_Caller, Caller);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        int myresult = 0;
        // The caller is read before the try, so the closing broadcasts carry it even when the
        // query fails.
        String caller = intent != null ? intent.getStringExtra(EXTRA_PARAM_Caller) : null;

        if (intent != null)
        {
            try
            {
                // Sent before the driver loads, so listeners see it even if connecting fails.
                sendCashbackInfoToClient(caller, query_start, null);

                Class.forName("net.sourceforge.jtds.jdbc.Driver");

                // Port 1433 is fixed, and loginTimeout=10 lets the driver give up on login after
                // 10 seconds.
                _url = "jdbc:jtds:sqlserver://" + intent.getStringExtra(EXTRA_PARAM_ServerIP) + ":1433;DatabaseName=" + intent.getStringExtra(EXTRA_PARAM_DBName) + ";useunicode=true;characterEncoding=UTF-8;loginTimeout=10";

                connection = DriverManager.getConnection(_url, intent.getStringExtra(EXTRA_PARAM_DBUserAccount), intent.getStringExtra(EXTRA_PARAM_DBUserPassword));

                // A null connection takes the same error path as a failed connect.
                if (connection == null)
                    throw new SQLException();

                // Create and execute an SQL statement that returns some data.

                String SQL = intent.getStringExtra(EXTRA_PARAM_SQLString);

                // Reset for each request, so rows from an earlier query never mix in.
                VariableMain.jsonArray = new JSONArray();

                ResultSet rs = connection.createStatement().executeQuery(SQL);

                // isBeforeFirst is true only when the result has at least one row. An empty result
                // leaves myresult at 0 and ends with the error broadcast.
                if (rs.isBeforeFirst())
                {
                    while (rs.next()) {
                        JSONObject jb = new JSONObject();
                        // A JSONException drops only that row. A missing column instead throws
                        // SQLException from getString, which aborts the whole request.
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
                        // The rows go under "t_cust" in the shared VariableMain.jsonObject,
                        // replacing any earlier list there.
                        VariableMain.jsonObject.put("t_cust", VariableMain.jsonArray);

                        _result = VariableMain.jsonObject.toString();

                        // myresult becomes 1 only here, after rows were found and serialized.
                        myresult = 1;
                    }
                    catch (JSONException ex)
                    {
                        // parsing exception
                    }
                }
            }
            catch (ClassNotFoundException | SQLException ex)
            {
            }
            catch(Exception ex)
            {
            }
            finally
            {
                // closing the connection also closes its statement and result set
                try
                {
                    if (connection != null)
                        connection.close();
                }
                catch (SQLException ex)
                {
                }
                connection = null;
            }
        }

        // Sent after every request, successful or not, and followed by exactly one of success or
        // error.
        sendCashbackInfoToClient(caller, query_done, null);

        if(myresult != 0)
            sendCashbackInfoToClient(caller, query_success, _result);
        else
            sendCashbackInfoToClient(caller, query_error, null);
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
