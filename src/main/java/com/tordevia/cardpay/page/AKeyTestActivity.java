/*
 * Reads a contactless CPU card and then runs a server-driven card test, reporting the outcome to
 * the server and storing it on the device. A tag delivered to onNewIntent starts readCpuCard on a
 * worker thread; it fetches read commands, which handler_readcard replays on the card one command
 * set at a time. When a set reads cleanly and the card's city matches, aKeyTest fetches test
 * command groups and runs them through a second Chip. aKeyTestSure uploads the result with a
 * device description. Worker threads post message codes to the two main-thread handlers, which
 * dismiss the shared loading dialog and show a toast or change page.
 */
package com.tordevia.cardpay.page;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageBackActivity;
import com.tordevia.cardpay.bean.AKeyTestBean;
import com.tordevia.cardpay.bean.ReadCardBean;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.table.AKeyApdus;
import com.tordevia.cardpay.table.Apdus;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.ConnectionDetector;
import com.tordevia.cardpay.util.Constants;
import com.tordevia.cardpay.util.ConverTemIdUtil;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;
import com.tordevia.nfc.Chip;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 一键测试
 */

public class AKeyTestActivity extends BasePageBackActivity {
	/**
	 * Passed with tagFilter to enableForegroundDispatch in onResume; when both are null, dispatch
	 * acts as a wildcard and delivers every tag.
	 */
	private static String[][] techList;
	private static IntentFilter[] tagFilter;
	/**
	 * Re-launches this activity with FLAG_ACTIVITY_SINGLE_TOP, so a tap reaches the running
	 * instance through onNewIntent.
	 */
	private PendingIntent pendingIntent;
	private NfcAdapter adapter;
	private Tag tag;
	/**
	 * Chip used to read the card in handler_readcard; it is set to null on resume and pause so the
	 * next tag builds a new one.
	 */
	private Chip chip;
	/**
	 * Separate Chip used by aKeyTest for the test commands; reset on resume but not on pause.
	 */
	private Chip chip_test;
	/**
	 * Non-cancelable loading dialog shared by every path; each failure branch dismisses it before
	 * its toast.
	 */
	private LoadingDialog dialog;
	private RelativeLayout title;// 头部
	Context context;

	private String from = "";// 来源页面
	private String uCMoney = "";// 空中充值金额
	/**
	 * Read-command list filled by readCpuCard on a worker thread and consumed by handler_readcard
	 * once it gets message 9000.
	 */
	List<ReadCardBean.APDUS> apdus;
	/**
	 * Holds only the current test group: it is cleared and refilled with one entry before each
	 * AkeyTests call.
	 */
	ArrayList<AKeyApdus> lst_aKeyApdus = new ArrayList<AKeyApdus>();
	ArrayList<Apdus> lst_apdus = new ArrayList<Apdus>();
	/**
	 * Distinct command-set serials taken from apdus; each serial is one command set tried in
	 * order.
	 */
	ArrayList<String> ser_list = new ArrayList<String>();
	private String cardStatus = null;

