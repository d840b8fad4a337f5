/*
 * Runs the phone-number registration screen. Input is checked on the UI thread, then short-lived
 * background threads send signed JSON requests through Client.sendData and report each outcome as
 * an integer code to one Handler, which shows a toast. getCode asks for an SMS code, and
 * toRegister submits the RSA-encrypted password together with that code. On a 9000 result the
 * handler closes the screen and starts autoLogin, which reuses the userName and mpwd fields that
 * toRegister stored. While the password is typed, a strength bar recolors six TextViews.
 */
package com.tordevia.cardpay.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageBackActivity;
import com.tordevia.cardpay.bean.GetSMSCodeBean;
import com.tordevia.cardpay.bean.LoginBean;
import com.tordevia.cardpay.bean.RegisterBean;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.ClassPathResource;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.ConnectionDetector;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.RsaUtil;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;
import com.tordevia.cardpay.widget.TimeCount;

import java.security.interfaces.RSAPublicKey;

import org.json.JSONObject;

public class Register extends BasePageBackActivity{

	/**
	 * Set to this in onCreate; the handler and the worker threads use it for toasts and SharedPre.
	 */
	Context context;
	private RelativeLayout title;
	private EditText re_password;
	private EditText re_surePassword;
	private EditText re_phoneNumber;
	private EditText re_msg;
	private Button getCode;
	/**
	 * Filled by toRegister with the phone number; autoLogin sends it as USERNAME.
	 */
	private String userName = "";
	private String userPassJm = "";
	private Button register;
	/**
	 * Raw password, captured by toRegister on its worker thread and encrypted again by autoLogin,
	 * so autoLogin depends on toRegister having reached that step.
	 */
	private String mpwd;
	private TimeCount time;
	private LoadingDialog dialog;
	/**
	 * Created as a field on the main thread, so it is bound to the main looper and handles every
	 * code posted by the worker threads on the UI thread. It dismisses the dialog first for every
	 * code, including codes from getCode, when the dialog was never shown.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (dialog!=null) {
				dialog.dismiss();
			}
			// Registration succeeded: the screen is finished and autoLogin starts on a new thread;
			// its result still comes back through this handler on the main looper.
			if (msg.what == 9000) {
				ToastUtils.show(context, "注册成功");
				Register.this.finish();
				new Thread(){
					public void run() {
						autoLogin();
					};
				}.start();
			} else if (msg.what == 9110) {
				ToastUtils.show(context, "用户名已存在");
			} else if (msg.what == 9111) {
				ToastUtils.show(context, "该手机已绑定用户名");
			} else if (msg.what == 9112) {
				ToastUtils.show(context, "用户名长度应为4到20个字符");
			} else if (msg.what == 9113) {
				ToastUtils.show(context, "手机号填写有误");
			} else if (msg.what == 0) {
				// Code 0 carries the server's RETMSG text in msg.obj, so any server failure not
				// mapped to a fixed code is shown verbatim.
				ToastUtils.show(context, msg.obj.toString());
			} else if (msg.what == 9115) {
				ToastUtils.show(context, "密码长度应为8到16个字符，且同时包含数字和字母");
			} else if (msg.what == 9116) {
				ToastUtils.show(context, "密码格式有误");
			} else if (msg.what == 9131) {
				ToastUtils.show(context, "获取验证码失败");
			} else if (msg.what == 9132) {
				ToastUtils.show(context, "验证码错误");
			} else if (msg.what == 9100) {
				ToastUtils.show(context, "私有参数不正确");
			} else if (msg.what == 9102) {
				ToastUtils.show(context, "验证码发送失败");
			} else if(msg.what==9994) {
				ToastUtils.show(context, "请检查您手机的时间是否正确");
			} else if(msg.what==1000) {
				ToastUtils.show(context, "网络连接失败，请稍后再试");
			} else if(msg.what==1001) {
				ToastUtils.show(context, "请输入手机号码");
			}  else if(msg.what==1002) {
				ToastUtils.show(context, "请输入验证码");
			} else if(msg.what==1004) {
				ToastUtils.show(context, "请输入密码");
			} else if(msg.what==1008) {
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
			} else if(msg.what==1011) {
				// Only a successful autoLogin posts 1011, and the logged-in flag is saved here on
				// the UI thread.
				ToastUtils.show(context, "登陆成功");
				SharedPre.getInstance(context).setLogin(true);
			}
		};
	};
	/**
	 * Holds the most recent password text seen by the strength watcher.
	 */
	private CharSequence temp;
	private TextView weak;
	private TextView weak1;
	private TextView middle;
	private TextView middle1;
	private TextView strong;
	private TextView strong1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		context = this;
		title = (RelativeLayout)findViewById(R.id.title);
		re_password = (EditText)findViewById(R.id.re_password);
		re_surePassword = (EditText)findViewById(R.id.re_surePassword);
		re_phoneNumber = (EditText)findViewById(R.id.re_phoneNumber);
		re_msg = (EditText)findViewById(R.id.re_msg);
		getCode = (Button)findViewById(R.id.bt_getcode);
		register = (Button)findViewById(R.id.bt_register);
		// Built with 90000 and 1000 and the code button; the click handler starts it.
		time = new TimeCount(90000, 1000, getCode);
		dialog = new LoadingDialog(context,"正在注册...");
		// Not cancelable, so it stays up until the handler dismisses it when a result code
		// arrives.
		dialog.setCancelable(false);
		initTextView();
		getCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the phone format is checked before requesting a code; connectivity is not,
				// so a network failure comes back as code 1008.
				if(!ClassPathResource.isMobileNO(re_phoneNumber.getText().toString())){
					ToastUtils.show(context, "请输入正确的手机号！");
				}else{
					// Started before the request thread, so it runs whatever the request's
					// outcome.
					time.start();
					new Thread(){
						public void run() {
							getCode();
						};
					}.start();
				}
			}
		});
		
