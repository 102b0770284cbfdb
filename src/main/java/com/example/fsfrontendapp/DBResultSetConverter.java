/*
 * Turns every row of a JDBC ResultSet into a JSONObject keyed by column name and collects these
 * objects in a JSONArray in row order. Column names and SQL types are read once from the metadata.
 * Each cell is then fetched with the getter that matches its type, with getObject as the fallback.
 * The ResultSet is read to its end but is not closed, so closing stays with the caller.
 */
package com.example.fsfrontendapp;

import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBResultSetConverter {

    /**
     * Returns an empty array, never null, when there are no rows. When two columns share a name,
     * the later column overwrites the earlier one in the row object.
     */
    public static JSONArray convert(ResultSet rs) throws SQLException, JSONException {

        JSONArray json = new JSONArray();
        ResultSetMetaData rsmd = rs.getMetaData();
        int columns = rsmd.getColumnCount();

        // Arrays are zero-based while JDBC columns are one-based, hence the i+1 in every call.
        String[] columnName = new String[columns];
        int[] columnsType = new int[columns];

        for(int i = 0; i < columns; i++){
            columnName[i] = rsmd.getColumnName(i+1);
            columnsType[i] = rsmd.getColumnType(i+1);
        }

        while (rs.next()) {
           JSONObject obj = new JSONObject();

           for(int i = 0; i < columns; i++){
               switch(columnsType[i]){
                   case java.sql.Types.INTEGER:  //4
                           // SQL NULL in numeric and boolean columns comes back from these getters
                           // as 0 or false, so the key is still present.
                           obj.put(columnName[i], rs.getInt(i+1));
                           break;
                   case java.sql.Types.BIGINT: //-5
                           obj.put(columnName[i],rs.getLong(i+1));
                           break;
                   case java.sql.Types.FLOAT: //6
                       obj.put(columnName[i], rs.getFloat(i+1));
                       break;
                   case java.sql.Types.TINYINT: //-6
                           obj.put(columnName[i], rs.getInt(i+1));
                           break;
                   case java.sql.Types.SMALLINT:  //5
                           obj.put(columnName[i], rs.getInt(i+1));
                           break;
                   case java.sql.Types.DOUBLE:  //8
                           obj.put(columnName[i], rs.getDouble(i+1));
                           break;
                   case java.sql.Types.NVARCHAR: //-9
                           // A null string is passed to put, and org.json removes the key for a
                           // null value, so SQL NULL text columns are missing from the row object.
                           obj.put(columnName[i], rs.getNString(i+1));
                           break;
                   case java.sql.Types.VARCHAR: // 12
                           obj.put(columnName[i], rs.getString(i+1));
                           break;
                   case java.sql.Types.BOOLEAN:  //16
                           obj.put(columnName[i], rs.getBoolean(i+1));
                           break;
                   case java.sql.Types.DATE: //91
                           // Date and Timestamp values are stored as objects, and their toString
                           // form appears when the array is written as text.
                           obj.put(columnName[i], rs.getDate(i+1));
                           break;
                   case java.sql.Types.TIMESTAMP: // 93
                           obj.put(columnName[i], rs.getTimestamp(i+1));
                           break;
                   case java.sql.Types.ARRAY: //2003
                           obj.put(columnName[i], rs.getArray(i+1));
                           break;
                   case java.sql.Types.BLOB:  //2004
                           obj.put(columnName[i], rs.getBlob(i+1));
                           break;
                   case java.sql.Types.CLOB:    //2005
                           // The whole CLOB is read as one string, with its length cast to int; a
                           // null CLOB becomes "" rather than a missing key.
                           Clob clob = rs.getClob(i+1);
                           if (clob != null)
                              obj.put(columnName[i], clob.getSubString(1, (int)clob.length()));
                           else {
                              obj.put(columnName[i], "");
                           }
                           break;

                   default:
                       // Other types, such as DECIMAL or CHAR, go through getObject and keep
                       // whatever Java type the driver returns.
                       obj.put(columnName[i], rs.getObject(i+1));
              }
           }
           json.put(obj);
        }
        return json;
    }
}
