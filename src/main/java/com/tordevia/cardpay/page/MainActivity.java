/*
 * Home screen that wires its menu buttons, reads the subscriber id and, on a worker thread, loads
 * keys, supported cities, notices and news into static fields, DAOs and shared preferences. The
 * static fields are state shared with other pages; userId and temId, for example, decide whether
 * login-only buttons open their page. When the load ends, whether it worked or not, a handler
 * message refreshes the unread-notice badge on the main thread; onResume refreshes it too and
 * reapplies the title color.
 */
package com.tordevia.cardpay.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.bean.GetPubkeyBean;
import com.tordevia.cardpay.bean.GetSupportRechargeCityBean;
import com.tordevia.cardpay.bean.GetTKeyBean;
import com.tordevia.cardpay.bean.NewsBean;
import com.tordevia.cardpay.bean.NoticeBean;
import com.tordevia.cardpay.dao.CitiesDao;
import com.tordevia.cardpay.dao.NewsDao;
import com.tordevia.cardpay.dao.NoticesDao;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.AppStatusService;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.Constants;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.SharedPre;

import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends Activity {
	public static final boolean isPrint = false;
	/**
	 * Starts as "" and stays "" when the id cannot be read, so requests never send null for it.
	 */
	public static String IMSI = "";
	public static String pubKey = "0000";
	public static String transKey;
	public static String temId;
	public static String userId;
	public static String cardNo;
	public static String cardType;
	public static String cardMoney;
	public static String type;
	public static String mMode = "00";
	public static String orderNoForChipRechargePage;
	public static String inputMoneyReForChipRechargePage;
	public static String cardNoForChipRechargePage;
	public static String payType;
	public static boolean isClickCity;

	private Context context;
	private RelativeLayout title;
	private TextView tv_notice_num;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			showNoticeNum();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context = this;
		try {
			// Reading the id can throw, for example without the phone-state permission; both the
			// catch and the null check end at "".
			IMSI = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			IMSI = null;
		}
		if (IMSI == null) {
			IMSI = "";
		}
		title = (RelativeLayout) findViewById(R.id.title);
		tv_notice_num = (TextView) findViewById(R.id.tv_notice_num);

		toPage(R.id.ll_yue, SelectCityActivity.class, "yue", true);
		toPage(R.id.ll_chongzhi, SelectCityActivity.class, "charge", true);
		toPage(R.id.ll_fill, AirRechargeCardNoFill.class, null, true);
		toPage(R.id.ll_jynote, TransactionRecords.class, null, true);
		toPage(R.id.ll_chongzhiunit, RechargeOutlets.class, null, false);
		toPage(R.id.ll_notice, NoticeActivity.class, null, false);
		toPage(R.id.ll_bus, NewsActivity.class, null, false);
		toPage(R.id.ll_help, Help.class, null, false);
		toPage(R.id.ll_setting, Setup.class, null, false);

		// Network calls may not run on the main thread, so the whole load runs on a plain thread
		// and reports back through handler.
		new Thread() {
			@Override
			public void run() {
				getServerData();
			}
		}.start();
		startService(new Intent(context, AppStatusService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The color is applied only when the change flag is set; any value other than 0, 1 or 2
		// leaves the current background.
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
		// Refreshed on every resume, so the badge follows count changes made while another page
		// was in front.
		showNoticeNum();
	}

	/**
	 * 首页按钮：需要登录的功能在没有登录会话时先打开登录页
	 */
	private void toPage(int id, final Class<?> page, final String from, final boolean needLogin) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// A login-only button opens Login, without the From extra, unless the saved login
				// flag is set and both userId and temId are non-null.
				if (needLogin && !(SharedPre.getInstance(context).getLogin() && userId != null && temId != null)) {
					intent.setClass(context, Login.class);
				} else {
					intent.setClass(context, page);
					intent.putExtra("From", from);
				}
				startActivity(intent);
			}
		});
	}

	private void showNoticeNum() {
		int num = SharedPre.getInstance(context).getUnredNoticeNum();
		tv_notice_num.setText(String.valueOf(num));
		tv_notice_num.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 获取公钥、传输密钥、支持充值的城市、公告和资讯
	 */
	private void getServerData() {
		// One try covers every request, so a failure in any step skips all later steps, yet the
		// handler message below is still sent.
		try {
			JSONObject json = new JSONObject();
			json.put("IMEI", IMSI);
			json.put("CALLTIME", System.currentTimeMillis());
			GetPubkeyBean pubkeyBean = MyJSONParser.parse_GetPubkey(Client.sendData("1001", json.toString()));
			if ("9000".equals(pubkeyBean.getRETCODE())) {
				pubKey = pubkeyBean.getPUBKEY();
			}
			GetTKeyBean tKeyBean = MyJSONParser.parse_GetTKey(Client.sendData("1002", json.toString()));
			if ("9000".equals(tKeyBean.getRETCODE())) {
				transKey = tKeyBean.getTKEY();
			}

			GetSupportRechargeCityBean cityBean = MyJSONParser.parse_getSupportRechargeCity(sendCity("1021"));
			if ("9000".equals(cityBean.getRETCODE())) {
				// Cities are cleared and rewritten only on "9000", so a failed request keeps the
				// list stored before.
				CitiesDao.getInstance(context).removeAllCities();
				for (GetSupportRechargeCityBean.CITIES city : cityBean.getCITIES()) {
					CitiesDao.getInstance(context).saveData(city);
				}
			}

			NoticeBean noticeBean = MyJSONParser.parse_Notice(sendCity("1023"));
			SharedPre sharedPre = SharedPre.getInstance(context);
			// Notices and news are not checked for "9000"; an empty list adds nothing. Each UUID
			// not yet stored is saved and raises the unread count by one, so an item seen on an
			// earlier run is not counted again.
			for (NoticeBean.NOTICE notice : noticeBean.getNOTICE()) {
				if (!NoticesDao.getInstance(context).isNoticeExists(notice.getUUID())) {
					NoticesDao.getInstance(context).saveData(notice);
					sharedPre.setUnredNoticeNum(sharedPre.getUnredNoticeNum() + 1);
				}
			}
			NewsBean newsBean = MyJSONParser.parse_News(sendCity("1024"));
			for (NewsBean.NEWS news : newsBean.getNews()) {
				if (!NewsDao.getInstance(context).isNewsExists(news.getUUID())) {
					NewsDao.getInstance(context).saveData(news);
					sharedPre.setUnredNewsNum(sharedPre.getUnredNewsNum() + 1);
				}
			}
		} catch (Exception e) {
			if (isPrint)
				System.out.println(e);
		}
		// Sent after the catch, so the badge refreshes even when the load stopped partway.
		handler.sendEmptyMessage(0);
	}

	private String sendCity(String apiName) throws Exception {
		JSONObject json = new JSONObject();
		json.put("IMEI", IMSI);
		json.put("CITYNO", Constants.CITY_NO);
		json.put("CALLTIME", System.currentTimeMillis());
		String[] params = new String[]{"IMEI", "CITYNO", "CALLTIME"};
		// SIGN is the MD5 of Client.getSignParm over the three named fields, and it is added after
		// them, so it is not part of its own input.
		json.put("SIGN", AppDes.MD5(Client.getSignParm(json, params)));
		// Every backslash is removed from the serialized text after signing, so any escape the
		// JSON writer added, such as the one before a slash, is dropped.
		return Client.sendData(apiName, json.toString().replace("\\", ""));
	}
}
