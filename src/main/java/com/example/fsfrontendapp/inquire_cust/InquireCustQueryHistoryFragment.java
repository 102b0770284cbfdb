/*
 * What handler message Execute_InquireCustHistory opens: the customers viewed lately, most recent first, from the JSON array
 * that InquireCustFragment.addCustToQueryHistory writes and the message hands on under
 * JSON_CUST_HISTORY. The rows are shown as InquireCustSelectFragment shows its matches, and a tap
 * posts message Execute_InquireCust with that customer's peno. No history gives an empty list.
 */
package com.example.fsfrontendapp.inquire_cust;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.VariableMain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class InquireCustQueryHistoryFragment extends Fragment
{
    private static final String JSON_CUST_HISTORY = "JSON_CUST_HISTORY";

    private final ArrayList<CustSelectInfo> custHistoryInfos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_cust_select_listview, container, false);

        custHistoryInfos.clear();
        String json = getArguments() == null ? null : getArguments().getString(JSON_CUST_HISTORY);
        if (json != null)
        {
            try
            {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    CustSelectInfo custSelectInfo = CustSelectInfo.CustSelectInfoJSON(jsonArray.getJSONObject(i));
                    if (custSelectInfo != null)
                        custHistoryInfos.add(custSelectInfo);
                }
            }
            catch (JSONException e) { Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show(); }
        }

        ListView listView = view.findViewById(R.id.listViewCustSelect);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new CustSelectBaseAdapter(getContext(), custHistoryInfos));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                Message message = new Message();
                message.what = VariableMain.Execute_InquireCust;
                message.obj = ((CustSelectInfo) parent.getItemAtPosition(position)).peno;
                MainActivity.mainActivityHandler.sendMessage(message);
            }
        });

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        MainActivity.toolbar.setTitle("客戶查詢歷史.." + "公司：" + VariableMain.sysCompID + "..使用者：" + VariableMain.userName);
    }
}
