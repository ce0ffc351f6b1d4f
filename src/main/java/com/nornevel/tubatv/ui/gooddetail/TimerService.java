/*
 * Asks the server whether an order has been paid and, on the first positive answer, opens
 * PaySucceedActivity and finishes the payment activity. getConnet stores the activity and order
 * data in static fields, then starts the service with a "flags" extra of "3". From API 21 up, a
 * background thread calls getData every 2 seconds until onDestroy clears pushthread. Below API 21,
 * a repeating alarm restarts the service every 3 seconds, and each start makes one getData call
 * until stop cancels the alarm.
 */
package com.nornevel.tubatv.ui.gooddetail;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.nornevel.tubatv.bean.CheckIsPayBean;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.utils.HelpTools;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 轮询支付状态的服务
 */
public class TimerService extends Service {
    private static Activity mContext;
    private static String mSn;
    private static String mType;
    private static String mName;
    /**
     * Loop condition for the polling thread. It is volatile so the worker thread sees the clear
     * made in onDestroy.
     */
    private volatile boolean pushthread = false;
    /**
     * Stops the success screen from opening more than once when several poll responses report
     * payment.
     */
    private boolean isok = false;


    @Override
    public IBinder onBind(Intent intent) {
        Log.d("TimerService", "onBind");
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("TimerService", "onStartCommand");
        // Polling runs only for starts that carry "flags" set to "3", which getConnet sets.
        if (intent != null && intent.getStringExtra("flags").equals("3")) {
            if (Build.VERSION.SDK_INT > 20) {
                getPushThread();
            } else {
                getData();

            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 用线程循环获取数据
     */
    public void getPushThread() {
        pushthread = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (pushthread) {
                    try {
                        // The thread sleeps before each request, so the first check comes 2
                        // seconds after start. An interrupt is only logged, and the loop goes on
                        // while pushthread is true.
                        Thread.sleep(2000);
                        getData();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 获取接口的数据
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", "" + HelpTools.getXml("user"));
        map.put("shopid", "" + HelpTools.getShopId());
        map.put("sn", mSn);
        map.put("type", mType);
        // Each poll posts userid, shopid, sn and type, and an ispay value of "1" means paid.
        // Errors are ignored, so the next poll simply tries again.
        OkHttpClientManager.postAsyn("http://shop-api.example/Api/Tv/checkIsPay", map, mContext, new OkHttpClientManager.ResultCallback<CheckIsPayBean>() {
            @Override
            public void onResponse(CheckIsPayBean bean) {
                if (bean.getData().getIspay().equals("1")) {
                    if (!isok) {
                        isok = true;
                        HelpTools.showByStr("支付成功");
                        Intent intent = new Intent();
                        intent.putExtra("name", mName);
                        intent.setClass(mContext, PaySucceedActivity.class);
                        mContext.startActivity(intent);
                        mContext.finish();
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onAfter() {

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        pushthread = false;
        Log.d("TimerService", "onDestroy");
        super.onDestroy();
    }


    /**
     * 开启服务
     */
    public static void getConnet(Activity context, String sn, String type, String name) {
        mContext = context;
        mSn = sn;
        mType = type;
        mName = name;
        try {
            Intent intent = new Intent(context, TimerService.class);
            intent.putExtra("flags", "3");
            if (Build.VERSION.SDK_INT > 20) {
                mContext.startService(intent);
            } else {
                // Request code 0 with FLAG_UPDATE_CURRENT matches the PendingIntent that stop
                // builds; extras are not part of that match, which is why stop can cancel this
                // alarm.
                PendingIntent pendingIntent = PendingIntent.getService(mContext, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                // The alarm fires at once, then every 3000 ms, and RTC_WAKEUP wakes the device for
                // it.
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 3000, pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消定时闹钟
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, TimerService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
    }

}