	@Override
	protected void onNewIntent(Intent intent) {
		if (dialog != null) {
			dialog.show();// 进入一键测试界面就激活
		}
		// A null tag skips reading and only keeps the dialog showing.
		tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		if (tag != null) {
			// 检测标签类型
			NfcA nfcA = NfcA.get(tag);
			// 8表示m standard 1k卡
			if (nfcA != null && nfcA.getSak() == 8) {
				if (dialog != null) {
					dialog.dismiss();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setTitle("提醒")
						.setMessage("本应用暂不支持此卡片的刷卡功能")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				builder.create().show();
			} else {
				// The server call in readCpuCard runs off the main thread; results come back
				// through handler_readcard.
				new Thread() {
					public void run() {
						readCpuCard();
					};
				}.start();
			}
		} else {
			if (dialog != null) {
				dialog.show();// 进入一键测试界面就激活
			}
		}
	}

	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aktest);
		dialog = new LoadingDialog(this, "等待中。。");
		dialog.setCancelable(false);
		context = this;
		adapter = NfcAdapter.getDefaultAdapter(this);
		if (adapter == null) {
			ToastUtils.show(context, "设备不支持NFC！");
		} else if (!adapter.isEnabled()) {
			ToastUtils.show(context, "请在系统设置中先启用NFC功能！");
		}
		// Built once here; onResume hands it to foreground dispatch each time.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		title = (RelativeLayout) findViewById(R.id.title);
		// A non-null source page is saved in SharedPre so it persists beyond this activity.
		from = getIntent().getStringExtra("from");
		if (from != null) {
			SharedPre.getInstance(this).setFrom(from);
		}
	}

	/**
	 * 如果没有360imei的补零 convertTemId
	 */
	public static String convertTemId(String temId) {
		// Left-pads temId with zeros to 10 characters, inserts a "0" after the third character,
		// appends a "0" and prefixes six zeros, giving 18 characters. For example "12345" becomes
		// "0000012345", then "000000123450", then "000000000000123450".
		String head = "0000" + "00" + "00" + "0000";
		String readerId = head.substring(temId.length()) + temId;
		String temId_sub = readerId.substring(0, 3) + "0" + readerId.substring(3)
				+ "0";
		return "000000" + temId_sub;
	}

	/**
	 * 初始化后继续的动作
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			// Dispatch is disabled before it is re-enabled below, so each resume registers exactly
			// once.
			adapter.disableForegroundDispatch(this);
		}
		// Dropping both chips forces the next tag to build Chips bound to that new tag.
		if (chip != null) {
			chip = null;
		}
		if (chip_test != null) {
			chip_test = null;
		}
		// With a null adapter this call throws NullPointerException, which the catch absorbs, so
		// devices without NFC still open the page.
		try {
			adapter.enableForegroundDispatch(this, pendingIntent, tagFilter,
					techList);
		} catch (Exception e) {
			if (MainActivity.isPrint) {
				System.out.println("无nfc功能");
			}
		}
		// 换肤功能
		if (SharedPre.getInstance(this).getChange()) {
			// Colors 0, 1 and 2 select the title background; any other value leaves the layout's
			// own background.
			int color = SharedPre.getInstance(this).getColor();
			switch (color) {
			case 0:
				title.setBackgroundResource(R.color.defaultcolor);
				break;

			case 1:
				title.setBackgroundResource(R.color.green);
				break;

			case 2:
				title.setBackgroundResource(R.color.red);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Foreground dispatch must be disabled while paused; onResume enables it again.
		if (adapter != null) {
			adapter.disableForegroundDispatch(this);
		}
		if (chip != null) {
			chip = null;
		}
	}

	// 一键测试
	private void aKeyTest() {
		// Requests test command groups from API 3005, runs them on the card, then reports success
		// or failure through aKeyTestSure; runs on a worker thread.
		final String apiName = "3005";
		try {
			// 生成通用参数
			JSONObject json = new JSONObject();
			json.put("IMEI", MainActivity.IMSI);
			json.put("CITYNO", Constants.CITY_NO);
			json.put("CALLTIME", System.currentTimeMillis());
			// 生成签名
			String[] all = new String[] { "IMEI", "CITYNO", "CALLTIME", };
			// SIGN is added after the MD5 is computed, so it is not part of its own input.
			String stringSignParm = Client.getSignParm(json,
					all);
			String sign = AppDes.MD5(stringSignParm);
			json.put("SIGN", sign);
			// 发送数据
			String rdata = Client.sendData(apiName,
					json.toString().replace("\\", ""));
			// 读取数据
			AKeyTestBean bean = MyJSONParser.parse_AKeyTest(rdata);// json转对象解析
			// Any code but 9000 posts message 0 to handler, which toasts the server's message.
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			// 判断
			if ("9000".equals(retCode)) {
				if (tag == null) {
					if (MainActivity.isPrint) {
						System.out.println("TAG IS NULL!!!");
					}
				}
				if (chip_test == null) {
					try {
						// Needs the tag from onNewIntent and the terminal id from MainActivity; a
						// failing constructor ends the test with only the dialog dismissed.
						chip_test = new Chip(ConverTemIdUtil.convertTemId(MainActivity.temId), tag, 5000);
					} catch (Exception e) {
						if (dialog != null) {
							dialog.dismiss();
						}
						e.printStackTrace();
						return;
					}
				}
				// 序号相关
				List<AKeyTestBean.AKEYUNION> lstUnion = bean.getAKEYUNION();
				int total = lstUnion.size();
				// 扇区初始化
				chip_test.NFC_Open();
				// With an empty group list the card is opened and closed and no message is posted.
				for (int index = 0; index < total; index++) {
					lst_aKeyApdus.clear();
					String apdu_xyy = lstUnion.get(index).getAPDUSXYY();
					String apdu_xf = lstUnion.get(index).getAPDUSXF();
					String time = lstUnion.get(index).getTIME();
					String timeOverApdu_xf = lstUnion.get(index).getTIMEOVERAPDUSXF();
					AKeyApdus apdus = new AKeyApdus(apdu_xyy, apdu_xf, time, timeOverApdu_xf);
					lst_aKeyApdus.add(apdus);
					// "9000" means the test passed; a status starting with "yy" means try the next
					// group; anything else, including "yy" on the last group, fails. With three
					// groups, "yy" on groups 1 and 2 continues, but "yy" on group 3 reports "0".
					String status = chip_test.AkeyTests(lst_aKeyApdus);
					if (MainActivity.isPrint) {
						Log.e("0000", "---state----->>" + status);
					}
					if ("9000".equals(status)) {
						// After the break the card is closed below; the dialog is dismissed later
						// by handler message 1.
						aKeyTestSure("1");// 将是否一键测试成功的结果上传到服务器
						break;
					} else if (status.startsWith("yy") && index != total - 1) {// 如果返回yy开头，且没有到达最后一个序号，则继续读区数据
						continue;
					} else {
						// Closes the card and dismisses the dialog before the failure is uploaded.
						chip_test.NFC_Close();
						if (dialog != null) {
							dialog.dismiss();
						}
						aKeyTestSure("0");// 将是否一键测试成功的结果上传到服务器
						return;
					} 
				}
				chip_test.NFC_Close();
				return;
			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retMsg;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			if (MainActivity.isPrint) {
				e.printStackTrace();
			}
			// Parsing and network errors both go to handler_readcard as 1008, the server-timeout
			// toast.
			handler_readcard.sendEmptyMessage(1008);// 连接异常
		}
	}

	// 上传一键测试结果
	private void aKeyTestSure(String aKeyState) {
		final String apiName = "3006";
		try {
			// 生成通用参数
			String phoneManufacturer = Build.MANUFACTURER;// 设备厂商
			String phoneModel = Build.MODEL;// 设备型号
			String phoneVersion = Build.DISPLAY;// 设备版本
			String phoneJidai = getBaseband_Ver();// 设备基带
			String phoneNeihe = getLinuxCore_Ver();// 设备内核
			// Joins manufacturer, model, build display, baseband and kernel with "/", e.g.
			// "maker/model/build/baseband/4.9.112".
			phoneModel = phoneManufacturer + "/" + phoneModel + "/" + phoneVersion + "/" + phoneJidai + "/" + phoneNeihe;
			Log.e("00000设备信息", phoneModel);
			JSONObject json = new JSONObject();
			json.put("IMEI", MainActivity.IMSI);
			json.put("PHONEMODEL", phoneModel);
			json.put("USERID", MainActivity.userId);
			json.put("CALLTIME", System.currentTimeMillis());
			json.put("ISOK", aKeyState);

			// 生成签名
			String[] all = new String[] { "IMEI", "PHONEMODEL", "ISOK", "USERID", "CALLTIME", };
			// The key array lists which JSON fields feed the signature; the MD5 of that string is
			// sent as SIGN.
			String stringSignParm = Client.getSignParm(json, all);
			String sign = AppDes.MD5(stringSignParm);
			json.put("SIGN", sign);
			// 发送数据
			String rdata = Client.sendData(apiName, json.toString().replace("\\", ""));
			// 读取数据
			String retCode = MyJSONParser.parse_GetSMSCode(rdata).getRETCODE();// json转对象解析
			// The result is stored and shown only when the upload returns 9000; other codes post
			// nothing.
			if ("9000".equals(retCode)) {
				// 将一键测试结果，存储到本地
				SharedPre.getInstance(context).setAKeyTestState(aKeyState);
				if (aKeyState.equals("0")) {// 失败
					// Message 2 shows the failure toast and keeps the page open to retry; 1 shows
					// success and finishes.
					handler.sendEmptyMessage(2);
				} else if (aKeyState.equals("1")) {// 成功
					handler.sendEmptyMessage(1);
				}
			}
		} catch (Exception e) {
			if (MainActivity.isPrint) {
				e.printStackTrace();
			}
			handler_readcard.sendEmptyMessage(1008);// 连接异常
		}
	}

	// 获取读卡指令
	public void readCpuCard() {
		// Requests the card-read commands from API 2001 and hands them to handler_readcard; runs
		// on a worker thread.
		final String apiName = "2001";
		try {
			// 生成通用参数
			JSONObject json = new JSONObject();
			json.put("IMEI", MainActivity.IMSI);
			json.put("CITYNO", Constants.CITY_NO);
			json.put("CALLTIME", System.currentTimeMillis());
			// 生成签名
			String[] all = new String[] { "IMEI", "CITYNO", "CALLTIME", };
			String stringSignParm = Client.getSignParm(json,
					all);
			String sign = AppDes.MD5(stringSignParm);
			json.put("SIGN", sign);
			// 发送数据
			String rdata = Client.sendData(apiName,
					json.toString().replace("\\", ""));
			// 读取数据
			ReadCardBean bean = MyJSONParser.parse_ReadCard(rdata);// json转对象解析
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			// 判断
			if ("9000".equals(retCode)) {
				apdus = bean.getAPDUS();
				// apdus is assigned before the message is posted, so the handler sees the list.
				handler_readcard.sendEmptyMessage(9000);
			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retMsg;
				handler_readcard.sendMessage(msg);
			}
		} catch (Exception e) {
			if (MainActivity.isPrint) {
				e.printStackTrace();
			}
			handler_readcard.sendEmptyMessage(1008);// 连接异常
		}
	}

	/**
	 * Main-thread handler for the card read: 9000 replays the commands; 0 and 1008 show the server
	 * message or a timeout.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler_readcard = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (9000 == msg.what) {
				if (tag == null) {
					if (MainActivity.isPrint) {
						System.out.println("TAG IS NULL!!!");
					}
				}
				if (chip == null) {
					try {
						// Created lazily; a reused Chip keeps whatever tag it was built with until
						// onResume or onPause clears it.
						chip = new Chip(ConverTemIdUtil.convertTemId(MainActivity.temId), tag, 5000);
					} catch (Exception e) {
						if (dialog != null) {
							dialog.dismiss();
						}
						e.printStackTrace();
						return;
					}
				}
				lst_apdus.clear();
				ArrayList<ReadCardBean.APDUS> ApduList = (ArrayList<ReadCardBean.APDUS>) apdus;
				int len = ApduList.size();
				if (ApduList != null && len != 0) {
					// 序号相关
					ser_list = ConverTemIdUtil.getSerial(ApduList);
					int total = 0;
					if (ser_list != null) {
						total = ser_list.size();
					}
					if (total != 0) {
						for (int index = 0; index < total; index++) {
							// A second open is attempted when the first returns false; the result
							// of that retry is not checked.
							if (!chip.NFC_Open()) {
								chip.NFC_Open();// 扇区初始化
							}
							Log.e("0000",
									"---第几套--->>" + ser_list.get(index));
							// Picks only the commands belonging to the current serial.
							lst_apdus = ConverTemIdUtil.getApduArray(ApduList,
									ser_list.get(index));
							// 获得扇区信息
							String[] keys = { "3", "1", "4", "2" };
							// The map holds values under "1" to "4" and the status under "status";
							// the comments below name "3" the city code, "1" the card number, "4"
							// the card type and "2" the balance.
							HashMap<String, String> hashmap = chip.getPermeation(lst_apdus, keys);
							Log.e("0000", "---1--->>" + hashmap.get("1"));
							Log.e("0000", "---2--->>" + hashmap.get("2"));
							Log.e("0000", "---3--->>" + hashmap.get("3"));
							Log.e("0000", "---4--->>" + hashmap.get("4"));
							Log.e("0000", "---state--->>" + hashmap.get("status"));
							// Same rule as aKeyTest: 9000 succeeds, "yy" on a non-last set tries
							// the next, anything else fails.
							cardStatus = hashmap.get("status");
							// 判断状态
							if ("9000".equals(cardStatus)) {
								chip.NFC_Close();
								// The serial and card details go into MainActivity statics for
								// later pages.
								MainActivity.type = ser_list.get(index);
								String cityNo = hashmap.get("3");// 城市代码
								MainActivity.cardNo = hashmap.get("1");// 卡号
								MainActivity.cardType = hashmap.get("4");// 卡类型
								String cardMoney = hashmap.get("2");// 卡余额
								// 判断所持卡片是否同所选城市对应
								if (!cityNo.equals(Constants.CITY_NO)) {
									// A card from another city stops here, before any test runs.
									if (dialog != null) {
										dialog.dismiss();
									}
									ToastUtils.show(context, "所持卡片与城市不对应");
									return;
								}
								// 卡余额
								if (!"0".equals(cardMoney) && cardMoney != null) {
									// The balance is hexadecimal: "1F4" parses to 500 and is
									// stored as "500"; null or "0" stores "0".
									int tempMoney = Integer.parseInt(cardMoney, 16);
									MainActivity.cardMoney = tempMoney + "";
								} else {
									MainActivity.cardMoney = "0";
								}
								// The test is started only with a network connection; without one
								// the dialog is dismissed and a toast shown.
								if (ConnectionDetector.isConnection(context)) {
									new Thread() {
										public void run() {
											aKeyTest();
										}
									}.start();
								} else {
									if (dialog != null) {
										dialog.dismiss();
									}
									ToastUtils.show(context, "没有可用的网络，请检查！");
								}
								return;
							} else if (cardStatus.startsWith("yy") && index != total - 1) {// 如果返回yy开头，且没有到达最后一个序号，则继续读区数据
								// Closes the card before the loop reopens it for the next set.
								chip.NFC_Close();
								continue;
							} else {
								chip.NFC_Close();
								if (dialog != null) {
									dialog.dismiss();
								}
								ToastUtils.show(context, "读卡错误请重试，或检查所持卡片是否与选择的城市对应");
								return;
							}
						}
					}
				}
				// Reached when the command list or serial list is empty.
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "其他错误");
			} else if (msg.what == 1008) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
			} else if (msg.what == 0) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, msg.obj.toString());
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "其他错误");
			}
		}
	};

	/**
	 * Main-thread handler for test outcomes: each code dismisses the dialog and shows its toast,
	 * and 9000 routes by the stored test state.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (9000 == msg.what) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// The state is the value aKeyTestSure saved: "1" passed, "0" failed; "2" runs the
				// test again.
				String state = SharedPre.getInstance(context).getAKeyTestState();
				Log.e("0000", "----><>+" + state);
				if ("2".equals(state)) {// 继续执行一键测试
					new Thread() {
						public void run() {
							aKeyTest();
						}
					}.start();
				} else if ("0".equals(state)) {// 手动填写卡号信息页面
					Intent intent = new Intent();
					intent.setClass(context, AirRechargeCardNoFill.class);
					startActivity(intent);
					finish();
				} else if ("1".equals(state)) {// 自动读卡页面
					// Forwards the air-recharge amount to the automatic card-number page.
					Intent intent = new Intent();
					intent.putExtra("uCMoney", uCMoney);
					intent.setClass(context, AirRechargeCardNo.class);
					startActivity(intent);
					finish();
				}
			} else if (msg.what == 0) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, msg.obj.toString());
			} else if (msg.what == 1000) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "网络连接失败，请稍后再试");
			} else if (msg.what == 1008) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
			} else if (msg.what == 9994) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "请检查您手机的时间是否正确");
			} else if (msg.what == 1) {// 一键测试成功
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "一键测试成功");
				// Success closes this page; failure (2) keeps it open for another tap.
				finish();
			} else if (msg.what == 2) {// 一键测试失败，重试！
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "一键测试失败，请重试");
			} else if (msg.what == 1009) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "刷卡错误，请点击返回，并重新返回该界面刷卡重试！");
			} else if (msg.what == 9900) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "一键测试  上传报文参数错误");
			} else if (msg.what == 9306) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "一键测试  checkMac1失败！");
			} else if (msg.what == 9309) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "一键测试  校验通讯MAC失败！");
			} else if (msg.what == 9313) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "一键测试  计算MAC2失败！");
			} else if (msg.what == 9999) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "一键测试  系统错误！");
			} else if (msg.what == 5555) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "签名错误，非正常数据！");
			}
		}
	};

	/**
	 * 获得基带版本 <br>
	 * 获得基带设备名称
	 */
	public static String getBaseband_Ver() {
		String baseband = "";
		try {
			// android.os.SystemProperties is not public API, so it is reached by reflection; any
			// failure returns "".
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Object invoker = null;// get是静态方法
			Method m = cl.getMethod("get", new Class[] { String.class,
					String.class });
			// "no message" is the default returned when the property is unset.
			Object result = m.invoke(invoker, new Object[] {
					"gsm.version.baseband", "no message" });
			baseband = (String) result;
		} catch (Exception e) {
		}
		return baseband;
	}

	/**
	 * Linux内核 <br>
	 * 获得Linux内核
	 */
	public static String getLinuxCore_Ver() {
		Process process = null;
		String kernelVersion = "";
		try {
			// Reads the kernel banner by running cat on /proc/version.
			process = Runtime.getRuntime().exec("cat /proc/version");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// get the output line
		InputStream outs = process.getInputStream();
		InputStreamReader isrout = new InputStreamReader(outs);
		BufferedReader brout = new BufferedReader(isrout, 8 * 1024);

		String result = "";
		String line;
		// get the whole standard out message
		try {
			// Lines are joined with no separator.
			while ((line = brout.readLine()) != null) {
				result += line;
			}
			brout.close();
			process.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// Takes the word after the first "version ": "Linux version 4.9.112 (build@host) ..."
			// gives "4.9.112".
			if (result != "") {
				String Keyword = "version ";
				int index = result.indexOf(Keyword);
				line = result.substring(index + Keyword.length());
				index = line.indexOf(" ");
				// If no space follows the version, indexOf returns -1 and the substring throws;
				// the catch then leaves "".
				kernelVersion = line.substring(0, index);
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return kernelVersion;
	}
}
