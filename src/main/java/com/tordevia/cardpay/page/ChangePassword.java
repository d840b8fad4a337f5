/*
 * Lets the user change their password. As the new password is typed, a three-level strength bar is
 * recoloured. The change button checks length, character rules and the confirmation field on the
 * device, then starts a background thread that runs changePw. changePw wraps both passwords,
 * RSA-encrypts them with MainActivity.pubKey, builds a JSON request signed over a fixed key order,
 * and sends it as request "1013". Every outcome is posted to the handler as a message code, so
 * toasts and finish() run on the main thread.
 */
package com.tordevia.cardpay.page;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.tordevia.cardpay.bean.ChangePasswordBean;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.ClassPathResource;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.ConnectionDetector;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.RsaUtil;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;

import java.security.interfaces.RSAPublicKey;

import org.json.JSONObject;

public class ChangePassword extends BasePageActivity {
	private EditText old_pw;
	private EditText new_pw;
	private EditText re_new_pw;
	private Button change;
	private TextView middle,middle1;
	private TextView strong,strong1;
	private TextView weak,weak1;
	private RelativeLayout title;
	Context context;
	private CharSequence temp;
	/**
	 * Turns each message code from changePw into a toast. Code 9000 also closes the screen, code 0
	 * shows the server's RETMSG carried in msg.obj, and codes not listed here are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 9000) {
				ToastUtils.show(context, "修改成功");
				ChangePassword.this.finish();
			} else if (msg.what == 0) {
				ToastUtils.show(context, msg.obj.toString());
			} else if (msg.what == 9150) {
				ToastUtils.show(context, "原密码不正确");
			}else if (msg.what == 9115) {
				ToastUtils.show(context, "密码长度应为8到16位,且同时包含数字和字母");
			}else if (msg.what == 9151) {
				ToastUtils.show(context, "新密码不能与旧密码相同");
			} else if (msg.what == 9116) {
				ToastUtils.show(context, "密码格式有误");
			} else if (msg.what == 9994) {
				ToastUtils.show(context, "请检查您手机的时间是否正确");
			} else if (msg.what == 1000) {
				ToastUtils.show(context, "网络连接失败，请稍后再试");
			} else if(msg.what == 1001){
				ToastUtils.show(context, "请输入原始密码");
			} else if(msg.what == 1002){
				ToastUtils.show(context, "请输入新密码");
			} else if(msg.what == 1008){
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pd);
		// Set before the listeners are attached, because the handler and the click checks pass
		// this context to every toast.
		context = this;
		title = (RelativeLayout) findViewById(R.id.title);

		// Binds the six bar views before the watcher below is attached, since onTextChanged
		// recolours them on every keystroke.
		initTextView();

		old_pw = (EditText) findViewById(R.id.old_pd);
		new_pw = (EditText) findViewById(R.id.new_pd);
		re_new_pw = (EditText) findViewById(R.id.re_new_pd);

		change = (Button) findViewById(R.id.change_pd);

		//设置监听
		new_pw.addTextChangedListener(new TextWatcher() {
			@SuppressLint("ResourceAsColor")
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if(MainActivity.isPrint){
					Log.i("onTextChanged",String.valueOf(s.length()));
				}

				temp = s;
				//如果输入框是密码，判断输入内容的强度
				int length = temp.length();
				// Only the length picks the level: up to 8 characters is weak (red), 9 to 13 is
				// medium (orange), 14 or more is strong (green). For example, 10 characters paints
				// middle and middle1 orange and whitens strong, strong1 and weak1.
				if (length <= 8) {
					//弱
					weak.setBackgroundColor(getResources().getColor(R.color.pass_red));
					weak1.setBackgroundColor(getResources().getColor(R.color.pass_red));
					middle.setBackgroundColor(getResources().getColor(R.color.pass_white));
					middle1.setBackgroundColor(getResources().getColor(R.color.pass_white));
					strong.setBackgroundColor(getResources().getColor(R.color.pass_white));
					strong1.setBackgroundColor(getResources().getColor(R.color.pass_white));
				} else if (length >= 14) {
					//强
					strong.setBackgroundColor(getResources().getColor(R.color.pass_green));
					strong1.setBackgroundColor(getResources().getColor(R.color.pass_green));

					middle1.setBackgroundColor(getResources().getColor(R.color.pass_white));
					weak1.setBackgroundColor(getResources().getColor(R.color.pass_white));
				} else {
					//中
					middle.setBackgroundColor(getResources().getColor(R.color.pass_orange));
					middle1.setBackgroundColor(getResources().getColor(R.color.pass_orange));
					strong.setBackgroundColor(getResources().getColor(R.color.pass_white));
					strong1.setBackgroundColor(getResources().getColor(R.color.pass_white));
					weak1.setBackgroundColor(getResources().getColor(R.color.pass_white));
				}

				// An empty field first lands in the weak branch, so this turns its two red bars
				// white again.
				if (length == 0) {
					//弱
					weak.setBackgroundColor(getResources().getColor(R.color.pass_white));
					weak1.setBackgroundColor(getResources().getColor(R.color.pass_white));
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
				if(MainActivity.isPrint){
					Log.i("beforeTextChanged",String.valueOf(s.length()));
				}
			}

			public void afterTextChanged(Editable s) {
				if(MainActivity.isPrint){
					Log.i("afterTextChanged",String.valueOf(s.length()));
				}
			}
		});

		change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The trimmed length must be 8 to 16. For example, " abc12345 " trims to 8 and
				// passes, but the later checks and changePw read the untrimmed text.
				if(new_pw.getText().toString().trim().length() < 8 || new_pw.getText().toString().trim().length() > 16 ){
					ToastUtils.show(
							context,
							"密码长度应为8到16个字符");
					return;
				}
				// The two ClassPathResource checks run in order, so only the first failing rule's
				// toast is shown.
				if(!ClassPathResource.isPasswordOK(new_pw.getText().toString())){
					ToastUtils.show(
							context,
							"密码不得包含除字母、数字以外字符");
					return;
				}
				else if(!ClassPathResource.checkPass(new_pw.getText().toString())){
					ToastUtils.show(
							context,
							"密码必须是由数字和字母组合组成的");
					return;
				}

				// The confirmation must match the new password exactly, untrimmed, before the
				// network is checked.
				if (new_pw.getText().toString()
						.equals(re_new_pw.getText().toString())) {
					// 检查网络是否连接
					if (ConnectionDetector.isConnection(context)) {
						// The request runs off the main thread, and its result comes back only
						// through handler messages.
						new Thread() {
							public void run() {
								changePw();
							}
						}.start();
					} else {
						ToastUtils.show(
								context,
								"没有可用的网络，请检查！");
					}
				} else {
					ToastUtils.show(
							context,
							"新密码输入不一致 ");
				}
			}
		});

	}

	/**
	 * Binds the weak, middle and strong bar pairs that the new-password watcher colours.
	 */
	public void initTextView(){
		weak = (TextView) findViewById(R.id.weak);
		weak1 = (TextView) findViewById(R.id.weak1);
		middle = (TextView) findViewById(R.id.middle);
		middle1 = (TextView) findViewById(R.id.middle1);
		strong = (TextView) findViewById(R.id.strong);
		strong1 = (TextView) findViewById(R.id.strong1);
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Re-applied on every resume, so a colour change saved elsewhere shows up when returning
		// here. Stored values other than 0, 1 and 2 leave the title background unchanged.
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
	 * 修改密码
	 */
	public void changePw() {
		// When the key equals "0000", no input is read and nothing is sent; only code 9994 is
		// posted.
		if(MainActivity.pubKey.equals("0000")){
			handler.sendEmptyMessage(9994);
		}else{
			try {
				String old_pd = old_pw.getText().toString();
				String new_pd = new_pw.getText().toString();
				// Empty fields are checked here as well and reported as 1001 or 1002 through the
				// handler.
				if("".equals(old_pd)){
					handler.sendEmptyMessage(1001);
				}else if("".equals(new_pd)){
					handler.sendEmptyMessage(1002);
				}else{
					// Each password is wrapped in "!!" and "@@" before encryption. For example,
					// "abc12345" becomes "!!abc12345@@".
					old_pd = "!!" + old_pd + "@@";
					new_pd = "!!" + new_pd + "@@";

					//加密
					RSAPublicKey rsaPublicKey = RsaUtil.getPublicKey(MainActivity.pubKey);
				    old_pd = RsaUtil.encrypt(rsaPublicKey, old_pd);
				    new_pd = RsaUtil.encrypt(rsaPublicKey, new_pd);
				    // Line breaks are stripped from the encrypted text so each value is a single
				    // line. "\r\n" is removed first, so no lone "\r" is left behind.
				    old_pd = old_pd.replaceAll("\r\n", "");
				    old_pd = old_pd.replaceAll("\n", "");
				    new_pd = new_pd.replaceAll("\r\n", "");
				    new_pd = new_pd.replaceAll("\n", "");

					JSONObject json = new JSONObject();
					json.put("IMEI", MainActivity.IMSI);
					json.put("USERID", MainActivity.userId);
					json.put("OLDPASS", old_pd);
					json.put("NEWPASS", new_pd);
					json.put("CALLTIME", System.currentTimeMillis());

					// Fixes the field order passed to getSignParm. SIGN is added only after
					// signing, so it is not part of its own input.
					String[] keys = {"IMEI","USERID","OLDPASS","NEWPASS","CALLTIME"};


					String sign = Client.getSignParm(json,keys);

					// 把签名后的数据添加到json
					sign = AppDes.MD5(sign);

					json.put("SIGN", sign);

					String data = json.toString();

					//发送请求前把反斜杠去掉
					data = data.replace("\\", "");

					String result = Client.sendData("1013", data);

					ChangePasswordBean cgpb = MyJSONParser
							.parse_ChangePassword(result);

					String RETCODE = cgpb.getRETCODE();
					String RETMSG = cgpb.getRETMSG();

					// Only the exact RETCODE "9000" counts as success. Any other value, including
					// null, forwards RETMSG under code 0.
					if ("9000".equals(RETCODE)) {
						handler.sendEmptyMessage(9000);
					} else {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = RETMSG;
						handler.sendMessage(msg);
					}
				}
			}  catch (Exception e) {
				if(MainActivity.isPrint){
					System.out.println(e);
				}
				handler.sendEmptyMessage(1008);
			}
		}

	}
}
