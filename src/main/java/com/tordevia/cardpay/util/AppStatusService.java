/*
 * Polls once a second on a background thread whether the app's own process is in the foreground,
 * and while it is cancels the app's status-bar notification. When the process leaves the
 * foreground it copies the last recorded top activity into a static field, stops the service and
 * posts a notification through showNotification. isAppOnForeground writes componentInfo, which
 * init later reads to pick the notification's tap target, so the tap target reflects the last
 * foreground tick. A handler can also place a floating button overlay that removes itself when
 * tapped.
 */
package com.tordevia.cardpay.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lz.cardpay.R;
import com.tordevia.cardpay.App;
import com.tordevia.cardpay.page.MainActivity;
import com.tordevia.cardpay.page.mygesture.UnlockGesturePasswordActivity;

import java.util.List;

/**
 * 检测应用前台还是后台运行
 */
public class AppStatusService extends Service {

    private static final String TAG = "0000";

    public static int Notification_ID_BASE = 110;

    private Notification baseNF;

    public static Class<?> fromClass = UnlockGesturePasswordActivity.class;


    /**
     * Top activity recorded on the most recent tick that found the app in the foreground; stays
     * null until such a tick.
     */
    public ComponentName componentInfo;

    private ActivityManager activityManager;

    private PendingIntent pendingIntent;

    private String packageName;

    /**
     * Static copy of componentInfo taken when the app is seen going to the background, so it
     * outlives this service instance.
     */
    public static ComponentName gestureComponentInfo;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These fields must be set before the thread starts, since every tick reads them through
        // isAppOnForeground.
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        packageName = getPackageName();

        new Thread() {
            @Override
            public void run() {
                try {
                    // The loop runs until onDestroy sets isStop; stopSelf below leads to
                    // onDestroy, so polling ends on a later tick.
                    while (!isStop) {
                        Thread.sleep(1000);
                        if (isAppOnForeground()) {
                            NotificationManager nm = (NotificationManager) AppStatusService.this
                                    .getSystemService(NOTIFICATION_SERVICE);
                            // Uses the same id as showNotification, so returning to the foreground
                            // removes the background notification.
                            nm.cancel(R.string.app_name);
                        } else {
                            gestureComponentInfo =componentInfo;
                            stopService();
                            showNotification();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        boolean isRunning = false;

        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        // A process counts only when its name equals the package name and its importance is
        // foreground; the first such match ends the search.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            	componentInfo = getCurrentActivityInfo(this);
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    // 从服务中停止
    boolean isStop = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the polling loop started in onStartCommand.
        isStop = true;
    }


    /**
     * 显示通知栏，提示后台有服务正在运行
     */
    public void showNotification() {

        // Must run first: it sets nm and pendingIntent, which are used below.
        init();

        // 此部分用于更换Title，Text
        Notification.Builder builder = new Notification.Builder(this);
        builder.setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification)// 设置顶部图标
                .setTicker("酒城一卡通应用移到后台运行")
                .setContentTitle("酒城一卡通")
                .setContentText("正在后台运行...")
                .setContentIntent(pendingIntent);

        baseNF = builder.build();
        baseNF.defaults = Notification.DEFAULT_SOUND;// 声音
        // Posting again under the same id replaces any earlier notification rather than adding
        // another.
        nm.notify(R.string.app_name, baseNF);

    }

    public NotificationManager nm;

    public void init() {
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 点击通知后移动到对应Activity
        Intent intent ;

        // A tap reopens the recorded activity when its name contains the app package; otherwise, or
        // when no foreground tick has recorded one, it opens MainActivity.
        if (componentInfo == null || !componentInfo.toString().contains("com.lz.cardpay")){
            intent = new Intent(this, MainActivity.class);
        }else {
            intent = new Intent();
            intent.setComponent(componentInfo);
        }

        // Request code 0 and no flags.
        pendingIntent = PendingIntent.getActivity(this, 0, intent,
                0);// 点击跳转
    }


    /**
     * Asks for one running task and returns the top activity of the first entry in that list.
     */
    public ComponentName getCurrentActivityInfo(Context context) {
        List<RunningTaskInfo> rti = activityManager.getRunningTasks(1);
        ComponentName cn = rti.get(0).topActivity;
        return cn;
    }


    // 定义浮动窗口布局
    LinearLayout mFloatLayout;
    WindowManager.LayoutParams wmParams;
    // 窗口管理器
    WindowManager mWindowManager;

    public static Button mFloatView;

    App app = new App();

    Context context=this;

    /**
     * 创建悬浮窗口
     */
    private void createFloatView() {
        // Builds a centered, wrap-content overlay of phone window type that takes no focus, with x
        // and y zero relative to the center.
        wmParams = new WindowManager.LayoutParams();
        // 获取WindowManagerImpl.CompatModeWrapper
        mWindowManager = (WindowManager) getApplication().getSystemService(
                Context.WINDOW_SERVICE);
        // 设置window type
        wmParams.type = LayoutParams.TYPE_PHONE;
        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置Window flag
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        // 悬浮窗口居中显示
        wmParams.gravity = Gravity.CENTER;
        // 设置x、y初始值
        wmParams.x = 0;
        wmParams.y = 0;
        // 设置悬浮窗口长宽数据
        wmParams.width = LayoutParams.WRAP_CONTENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;


        LayoutInflater inflater = LayoutInflater.from(getApplication());
        // 获取浮动窗口视图所在布局

        mFloatLayout = (LinearLayout) inflater.inflate(R.layout.float_layout, null);
        // 添加mFloatLayout
        mWindowManager.addView(mFloatLayout, wmParams);


        //浮动窗口按钮
        mFloatView = (Button) mFloatLayout.findViewById(R.id.float_id);

        // Tapping the button removes the whole overlay and clears the static button reference.
        mFloatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFloatLayout != null) {
                    mWindowManager.removeView(mFloatLayout);
                    mFloatView = null;
                }
            }
        });
    }

    public void stopService() {
        this.stopSelf();
    }

    /**
     * Created without a looper argument, so it binds to the thread constructing the service; any
     * message, whatever its contents, creates the floating window, and it is the only caller of
     * createFloatView shown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            createFloatView();
        }
    };

}
