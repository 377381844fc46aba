/*
 * Shows intercepted calls and SMS messages as two expandable lists grouped by number, with a pair
 * of radio buttons choosing which kind is visible. Each load method rebuilds two parallel lists in
 * place, one record per number as group headers and that number's records as children; both lists
 * are shared with the adapter. The clear row opens a confirmation dialog, and clearSelected
 * removes every loaded group of the checked kind. A long press on a child row deletes just that
 * record. The title bar opens the settings page, and a new intent switches back to phone records.
 */
package com.dorridex.safemonitor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorridex.safemonitor.adapter.PhoneExpandableAdapter;
import com.dorridex.safemonitor.adapter.SmsExpandableAdapter;
import com.dorridex.safemonitor.data.InterceptDao;
import com.dorridex.safemonitor.entity.PhoneEntity;
import com.dorridex.safemonitor.entity.SMSEntity;
import com.dorridex.safemonitor.settings.InterceptHelper;
import com.dorridex.safemonitor.settings.ToastHelper;
import com.dorridex.safemonitor.service.InterceptService;
import com.lidroid.xutils.db.table.DbModel;

import java.util.ArrayList;
import java.util.List;

public class InterceptActivity extends BaseActivity implements OnClickListener
{
    /**
     * Application context, used only for the DAO lookup in initView.
     */
    private Context appContext;

    /**
     * 短信拦截序列
     */
    private List<SMSEntity> smsList = new ArrayList<SMSEntity>();
    /**
     * 按号码分组的短信拦截记录
     */
    List<List<SMSEntity>> smsGroups = new ArrayList<List<SMSEntity>>();
    /**
     * 电话拦截序列
     */
    private List<PhoneEntity> phoneList = new ArrayList<PhoneEntity>();
    /**
     * 按号码分组的电话拦截记录
     */
    private List<List<PhoneEntity>> phoneGroups = new ArrayList<List<PhoneEntity>>();
    /**
     * 电话拦截列表
     */
    private ExpandableListView phoneListView;
    /**
     * 短信拦截列表
     */
    private ExpandableListView smsListView;
    /**
     * 两个按钮：电话拦截记录 和 短信拦截记录
     */
    private RadioButton phoneRadio;
    private RadioButton smsRadio;
    private LinearLayout clearLayout;
    /**
     * Created lazily by confirmClear and then reused on later calls.
     */
    AlertDialog clearDialog;
    /**
     * 列表适配器
     */
    SmsExpandableAdapter smsAdapter;
    /**
     * 列表适配器
     */
    PhoneExpandableAdapter phoneAdapter;
    /**
     * 数据库存取
     */
    InterceptDao interceptManager;

    /**
     * Receives message 1 or 2 after a context-menu delete.
     */
    private Handler handler = new InterceptHandler(this);

    /**
     * 加载电话拦截记录
     */
    final void loadPhoneRecords()
    {

        // Assumes there are records: shows the list area, hides the empty view and leaves only the
        // phone list visible; the empty branch below undoes the first two.
        findViewById(R.id.rellayout).setVisibility(View.VISIBLE);
        findViewById(R.id.nothing).setVisibility(View.GONE);
        phoneListView.setVisibility(View.VISIBLE);
        smsListView.setVisibility(View.GONE);
        // Each returned row's "number" value becomes one group.
        List<DbModel> numbers = interceptManager.getPhoneNumberColumns();
        // These are the same list objects the adapter was built with, so they are cleared in place
        // rather than replaced.
        phoneList.clear();
        phoneGroups.clear();
        if (numbers == null || numbers.isEmpty())
        {
            findViewById(R.id.rellayout).setVisibility(View.GONE);
            findViewById(R.id.nothing).setVisibility(View.VISIBLE);
        } else
        {
            // Group i is the record findLatestPhoneByNumber returns for number i; for example,
            // numbers [A, B] give phoneList [record for A, record for B].
            for (int i = 0; i < numbers.size(); i++)
            {
                phoneList.add(interceptManager.findLatestPhoneByNumber(numbers.get(i).getString("number")));
            }
            phoneAdapter.setGroups(phoneList);
            if(phoneList.size() > 0){
            	// Children are built in the same order, so phoneGroups.get(i) holds the records
            	// for phoneList.get(i)'s number; clearSelected and onContextItemSelected rely on
            	// that index pairing.
            	for(int i=0; i<phoneList.size(); i++){
                	List<PhoneEntity> childs = InterceptService.getDataManager(this).findPhoneEntitiesByNumber(phoneList.get(i).getNumber());
                	phoneGroups.add(childs);
                }
                phoneAdapter.setChildLists(phoneGroups);
            }
        }
        // Set again after every load so the phone list shows this adapter's current data,
        // including the first time, when initView had given this list the SMS adapter.
        phoneListView.setAdapter(phoneAdapter);
    }

