package com.zalmevex.app.nanyang.modules.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalmevex.app.nanyang.application.PushNotifyBean;
import com.zalmevex.app.nanyang.modules.campusnotify.activity.CampusNotifyActivity;
import com.zalmevex.app.nanyang.modules.menu.activity.MainActivity;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.MessageEvent;
import com.zalmevex.app.nanyang.modules.notify.NoticeActivity;
import com.zalmevex.app.nanyang.modules.tools.EventReminderUtils;
import com.zalmevex.app.nanyang.modules.zeroplan.activity.ZeroPlanActivity;
import com.zalmevex.school.map.utils.PreferenceImpl;

import org.greenrobot.eventbus.EventBus;

/**
 * 极光推送消息接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Bundle bundle = intent.getExtras();
            String data = bundle.getString("cn.jpush.android.EXTRA");
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED"
                    .equals(intent.getAction())) {
                try {
                    //转成json对象
                    PushNotifyBean bean = new Gson().fromJson(data, PushNotifyBean.class);
                    Intent intent1 = null;
                    switch (bean.getType()) {
                        case "2":
                            intent1 = new Intent(context, CampusNotifyActivity.class);
                            break;
                        case "4":
                            intent1 = new Intent(context, ZeroPlanActivity.class);
                            break;
                        case "1":
                            intent1 = new Intent(context, NoticeActivity.class);
                            break;
                        default:
                            intent1 = new Intent(context, MainActivity.class);
                            break;
                    }
                    if (intent1 != null) {
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                try {
                    //转成json对象
                    PushNotifyBean pushNotifyBean = new Gson().fromJson(data, PushNotifyBean.class);
                    switch (pushNotifyBean.getType()) {
                        case "2":
                            notifyNum("msg", context);
                            if (pushNotifyBean.getCalTime() != null && !TextUtils.isEmpty(pushNotifyBean.getCalTime())) {
                                EventReminderUtils.addCalendarEvent(context, pushNotifyBean.getCalTime(), pushNotifyBean.getTitle());
                            }
                            break;
                        case "3":
                            notifyNum("msg2", context);
                            break;
                        case "4":
                            notifyNum("msg3", context);
                            break;
                        case "5":
                            notifyNum("msg4", context);
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //通知个数
    private void notifyNum(String url, Context context) {
        int msg;
        if (PreferenceImpl.getPreference(context).contains(url)) {
            msg = PreferenceImpl.getPreference(context).getInteger(url) + 1;
        } else {
            msg = 1;
        }
        PreferenceImpl.getPreference(context).put(url, msg);
        EventBus.getDefault().post(new MessageEvent("notify"));
    }
}
