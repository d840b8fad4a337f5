/*
 * First step of password recovery. The user enters a phone number, asks for an SMS code, and then
 * submits the number with the code. Both requests are JSON objects signed with an MD5 digest over
 * fixed fields and sent through Client.sendData, code "1005" for the SMS and "1014" for the check.
 * They run on background threads and report back only by posting integer codes to handler, which
 * on the main thread dismisses the loading dialog and shows a toast. On code 9000 it instead opens
 * ResetPassword and closes this page. The static phoneNumber and randomNum carry values from this
 * step beyond the activity's lifetime.
 */
package com.tordevia.cardpay.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.bean.ForgetPasswordFirstBean;
import com.tordevia.cardpay.bean.GetSMSCodeBean;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.ClassPathResource;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;
import com.tordevia.cardpay.widget.TimeCount;

import org.json.JSONObject;

public class ForgetPassword extends BasePageActivity
{
    private EditText phoneNum;
    private EditText code;
    private Button getCode;
    private Button next;
    private RelativeLayout title;
    /**
     * Assigned only in the get-code click handler and read by findPwdOne, so the number checked
     * with the code is the one entered when the code was requested.
     */
    public static String phoneNumber;
    /**
     * Parsed from the RANDOM field of a successful 1014 reply, and left unchanged when that field
     * is empty.
     */
    static long randomNum;
    private Context context;

    private LoadingDialog dialog;