    /**
     * 加载短信拦截记录
     */
    final void loadSmsRecords()
    {
    	findViewById(R.id.rellayout).setVisibility(View.VISIBLE);
    	findViewById(R.id.nothing).setVisibility(View.GONE);
    	phoneListView.setVisibility(View.GONE);
        smsListView.setVisibility(View.VISIBLE);
        // Mirrors loadPhoneRecords: the number rows from getSmsNumberColumns become one group
        // each, and smsGroups.get(i) pairs with smsList.get(i).
        List<DbModel> numbers = interceptManager.getSmsNumberColumns();
        smsList.clear();
        smsGroups.clear();
        if (numbers == null || numbers.isEmpty())
        {
        	findViewById(R.id.rellayout).setVisibility(View.GONE);
            findViewById(R.id.nothing).setVisibility(View.VISIBLE);
        } else
        {
            for (int i = 0; i < numbers.size(); i++)
            {
                smsList.add(interceptManager.findLatestSmsByNumber(numbers.get(i).getString("number")));
            }
            smsAdapter.setGroups(smsList);
            if (smsList.size() > 0)
            {
            	for(int i=0; i<smsList.size(); i++){
            		List<SMSEntity> childs = InterceptService.getDataManager(this).findSmsByNumber(smsList.get(i).getNumber());
            		smsGroups.add(childs);
            	}
            	smsAdapter.setChildLists(smsGroups);
            }
        }
        // Re-attached on each load, for the same reason as the phone list.
        smsListView.setAdapter(smsAdapter);
    }
    
    /**
     * 确认清除拦截记录
     */
    private void confirmClear()
    {
    	if(clearDialog == null){
    		clearDialog = new AlertDialog.Builder(this)
            .setTitle("温馨提示")
            .setMessage("确定要删除这些拦截记录吗?")
            .setPositiveButton("确定", new ClearConfirmListener(this))
            .setNegativeButton("取消", new DialogDismissListener(this))
            .create();
    	}
        // Prevents a second show() while the dialog is already up.
        if(!clearDialog.isShowing()){
        	clearDialog.show();
        }
    }
    /**
     * 清除所有记录
     */
    final void clearSelected(){
       // The checked radio decides what is cleared; with neither checked, nothing happens.
       if(phoneRadio.isChecked()){
    	   if(phoneGroups.size() > 0 ){
    		   // The for loop has no braces, so only the delete repeats; the reload after it runs
    		   // once, when all groups are gone.
    		   for(int i=0; i<phoneGroups.size(); i++)
        	   interceptManager.deletePhoneEntities(phoneGroups.get(i));
    		   loadPhoneRecords();
    	   }
    	   else{
    		   ToastHelper.showToast(this, "没有可清理的电话记录");
    	   }
       }else if(smsRadio.isChecked()){
    	   // Same pattern for SMS: one delete call per group, then a single reload.
    	   if(smsGroups.size() > 0 ){
    		   for(int i=0; i<smsGroups.size(); i++)
        	   interceptManager.deleteSmsEntities(smsGroups.get(i));
    		   loadSmsRecords(); 
    	   }
    	   else{
    		   ToastHelper.showToast(this, "没有可清理的短信记录");
    	   }
       }
    }
    @Override
    protected void initView(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_intercept);

