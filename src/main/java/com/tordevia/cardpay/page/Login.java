/*
 * Implements the first sign-in screen of the app. Tapping the login button checks connectivity,
 * shows a loading dialog and runs toLogin on a new thread. toLogin validates the fields,
 * RSA-encrypts the password with MainActivity.pubKey, signs a JSON request and sends it with code
 * "1011". It then posts a numeric code to handler, which runs on the UI thread, closes the dialog
 * and shows a toast or acts on the result. Code 9000 stores the login state and closes the screen.
 * Code 9001 starts LoginCodeActivity, whose result 100 is stored the same way in onActivityResult.
 */
package com.tordevia.cardpay.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.bean.LoginBean;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.ConnectionDetector;
import com.tordevia.cardpay.util.KeyboardUtil;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.RsaUtil;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.interfaces.RSAPublicKey;

import org.json.JSONObject;

public class Login extends BasePageActivity{
	private Context context;
	private Activity activity;
	private EditText userName;
	private EditText password;
	private TextView forgetPwd;//忘记密码
	private LoadingDialog dialog;
	/**
	 * Written by toLogin on the worker thread just before it posts 9000, then read by handler when
	 * it stores the login phone.
	 */
	private String userPhone;
	private RelativeLayout title;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			// The dialog is dismissed for every code, including codes that match no branch below.
			if(dialog != null)dialog.dismiss();
				