    private TimeCount time;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd);
        context = this;
        title = (RelativeLayout) findViewById(R.id.title);
        phoneNum = (EditText) findViewById(R.id.re_phoneNumber);
        code = (EditText) findViewById(R.id.re_code);
        dialog = new LoadingDialog(context, "请稍等...");
        // Because it cannot be cancelled, the dialog stays up until handler dismisses it.
        dialog.setCancelable(false);

        getCode = (Button) findViewById(R.id.bt_getcode);
        // Started on each valid get-code click before the request thread begins, and tied to the
        // get-code button.
        time = new TimeCount(90000,1000,getCode);
        getCode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                phoneNumber = phoneNum.getText().toString();
                // An invalid number only shows a toast; the countdown is not started and no
                // request is sent.
                if (!ClassPathResource.isMobileNO(phoneNumber)) {
                    ToastUtils.show(context, "请输入正确的手机号！");
                } else {
                    time.start();
                    // getCode runs off the main thread, and its result reaches the UI only through
                    // handler.
                    new Thread() {
    					public void run() {
    						getCode();
    					};
    				}.start();
                }
            }
        });

        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both fields must be non-empty before the dialog is shown and the request starts.
                if (TextUtils.isEmpty(phoneNum.getText().toString()) || TextUtils.isEmpty(code.getText().toString())) {
                    ToastUtils.show(context, "手机号和验证码不能为空！");
                    return ;
                }
                if (dialog != null) {
                    dialog.show();
                }
                new Thread() {
					public void run() {
						findPwdOne();
					};
				}.start();
            }
        });
    }

    protected void onResume()
    {
        super.onResume();
        if (SharedPre.getInstance(context).getChange()) {
            switch (SharedPre.getInstance(context).getColor()) {
                case 0:
                    title.setBackgroundResource(R.color.defaultcolor);
                    break;
                case 1:
                    title.setBackgroundResource(R.color.green);
                    break;
                case 2:
                    title.setBackgroundResource(R.color.red);
                    break;
            }
        }

    }



    /**
     * Built as a field on the main thread, so handleMessage runs there and may touch views. Every
     * message first dismisses the dialog. Code 0 shows the server text carried in msg.obj, and a
     * code not listed here only dismisses the dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (dialog != null) {
                dialog.dismiss();
            }

            // On success the activity finishes after starting ResetPassword, so Back from the
            // reset screen does not return here.
            if(msg.what == 9000) {
                ToastUtils.show(context, "验证成功,请重置密码");
                Intent intent = new Intent(ForgetPassword.this, ResetPassword.class);
                startActivity(intent);
                finish();

            }else if(msg.what == 0) {
                ToastUtils.show(context, msg.obj.toString());
            }else if(msg.what == 9001){
                ToastUtils.show(context, "短信验证码无效，请重新获取");
            }else if(msg.what == 9002){
                ToastUtils.show(context, "短信验证码过期，请重新获取");
            }else if(msg.what == 9003){
                ToastUtils.show(context, "该手机号未注册");
            }else if(msg.what == 9100){
                ToastUtils.show(context, "私有参数不正确");
            }else if(msg.what == 9102) {
            	ToastUtils.show(context, "验证码错误");
            }else if(msg.what == 9994) {
                ToastUtils.show(context, "请检查您手机的时间是否正确");
            }else if(msg.what == 1000) {
                ToastUtils.show(context, "网络连接失败，请稍后再试");
            }else if(msg.what == 1001) {
                ToastUtils.show(context, "请输入手机号码");
            }else if(msg.what == 1002) {
                ToastUtils.show(context, "请输入验证码");
            }else if(msg.what == 1008){
            	ToastUtils.show(context, "连接服务器超时，请稍后再试");
            }
        }
    };

    public void findPwdOne()
    {
        String mcode = code.getText().toString();

        // These checks repeat the click handler's empty-field check. A failure is posted as 1001
        // or 1002, which also closes the dialog.
        if ("".equals(phoneNumber)) {
            handler.sendEmptyMessage(1001);
            return ;
        }

        if ("".equals(mcode)) {
            handler.sendEmptyMessage(1002);
            return ;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("IMEI", MainActivity.IMSI);
            json.put("USERINFO", phoneNumber);
            json.put("MSGCHECK", mcode);
            // CALLTIME is the device clock in milliseconds, so the request carries the phone's
            // current time.
            json.put("CALLTIME", System.currentTimeMillis());

            // SIGN is added only after the digest is computed, so it is not part of its own input.
            // The digest covers these four keys as listed.
            String[] params = {"IMEI", "USERINFO", "MSGCHECK", "CALLTIME" };
            String sign = AppDes.MD5(Client.getSignParm(json, params));
            json.put("SIGN", sign);
            // Removing backslashes undoes org.json's escaping (for example, \/ becomes /), and it
            // also removes any backslash inside a value.
            String rdata = Client.sendData("1014", json.toString().replace("\\", ""));

            ForgetPasswordFirstBean bean = MyJSONParser.parse_ForgetPasswordFirst(rdata);
            String retCode = bean.getRETCODE();
            String retMsg = bean.getRETMSG();
            if("9000".equals(retCode)){
            	String random = bean.getRANDOM();
            	// A non-numeric RANDOM makes parseLong throw, and the catch below then reports it
            	// as 1008.
            	if(!"".equals(random)){
            		randomNum = Long.parseLong(random);
            	}
            	handler.sendEmptyMessage(9000);
            }else{
            	Message msg = new Message();
                msg.what = 0;
                msg.obj = retMsg;
                handler.sendMessage(msg);
            }
            
        } catch (Exception e) {
            if (MainActivity.isPrint) {
                System.out.println(e);
            }
            handler.sendEmptyMessage(1008);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode()
    {
        try {
            JSONObject json = new JSONObject();
            json.put("IMEI", MainActivity.IMSI);
            json.put("TELNUM", phoneNumber);
            json.put("USEFLAG", "1");
            json.put("CALLTIME", System.currentTimeMillis());

            String[] params = {"IMEI", "TELNUM", "USEFLAG", "CALLTIME" };
            // Unlike findPwdOne, this strips line breaks from the digest before it is stored as
            // SIGN.
            String sign = AppDes.MD5(Client.getSignParm(json, params)).replaceAll("\n", "");
            json.put("SIGN", sign);

            String rdata = Client.sendData("1005", json.toString().replace("\\", ""));
            Log.d("0000", "SMSCode------- ==== " + rdata);

            GetSMSCodeBean bean = MyJSONParser.parse_GetSMSCode(rdata);
            String retCode = bean.getRETCODE();
            String retMsg = bean.getRETMSG();
            // Only a failure is posted. On success nothing reaches handler, and the countdown
            // started by the click keeps running.
            if(!"9000".equals(retCode)){
            	Message msg = new Message();
                msg.what = 0;
                msg.obj = retMsg;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            if (MainActivity.isPrint) {
                System.out.println(e);
            }
            handler.sendEmptyMessage(1008);
        }
    }
}
