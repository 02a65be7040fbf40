/*
 * Handles push broadcasts from JPush by dispatching on the intent action. On registration it
 * stores the registration id in the static Constant field, the "lnUser" preferences and UserUtils.
 * Received notifications are only logged. When a notification is tapped, its JSON extras are
 * parsed to decide whether to open NewsWebViewActivity.
 */
package com.pririren.yunyue.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import com.pririren.yunyue.chat.util.UserUtils;

import com.pririren.yunyue.Constant;
import com.pririren.yunyue.ui.NewsWebViewActivity;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    
    private SharedPreferences sharedPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LLog.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        
        // Fetched on every broadcast because it needs the Context passed here; only the
        // registration branch uses it.
        sharedPreferences = context.getSharedPreferences("lnUser", Context.MODE_PRIVATE);

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LLog.d(TAG,"JPush用户注册成功");
            // The id is written to the static field, then to the "RegistrationID" preference key,
            // then to UserUtils; commit writes synchronously before UserUtils is updated.
            Constant.RegistrationID = JPushInterface.getRegistrationID(context);
            SharedPreferences.Editor editor= sharedPreferences.edit();
            editor .putString("RegistrationID", JPushInterface.getRegistrationID(context));
            editor.commit();
            // Login sends the id UserUtils keeps.
            UserUtils.setRegistrationID(Constant.RegistrationID);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Custom messages are only logged; no other handling happens for them.
            LLog.d(TAG,"接受到推送下来的自定义消息");
            
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        	LLog.d(TAG,"接受到推送下来的通知");
            receivingNotification(context,bundle);
            
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        	LLog.d(TAG,"用户点击打开了通知");
            openNotification(context,bundle);
            
        } else {
        	LLog.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // The notification id extra is read with getInt, and every other key with getString, so a
        // non-string value logs as null; entries are joined with only the "nkey:" prefix between
        // them.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Only logs the title, alert, extras and content type; nothing is shown or stored.
     */
    private void receivingNotification(Context context, Bundle bundle){
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        LLog.d(TAG, " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        LLog.d(TAG, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LLog.d(TAG, "extras : " + extras);
        String type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
        LLog.d(TAG, "type : " + type);

    }

    private void openNotification(Context context, Bundle bundle){
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        LLog.d(TAG, " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        LLog.d(TAG, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LLog.d(TAG, "extras : " + extras);
        try {
            // For extras such as {"type":"url","content":"..."}, optString returns "" for a
            // missing key, so the equals checks below never see null; type "1" and type "url" both
            // open the page with link set to content and type set to the title, and any other type
            // does nothing.
            JSONObject extrasJson = new JSONObject(extras);
            String type = extrasJson.optString("type");
            LLog.d("type", type);
            if (type.equals("1")){
                Intent i = new Intent(context, NewsWebViewActivity.class);  //自定义打开的界面
                i.putExtra("link", extrasJson.optString("content"));
                i.putExtra("type", title);
                // Needed because this context is not an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else if (type.equals("url")) {
                Intent i = new Intent(context, NewsWebViewActivity.class);  //自定义打开的界面
                i.putExtra("link", extrasJson.optString("content"));
                i.putExtra("type", title);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } catch (Exception e) {
            // A null or malformed extras string makes the JSONObject constructor throw, so the
            // failure is logged and no screen opens.
            LLog.d(TAG, "Unexpected: extras is not a valid json" + e.toString());
        }
    }
}