	         if(msg.what == 9000){//登录成功
				ToastUtils.show(context, "登录成功");
	        	 SharedPre.getInstance(context).setLogin(true);
				SharedPre.getInstance(context).setLoginPhone(userPhone);
	        	Login.this.finish();
	        	}else if(msg.what == 9001){//跳转验证码页面
	        		// Forwards the typed credentials so LoginCodeActivity can resend the password
	        		// together with an SMS code. Request code 100 is the one onActivityResult
	        		// checks.
	        		Intent intent = new Intent();
					intent.setClass(context, LoginCodeActivity.class);
	        		intent.putExtra("userName", userName.getText().toString());
					intent.putExtra("passWord", password.getText().toString());
					startActivityForResult(intent,100);
	        	}else if(msg.what == 9120){//用户名或密码错误，请重新输入
				ToastUtils.show(context, "用户名或密码错误，请重新输入");
	        	}else if(msg.what == 9121){
	        		String str = (String) msg.obj;
				ToastUtils.show(context, str);
	        	}else if(msg.what == 9131){//获取验证码失败。
				ToastUtils.show(context, "获取验证码失败。");
	        	}else if(msg.what == 9132){//验证码错误。
				ToastUtils.show(context, "验证码错误。");
	        	}else if(msg.what == 9133){//由于多次输入密码错误，您的账户已被锁定，明日自动解锁。
				ToastUtils.show(context, "由于多次输入密码错误，您的账户已被锁定，明日自动解锁。");
	        	}else if(msg.what == 9994){//您手机的时间不正确
				ToastUtils.show(context, "请检查您手机的时间是否正确");
	        	}else if(msg.what == 1000){
				ToastUtils.show(context, "网络连接失败，请稍后再试");
	        	}else if(msg.what == 1001){
				ToastUtils.show(context, "请输入手机号码");
	        	}else if(msg.what == 1002){
				ToastUtils.show(context, "请输入密码");
	        	}else if(msg.what == 1008){
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
	        	}else if(msg.what == 0){//其他
	        		ToastUtils.show(context, msg.obj.toString());
	        	}
	         };
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		context = this;
		activity = this;
		title = (RelativeLayout)findViewById(R.id.title);// 头部控件
		userName = (EditText)findViewById(R.id.userName);
		password = (EditText)findViewById(R.id.password);
		// The dialog cannot be cancelled, so it stays up until handler dismisses it when a result
		// arrives.
		dialog = new LoadingDialog(context, "正在登录...");
		dialog.setCancelable(false);
		String phone = SharedPre.getInstance(context).getLoginPhone();
		// The field is prefilled only when a phone number was saved by an earlier successful
		// login.
		if(!"".equals(phone)){
			userName.setText(phone);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		userName.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		    	 // Each touch suppresses the system soft keyboard and shows the app's KeyboardUtil
		    	 // keyboard for this field. Returning false lets the EditText still handle the
		    	 // touch itself, for focus and cursor.
		    	 hideSoftInputMethod((EditText) v);
		    	 KeyboardUtil keyboardUtil = new KeyboardUtil(activity, context, userName);
					keyboardUtil.showKeyboard();
					return false;
			}
		});
		password.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		    	 hideSoftInputMethod((EditText) v);
		    	 // Captures the input type after hideSoftInputMethod has run and restores it once
		    	 // the custom keyboard is shown. This undoes any type change made while that
		    	 // keyboard is built or shown.
		    	 int inputType = password.getInputType();
		    	 KeyboardUtil keyboardUtil = new KeyboardUtil(activity, context, password);
					keyboardUtil.showKeyboard();
					password.setInputType(inputType);
					return false;
			}
		});
		userName.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		Button register = (Button)findViewById(R.id.register);
		register.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Login.this, Register.class);
				Login.this.startActivity(intent);
				// Finishing here means Back from the Register screen does not return to this one.
				Login.this.finish();
			}
			
		});
		Button login = (Button)findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Connectivity is checked on the UI thread before the dialog appears. toLogin
				// reads the fields and does its work off the UI thread, and reports back only
				// through handler messages.
				if(ConnectionDetector.isConnection(context)){
					if(dialog != null)dialog.show();
					new Thread(){
						@Override
						public void run() {
							toLogin();
						}
					}.start();
				}else{
					ToastUtils.show(context,"没有可用的网络，请检查！");
					}
				
			}
			
		});
		forgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
		forgetPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login.this.finish();
				Intent intent = new Intent();
				intent.setClass(Login.this, ForgetPassword.class);
				Login.this.startActivity(intent);
			}
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		 // The header colour is reapplied on every resume, but only when getChange is true. Any
		 // colour value other than 0, 1 or 2 leaves the background unchanged.
		 if(SharedPre.getInstance(context).getChange()){
	        	switch (SharedPre.getInstance(context).getColor()) 
				{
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
	public void toLogin(){
		// When the key equals "0000", no request is sent; code 9994 asks the user to check the
		// phone's clock.
		if (MainActivity.pubKey.equals("0000")) {
			handler.sendEmptyMessage(9994);
		}else{
			try{
				//获得输入的用户名和密码
				String muserName = userName.getText().toString();
				String pass= password.getText().toString();
				 // The username is checked first, so a blank username gives 1001 whatever the
				 // password holds.
				 if("".equals(muserName)){
					 handler.sendEmptyMessage(1001);
				 }else if("".equals(pass)){
					 handler.sendEmptyMessage(1002);
				 }else{
					 RSAPublicKey publicKey = RsaUtil.getPublicKey(MainActivity.pubKey);
					 String jm = RsaUtil.encrypt(publicKey, pass);
					 // "\r\n" is stripped before "\n" so that the encrypted password becomes a
					 // single line, whichever line ending the encoder used.
					 jm = jm.replaceAll("\r\n", "");
					 jm = jm.replaceAll("\n", "");
					 String phoneManufacturer = Build.MANUFACTURER;
					 String phoneModel = Build.MODEL;
					 String phoneVersion = Build.DISPLAY;
					 String phoneJiDai = AKeyTestActivity.getBaseband_Ver();
					 String phoneNeihe = AKeyTestActivity.getLinuxCore_Ver();
					 // Joins five device values with "/", for example
					 // "Maker/ModelX/Build1/Baseband/Kernel".
					 phoneModel = phoneManufacturer+"/"+phoneModel+"/"+phoneVersion+"/"+phoneJiDai+"/"+phoneNeihe;
					 JSONObject json = new JSONObject();
					 json.put("USERNAME", muserName);
					 json.put("USERPASS", jm);
					 json.put("MSGCHECK", "");
					 json.put("PHONEMODEL", phoneModel);
					 json.put("IMEI", MainActivity.IMSI);
					 json.put("CALLTIME", System.currentTimeMillis());
					 // SIGN is the MD5 of Client.getSignParm over these fields in this order. It
					 // is added only after it has been computed, so it is not part of its own
					 // input, and any field changed after this point would no longer match it.
					 // MSGCHECK is empty in this first step.
					 String[] params = new String[]{"USERNAME","USERPASS","PHONEMODEL","IMEI","CALLTIME","MSGCHECK"};
					 String sign = AppDes.MD5(Client.getSignParm(json, params));
					 json.put("SIGN", sign);
					 // Android's org.json writes "/" as "\/". Stripping the backslashes sends
					 // plain slashes, as found in PHONEMODEL and possibly in the encrypted
					 // password.
					 String rdata = Client.sendData("1011",json.toString().replace("\\", ""));//去掉报文当中的反斜杠
					 LoginBean bean = MyJSONParser.parse_Login(rdata);
					 String retCode = bean.getRETCODE();
					 String retMsg = bean.getRETMSG();
					 if("9000".equals(retCode)){
						 // Set before 9000 is posted so that handler has the phone number to
						 // store.
						 userPhone=muserName;
						 // 登录成功，返回用户的用户编码和终端编码
						 String userId = bean.getUSERID();
						 String teminalId = bean.getTEMINALID();
						 // The server-issued user and terminal IDs are kept in MainActivity's
						 // static fields for use after login.
						 MainActivity.userId = userId;
						 MainActivity.temId = teminalId;
						 String testFlag=bean.getTESTOVERFLAG();
						 SharedPre.getInstance(context).setAKeyTestState(testFlag);
						 handler.sendEmptyMessage(9000);
					 }else if("9001".equals(retCode)){
						 handler.sendEmptyMessage(9001);
					 }else{
						 Message msg = new Message();
						 msg.what = 0;
						 msg.obj = retMsg;
						 handler.sendMessage(msg);
					 }
				 }
			}catch(Exception e){
				if(MainActivity.isPrint)System.out.println(e);
				// Any failure in encryption, JSON building, sending or parsing is reported as
				// 1008, the server-timeout toast.
				handler.sendEmptyMessage(1008);
			}	
		}	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			// LoginCodeActivity sets result 100 only on a verified login. Its intent carries the
			// phone number that was actually used, which is the one stored here.
			if(resultCode == 100){
				ToastUtils.show(context, "登录成功");
				SharedPre.getInstance(context).setLogin(true);
				SharedPre.getInstance(context).setLoginPhone(data.getStringExtra("userName"));
				Login.this.finish();
			}
			break;
		}
	}
	//隐藏系统键盘
	public void hideSoftInputMethod(EditText ed){
 		// Hides the window's soft keyboard first. It then turns off soft input on focus for ed,
 		// calling by reflection whichever method this API level provides.
 		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
 		int currentVersion = Build.VERSION.SDK_INT;
 		String methodName = null;
 		// API 16 and later use setShowSoftInputOnFocus, API 14–15 use setSoftInputShownOnFocus,
 		// and below 14 methodName stays null, so the field falls back to TYPE_NULL.
 		if(currentVersion >= Build.VERSION_CODES.JELLY_BEAN){ 
 			// 4.1
 			methodName = "setShowSoftInputOnFocus";
 		}else if(currentVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
 			// 4.0
 			methodName = "setSoftInputShownOnFocus";
 		}
		if(methodName == null){
 			ed.setInputType(InputType.TYPE_NULL);
 		}else{
 			Class<EditText> cls = EditText.class;
 			Method setShowSoftInputOnFocus;
 			try {
 				setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
 				setShowSoftInputOnFocus.setAccessible(true);
 				setShowSoftInputOnFocus.invoke(ed, false);
 			} catch (NoSuchMethodException e) {
 				// Only a missing method falls back to TYPE_NULL. The other reflection failures
 				// just print a stack trace and leave the field's input type as it was.
 				ed.setInputType(InputType.TYPE_NULL);

 				e.printStackTrace();
 			} catch (IllegalAccessException e) {
 				e.printStackTrace();
 			} catch (IllegalArgumentException e) {
 				e.printStackTrace();
 			} catch (InvocationTargetException e) {
 				e.printStackTrace();
 			}
		}
		
	}
}
