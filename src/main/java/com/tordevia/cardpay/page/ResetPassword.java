/*
 * Lets the user set a new password after the forgot-password steps, with a colour strength bar
 * that follows the length of the typed password. A submit click checks the text locally, then
 * calls findPwdTwo on a worker thread. findPwdTwo RSA-encrypts the password, builds a signed JSON
 * request under code "1015" from values held in MainActivity and ForgetPassword, and reports each
 * outcome to the handler as a message code. The handler runs on the UI thread, dismisses the
 * loading dialog and turns each code into a toast and, for some codes, a move to another screen.
 */
package com.tordevia.cardpay.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.bean.ForgetPasswordSecondBean;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.ClassPathResource;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.RsaUtil;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;

import java.security.interfaces.RSAPublicKey;

import org.json.JSONObject;

public class ResetPassword extends BasePageActivity {


	// 确定
	private Button commit;
	private Context context;
	private LoadingDialog dialog;

	/**
	 * Latest text of the password field, stored on each change before its length is measured.
	 */
	private CharSequence temp;
	
	/**
	 * Two bars per level (weak, middle, strong), recoloured together by the password watcher.
	 */
	private TextView weak;
	private TextView weak1;
	private TextView middle;
	private TextView middle1;
	private TextView strong;
	private TextView strong1;
	
	
	private RelativeLayout title;
	private EditText password;
	private EditText confirnm_pwd;