re_password.addTextChangedListener(new TextWatcher() {
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(MainActivity.isPrint) Log.i("onTextChanged", s.toString());
				temp = s;
				// Worked example: at length 5 the weak cells are red and the rest white. At length
				// 10, middle turns orange and weak1 white, while weak stays red from before. At
				// length 15, strong turns green and middle1 and weak1 turn white, while weak and
				// middle keep their earlier colors.
				int temLength = temp.length();
				if(temLength<=8){
					weak.setBackgroundColor(getResources().getColor(R.color.pass_red));
					weak1.setBackgroundColor(getResources().getColor(R.color.pass_red));
					middle.setBackgroundColor(getResources().getColor(R.color.pass_white));
					middle1.setBackgroundColor(getResources().getColor(R.color.pass_white));
					strong.setBackgroundColor(getResources().getColor(R.color.pass_white));
					strong1.setBackgroundColor(getResources().getColor(R.color.pass_white));
				}else if(temLength<14){
					middle.setBackgroundColor(getResources().getColor(R.color.pass_orange));
					middle1.setBackgroundColor(getResources().getColor(R.color.pass_orange));
					strong.setBackgroundColor(getResources().getColor(R.color.pass_white));
					strong1.setBackgroundColor(getResources().getColor(R.color.pass_white));
					weak1.setBackgroundColor(getResources().getColor(R.color.pass_white));
				}else if(temLength>=14){
					strong.setBackgroundColor(getResources().getColor(R.color.pass_green));
					strong1.setBackgroundColor(getResources().getColor(R.color.pass_green));
					middle1.setBackgroundColor(getResources().getColor(R.color.pass_white));
					weak1.setBackgroundColor(getResources().getColor(R.color.pass_white));
				}
				// An empty field also matched the first branch, so clearing the weak cells here
				// leaves the whole bar white.
				if (temLength == 0) {
					weak.setBackgroundColor(getResources().getColor(R.color.pass_white));
					weak1.setBackgroundColor(getResources().getColor(R.color.pass_white));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if(MainActivity.isPrint) Log.i("beforeTextChanged", s.toString());
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(MainActivity.isPrint) Log.i("afterTextChanged", s.toString());
			}
		});
		
 register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: phone format, length, allowed
				// characters, letter-and-digit mix, then confirmation match. Only input that
				// passes all five reaches the network.
				if(!ClassPathResource.isMobileNO(re_phoneNumber.getText().toString())){
					ToastUtils.show(context, "请输入正确的手机号码");
				}else if(re_password.getText().toString().trim().length()<8||re_password.getText().toString().trim().length()>16){
					ToastUtils.show(context, "密码长度应为8到16个字符");
				}else if(!ClassPathResource.isPasswordOK(re_password.getText().toString())){
				    ToastUtils.show(context, "密码不得包含除字母、数字以外字符");
				}else if(!ClassPathResource.checkPass(re_password.getText().toString())){
					ToastUtils.show(context, "密码必须是由数字和字母组合组成的");
				}else if(!re_password.getText().toString().equals(re_surePassword.getText().toString())){
					ToastUtils.show(context, "密码不一致");
				}else{
					if (ConnectionDetector.isConnection(context)) {
						if (dialog!=null) {
							// The dialog is shown before the thread starts and is closed by the
							// handler on any result code.
							dialog.show();
						}
						new Thread() {
							public void run() {
									toRegister();
							};
						}.start();
								
						
					} else {
						ToastUtils.show(context, "没有可用的网络，请检查！");
					}
				}
			}
		});
		 
}
	
	public void initTextView() {
		weak = (TextView)findViewById(R.id.weak);
		weak1 = (TextView)findViewById(R.id.weak1);
		middle = (TextView)findViewById(R.id.middle);
		middle1 = (TextView)findViewById(R.id.middle1);
		strong = (TextView)findViewById(R.id.strong);
		strong1 = (TextView)findViewById(R.id.strong1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The title is recolored only when the change flag is set; a color value other than 0, 1
		// or 2 leaves the background as it is.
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
	 * Runs on a worker thread and sends command 1005 with USEFLAG "0".
	 */
	private void getCode(){
		try {
			 JSONObject json = new JSONObject();
			 json.put("IMEI", MainActivity.IMSI);
			 json.put("TELNUM", re_phoneNumber.getText().toString());
			 json.put("USEFLAG", "0");
			 json.put("CALLTIME", System.currentTimeMillis());
			 
			 String[]	params = {"IMEI", "TELNUM", "USEFLAG", "CALLTIME"};
			 // The signature is the MD5 of the string Client.getSignParm builds from the listed
			 // keys, with newlines removed. SIGN itself is added afterwards, so it is not part of
			 // what is signed.
			 String sign = AppDes.MD5(Client.getSignParm(json, params)).replaceAll("\n", "");
			 json.put("SIGN", sign);
			 String rdata = Client.sendData("1005", json.toString().replace("\\", ""));
	         Log.d("0000","SMSCode------- ==== "+rdata);
			 GetSMSCodeBean bean = MyJSONParser.parse_GetSMSCode(rdata);
	             String retCode = bean.getRETCODE();
	             String retMsg = bean.getRETMSG();
	             // A 9000 reply posts nothing, so success is silent and only failures produce a
	             // toast.
	             if (!"9000".equals(retCode)) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = retMsg;
						handler.sendMessage(msg);
	             }
		} catch (Exception e) {
			if(MainActivity.isPrint) {
				System.out.println(e);
			}
			// Any exception, from encoding, sending or parsing alike, is reported as code 1008,
			// the server-timeout toast.
			handler.sendEmptyMessage(1008);
		}
    }
	
	/**
	 * Runs on a worker thread. It posts 9994 when the public key is the "0000" value, 1001, 1002
	 * or 1004 for empty fields, 9000 on success, 0 with the server message on other replies, and
	 * 1008 on any exception.
	 */
	private void toRegister() {
		if (MainActivity.pubKey.equals("0000") ) {
			handler.sendEmptyMessage(9994);
		} else {
			try {
				String mphoneNum = re_phoneNumber.getText().toString();
				String mmsg = re_msg.getText().toString();
				if ("".equals(mphoneNum)) {
					handler.sendEmptyMessage(1001);
				} else if("".equals(mmsg)){
					handler.sendEmptyMessage(1002);
				}else {
					
					mpwd = re_password.getText().toString();
					if ("".equals(mpwd)) {
						handler.sendEmptyMessage(1004);
					} else {
						RSAPublicKey publicKey = RsaUtil.getPublicKey(MainActivity.pubKey);
						// The password is wrapped in "!!" and "@@" before RSA encryption, and the
						// receiving side expects this format.
						String pass = "!!" + mpwd + "@@"; // 明文
						String jm = RsaUtil.encrypt(publicKey, pass);
						userName = mphoneNum;
						// Carriage-return and newline pairs are removed first, then bare newlines,
						// so the ciphertext is a single line in both the JSON and the signed
						// string.
						userPassJm = jm.replaceAll("\r\n", "");
						userPassJm = userPassJm.replaceAll("\n", "");
						String phoneModel = android.os.Build.MODEL;// 手机型号
						String phoneManufacturer = android.os.Build.MANUFACTURER;// 手机制造商
						String phone = phoneManufacturer+"/"+phoneModel;
						JSONObject json = new JSONObject();
						json.put("PHONENUMBER", mphoneNum);
						json.put("USERPASS",userPassJm);
						json.put("IMEI", MainActivity.IMSI);
						json.put("MSGCHECK", mmsg);
						json.put("PHONEMODEL", phone);
						json.put("CALLTIME",  System.currentTimeMillis());
						
						// This array sets which fields, and in what order, go into the signature
						// string passed to Client.getSignParm.
						String[] params = new String[] { "PHONENUMBER", "USERPASS", "IMEI", "MSGCHECK", "PHONEMODEL", "CALLTIME" };
						String sign =AppDes.MD5(Client.getSignParm(json, params));
						json.put("SIGN",sign);

						String rdata = Client.sendData("1010",json.toString().replace("\\", ""));
						 
						RegisterBean bean = MyJSONParser.parse_Register(rdata);
						String retCode = bean.getRETCODE();
						String retMsg = bean.getRETMSG();
						if ("9000".equals(retCode)) {
							// Code 9000 makes the handler finish the activity and start autoLogin.
							handler.sendEmptyMessage(9000);
						} else {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = retMsg;
							handler.sendMessage(msg);
						}
					}
				}
			} catch (Exception e) {
				if(MainActivity.isPrint) {
					System.out.println(e);
				}
				handler.sendEmptyMessage(1008);
			}
		}
	}
	
	/**
	 * Called on a new thread after registration succeeds and logs in with command 1011 using the
	 * stored userName and mpwd. MSGCHECK is sent empty.
	 */
	public void autoLogin(){
		if ((MainActivity.pubKey.equals("0000")) ) {
			handler.sendEmptyMessage(9994);
		} else {
			try {
				RSAPublicKey publicKey = RsaUtil.getPublicKey(MainActivity.pubKey);
				// mpwd is encrypted as it is, without the "!!" and "@@" markers that toRegister
				// adds.
				String jm = RsaUtil.encrypt(publicKey, mpwd);
				jm = jm.replaceAll("\r\n", "");
				jm = jm.replaceAll("\n", "");
				String phoneManufacturer = android.os.Build.MANUFACTURER;	//手机制造商
				String phoneModel = android.os.Build.MODEL;
				String phoneVersion = android.os.Build.DISPLAY; // 内部版本
				String phoneJiDai = AKeyTestActivity.getBaseband_Ver();
				String phoneNeihe = AKeyTestActivity.getLinuxCore_Ver();
				// PHONEMODEL here joins manufacturer, model, build display, baseband and kernel
				// versions with "/", which is more detail than the manufacturer/model pair used in
				// registration.
				phoneModel = phoneManufacturer + "/" + phoneModel + "/" + phoneVersion + "/" + phoneJiDai + "/" + phoneNeihe;
				JSONObject json = new JSONObject();
				json.put("USERNAME", userName);
				json.put("USERPASS", jm);
				json.put("MSGCHECK", "");
				json.put("PHONEMODEL", phoneModel);
				json.put("IMEI", MainActivity.IMSI);
				json.put("CALLTIME", System.currentTimeMillis());
				
				
				String[] params = new String[] { "USERNAME", "USERPASS", "PHONEMODEL", "IMEI", "CALLTIME", "MSGCHECK" };
				String sign = AppDes.MD5(Client.getSignParm(json, params));
				json.put("SIGN",sign);

				String rdata = Client.sendData("1011",json.toString().replace("\\", ""));
				LoginBean bean = MyJSONParser.parse_Login(rdata);
				String retCode = bean.getRETCODE();
				String retMsg = bean.getRETMSG();
				// On success the user and terminal IDs go into MainActivity's static fields and
				// the test flag into SharedPre, before 1011 tells the handler to save the
				// logged-in state.
				if ("9000".equals(retCode)) {
					String userId = bean.getUSERID();
					String teminalId = bean.getTEMINALID();
					MainActivity.userId = userId;
					MainActivity.temId = teminalId;
					String testFlag = bean.getTESTOVERFLAG();
					SharedPre.getInstance(context).setAKeyTestState(testFlag);
					handler.sendEmptyMessage(1011);
				} else {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = retMsg;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				if(MainActivity.isPrint) {
					System.out.println(e);
				}
				handler.sendEmptyMessage(1008);
			}
		}
	}
	
}
