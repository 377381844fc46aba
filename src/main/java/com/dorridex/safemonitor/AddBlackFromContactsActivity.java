/*
 * Lists the device's phone-number rows from the contacts provider, sorted by display name, so the
 * user can save a selection as blacklist entries. initView queries the cursor, binds each row's
 * name and number into the list, and hands item clicks to ContactPickClickListener, which receives
 * this activity. selectedContacts is package-visible and starts empty. The confirm button passes
 * it to the InterceptDao from InterceptService.getDataManager and closes the page; back and cancel
 * close it without saving.
 */
package com.dorridex.safemonitor;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.dorridex.safemonitor.data.InterceptDao;
import com.dorridex.safemonitor.entity.BlackContactEntity;
import com.dorridex.safemonitor.service.InterceptService;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录选择联系人
 */
public class AddBlackFromContactsActivity extends BaseActivity implements OnClickListener
{
    /**
     * Cursor over phone rows sorted by display name; the activity manages it only when the query
     * returned at least one row, and onDestroy closes it either way.
     */
    private Cursor contactCursor;
    private ListView contactList;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Created empty in initView only when still null; confirm writes whatever it holds at tap
     * time, so an empty list reaches saveBlackContacts if nothing was picked.
     */
    List<BlackContactEntity> selectedContacts;
    
    private void refresh(){
    	
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // 设置页面布局
        setContentView(R.layout.activity_from_contacts);
        initTitleBar();
        setTitleText(getResources().getString(R.string.add_from_contacts));
        // 显示左侧返回按钮
        leftButton.setVisibility(View.VISIBLE);
        // 注册返回按钮的点击事件
        leftButton.setOnClickListener(this);
        //查询所有通讯录
        contactList = (ListView) findViewById(R.id.contact_lst);
        // The null projection and selection below fetch every column of every phone row, sorted by
        // display name; a contact with two numbers therefore gives two rows.
        Uri uri = Phone.CONTENT_URI;
        // 使用ContentProvider通过URI获取原始联系人数据
        contactCursor = getContentResolver().query(uri, null, null, null, Phone.DISPLAY_NAME);
        // 获取到联系人数据后，交由Activity管理Cursor
        if (contactCursor != null && contactCursor.moveToFirst())
        {
            // moveToFirst also positions the cursor. An empty or null result is left unmanaged,
            // but the adapter below still gets that same cursor and simply shows no rows.
            startManagingCursor(contactCursor);
        }
        //根据联系人的Cursor，适配联系人列表的Item
        @SuppressWarnings("deprecation")
		ListAdapter adapter = new SimpleCursorAdapter(this, R.layout.contacts_item, contactCursor,
                new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, new int[] { R.id.contact_name,
                        R.id.contact_desc });
        // The adapter fills contact_name from DISPLAY_NAME and contact_desc from NUMBER in each
        // contacts_item row; it needs an _id column, which the full projection includes.
        contactList.setAdapter(adapter);
        if(selectedContacts == null)
        {
        	selectedContacts = new ArrayList<BlackContactEntity>();
        }
        contactList.setOnItemClickListener(new ContactPickClickListener(this));
        
        cancelButton = (Button) findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);
		
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(this);
        
        refresh();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // 点击左侧返回按钮，结束当前页面
            case R.id.left_btn:
                finish();
                break;
            case R.id.confirm_btn:
            	// Saving happens only here: the whole list goes to the DAO in one call before the
            	// page closes.
            	InterceptDao manager = InterceptService.getDataManager(this);
    		    manager.saveBlackContacts(selectedContacts);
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
    protected void onDestroy()
    {
        super.onDestroy();
        // Closing here also covers the cursor from an empty query, which was never handed to
        // startManagingCursor.
        if (contactCursor != null)
        {
            contactCursor.close();
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        refresh();
    }
}
