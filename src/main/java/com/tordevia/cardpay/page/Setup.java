/*
 * Settings screen: rows open other screens, check for a newer APK, clear the cache, log out and
 * toggle a notice panel, and a toggle saves a setting to SharedPre. The version check runs on a
 * plain thread, stores apkVersion, apkPath and mustUp in fields and then posts a message to
 * handler_check, which reads those fields on the main thread, so the fields must be written before
 * the message is sent. onResume reapplies the saved theme colour to the title bar and every row
 * icon each time the screen returns.
 */
package com.tordevia.cardpay.page;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lz.cardpay.R;
import com.tordevia.cardpay.bean.ApkVersionVerifyBean;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.page.setup.AboutUs;
import com.tordevia.cardpay.page.setup.ChangeTheme;
import com.tordevia.cardpay.page.setup.ServiceActivity;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.ConnectionDetector;
import com.tordevia.cardpay.util.GsonUtils;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;
import com.sybedex.mylibrary.activity.ComBaseActivity;
import com.sybedex.mylibrary.dialog.DownloadVersionDialog;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class Setup extends ComBaseActivity {

    Context context;
    private TextView tv_clear;

    private RelativeLayout title;
    private ImageView iv_1, iv_2, iv_3, iv_4, iv_5, iv_6, iv_7, iv_8, iv_10;
    private TextView isOpen;
    private ToggleButton mTogbtn;
    private RelativeLayout notice_inform;
    /**
     * 0 while notice_inform is hidden and 1 while it is shown; rl_8 flips it on each click.
     */
    private int isOpenNum = 0;

    /**
     * The next three are written by the version-check thread and read by handler_check after the
     * message arrives.
     */
    private PackageInfo pinfo;
    private String apkVersion;
    private String apkPath;
    private LoadingDialog dialog;

    /**
     * Set to true when the server sends MUSTUP "1"; nothing here sets it back to false.
     */
    private boolean mustUp = false;

    /**
     * Created with the activity, so it is bound to the main looper and its dialogs and toasts run
     * on the UI thread even though checkVersion posts from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler_check = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every result, success or failure, first closes the loading dialog opened before the
            // check started.
            removeDialog();
            switch (msg.what){
                case 0:
                    showToast("网络环境差");
                    break;
                case 9000:
                    showToast("暂无新版本");
                    break;
                case 9001:
                    // A forced update goes straight to the download dialog with the APK URL and
                    // version; otherwise the user is asked first.
                    if(mustUp){
                        DownloadVersionDialog dialog = new DownloadVersionDialog();
                        dialog.show(Setup.this,apkPath,"",apkVersion);
                    }else{
                        // The "确定" label sits on the negative button and opens apkPath in an
                        // ACTION_VIEW intent; the positive "取消" button does nothing but close the
                        // dialog.
                        new AlertDialog.Builder(Setup.this).setTitle("提醒")
                            .setMessage("存在新版本：V " + apkVersion + " 是否更新？")
                            .setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath));
                                        startActivity(i);
                                    }
                                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
                    }
                    break;
                default:
                    // Reached for any numeric server code other than 9000 and 9001, e.g. RETCODE
                    // "1003" gives what = 1003 and the toast shows RETMSG; a code of "0" lands in
                    // case 0 and shows the network message.
                    showToast(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_setup);

        context = this;

        title = (RelativeLayout) findViewById(R.id.title);
        
        isOpen = (TextView) findViewById(R.id.isopen);
        tv_clear = (TextView) findViewById(R.id.tv_clear);

        mTogbtn = (ToggleButton) findViewById(R.id.mtogbtn);
        // One loading dialog is built up front and labelled "检查中".
        dialog = new LoadingDialog(context,"检查中");

        RelativeLayout rl_1 = (RelativeLayout) findViewById(R.id.set_rl_1);
        RelativeLayout rl_2 = (RelativeLayout) findViewById(R.id.set_rl_2);
        RelativeLayout rl_3 = (RelativeLayout) findViewById(R.id.set_rl_3);
        RelativeLayout rl_4 = (RelativeLayout) findViewById(R.id.set_rl_4);
        RelativeLayout rl_5 = (RelativeLayout) findViewById(R.id.set_rl_5);
        RelativeLayout rl_6 = (RelativeLayout) findViewById(R.id.set_rl_6);
        RelativeLayout rl_7 = (RelativeLayout) findViewById(R.id.set_rl_7);
        RelativeLayout rl_8 = (RelativeLayout) findViewById(R.id.set_rl_8);
        notice_inform = (RelativeLayout) findViewById(R.id.notice_inform);
        RelativeLayout rl_10 = (RelativeLayout) findViewById(R.id.set_rl_10);

        iv_1 = (ImageView) findViewById(R.id.set_iv_1);
        iv_2 = (ImageView) findViewById(R.id.set_iv_2);
        iv_3 = (ImageView) findViewById(R.id.set_iv_3);
        iv_4 = (ImageView) findViewById(R.id.set_iv_4);
        iv_5 = (ImageView) findViewById(R.id.set_iv_5);
        iv_6 = (ImageView) findViewById(R.id.set_iv_6);
        iv_7 = (ImageView) findViewById(R.id.set_iv_7);
        iv_8 = (ImageView) findViewById(R.id.set_iv_8);
        iv_10 = (ImageView) findViewById(R.id.set_iv_10);

        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, UserInfoActivity.class);
                startActivity(intent);
            }
        });

        rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, AboutUs.class);
                startActivity(intent);
            }
        });

        rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ServiceActivity.class);
                startActivity(intent);
            }
        });

        rl_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before any thread starts; the one-argument showDialog
                // belongs to the base class and is not the private logout dialog below.
                if (ConnectionDetector.isConnection(context)) {
                    showDialog("检查版本");
                    // checkVersion does a blocking network call, so it runs off the UI thread and
                    // reports back only through handler_check.
                    new Thread(){
                        @Override
                        public void run() {
                            checkVersion();
                        }
                    }.start();
                } else {
                    ToastUtils.show(context, "没有可用的网络，请检查！");
                }
            }
        });

        rl_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the app's cache directory as the task's only argument; the task clears
                // its contents in the background.
                new ClearCacheTask().execute(getCacheDir());
            }
        });

        rl_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 换肤
                Intent intent = new Intent();
                intent.setClass(context, ChangeTheme.class);
                startActivity(intent);
            }
        });

        rl_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out is offered only when SharedPre reports a logged-in user.
                if (SharedPre.getInstance(context).getLogin() == false) {
                    ToastUtils.show(context, "您尚未登录...");
                } else {
                    // 退出登录
                    showDialog();
                }
            }
        });

        rl_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpenNum == 0) {
                    notice_inform.setVisibility(View.VISIBLE);
                    isOpenNum = 1;
                } else {
                    notice_inform.setVisibility(View.GONE);
                    isOpenNum = 0;
                }

            }
        });

        // Each change of the toggle updates the label and saves the checked state in SharedPre.
        mTogbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (isChecked) {
                    isOpen.setText("已开启");
                    SharedPre.getInstance(context).setIsOpen(true);
                } else {
                    isOpen.setText("未开启");
                    SharedPre.getInstance(context).setIsOpen(false);
                }
            }
        });

        rl_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to Login; logged-in users go straight to AKeyTestActivity.
                if (SharedPre.getInstance(context).getLogin() == false) {
                    Intent intent = new Intent();
                    intent.setClass(context, Login.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, AKeyTestActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request and result code 200 are handled; a non-empty "cityname" extra becomes the
        // default city and clears MainActivity.isClickCity.
        switch (requestCode) {
            case 200:
                if (resultCode == 200) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String cityname = extras.getString("cityname");
                        if (!"".equals(cityname)) {
                            MainActivity.isClickCity = false;
                            SharedPre.getInstance(context).setDefaultCity(cityname);
                        }
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        // The theme is reapplied only when SharedPre's change flag is set; colour index 0, 1 or 2
        // picks both the title background and the check icon, and any other index leaves the
        // screen unchanged.
        if (SharedPre.getInstance(context).getChange() == true) {
            switch (SharedPre.getInstance(context).getColor()) {
                case 0: // 默认
                    title.setBackgroundResource(R.color.defaultcolor);
                    changeImage(R.drawable.check);
                    break;
                case 1: // 绿色
                    title.setBackgroundResource(R.color.green);
                    changeImage(R.drawable.check1);
                    break;
                case 2: // 红色
                    title.setBackgroundResource(R.color.red);
                    changeImage(R.drawable.check2);
                    break;
                default:
                    break;
            }
        }

        // Only a stored true is pushed to the toggle, which fires the change listener and saves
        // true again; a stored false leaves the toggle as the layout set it.
        if (SharedPre.getInstance(context).getIsOpen() == true) {
            mTogbtn.setChecked(SharedPre.getInstance(context).getIsOpen());
        }
    }

    private void checkVersion() {
        try {
			// Reads the installed version name for a fixed package name; a lookup failure is
			// caught below and reported as a network error.
			pinfo = getPackageManager().getPackageInfo("com.lz.cardpay",PackageManager.GET_CONFIGURATIONS);
            JSONObject json = new JSONObject();
            json.put("APKVERSION", String.valueOf(pinfo.versionName));
            json.put("SETTLEDAT", System.currentTimeMillis());
            json.put("IMEI", MainActivity.IMSI);
            json.put("CALLTIME", System.currentTimeMillis());
            // Only these four keys feed the signature, and SIGN is added after it is computed, so
            // the signature never covers itself.
            String params[] = {"IMEI", "APKVERSION", "SETTLEDAT", "CALLTIME"};
            String sign = AppDes.MD5(Client.getSignParm(json, params));
            json.put("SIGN", sign);
            // Removes every backslash from the serialized JSON before it is sent under request
            // code "1099".
            String jsonstr = json.toString().replace("\\", "");
            String rdata = Client.sendData("1099", jsonstr);
            ApkVersionVerifyBean bean = GsonUtils.jsonToBean(rdata, ApkVersionVerifyBean.class);
            String retCode = bean.getRETCODE();
            String retMsg = bean.getRETMSG();
            if ("9000".equals(retCode)) { // 无需更新
                handler_check.sendEmptyMessage(9000);
            } else if ("9001".equals(retCode)) { // 检测到新版本
                // Version, path and the forced-update flag are stored before the message is posted
                // so handler_check sees them.
                apkVersion = bean.getAPKVERSION();
                apkPath = bean.getAPKPATH();
                String isUp = bean.getMUSTUP();
                if("1".equals(isUp)){
                    mustUp = true;
                }
                handler_check.sendEmptyMessage(9001);
            } else {
                Message msg = new Message();
                // A RETCODE that is not a number throws here and is caught below, ending up as
                // message 0.
                msg.what = Integer.parseInt(retCode);
                msg.obj = retMsg;
                handler_check.sendMessage(msg);
            }
        } catch (Exception e) {
            if (MainActivity.isPrint)
                System.out.println(e);
            // Any failure, including a failed request or bad JSON, shows the generic network
            // message.
            handler_check.sendEmptyMessage(0);
        }

    }

    /**
     * 退出登录
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置");
        builder.setMessage("是否退出登录");
        // Confirming clears the login flag, opens MainActivity and finishes this screen so Back
        // does not return to it.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // 将登录状态设为 false
                SharedPre.getInstance(context).setLogin(false);
                // 退出后跳转的页面，首页
                Intent intent = new Intent(Setup.this, MainActivity.class);
                startActivity(intent);
                // 销毁此 activity
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
        // Set after show so a tap outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Puts the same drawable on all nine row icons so they match the chosen theme.
     */
    private void changeImage(int icon) {
        iv_1.setImageResource(icon);
        iv_2.setImageResource(icon);
        iv_3.setImageResource(icon);
        iv_4.setImageResource(icon);
        iv_5.setImageResource(icon);
        iv_6.setImageResource(icon);
        iv_7.setImageResource(icon);
        iv_8.setImageResource(icon);
        iv_10.setImageResource(icon);
    }

    /**
     * 清除缓存异步
     *
     * @Title ClearCacheTask
     */
    private class ClearCacheTask extends AsyncTask<File, Void, Void> {

        @Override
        protected Void doInBackground(File... params) {
            try {
                // Deletes everything inside the directory but keeps the directory itself.
                FileUtils.cleanDirectory(params[0]);
            } catch (IOException e) {
                ToastUtils.show(context, "清除缓存失败！");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread whenever doInBackground returns, including after a caught
            // IOException, and resets the size label to zero.
            tv_clear.setText("当前缓存：0.0 MB");
            ToastUtils.show(context, "清除缓存成功！");
        }

    }

}
