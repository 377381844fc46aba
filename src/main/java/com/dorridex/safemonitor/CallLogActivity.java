/*
 * Shows call-log entries in a list so the user can save a selection to the blacklist. initView
 * binds CallLogAdapter to the callLogs list, hands item clicks to CallLogItemClickListener, and
 * calls loadCallLogs. loadCallLogs empties the selection and starts CallLogLoader on a new thread
 * with this activity. Confirm gives selectedBlackContacts to the DAO and closes the page; back and
 * cancel just close it.
 */
package com.dorridex.safemonitor;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.dorridex.safemonitor.adapter.CallLogAdapter;
import com.dorridex.safemonitor.data.InterceptDao;
import com.dorridex.safemonitor.entity.BlackContactEntity;
import com.dorridex.safemonitor.entity.CallLogEntity;
import com.dorridex.safemonitor.service.InterceptService;

import java.util.ArrayList;
import java.util.List;

public class CallLogActivity extends BaseActivity implements OnClickListener
{
    private ListView callLogView;
    private Button cancelButton;
    private Button confirmButton;
    public List<BlackContactEntity> selectedBlackContacts;
    List<CallLogEntity> callLogs;
    CallLogAdapter callLogAdapter;
    /**
     * Package-visible like callLogs and callLogAdapter, so classes in the package that hold this
     * activity can reach it.
     */
    Handler handler = new CallLogHandler(this);
    
    private void loadCallLogs()
    {
    	if (selectedBlackContacts == null)
        {
            selectedBlackContacts = new ArrayList<BlackContactEntity>();
        }
        // Clearing on every load means a restart drops picks made before the user left the page.
        selectedBlackContacts.clear();
        // A new thread is started per call, so this method returns before any entries arrive.
        new Thread(new CallLogLoader(this)).start();
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // 设置页面布局
        setContentView(R.layout.activity_from_calllog);

        initTitleBar();
        setTitleText(getResources().getString(R.string.add_from_call_log));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        
        callLogView = (ListView) findViewById(R.id.call_log_lst);
        // An existing list is kept; either way the adapter gets a non-null list.
        if(callLogs == null )
        {
        	callLogs = new ArrayList<CallLogEntity>();
        }
        callLogAdapter = new CallLogAdapter(this, callLogs);
        callLogView.setAdapter(callLogAdapter);
        callLogView.setOnItemClickListener(new CallLogItemClickListener(this));
        
        cancelButton = (Button) findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);
		
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(this);
		
		loadCallLogs();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
        	case R.id.left_btn:
        		finish();
        		break;
            case R.id.confirm_btn:
            	InterceptDao manager = InterceptService.getDataManager(this);
    		    // Whatever is selected at tap time is saved, including an empty list.
    		    manager.saveBlackContacts(selectedBlackContacts);
    		    finish();
            	break;
            case R.id.cancel_btn:
            	finish();
            	break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        loadCallLogs();
    }
}
