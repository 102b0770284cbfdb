package com.example.fsfrontendapp;

/**
 * Interface definition for a callback to be invoked when Execution is changed.
 */
public interface ExecuteStatusChangedListener<ExecuteStatus> {  
	void onExecuteStatusChanged(ExecuteStatus status);  
}
