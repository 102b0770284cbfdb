/*
 * Runs one SQL query against a SQL Server database through the jTDS JDBC driver on a background
 * thread and hands the outcome to a listener as one string. The caller passes server, database
 * name, account, password and SQL, plus an optional count of result sets. doInBackground connects,
 * runs the query, turns rows into JSON through DBResultSetConverter, then closes the connection.
 * The string is a JSON array of row objects, a JSON array of JSON texts for several result sets,
 * or a message beginning "Error:". The shared MainActivity.progressBar is shown in onPreExecute
 * and hidden in onPostExecute before the listener runs.
 */
package com.example.fsfrontendapp;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.google.gson.Gson;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.JSONArray;

public final class DBQueryAsyncTask extends AsyncTask<String, Integer, String> {
    /**
     * May be null, in which case the result is simply dropped.
     */
    private DBEventListener<String> mCallBack;
    private Context mContext;

    private Connection connection = null;
    private ResultSet rs;
    private Statement statement;
    private JSONArray array = null;
    private String _result = null;
    /**
     * Number of result sets expected; 1 selects the single-query path, any other value selects the
     * multi-result path and sizes _resultArray.
     */
    private int _resultCount = 1;
    private String _url;
    private String serverip;
    private String dbname;
    private String dbuseraccount;
    private String dbuserpassword;
    private String sql;
    private String[] _resultArray;

    /**
     * The listener is accepted as a raw type and stored as a String listener, so it must expect a
     * String.
     */
    public DBQueryAsyncTask(Context context, DBEventListener callback) {
        this.mCallBack = callback;
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        MainActivity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... strings) {
        // Inputs are cleared first so that a failure in the parsing block leaves them null.
        serverip = null;
        dbname = null;
        dbuseraccount = null;
        dbuserpassword = null;
        sql = null;
        _url = null;
        _resultCount = 1;

        // Parse failures, such as fewer than five arguments or a non-numeric count, are swallowed;
        // _url then stays null, the connection step fails, and the failure is returned as an
        // "Error:" string.
        try {
            serverip = strings[0].trim();
            dbname = strings[1].trim();
            dbuseraccount = strings[2].trim();
            dbuserpassword = strings[3].trim();
            sql = strings[4].trim();

            // A sixth argument such as "3" sets _resultCount to 3 and creates a three-slot
            // _resultArray.
            if (strings.length == 6) {
                _resultCount = Integer.valueOf(strings[5].trim());
                _resultArray = new String[_resultCount];
            }
            _url = "jdbc:jtds:sqlserver://" + serverip + ":1433;DatabaseName=" + dbname + ";useunicode=true;characterEncoding=UTF-8;loginTimeout=10";
        } catch (Exception ex) {
        }
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            connection = DriverManager.getConnection(_url, dbuseraccount, dbuserpassword);
            if (connection == null) {
                throw new SQLException();
            }
            if (_resultCount == 1) {
                array = null;
                statement = connection.createStatement();
                rs = statement.executeQuery(sql);
                array = DBResultSetConverter.convert(rs);
                rs.close();
                rs = null;
                statement.close();
                statement = null;
                if (array != null){
                    _result = array.toString();
                }
                else{
                    _result = "Error:查無資料，請重新輸入...";
                }
             }
              else {
                // Multiple result sets: each one is stored as a JSON string in _resultArray
                int iIndex = 0;
                statement = connection.createStatement();
                // Returns true when the first result is a result set, false when it is an update
                // count or there is no result.
                boolean tResults = statement.execute(sql);
                // Results are visited in order, and update counts are skipped; the loop stops only
                // when a non-result-set result reports update count -1, which JDBC uses to mean no
                // more results. For example, "SELECT a; UPDATE b; SELECT c" fills slots 0 and 1.
                for (; ; ) {
                    if (tResults) {
                        rs = statement.getResultSet();
                        if (rs != null) {
                            array = null;
                            array = DBResultSetConverter.convert(rs);
                            _result = array.toString();
                            _resultArray[iIndex] = _result;
                            rs.close();
                            iIndex++;
                        } else {
                            _result = "[]";
                            _resultArray[iIndex] = "[]";
                        }
                        rs.close();
                    } else {
                        if (statement.getUpdateCount() == -1)
                            break;
                    }
                    // Moves to the next result, closing the current result set.
                    tResults = statement.getMoreResults();
                }
                statement.close();
                statement = null;
                // Gson writes each stored JSON text as a quoted string element, so the receiver
                // must parse every element a second time.
                _result = new Gson().toJson(_resultArray);
           }
        } catch (ClassNotFoundException ex) {
            _result = "Error:無法取得網路連接介面..." + ex;
        } catch (SQLException ex) {
            _result = "Error:無法連接資料庫..." + ex;
        } catch (Exception ex) {
            _result = "Error:其他錯誤..." + ex;
        }
        // Runs after both success and failure; errors while closing are ignored.
        try {
            if (connection != null)
                connection.close();
        } catch (SQLException ex) {
        }
        connection = null;
        return _result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        MainActivity.progressBar.setVisibility(View.GONE);
        if (mCallBack != null) {
            mCallBack.onSuccess(result);
        }
    }

    /**
     * Waits 100 ms on a new thread, then posts the change to the bar's view so that it runs on the
     * UI thread.
     */
    private static void ShowProgressBar() {
        final Runnable mChangeProgress = new Runnable() {
            public void run() {
                MainActivity.progressBar.bringToFront();
                MainActivity.progressBar.setVisibility(View.VISIBLE);
            }
        };
        new Thread(new Runnable() {
            public void run() {
                try {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    MainActivity.progressBar.post(mChangeProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Works like ShowProgressBar, but hides the bar instead of showing it.
     */
    private static void HideProgressBar() {
        final Runnable mChangeProgress = new Runnable() {
            public void run() {
                MainActivity.progressBar.bringToFront();
                MainActivity.progressBar.setVisibility(View.GONE);
            }
        };
        new Thread(new Runnable() {
            public void run() {
                try {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    MainActivity.progressBar.post(mChangeProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }
}
