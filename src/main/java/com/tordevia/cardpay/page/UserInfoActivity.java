/*
 * Shows the logged-in user's profile in six text fields, filled at once from the local database
 * and then refreshed by a 1016 request to the server. The edit button unlocks the fields, and the
 * save button sends them in a 1017 request. sendUserInfo does the network call on a worker thread.
 * On success it replaces the user's local row and posts the request code to handler, which runs on
 * the main thread, dismisses the loading dialog and either redraws from the database (1016) or
 * locks the fields (1017). KEYS, fields and every value array are paired by index, so position i
 * means the same item everywhere.
 */
package com.tordevia.cardpay.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.bean.QueryUserInfoBean;
import com.tordevia.cardpay.bean.RetCodeAndMsgBean;
import com.tordevia.cardpay.dao.UserInfoDao;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.table.UserInfo;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户信息：从服务器查询（1016）并保存到本地，编辑后保存到服务器（1017），可进入修改密码
 */
public class UserInfoActivity extends BasePageActivity {
	/**
	 * Request keys for the six profile items, in the same order as fields and as the arrays built
	 * in showUserInfo and sendUserInfo; reordering one without the others mixes up the values.
	 */
	private static final String[] KEYS = {"NNAME", "NSEX", "BIRDAY", "NAME", "ADDRESS", "YCODE"};
	private Context context;
	private RelativeLayout title;
	private EditText[] fields;
	private Button btn_edit;
	private Button btn_save;
	private LoadingDialog dialog;

	/**
	 * The handler is created while the activity is built on the main thread, so messages sent by
	 * the worker thread are handled there. what is 1016 or 1017 on success, 0 with the server's
	 * message in obj, or 1008 after any exception.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is closed whatever the outcome, before the message is acted on.
			if (dialog != null)
				dialog.dismiss();
			if (msg.what == 1016) {
				// The worker has already written the server's values to the database, so
				// re-reading the local row shows them.
				showUserInfo();
			} else if (msg.what == 1017) {
				ToastUtils.show(context, "保存成功");
				setEditable(false);
			} else if (msg.what == 0) {
				ToastUtils.show(context, msg.obj.toString());
			} else if (msg.what == 1008) {
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		context = this;
		title = (RelativeLayout) findViewById(R.id.title);
		fields = new EditText[]{(EditText) findViewById(R.id.user_name), (EditText) findViewById(R.id.user_sex),
				(EditText) findViewById(R.id.user_birthday), (EditText) findViewById(R.id.user_true_name),
				(EditText) findViewById(R.id.user_address), (EditText) findViewById(R.id.user_post_code)};
		btn_edit = (Button) findViewById(R.id.btn_edit);
		btn_save = (Button) findViewById(R.id.btn_save);
		dialog = new LoadingDialog(context, "请稍等...");
		dialog.setCancelable(false);
		// Without the login flag and a user id there is nothing to query, so the page opens Login
		// and closes, returning before any listener or request is set up.
		if (!SharedPre.getInstance(context).getLogin() || MainActivity.userId == null) {
			ToastUtils.show(context, getString(R.string.user_null));
			startActivity(new Intent(context, Login.class));
			finish();
			return;
		}
		// Cached local values appear at once; the 1016 request below overwrites them if it
		// succeeds.
		showUserInfo();
		btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditable(true);
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendUserInfo("1017");
			}
		});
		findViewById(R.id.to_change_pd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ChangePassword.class));
			}
		});
		sendUserInfo("1016");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Colour codes 0, 1 and 2 are the ones ChangeTheme stores; any other code, or no chosen
		// theme, leaves the layout's own background.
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

	private void showUserInfo() {
		// Only the first row is used, and with no row the fields keep their current text.
		List<UserInfo> list = UserInfoDao.getInstance(context).QueryUserInfoByUserId(MainActivity.userId);
		if (list.size() > 0) {
			UserInfo info = list.get(0);
			// The getters are read in the order of KEYS: name goes to the field sent as NNAME, and
			// tname to the one sent as NAME.
			String[] values = {info.getName(), info.getSex(), info.getBirday(), info.getTname(), info.getAddress(), info.getYcode()};
			for (int i = 0; i < fields.length; i++) {
				fields[i].setText(values[i]);
			}
		}
	}

	private void setEditable(boolean edit) {
		for (EditText field : fields) {
			field.setEnabled(edit);
		}
		btn_edit.setVisibility(edit ? View.GONE : View.VISIBLE);
		btn_save.setVisibility(edit ? View.VISIBLE : View.GONE);
	}

	/**
	 * 1016 查询或 1017 修改用户信息，成功后保存到本地
	 */
	private void sendUserInfo(final String api) {
		// The typed text is copied on the main thread before the worker starts, so the worker
		// never touches the views.
		final String[] values = new String[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			values[i] = fields[i].getText().toString();
		}
		if (dialog != null)
			dialog.show();
		new Thread() {
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("IMEI", MainActivity.IMSI);
					json.put("USERID", MainActivity.userId);
					json.put("CALLTIME", System.currentTimeMillis());
					// These are the names passed to the signature: three for a query, and those
					// three plus the six KEYS (nine in all) for a save.
					List<String> params = new ArrayList<String>(Arrays.asList("IMEI", "USERID", "CALLTIME"));
					if ("1017".equals(api)) {
						for (int i = 0; i < KEYS.length; i++) {
							json.put(KEYS[i], values[i]);
						}
						params.addAll(Arrays.asList(KEYS));
					}
					json.put("SIGN", AppDes.MD5(Client.getSignParm(json, params.toArray(new String[0]))));
					// Every backslash is removed from the serialized JSON, so an escaped sequence
					// such as \/ is sent as /.
					String rdata = Client.sendData(api, json.toString().replace("\\", ""));
					RetCodeAndMsgBean bean;
					// For a save, the values written locally are the ones just sent; for a query,
					// they are replaced below by the server's.
					String[] saved = values;
					if ("1016".equals(api)) {
						QueryUserInfoBean info = MyJSONParser.parse_QueryUserInfo(rdata);
						saved = new String[]{info.getNNAME(), info.getNSEX(), info.getBIRDAY(), info.getNAME(), info.getADDRESS(), info.getYCODE()};
						bean = info;
					} else {
						bean = MyJSONParser.parse_ChangeUserInfo(rdata);
					}
					if ("9000".equals(bean.getRETCODE())) {
						// The old row is removed before saving, so the user keeps a single local
						// row.
						UserInfoDao.getInstance(context).removeUserInfoByUserId(MainActivity.userId);
						UserInfoDao.getInstance(context).saveData(MainActivity.userId, saved[0], saved[1], saved[2], saved[3], saved[4], saved[5]);
						// api parses to 1016 or 1017, the same codes the handler checks.
						handler.sendEmptyMessage(Integer.parseInt(api));
					} else {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = bean.getRETMSG();
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					if (MainActivity.isPrint)
						System.out.println(e);
					// Any failure, network or parsing alike, is reported with the timeout message.
					handler.sendEmptyMessage(1008);
				}
			}
		}.start();
	}
}
