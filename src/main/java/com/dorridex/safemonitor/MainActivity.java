/*
 * An entry activity with no layout of its own. It copies the app label and the APP_ID, APP_KEY,
 * APP_SECRET and CHANNEL_ID manifest meta-data into the ComplaintConfig instance, then starts
 * InterceptService, opens InterceptActivity and finishes. If the meta-data lookup fails or a value
 * is empty, it stops early: neither the service nor the intercept page starts, and this activity
 * stays open.
 */
package com.dorridex.safemonitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.dorridex.feedback.logic.ComplaintConfig;
import com.dorridex.safemonitor.service.InterceptService;

public class MainActivity extends Activity {

    /**
     * 获取应用程序名称
     */
    public String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (NameNotFoundException e) {
            // Used only when looking up this app's own package fails.
            return "未知";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appName = getAppName(this);
        if (appName != null) {
            ComplaintConfig.getInstance(this).setAppName(appName);
        }

        // 从清单文件的meta-data中读取应用信息
        try {
        	Log.i("tag", "初始化应用信息");
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(),
                PackageManager.GET_META_DATA);

             
             // Bundle.getInt returns 0 for a missing key, so appId and channelId become "0" rather
             // than empty; of the four values, only a missing key or secret string fails the check
             // below.
             String appId = new StringBuilder().append(appInfo.metaData.getInt("APP_ID")).toString();
             String appKey = appInfo.metaData.getString("APP_KEY");
             String appSecret = appInfo.metaData.getString("APP_SECRET");
             String channelId = new StringBuilder().append(appInfo.metaData.getInt("CHANNEL_ID")).toString();
             if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(channelId)) {
             Toast.makeText(this, "应用信息不完整", 1000).show();
             // Returning here skips startService, the intercept page and finish.
             return;
             }
             ComplaintConfig.getInstance(this).setAppId(appId);
             ComplaintConfig.getInstance(this).setAppKey(appKey);
             ComplaintConfig.getInstance(this).setAppSecret(appSecret);
             ComplaintConfig.getInstance(this).setChannelId(channelId);
            } catch (NameNotFoundException e) {
            e.printStackTrace();
            return;
            }
        
        // The service starts before the intercept page opens; finish then removes this activity so
        // back does not return to it.
        startService(new Intent(this, InterceptService.class));
        this.startActivity(new Intent(this, InterceptActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
