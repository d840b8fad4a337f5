/*
 * Provides the second login step, which adds an SMS code for accounts that need verification.
 * Login starts it with the userName and passWord extras. The get-code button starts a TimeCount on
 * that button and calls getCode on a thread, which sends request "1005". getCode reports only
 * failures, through handlerCode. The check button validates the phone number and the code, then
 * toLogin sends the same "1011" request as Login, with MSGCHECK filled in. handlerLogin reports
 * the result; on 9000 it returns result 100 with the phone number to Login, which then records the
 * login.
 */
package com.tordevia.cardpay.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.bean.GetSMSCodeBean;
import com.tordevia.cardpay.bean.LoginBean;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.ClassPathResource;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.Dom4jUtil;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.RsaUtil;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;
import com.tordevia.cardpay.widget.TimeCount;

import java.security.interfaces.RSAPublicKey;

import org.json.JSONObject;

public class LoginCodeActivity extends BasePageActivity {
	Context context;
	private EditText re_phoneNumber;
	private EditText re_code;
	private Button getCode;
	private Button checkCode;
	private TimeCount time;
	private String userName;
	/**
	 * Plain password passed in by Login; toLogin encrypts it again on every attempt.
	 */
	private String passWord;
	private LoadingDialog dialog;
	private Dom4jUtil util_req = null;
	private RelativeLayout title;
	@SuppressLint("HandlerLeak")
	Handler handlerCode = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {// 其他
				ToastUtils.show(context, msg.obj.toString());
			} else if (msg.what == 9102) {
				ToastUtils.show(context, "验证码发送失败");
			} else if (msg.what == 9994) {
				ToastUtils.show(context, "请检查您手机的时间是否正确");
			} else if (msg.what == 1000) {
				ToastUtils.show(context, "网络连接失败，请稍后再试");
			} else if (msg.what == 1008) {
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
			}
		};
	};
	@SuppressLint("HandlerLeak")
	Handler handlerLogin = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			// Dismissed first, for every code, because the check button showed the dialog before
			// starting toLogin.
			if(dialog != null)dialog.dismiss();
			
			if (msg.what == 9000) {// 登录成功
				Intent intent = new Intent();
				// Returns the phone number from the field as it is now, which the user may have
				// edited, not the original userName extra.
				intent.putExtra("userName", re_phoneNumber.getText().toString());
				LoginCodeActivity.this.setResult(100, intent);
				LoginCodeActivity.this.finish();
			} else if (msg.what == 9001) {
				ToastUtils.show(context, "请重新登录并验证");
			} else if (msg.what == 9120) {// 用户名或密码错误，请重新输入
				ToastUtils.show(context, "用户名或密码错误，请重新输入");
			} else if (msg.what == 9121) {
				ToastUtils.show(context, "用户名或密码错误，请重新输入");
			} else if (msg.what == 9131) {// 获取验证码失败。
				ToastUtils.show(context, "获取验证码失败");
			} else if (msg.what == 9132) {// 验证码错误。
				ToastUtils.show(context, "验证码错误");
			} else if (msg.what == 9994) {// 您手机的时间不正确
				ToastUtils.show(context, "请检查您手机的时间是否正确");
			} else if (msg.what == 1000) {
				ToastUtils.show(context, "网络连接失败，请稍后再试");
			} else if (msg.what == 1002) {
				ToastUtils.show(context, "请输入验证码");
			} else if (msg.what == 1008) {
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
			} else if (msg.what == 0) {// 其他
				ToastUtils.show(context, msg.obj.toString());
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_code);
		context = this;
		dialog = new LoadingDialog(this, "请等待。。");
		dialog.setCancelable(false);
		title = (RelativeLayout) findViewById(R.id.title);// 头部控件
		re_phoneNumber = (EditText) findViewById(R.id.re_phoneNumber);
		getCode = (Button) findViewById(R.id.bt_getcode);
		checkCode = (Button) findViewById(R.id.bt_checkcode);
		// Built with 90000, 1000 and the get-code button. It is started on every get-code click,
		// before the request thread runs.
		time = new TimeCount(90000L, 1000L, getCode);
		re_code = (EditText) findViewById(R.id.re_code);
		userName = getIntent().getStringExtra("userName");
		passWord = getIntent().getStringExtra("passWord");
		if (!"".equals(userName)) {
			re_phoneNumber.setText(userName);
		}
		getCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The countdown starts whether or not the request later succeeds. Unlike the check
				// button, this click does not validate the phone number first.
				time.start();
				new Thread() {
					@Override
					public void run() {
						getCode();
					}
				}.start();
			}
		});
		checkCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks run on the UI thread, so no request is sent for a malformed phone
				// number or an empty code.
				if(!ClassPathResource.isMobileNO(re_phoneNumber.getText().toString())){
					ToastUtils.show(context,"请输入正确的手机号！");
				}else if(re_code.getText().toString().equals("")){
					ToastUtils.show(context,"请输入验证码！");
				}else{
					if(dialog != null)dialog.show();
					new Thread(){
						@Override
						public void run() {
							toLogin();
						}
					}.start();
				}
			}

		});
	}

	/**
	 * Asks the server to send an SMS code to the phone in the field. It signs IMEI, TELNUM,
	 * USEFLAG "0" and CALLTIME in that order and sends them with code "1005". A non-9000 reply
	 * posts code 0 with RETMSG, and any exception posts 1008.
	 */
	private void getCode() {
		try {
			JSONObject json = new JSONObject();
			json.put("IMEI", MainActivity.IMSI);
			json.put("TELNUM", re_phoneNumber.getText().toString());
			json.put("USEFLAG", "0");
			json.put("CALLTIME", System.currentTimeMillis());
			String[] params = new String[] { "IMEI",
					"TELNUM", "USEFLAG",
					"CALLTIME" };
			Log.d("0000", "SIGN---- ==== " + Client.getSignParm(json, params));
			String sign = AppDes.MD5(Client.getSignParm(json, params))
					.replaceAll("\n", "");
			json.put("SIGN", sign);
			String rdata = Client.sendData("1005", json.toString().replace(
					"\\", ""));
			Log.d("0000", "SMSCode------- ==== " + rdata);
			GetSMSCodeBean bean = MyJSONParser.parse_GetSMSCode(rdata);
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			// A 9000 reply posts nothing, so the running countdown is the only sign that the
			// request succeeded.
			if (!"9000".equals(retCode)) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retMsg;
				handlerCode.sendMessage(msg);
			}
		} catch (Exception e) {
			if (MainActivity.isPrint)
				System.out.println(e);
			handlerCode.sendEmptyMessage(1008);
		}

	}
	public void toLogin() {
		if (MainActivity.pubKey.equals("0000")) {
			handlerLogin.sendEmptyMessage(9994);
		}else{
			try {
				String mcode = re_code.getText().toString();
				// An empty code posts 1002, the enter-code toast, without sending a request.
				if ("".equals(mcode)) {
					if(dialog != null)dialog.dismiss();
					handlerLogin.sendEmptyMessage(1002);
				}else {
					RSAPublicKey publicKey = RsaUtil
							.getPublicKey(MainActivity.pubKey);
					String jm = RsaUtil.encrypt(publicKey, passWord);
					jm = jm.replaceAll("\r\n", "");
					jm = jm.replaceAll("\n", "");
					String phoneModel = Build.MODEL;
					String phoneManufacturer = Build.MANUFACTURER;
					// This PHONEMODEL has only two parts, for example "Maker/ModelX", unlike the
					// five-part value Login sends.
					phoneModel = phoneManufacturer + "/" + phoneModel;
					JSONObject json = new JSONObject();
					json.put("USERNAME", re_phoneNumber.getText().toString());
					json.put("USERPASS", jm);
					json.put("MSGCHECK", mcode);
					json.put("IMEI", MainActivity.IMSI);
					json.put("PHONEMODEL", phoneModel);
					json.put("CALLTIME", System.currentTimeMillis());
					// Same six signed fields in the same order as Login. Here MSGCHECK holds the
					// typed SMS code.
					String[] params = new String[] { "USERNAME",
							"USERPASS", "PHONEMODEL",
							"IMEI", "CALLTIME",
							"MSGCHECK" };
					String sign = AppDes.MD5(Client.getSignParm(json, params));
					json.put("SIGN", sign);
					String rdata = Client.sendData("1011",
							json.toString().replace("\\", ""));// 去掉报文当中的反斜杠
					LoginBean bean = MyJSONParser.parse_Login(rdata);
					String retCode = bean.getRETCODE();
					String retMsg = bean.getRETMSG();
					// Only 9000 is treated specially here. Every other return code, 9001 included,
					// is posted as code 0 with the server's RETMSG.
					if ("9000".equals(retCode)) {
						// 登录成功，返回用户的用户编码和终端编码
						String userId = bean.getUSERID();
						String teminalId = bean.getTEMINALID();
						MainActivity.userId = userId;
						MainActivity.temId = teminalId;
						String testFlag=bean.getTESTOVERFLAG();
						SharedPre.getInstance(context).setAKeyTestState(testFlag);
						handlerLogin.sendEmptyMessage(9000);
					} else {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = retMsg;
						handlerLogin.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				if (MainActivity.isPrint)
					System.out.println(e);
				handlerLogin.sendEmptyMessage(1008);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same header-colour rule as Login: applied only when getChange is true, and only for
		// colour values 0 to 2.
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
}