	/**
	 * Every message first dismisses the loading dialog, so each path through findPwdTwo must send
	 * exactly one message to unblock the non-cancelable dialog.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		// 重写handleMessage（）方法，此方法在UI线程运行
		public void handleMessage(Message msg) {
			// Handler接收到消息后就会执行此方法
			if (dialog != null)
				dialog.dismiss();
			// Server success: this screen is closed and the login screen opened.
			if (msg.what == 9000) {
				ToastUtils.show(context, "修改成功");
				finish();
				Intent intent = new Intent(ResetPassword.this, Login.class);
				startActivity(intent);
			} else if (msg.what == 0) {
				// Code 0 carries the server's RETMSG text in msg.obj.
				ToastUtils.show(context, msg.obj.toString());
			} else if (msg.what == 9001) {
				ToastUtils.show(context, "通信验证码不正确");
			} else if (msg.what == 9002) {
				ToastUtils.show(context, "验证码无效，请重新获取");
				// An invalid or expired code sends the user back to ForgetPassword to get a new
				// one; this screen is not finished.
				Intent intent = new Intent(ResetPassword.this,
						ForgetPassword.class);
				startActivity(intent);
			} else if (msg.what == 9003) {
				ToastUtils.show(context, "验证码过期，请重新获取");
				Intent intent = new Intent(ResetPassword.this,
						ForgetPassword.class);
				startActivity(intent);
			} else if (msg.what == 9004) {
				ToastUtils.show(context, "不存在该用户。");
			} else if (msg.what == 9005) {
				ToastUtils.show(context, "获取公钥不成功。");
			} else if (msg.what == 9006) {
				ToastUtils.show(context, "密码格式错误。");
			} else if (msg.what == 9007) {
				ToastUtils.show(context, "密码长度应为8到16位,且同时包含数字和字母");
			} else if (msg.what == 9994) {
				ToastUtils.show(context, "请检查您手机的时间是否正确");
			} else if (msg.what == 1000) {
				ToastUtils.show(context, "网络连接失败，请稍后再试");
			} else if (msg.what == 1002) {
				ToastUtils.show(context, "请输入密码");
			} else if (msg.what == 1008) {
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_pwd);
		context = this;
		title = (RelativeLayout) findViewById(R.id.title);
		password = (EditText) findViewById(R.id.re_password);
		confirnm_pwd = (EditText) findViewById(R.id.confirm_password);

		// Not cancelable, so only the handler's dismiss closes it once a request has started.
		dialog = new LoadingDialog(context, "请稍等...");
		dialog.setCancelable(false);
		initTextView();
		commit = (Button) findViewById(R.id.commit);
		
		password.addTextChangedListener(new TextWatcher() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 显示输入字符的变化
				Log.i("onTextChanged", String.valueOf(s.length()));
				temp = s;
				int length=temp.length();
				// At 8 characters or fewer only the weak pair is red, for example a 5-character
				// password.
				if(length<=8){
					weak.setBackgroundColor(getResources().getColor(R.color.pass_red));
					weak1.setBackgroundColor(getResources().getColor(R.color.pass_red));
					middle.setBackgroundColor(getResources().getColor(R.color.pass_white));
					middle1.setBackgroundColor(getResources().getColor(R.color.pass_white));
					strong.setBackgroundColor(getResources().getColor(R.color.pass_white));
					strong1.setBackgroundColor(getResources().getColor(R.color.pass_white));
				}
				else if(length >= 14){
					strong.setBackgroundColor(getResources().getColor(R.color.pass_green));
					strong1.setBackgroundColor(getResources().getColor(R.color.pass_green));
					middle1.setBackgroundColor(getResources().getColor(R.color.pass_white));
					weak1.setBackgroundColor(getResources().getColor(R.color.pass_white));
				}
				else{
					middle.setBackgroundColor(getResources().getColor(R.color.pass_orange));
					middle1.setBackgroundColor(getResources().getColor(R.color.pass_orange));
					strong.setBackgroundColor(getResources().getColor(R.color.pass_white));
					strong1.setBackgroundColor(getResources().getColor(R.color.pass_white));
					weak1.setBackgroundColor(getResources().getColor(R.color.pass_white));
				}
				// Runs after the branches above: an empty field first takes the red branch (0 is
				// at most 8), then both weak bars are set back to white.
				if(length==0)
				{
					weak.setBackgroundColor(getResources().getColor(R.color.pass_white));
					weak1.setBackgroundColor(getResources().getColor(R.color.pass_white));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// 输入前的监听
				Log.i("beforeTextChanged", String.valueOf(s.length()));
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入后的监听
				Log.i("afterTextChanged", String.valueOf(s.length()));
			}
		});
		
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwd = password.getText().toString();
				String cof_pwd = confirnm_pwd.getText().toString();
				// The length check uses the trimmed text, while the later checks and the request
				// use the untrimmed text.
				if (pwd.trim().length() < 8 || pwd.trim().length() > 16) {
					ToastUtils.show(context, "密码长度应为8到16个字符");
				} else if (!ClassPathResource.isPasswordOK(pwd)) {
					ToastUtils.show(context, "密码不得包含除字母、数字以外字符");
				} else if (!ClassPathResource.checkPass((pwd))) {
					ToastUtils.show(context, "密码必须是由数字和字母组合组成的");
				} else if (pwd.equals(cof_pwd)) {
					if (dialog != null) {
						dialog.show();
					}
					// The network call runs off the UI thread; its result comes back only through
					// the handler.
					new Thread() {
						public void run() {
							findPwdTwo();
						}
					}.start();
				} else {
					ToastUtils.show(context, "两次输入的密码不一致，请重新输入");
					// On a mismatch both fields are cleared so the user retypes the pair.
					password.setText("");
					confirnm_pwd.setText("");
				}
			}

		});

	}
	
	public void initTextView(){
		weak=(TextView) findViewById(R.id.weak);
		weak1=(TextView) findViewById(R.id.weak1);
		middle=(TextView) findViewById(R.id.middle);
		middle1=(TextView) findViewById(R.id.middle1);
		strong=(TextView) findViewById(R.id.strong);
		strong1=(TextView) findViewById(R.id.strong1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The title colour is reapplied on each resume so a theme change made elsewhere shows
		// here; values other than 0, 1 and 2 leave the background as it is.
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

	public void findPwdTwo() {
		// When the stored public key equals "0000" no request is sent and code 9994 asks the user
		// to check the phone's clock.
		if (MainActivity.pubKey.equals("0000")) {
			handler.sendEmptyMessage(9994);
		}else{
		try {
			String mpwd = password.getText().toString();
			
			if ("".equals(mpwd)) {
				handler.sendEmptyMessage(1002);
			}else{
			// The password is wrapped in "!!" and "@@" before encryption, so "abc12345" is
			// encrypted as "!!abc12345@@".
			String pass = "!!" + mpwd + "@@";
			RSAPublicKey publicKey = RsaUtil.getPublicKey(MainActivity.pubKey);
			String jm = RsaUtil.encrypt(publicKey, pass);
			// Line breaks are removed so the encrypted text fits on one line as a JSON value.
			jm = jm.replaceAll("\r\n", "");
			jm = jm.replaceAll("\n", "");

			// Pipe-separated MAC text built from the IMSI, the random number from ForgetPassword
			// and the transaction code 1015, then encrypted with transKey.
			String comMac = "DA" + "|" + MainActivity.IMSI + "|"
					+ ForgetPassword.randomNum + "|1015"
					+ "|FFFFF" + "|CE";
			JSONObject json = new JSONObject();
			json.put("IMEI", MainActivity.IMSI);
			json.put("USERINFO", ForgetPassword.phoneNumber);
			json.put("NEWPASS", jm);
			json.put("COMMAC",
					AppDes.TripDESencrypt1(MainActivity.transKey, comMac));
			json.put("CALLTIME", System.currentTimeMillis());
			// The signature covers only these five keys in this order; SIGN itself is added after
			// the digest is taken.
			String[] params = { "IMEI", "USERINFO", "NEWPASS", "COMMAC",
					"CALLTIME" };
			String sign = AppDes.MD5(Client.getSignParm(json, params));
			json.put("SIGN", sign);

			// org.json escapes "/" as "\/", and removing every backslash turns these back into
			// plain slashes before sending.
			String rdata = Client.sendData("1015",
					json.toString().replace("\\", ""));
			/* 解析 */
			ForgetPasswordSecondBean bean = MyJSONParser
					.parse_ForgetPasswordSecond(rdata);
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			// Only "9000" counts as success; any other code is shown with the server's own
			// message.
			if ("9000".equals(retCode)) {
				handler.sendEmptyMessage(9000);
			}  else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retMsg;
				handler.sendMessage(msg);
			}
		}
		} catch (Exception e) {
			if (MainActivity.isPrint) {
				System.out.println(e);
			}
			// Any failure in encryption, sending or parsing is reported as a server timeout.
			handler.sendEmptyMessage(1008);
		}
		}
	}
	
}
