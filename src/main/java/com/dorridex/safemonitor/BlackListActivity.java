/*
 * Shows the blacklist stored through InterceptDao and offers three ways to add to it. initView
 * wires the views and calls loadBlackList, which fetches every entry, swaps the empty-state tip
 * for the list when there is at least one, and builds a new BlackListAdapter. The add button opens
 * a dialog whose three rows each get a listener holding this activity and the dialog. When the
 * page comes back after another one, onRestart re-reads the entries into the existing adapter, so
 * it relies on loadBlackList having run first.
 */
package com.dorridex.safemonitor;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.safemonitor.adapter.BlackListAdapter;
import com.dorridex.safemonitor.data.InterceptDao;
import com.dorridex.safemonitor.entity.BlackContactEntity;
import com.dorridex.safemonitor.service.InterceptService;

import java.util.List;

/**
 * 黑名单管理页面
 */
public class BlackListActivity extends BaseActivity implements OnClickListener
{
    ListView blackListView;
    BlackListAdapter blackListAdapter;
    TextView tipsView;
    List<BlackContactEntity> blackContacts;
    /**
     * 添加黑名单按钮
     */
    private Button addButton;
    /**
     * Set by loadBlackList; onRestart uses it without fetching it again, so initView must have run
     * before any restart.
     */
    private InterceptDao interceptManager;
    /**
     * Built with this activity when the object is created; getHandler hands it to callers.
     */
    private Handler handler = new BlackListHandler(this);
    
    private void loadBlackList()
    {
    	interceptManager = InterceptService.getDataManager(this);
        //加载本地黑名单数据
        blackContacts = interceptManager.findAllBlackContacts();
        // Only the non-empty case changes visibility; with zero entries the layout's own initial
        // states stay as they are.
        if (blackContacts.size() > 0)
        {
            tipsView.setVisibility(View.INVISIBLE);
            blackListView.setVisibility(View.VISIBLE);
        }
        // A fresh adapter on each call, bound to the list object just fetched.
        blackListAdapter = new BlackListAdapter(this, blackContacts);
        blackListView.setAdapter(blackListAdapter);
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_blacklist);
        initTitleBar();
        setTitleText(getResources().getString(R.string.black_list_man));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        tipsView = (TextView) findViewById(R.id.tips_view);
        addButton = (Button) findViewById(R.id.add_black_contact_btn);
        addButton.setOnClickListener(this);
        blackListView = (ListView) findViewById(R.id.black_lst);
        blackListView.setOnItemClickListener(new BlackListItemClickListener(this));
        loadBlackList();
    }

    public Handler getHandler()
    {
        return handler;
    }

    // 点击事件
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // 点击标题返回按钮
            case R.id.left_btn:
                finish();
                break;
            // 点击添加黑名单按钮
            case R.id.add_black_contact_btn:
            	//以Dialog方式弹出
                final Dialog dialog = new Dialog(this, R.style.AddBlackDialog);
                LayoutInflater inflater = LayoutInflater.from(this);  
                // Inflated without a parent, so the root's own layout params are dropped;
                // setContentView below supplies wrap-content params for both dimensions instead.
                View layout = inflater.inflate(R.layout.dlg_add_blacklist, null); 

                dialog.setContentView(layout,  new  
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams. WRAP_CONTENT,  
                            ViewGroup.LayoutParams. WRAP_CONTENT));     

                // The back key still dismisses the dialog.
                dialog.setCancelable(true);     
                dialog.setCanceledOnTouchOutside(false); // 点击Dialog外部区域不关闭Dialog
                dialog.show();
                //三种添加方式
                LinearLayout fromCallLog = (LinearLayout)layout.findViewById(R.id.from_call_log);
                // Each of the three listeners gets both this activity and the dialog.
                fromCallLog.setOnClickListener(new OpenCallLogListener(this, dialog));
                LinearLayout fromContacts = (LinearLayout)layout.findViewById(R.id.from_contacts);
                fromContacts.setOnClickListener(new OpenContactPickListener(this, dialog));
                LinearLayout fromHand = (LinearLayout)layout.findViewById(R.id.from_write);
                fromHand.setOnClickListener(new OpenManualEditListener(this, dialog));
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
        // Unlike loadBlackList, this feeds fresh data into the existing adapter instead of
        // building a new one, so entries saved on another page show on return.
        blackContacts = interceptManager.findAllBlackContacts();
        if(blackContacts.size() > 0 )
        {
        	tipsView.setVisibility(View.INVISIBLE);
            blackListView.setVisibility(View.VISIBLE);
        }
        blackListAdapter.setEntities(blackContacts);
    }
}
