/*
 * The home screen, the navigation graph's start destination and what handler message Execute_Home opens. Each
 * button posts the launch message of its screen to MainActivity's handler: Execute_InquireCust the customer inquiry,
 * Execute_MaintainSellOrder the sell-order maintenance (the handler ignores it when t_sys.f_isoldest is set) and Execute_Setting the
 * connection settings. While home is shown, VariableMain.isNavigationHomeFragmentOnPause is true, so
 * MainActivity's back key asks for a second press before closing the app.
 */
package com.example.fsfrontendapp.ui.home;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.fsfrontendapp.MainActivity;
import com.example.fsfrontendapp.R;
import com.example.fsfrontendapp.VariableMain;

public class HomeFragment extends Fragment implements View.OnClickListener
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        root.findViewById(R.id.home_inquire_cust).setOnClickListener(this);
        root.findViewById(R.id.home_maintain_sell_order).setOnClickListener(this);
        root.findViewById(R.id.home_setting).setOnClickListener(this);

        return root;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        MainActivity.toolbar.setTitle("眼鏡藥拋售前台.." + "公司：" + VariableMain.sysCompID + ".." + "使用者：" + VariableMain.userName);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        VariableMain.isNavigationHomeFragmentOnPause = true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        VariableMain.isNavigationHomeFragmentOnPause = false;
    }

    @Override
    public void onClick(View v)
    {
        Message message = new Message();

        switch (v.getId())
        {
            case R.id.home_inquire_cust:
                message.what = VariableMain.Execute_InquireCust;
                break;
            case R.id.home_maintain_sell_order:
                message.what = VariableMain.Execute_MaintainSellOrder;
                break;
            case R.id.home_setting:
                message.what = VariableMain.Execute_Setting;
                break;
        }

        MainActivity.mainActivityHandler.sendMessage(message);
    }
}
