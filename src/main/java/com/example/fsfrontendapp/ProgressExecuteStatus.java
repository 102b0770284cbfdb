/*
 * Shows the current execute status as a fixed text label in a TextView and notifies a listener
 * when it changes, ignoring repeats of the stored status. getExecuteStatus returns the last
 * accepted status, or null before the first call.
 */
package com.example.fsfrontendapp;

import android.content.Context;
import android.widget.TextView;

public class ProgressExecuteStatus
{
    private TextView mStatusLabel;
    private Context mContext;
    private ExecuteStatusChangedListener<VariableMain.ExecuteStatus> mCallBack;
    /**
     * The last status accepted by setExecuteStatus; null until the first call.
     */
    private VariableMain.ExecuteStatus oldExecuteStatus = null;

    public ProgressExecuteStatus(Context mContext,TextView mStatusLabel, ExecuteStatusChangedListener callBack)
    {
        this.mContext = mContext;
        this.mStatusLabel = mStatusLabel;
        this.mCallBack = callBack;
    }

    public void setExecuteStatus(VariableMain.ExecuteStatus newExecuteStatus)
    {
        // & binds tighter than |, so this reads old-is-null | (new-not-null & changed). The first
        // call always passes; later ones pass only for a different non-null status. With INQUIRE
        // stored, INQUIRE again does nothing, while UPDATE relabels and notifies.
        if(oldExecuteStatus == null | newExecuteStatus != null & newExecuteStatus != oldExecuteStatus)
        {
            switch (newExecuteStatus)
            {
                case ADD:
                    mStatusLabel.setText("新增");
                    break;
                case INQUIRE:
                    mStatusLabel.setText("查詢");
                    break;
                case UPDATE:
                    mStatusLabel.setText("更改");
                    break;
                case DELETE:
                    mStatusLabel.setText("刪除");
                    break;
                case PRINT:
                    mStatusLabel.setText("列印");
                    break;
                case RESET:
                    mStatusLabel.setText("重設");
                    break;
                case SAVE:
                    mStatusLabel.setText("儲存");
                    break;
                // Any enum value not listed above gets the same label as INQUIRE.
                default:
                    mStatusLabel.setText("查詢");
                    break;
            }

            // Stored before the callback runs, so getExecuteStatus called from the listener
            // already returns the new value.
            oldExecuteStatus = newExecuteStatus;

            mCallBack.onExecuteStatusChanged(newExecuteStatus);
        }
    }

    public VariableMain.ExecuteStatus getExecuteStatus()
    {
        return oldExecuteStatus;
    }
}