        initTitleBar();
        setTitleText(getResources().getString(R.string.intercept));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.ic_setting_normal);
        rightButton.setOnClickListener(this);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        appContext = getApplicationContext();
        // This DAO is kept for all loads and deletes in this activity.
        interceptManager = InterceptService.getDataManager(appContext);

        phoneRadio = (RadioButton) findViewById(R.id.radio1);
        smsRadio = (RadioButton) findViewById(R.id.radio2);

        phoneListView = (ExpandableListView) findViewById(R.id.lst_view1);
        smsAdapter = new SmsExpandableAdapter(this, smsList,smsGroups);
        // Each list is first given the other kind's adapter; the load methods attach the matching
        // adapter every time they run.
        phoneListView.setAdapter(smsAdapter);
        
        //拦截电话记录适配
        smsListView = (ExpandableListView) findViewById(R.id.lst_view2);
        phoneAdapter = new PhoneExpandableAdapter(this, phoneList, phoneGroups);
        smsListView.setAdapter(phoneAdapter);
        
        clearLayout = (LinearLayout)findViewById(R.id.layoutclear);
        clearLayout.setOnClickListener(this);
        
        phoneRadio.setOnCheckedChangeListener(new InterceptPhoneCheckListener(this));
        smsRadio.setOnCheckedChangeListener(new InterceptSmsCheckListener(this));

        phoneListView.setOnChildClickListener(new InterceptChildClickListener(this));
        smsListView.setOnChildClickListener(new SmsChildClickListener(this));
        /**
         * 长按可删除电话拦截记录
         */
        registerForContextMenu(phoneListView);
        /**
         * 长按可删除短信拦截记录
         */
        registerForContextMenu(smsListView);
        // Phone records are loaded first, whichever radio button the layout checks.
        loadPhoneRecords();
    }

    /**
     * 显示短信详情
     * 
     * @param entity
     *            短信实体
     */
    public void showSmsDetail(SMSEntity entity)
    {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        // show() comes first so the window exists; setContentView then replaces its content with
        // view_pop_intercept, and the four text views are looked up inside it.
        alert.show();
        alert.getWindow().setContentView(R.layout.view_pop_intercept);
        TextView nameView = (TextView)alert.getWindow().findViewById(R.id.name);
        TextView numberView = (TextView)alert.getWindow().findViewById(R.id.number);
        TextView dateView = (TextView)alert.getWindow().findViewById(R.id.date);
        TextView contentView = (TextView)alert.getWindow().findViewById(R.id.content);
        nameView.setText(entity.getName());
        numberView.setText(entity.getNumber());
        // The stored date goes through InterceptHelper.formatTime; the name, number and content
        // are shown as stored.
        dateView.setText(InterceptHelper.formatTime(entity.getDate()));
        contentView.setText(entity.getContent());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
	        case R.id.left_btn:
	            finish();
	            break;
        	case R.id.right_btn:
            // 打开设置页面
            startActivity(new Intent(this, InterceptSettingsActivity.class));
            break;
        	case R.id.layoutclear:
        		confirmClear();
        		break;
            default:
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 1:
                ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item.getMenuInfo();

                int menutype = ExpandableListView.getPackedPositionType(info.packedPosition);

                int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
                int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
                // A child row is a single record; group headers never get a menu.
                if (menutype == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
                {
                    if (phoneRadio.isChecked())
                    {
                    	// The record is deleted from storage first and then removed from the
                    	// in-memory group; childPos is an int, so remove(int) drops by position,
                    	// not by object.
                    	interceptManager.deletePhoneEntity(phoneGroups.get(groupPos).get(childPos));
                    	phoneGroups.get(groupPos).remove(childPos);
                    	// An emptied group triggers a full reload, which drops its header;
                    	// otherwise the groups stay as they are and only the handler message
                    	// follows.
                    	if(phoneGroups.get(groupPos).isEmpty()){
                    		loadPhoneRecords();
                    	}
                        // Message 1 follows a phone delete and message 2 an SMS delete.
                        handler.sendEmptyMessage(1);
                    } else if (smsRadio.isChecked())
                    {	
                    	interceptManager.deleteSmsEntity(smsGroups.get(groupPos).get(childPos));
                    	smsGroups.get(groupPos).remove(childPos);
                    	if(smsGroups.get(groupPos).isEmpty()){
                    		loadSmsRecords();
                    	}
                        handler.sendEmptyMessage(2);
                    }
                }
                break;
        }
        // The superclass result is returned even after item 1 has been handled.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onContextMenuClosed(Menu menu)
    {
        super.onContextMenuClosed(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
    {

        ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
        {
            menu.setHeaderTitle("菜单");
            // Group 0, item id 1, order 0; id 1 is the case onContextItemSelected handles.
            menu.add(0, 1, 0, "删除");
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A new intent always shows the phone records, and checks their tab to match.
        phoneRadio.setChecked(true);
        // setChecked notifies the radio's listener only when the state actually changes, so this
        // explicit load runs even if the phone tab was already checked.
        loadPhoneRecords();
    }

}
