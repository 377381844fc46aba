/*
 * A settings hub for interception: it shows a one-line summary of the SMS, call and blacklist
 * settings read from SettingsStore, and opens a page for each. initView only wires views and
 * listeners. refreshStatus runs from every onResume and fills in the summaries, so returning from
 * a sub-page shows the current values. Row clicks start the SMS, call, blacklist and feedback
 * pages; the net_traffic_settings row has its own OpenExpertAppListener.
 */
package com.dorridex.safemonitor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorridex.feedback.logic.AdviceActivity;
import com.dorridex.safemonitor.settings.SettingsStore;

/**
 * 拦截设置页面
 */
public class InterceptSettingsActivity extends BaseActivity implements OnClickListener
{
    /**
     * 短信拦截设置
     */
    private RelativeLayout smsRow;
    /**
     * 电话拦截设置
     */
    private RelativeLayout phoneRow;
    /**
     * 黑名单拦截设置和投诉建议按钮跳转
     */
    private RelativeLayout feedbackRow, blackListRow;
    /**
     * 拦截设置中短信设置的项
     */
    private TextView smsTypeText;
    /**
     * 黑名单信息设置
     */
    TextView blackListText;
    /**
     * 拦截设置中电话设置的项
     */
    private TextView phoneTypeText;
    /**
     * 黑名单勾选
     */
    private CheckBox blackListCheck;
    /**
     * 消息处理Handler
     */
    private Handler handler = new InterceptSettingsHandler(this);

    private void refreshStatus()//设置中短信设置栏位显示
    {
        // Two flags give one of four labels: both on gives 全部拦截, contact only gives 只拦截联系人,
        // strange-number only gives 只拦截陌生号码, and neither gives 全部放行.
        boolean smsStrange = SettingsStore.isSmsStrangeNumberEnabled(this);
        boolean smsContact = SettingsStore.isSmsContactEnabled(this);
        if (smsStrange && smsContact)
        {
            smsTypeText.setText("全部拦截");
        } else if (!smsStrange && smsContact)
        {
            smsTypeText.setText("只拦截联系人");
        } else if (smsStrange && !smsContact)
        {
            smsTypeText.setText("只拦截陌生号码");
        } else
        {
            smsTypeText.setText("全部放行");
        }
        //设置中电话设置栏位显示
        boolean phoneStrange = SettingsStore.isPhoneStrangeNumberEnabled(this);
        // The call summary uses the same four-way mapping with the phone flags.
        boolean phoneContact = SettingsStore.isPhoneContactEnabled(this);
        if (phoneStrange && phoneContact)
        {
            phoneTypeText.setText("全部拦截");
        } else if (!phoneStrange && phoneContact)
        {
            phoneTypeText.setText("只拦截联系人");
        } else if (phoneStrange && !phoneContact)
        {
            phoneTypeText.setText("只拦截陌生号码");
        } else
        {
            phoneTypeText.setText("全部放行");
        }
        //设置中黑名单栏位显示
        if (SettingsStore.isBlacklistInterceptEnabled(this))//获取黑名单拦截是否勾选
        {
        	//勾选状态下显示的文字说明
            blackListText.setText("只拦截黑名单号码的电话和短信");
            // initView attached the checkbox listener before onResume first runs, so this
            // setChecked, or the one below, notifies InterceptSettingsCheckListener whenever it
            // changes the box's state.
            blackListCheck.setChecked(true);
        }
        else
        {
        	//未勾选状态下显示的文字说明
            blackListText.setText("黑名单拦截未开启");
            blackListCheck.setChecked(false);
        }
    }
    
    @Override
    protected void initView(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_interceptsettings);
        initTitleBar();
        setTitleText(getResources().getString(R.string.intercept_settings));//设置标题

        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        //设置中短信拦截栏位分配
        smsRow = (RelativeLayout) findViewById(R.id.smssettings);
        //设置中电话拦截栏位分配
        phoneRow = (RelativeLayout) findViewById(R.id.phonesettings);
        //黑名单拦截设置栏位分配
        blackListRow = (RelativeLayout) findViewById(R.id.balcklistsettings);
        //投诉建议布局分配
        feedbackRow = (RelativeLayout) findViewById(R.id.feedback);
        //点击进入短信拦截相关项目管理
        smsRow.setOnClickListener(this);
        //点击进入电话拦截相关项目管理
        phoneRow.setOnClickListener(this);
        //投诉建议
        feedbackRow.setOnClickListener(this);
        // This row has no field of its own and gets a dedicated listener instead of this
        // activity's onClick.
        findViewById(R.id.net_traffic_settings).setOnClickListener(new OpenExpertAppListener(this));
        //黑名单拦截
        blackListRow.setOnClickListener(this);
        //短信文字状态显示
        smsTypeText = (TextView) findViewById(R.id.sms_intercept_type);
        //电话文字状态显示
        phoneTypeText = (TextView) findViewById(R.id.phone_intercept_type);
        //黑名单文字状态显示
        blackListText = (TextView) findViewById(R.id.black_list_intercept_type);
        //黑名单的勾选
        blackListCheck = (CheckBox) findViewById(R.id.black_list_box);
        //勾选响应事件
        blackListCheck.setOnCheckedChangeListener(new InterceptSettingsCheckListener(this));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        	case R.id.left_btn:
        		finish();
        		break;
            case R.id.smssettings://短信拦截进入
                startActivity(new Intent(this, SMSInterceptSettingsActivity.class));
                break;
            case R.id.phonesettings://电话拦截进入
                startActivity(new Intent(this, PhoneInterceptSettingsActivity.class));
                break;
            case R.id.balcklistsettings:
            	startActivity(new Intent(this, BlackListActivity.class));
            	break;
            case R.id.feedback:
            	startActivity(new Intent(this, AdviceActivity.class));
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
    protected void onResume()
    {
        super.onResume();
        // Runs after initView on first show and again on every return, so the summaries match the
        // settings each time the page becomes visible.
        refreshStatus();
    }
}
