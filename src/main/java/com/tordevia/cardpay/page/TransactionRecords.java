/*
 * Shows two views of a card account: a paged list of the user's orders fetched from the server,
 * and the transaction records read from a card tapped over NFC. Network calls run on plain worker
 * threads and report back by message code through three Handlers: handler for orders,
 * handler_readcard for the first card step and consumeHandler for the records. A card read passes
 * through onNewIntent, then readCpuCard (request 2001 for APDU sets), then handler_readcard (opens
 * the card and tries each set), then ReadcardConsume (request 2004 for record APDUs and field
 * positions). The fields orders, consumes, pageNo, maxPage, apdus and chip are shared between
 * those threads and the main thread. SharedPre's isIntent flag records which tab was last chosen
 * so that onResume can restore it.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageBackActivity;
import com.tordevia.cardpay.bean.CardConsumeBean;
import com.tordevia.cardpay.bean.Consume;
import com.tordevia.cardpay.bean.Order;
import com.tordevia.cardpay.bean.QueryOrderBean;
import com.tordevia.cardpay.bean.ReadCardBean;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.table.Apdus;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.ConnectionDetector;
import com.tordevia.cardpay.util.Constants;
import com.tordevia.cardpay.util.ConverTemIdUtil;
import com.tordevia.cardpay.util.Math_Tools;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;
import com.tordevia.nfc.Chip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询订单记录及刷卡读取卡内交易记录
 */
public class TransactionRecords extends BasePageBackActivity {
	/**
	 * Null when the device has no NFC; onCreate then warns the user, and onResume's dispatch call
	 * falls into its catch.
	 */
	private NfcAdapter adapter;
	private PendingIntent pendingIntent;
	/**
	 * tagFilter and techList are never assigned, so both stay null, and enableForegroundDispatch
	 * treats null filters and tech lists as matching every tag.
	 */
	private static IntentFilter[] tagFilter;
	private static String[][] techList;
	private Tag tag;
	/**
	 * Built lazily in handler_readcard from the latest tag and cleared in onPause, so each tap
	 * gets a Chip for its own tag; ReadcardConsume reuses that same instance.
	 */
	private Chip chip ;
	/**
	 * Written by readCpuCard on its worker thread and read by handler_readcard only after the 9000
	 * message that follows the write.
	 */
	List<ReadCardBean.APDUS> apdus;
	// 浏览订单ListView
	private PullToRefreshListView mPullRefreshListView;

	private ListView mGetOrder,mGetConsume;
	private OrderAdapter getOrderAdapter;
	private ConsumeAdapter getConsumeAdapter;

	// 订单/刷卡查询点击区域及列表容器
	private LinearLayout mTextViewOrder,mTextViewConsume,linearLayout2,linearLayout1;

	/**
	 * getOrders replaces this list with a filled copy on a worker thread; the row click listener
	 * reads whichever list is current when a row is tapped.
	 */
	private List<Order> orders = new ArrayList<Order>();
	/**
	 * Filled by ReadcardConsume and shown by consumeHandler; the card tab uses its size to choose
	 * between the tap-card background and the record header.
	 */
	private List<Consume> consumes = new ArrayList<Consume>();

	private Math_Tools math_Tools = new Math_Tools();

	private Context context;
	private RelativeLayout title;

	// 加载提示框
	private LoadingDialog dialog;

	/**
	 * pageNo is the last page requested. maxPage stays -1 until a response shows that the final
	 * page has been reached, and pull-up stops fetching once maxPage is positive.
	 */
	private int pageNo = 1;
	private int maxPage = -1;

	// 判断当前显示页面
	private boolean isConsumePage = false;

	/**
	 * Command list for one record-reading set; ReadcardConsume clears and refills it for each set.
	 */
	ArrayList<String> lst_apdu = new ArrayList<String>();
	private String cardStatus = null;
	/**
	 * lst_apdus is the APDU set handler_readcard is currently trying; ser_list holds the serials
	 * that split the server's APDUs into those sets.
	 */
	ArrayList<Apdus> lst_apdus = new ArrayList<Apdus>();
	ArrayList<String> ser_list = new ArrayList<String>();
	@Override
	protected void onNewIntent(Intent intent) {
		// Because the pending intent uses FLAG_ACTIVITY_SINGLE_TOP, each tapped tag arrives here
		// on the running instance rather than in a new activity.
		tag = (Tag) intent
				.getParcelableExtra(android.nfc.NfcAdapter.EXTRA_TAG);
		if (tag != null) {
			NfcA nfcA = NfcA.get(tag);
			// Tags reporting SAK 8 are turned away here, before any server call is made. A tag without
			// NfcA (a type B card) is read.
			if (nfcA != null && nfcA.getSak() == 8) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setTitle("提醒").setMessage("本应用暂不支持此卡片的刷卡功能")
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
				// 耗时操作防止阻塞主线程
				if (dialog == null) {
					dialog = new LoadingDialog(this, "数据加载中...");
					dialog.setCancelable(false);
				}
				// The read starts only on the card tab; on the order tab a tapped tag is ignored.
				new Thread() {
					@Override
					public void run() {
						// 判断是否是刷卡查询页面
						if (isConsumePage) {
							readCpuCard();
						}
					}
				}.start();
			}
		} else {
			// An intent that carries no tag only closes a loading dialog that is open.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_transactionrecords);
		context = this;

		adapter = NfcAdapter.getDefaultAdapter(this);

		if (adapter == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setTitle("提醒").setMessage("设备不支持NFC,只能进行补登功能")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			builder.create().show();
		}

		if (adapter != null && !adapter.isEnabled()) {
			ToastUtils.show(context, "请在系统设置中先启用NFC功能！");
		}
		// With FLAG_ACTIVITY_SINGLE_TOP, foreground dispatch hands tags to onNewIntent of this
		// instance instead of stacking a new one.
		pendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

		title = (RelativeLayout) findViewById(R.id.title);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pullrefresh);
		// Mode BOTH lets pull-down reload page 1 and pull-up append the next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mGetOrder = mPullRefreshListView.getRefreshableView();
		mGetConsume = (ListView) findViewById(R.id.lv_getconsume);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		// The card record header stays hidden until records have been read.
		linearLayout2.setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// 设置背景
			mGetConsume.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shuakaqu));
		} else {
			mGetConsume.setBackground(getResources().getDrawable(
					R.drawable.shuakaqu));
		}
		// 订单查询点击区域
		mTextViewOrder = (LinearLayout) findViewById(R.id.tv_alllist_btn1);
		// 刷卡查询点击区域
		mTextViewConsume = (LinearLayout) findViewById(R.id.tv_alllist_btn2);

		// 加载dialog
		dialog = new LoadingDialog(this, "数据加载中...");
		dialog.setCancelable(false);
		// 订单查询
		mTextViewOrder.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on ACTION_UP and returns false, so the touch still reaches the view's
				// normal handling.
				if (event.getAction() == MotionEvent.ACTION_UP) {

					isConsumePage = false;
					mTextViewOrder.setSelected(true);
					mTextViewConsume.setSelected(false);
					mGetConsume.setVisibility(View.GONE);
					linearLayout2.setVisibility(View.GONE);
					// 没刷卡查询跳转
					SharedPre.getInstance(context).setIsIntent(false);
					Log.e("orders", String.valueOf(orders.size()));

					// Orders need a login. Otherwise Login opens, and because isIntent is now
					// false, onResume fetches page 1 when the user comes back.
					if (!SharedPre.getInstance(context).getLogin()) {
						Intent intent = new Intent();
						intent.setClass(TransactionRecords.this, Login.class);
						startActivity(intent);
					} else {
						if (ConnectionDetector.isConnection(context)){
							if (dialog != null) {
								dialog.show();
							}
							new Thread() {
								@Override
								public void run() {
									// pageNo and maxPage are reset on the worker thread just
									// before getOrders, so the list restarts at page 1 with its
									// end unknown.
									pageNo = 1;
									maxPage = -1;
									String pageNoStr = String.valueOf(pageNo);
									getOrders(pageNoStr);
								}
							}.start();
						} else {
							ToastUtils.show(context, "没有可用的网络，请检查！");
						}
					}
				}
				return false;
			}
		});

		// 刷卡查询
		mTextViewConsume.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Runs on every touch event, not only ACTION_UP, so the order container hides as
				// soon as the tab is pressed.
				linearLayout1.setVisibility(View.GONE);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 释放所有订单
					orders.clear();
					isConsumePage = true;
					mTextViewConsume.setSelected(true);
					mTextViewOrder.setSelected(false);
					mGetConsume.setVisibility(View.VISIBLE);
					mPullRefreshListView.setVisibility(View.GONE);
					// 刷卡查询跳转
					SharedPre.getInstance(context).setIsIntent(true);
					// With no records held, the list shows the tap-card background and the header
					// stays hidden. Records from an earlier read are shown again as they are.
					if (consumes.size() == 0) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							// 更换ListView为空背景
							mGetConsume.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.shuakaqu));
						} else {
							mGetConsume.setBackground(getResources().getDrawable(
									R.drawable.shuakaqu));
						}
						linearLayout2.setVisibility(View.GONE);

					} else {
						linearLayout2.setVisibility(View.VISIBLE);
					}
				}
				return false;
			}
		});
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Without a network nothing is fetched; the toast and the closing of the
						// refresh indicator are posted one second later.
						if (ConnectionDetector.isConnection(context)){
							if (dialog != null) {
								dialog.show();
							}
							new Thread() {
								@Override
								public void run() {
									pageNo = 1;
									maxPage = -1;
									String pageNoStr = String.valueOf(pageNo);
									getOrders(pageNoStr);
								}
							}.start();
						} else {
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									ToastUtils.show(context, "没有可用的网络，请检查！");
									mPullRefreshListView.onRefreshComplete();
								}
							}, 1000);
						}
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up loads more only once at least one order is held.
						if (orders != null && orders.size() > 0) {
							// 如果上拉加载，调用后台列表查询
							if (ConnectionDetector.isConnection(context)){
								// Fetches the next page while the last page is unknown. Once
								// getOrders has set maxPage, pull-up only reports that this is the
								// last page.
								if (maxPage == -1 || maxPage <= 0) {
									if (dialog != null) {
										dialog.show();
									}
									new Thread() {
										@Override
										public void run() {
											// The field is incremented on the worker thread and
											// passed as text; getOrders appends because the value
											// is not "1".
											pageNo++;
											String pageNoStr = String.valueOf(pageNo);
											getOrders(pageNoStr);
										}
									}.start();

								} else {
									mPullRefreshListView.postDelayed(new Runnable() {
										@Override
										public void run() {
											ToastUtils.show(context, "当前页为最后一页");
											mPullRefreshListView.onRefreshComplete();
										}
									}, 1000);

								}
							} else {
								mPullRefreshListView.postDelayed(new Runnable() {
									@Override
									public void run() {
										ToastUtils.show(context, "没有可用的网络，请检查！");
										mPullRefreshListView.onRefreshComplete();
									}
								}, 1000);
							}
						} else {
							mPullRefreshListView.postDelayed(new Runnable() {
								@Override
								public void run() {
									ToastUtils.show(context, "暂无记录!");
									mPullRefreshListView.onRefreshComplete();
								}
							}, 1000);
						}
					}
				});
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Foreground dispatch is turned off whenever the activity leaves the foreground; onResume
		// turns it back on.
		if (adapter != null) {
			adapter.disableForegroundDispatch(this);
		}

		// Android pauses an activity before delivering onNewIntent, so dropping chip here makes
		// handler_readcard build a new Chip around the newly tapped tag.
		if(chip !=null){
			chip =null;
	    }
	}

	/**
	 * Runs on a worker thread after handler_readcard has opened a set with status 9000, and uses
	 * the chip created there.
	 */
	private void ReadcardConsume() {
		try {
			JSONObject json = new JSONObject();
			json.put("IMEI", MainActivity.IMSI);
			json.put("CITYNO", Constants.CITY_NO);
			json.put("CALLTIME", System.currentTimeMillis());

			String[] params = new String[]{"IMEI", "CITYNO", "CALLTIME"};
			// SIGN is the MD5 of Client.getSignParm's string over the three listed keys, computed
			// before SIGN itself is added. Request 2004 returns, for each set, its record APDUs
			// and the begin,end positions of each field.
			String sign = AppDes.MD5(Client.getSignParm(json,params));
			json.put("SIGN", sign);
			String rdata = Client.sendData("2004", json.toString()
					.replace("\\", ""));
			CardConsumeBean bean = MyJSONParser.parse_GetCardConsume(rdata);
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			if ("9000".equals(retCode)) {/**根据指令集获取指令*/
				List<CardConsumeBean.UNION> lstUnion = bean.getUNION();
				// The card is opened once here, and each set in the loop uses that same session.
				chip.NFC_Open();
				int size=lstUnion.size();
				for (int i = 0; i < size; i++) {
					String APDU = lstUnion.get(i).getAPDUS();
					// APDUS is one comma-separated string; each piece becomes one command in
					// lst_apdu.
					String[] apdus = APDU.split("\\,");
					int length = apdus.length;
					lst_apdu.clear();
					for (int j = 0; j < length; j++) {
						lst_apdu.add(j, apdus[j]);
					}

					String[] TNUM = lstUnion.get(i).getTNUM().split("\\,");
					String[] TMONEY = lstUnion.get(i).getTMONEY().split("\\,");
					String[] TTYPE = lstUnion.get(i).getTTYPE().split("\\,");
					String[] TTER = lstUnion.get(i).getTTER().split("\\,");
					String[] TTIME = lstUnion.get(i).getTTIME().split("\\,");

					// Each field descriptor must hold exactly two comma-separated numbers, the
					// begin and end index into a record string. If any does not, the card session
					// is closed and the failure is reported as 1008.
					if (!(TNUM.length == 2
							&& TMONEY.length == 2
							&& TTYPE.length == 2
							&& TTER.length == 2
							&& TTIME.length == 2)){
						chip.NFC_Close();
						consumeHandler.sendEmptyMessage(1008);
						return;
					}
					// getQueryRecords sends this set's commands and returns a map with a "status"
					// entry and record strings under keys "1", "2" and so on.
					HashMap<String, String> hashmap = chip.getQueryRecords(lst_apdu);
					if(hashmap.isEmpty()||hashmap==null){
						return;
					}
					String status = hashmap.get("status");
					Log.e("0000", "---state----->>" + hashmap.get("status"));
					// On success for this set, the records are parsed and no further set is tried.
					if ("9000".equals(status)) {
						chip.NFC_Close();
						int len = hashmap.size();
						consumes.clear();
						// Reads keys "1" up to size-2; for example, a map of size 12 reads "1" to
						// "10". The first record whose TNUM slice is "0000" ends the list.
						for (int pos = 1; pos < len - 1; pos++) {
							Consume consume = new Consume();
							String data = hashmap.get(pos + "");
							// With TNUM "0,4" the slice is data.substring(0, 4). An end index past
							// the record length throws, and the catch reports 1008.
							if(data.substring(Integer.valueOf(TNUM[0]), Integer.valueOf(TNUM[1])).equals("0000")){
								break;
							}
							consume.setTransImei(data.substring(Integer.valueOf(TTER[0]), Integer.valueOf(TTER[1])));
							// The money slice is hex. The number getHexConvert returns is divided
							// by 100, so 1250 becomes "12.5".
							consume.setTransMoney(Double.valueOf(math_Tools
									.getHexConvert(data.substring(Integer.valueOf(TMONEY[0]), Integer.valueOf(TMONEY[1]))) / 100.0).toString());
							consume.setTransType(data.substring(Integer.valueOf(TTYPE[0]), Integer.valueOf(TTYPE[1])));
							/*作格式化处理 yyyyMMddHHmmss -> yyyy-MM-dd  HH:mm:ss*/
							String mtime = data.substring(Integer.valueOf(TTIME[0]), Integer.valueOf(TTIME[1]));
							// mtime must have at least 14 characters; a shorter slice makes
							// substring throw, and the read ends with 1008.
							consume.setTransTime(mtime.substring(0,4)+"-"+mtime.substring(4,6)+
									"-"+mtime.substring(6,8)+"  "+mtime.substring(8,10)+":"+
									mtime.substring(10,12)+":"+mtime.substring(12,14));
							consumes.add(consume);
						}
						consumeHandler.sendEmptyMessage(9000);
						return;

					}else if(status.startsWith("yy") && i != size - 1){
						continue;
					}else{
						chip.NFC_Close();
						if (dialog != null) {
							dialog.dismiss();
						}
						ToastUtils.show(context, "读卡错误请重试，或检查所持卡片是否与选择的城市对应");
						return;
					}
				}
			} else {
				Message msg = new Message();
				msg.what = 0; // 表明是返回提示信息
				msg.obj = retMsg;
				consumeHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any exception, including a descriptor that is not a number or a record that is too
			// short, becomes code 1008.
			if (MainActivity.isPrint) System.out.println(e);
			consumeHandler.sendEmptyMessage(1008);
		}

	}

	/**
	 * Runs on the thread started in onNewIntent. Request 2001 returns the APDU sets used to open
	 * the card, which are stored in apdus before handler_readcard receives 9000.
	 */
	public void readCpuCard() {
		try {
			JSONObject json = new JSONObject();
			json.put("IMEI", MainActivity.IMSI);
			json.put("CITYNO", Constants.CITY_NO);
			json.put("CALLTIME", System.currentTimeMillis());

			String[] params = new String[]{"IMEI", "CITYNO", "CALLTIME"};
			String sign = AppDes.MD5(Client.getSignParm(json, params));
			json.put("SIGN", sign);
			String rdata = Client.sendData("2001", json.toString().replace("\\", ""));
			ReadCardBean bean = MyJSONParser.parse_ReadCard(rdata);
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			if ("9000".equals(retCode)) {
				apdus = bean.getAPDUS();
				handler_readcard.sendEmptyMessage(9000);
			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retMsg;
				handler_readcard.sendMessage(msg);
			}
		} catch (Exception e) {
			if (MainActivity.isPrint) System.out.println(e);
			handler_readcard.sendEmptyMessage(1008);
		}
	}

	/**
	 * Runs on the main thread, so each set's card exchange happens there. Codes are 9000 for
	 * success, 1008 for an exception and 0 for a server message; any other code shows a generic
	 * error.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler_readcard = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (9000 == msg.what) {
				// A null tag is only logged, and the Chip below is still built from it.
				if (tag == null) {
					if (MainActivity.isPrint) System.out.println("TAG IS NULL!!!");
				}
				if (chip == null) {
					try {
						chip = new Chip(ConverTemIdUtil.convertTemId(MainActivity.temId), tag, 5000);
					} catch (Exception e) {
						if (dialog != null) {
							dialog.dismiss();
						}
						e.printStackTrace();
						return;
					}
				}
				ArrayList<ReadCardBean.APDUS> ApduList = (ArrayList<ReadCardBean.APDUS>) apdus;

				if(ApduList==null) return;
				int length = ApduList.size();
				if(length== 0) return;
				// getSerial lists the serials found in ApduList and getApduArray picks one
				// serial's commands, so each serial is one set, tried in order.
				ser_list = ConverTemIdUtil.getSerial(ApduList);

				int ser_len = ser_list == null ? 0 : ser_list.size();
				if (ser_len == 0) return;

				chip.NFC_Open();
				for (int i = 0; i < ser_len; i++) {
					Log.e("0000", "---第几套--->>"+ser_list.get(i));
					lst_apdus.clear();
					lst_apdus = ConverTemIdUtil.getApduArray(ApduList, ser_list.get(i));

					// getPermeation sends the set and returns a map holding "status" and the
					// entries named by keys; entry "4" is checked below against the supported card
					// types.
					String[] keys = {"3","1","4","2"};
					HashMap<String, String> hashmap = chip.getPermeation(lst_apdus,keys);
					Log.e("0000", "---1--->>" + hashmap.get("1"));
					Log.e("0000", "---2--->>" + hashmap.get("2"));
					Log.e("0000", "---3--->>" + hashmap.get("3"));
					Log.e("0000", "---4--->>" + hashmap.get("4"));
					Log.e("0000", "---state--->>" + hashmap.get("status"));
					String cardType = "0006090A";
					// This is a substring check against "0006090A": a value of "09" passes and
					// "05" does not. When entry "4" is missing, the check is skipped.
					if (hashmap.get("4") != null && !cardType.contains(hashmap.get("4"))){
						chip.NFC_Close();
						if (dialog != null) {
							dialog.dismiss();
						}
						ToastUtils.show(context, "不支持该卡类型的查询");
						return;
					}
					cardStatus=hashmap.get("status");
					// On success the session is closed and record reading moves to a new thread,
					// since ReadcardConsume makes a network call and reopens the card itself.
					if ("9000".equals(cardStatus)) {
						chip.NFC_Close();
						if (ConnectionDetector.isConnection(context)){
							//耗时操作防止阻塞主线程
							Thread thread = new Thread() {
								public void run() {
									ReadcardConsume();
								}
							};
							thread.start();
						} else {
							if (dialog != null){
								dialog.dismiss();
							}
							ToastUtils.show(context, "没有可用的网络，请检查！");
						}
						return;
					} else if (cardStatus.startsWith("yy") && i != ser_len - 1) {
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
	 * Receives getOrders results and closes the dialog first for every code. 9000 rebinds the
	 * list, 1 means no orders, 0 carries the server's message, and 8000 means the requested page
	 * is past maxPage.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (dialog != null) {
				dialog.dismiss();
			}
			if (msg.what == 1) {// 订单为空
				mPullRefreshListView.onRefreshComplete();
				ToastUtils.show(context, "订单查询为空");
			} else if (msg.what == 9000) {
				linearLayout1.setVisibility(View.GONE);
				mPullRefreshListView.setVisibility(View.VISIBLE);
				// A new adapter is made each time because getOrders replaces orders with a copy;
				// the old adapter would keep showing the previous list.
				getOrderAdapter = new OrderAdapter(orders, context);
				mGetOrder.setAdapter(getOrderAdapter);
				mPullRefreshListView.onRefreshComplete();
				// 点击列表项目进行订单详情的查询操作
				mGetOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						// 跳转到订单详细界面，传递订单对象
						Intent intent = new Intent();
						intent.setClass(context, OrderDetail.class);
						// The pull-to-refresh list counts its own header as position 0, so rows
						// are offset by one. The plain consume list needs no offset.
						intent.putExtra("order", orders
								.get(position-1));

						startActivity(intent);
					}
				});
			} else if (msg.what == 0) {
				mPullRefreshListView.onRefreshComplete();
				ToastUtils.show(context, msg.obj.toString());
			} else if (msg.what == 9900) {
				ToastUtils.show(context, "上传报文参数错误");
			} else if (msg.what == 9994) {
				ToastUtils.show(context, "请检查您手机的时间是否正确");
			} else if (msg.what == 8000) {
				ToastUtils.show(context, "当前页为最后一页");
				mPullRefreshListView.onRefreshComplete();
				// pageNo is pulled back to maxPage, so a refused pull-up does not leave the
				// counter past the last page.
				pageNo = maxPage;
			} else if (msg.what == 1000) {
				if (orders != null && orders.size() > 0) {
					linearLayout1.setVisibility(View.GONE);
				}
				ToastUtils.show(context, "网络连接失败，请稍后再试");

			} else if (msg.what == 1008) {
				if (orders != null && orders.size() > 0) {
					linearLayout1.setVisibility(View.GONE);
				}
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
				mPullRefreshListView.onRefreshComplete();
			}
		}
	};
	/**
	 * Receives ReadcardConsume's results: 9000 once consumes is filled, 0 with the server's
	 * message and 1008 for failures.
	 */
	@SuppressLint("HandlerLeak")
	Handler consumeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (msg.what == 9000) {
				// 清除背景图片
				mGetConsume.setBackgroundDrawable(null);
				if (consumes != null && consumes.size() == 0) {
					ToastUtils.show(context, "此卡无记录");
				} else {
					getConsumeAdapter = new ConsumeAdapter(consumes, context);
					mGetConsume.setAdapter(getConsumeAdapter);
					linearLayout2.setVisibility(View.VISIBLE);
					// 点击列表项目进行刷卡详情的查询操作
					mGetConsume.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// 跳转到刷卡详细界面，传递刷卡记录对象
							Intent intent = new Intent();
							intent.setClass(context, ConsumeDetail.class);
							intent.putExtra("consume", consumes.get(position));
							startActivity(intent);
						}
					});
					ToastUtils.show(context, "查询成功");
				}
			} else if (msg.what == 0) {
				ToastUtils.show(context, msg.obj.toString());
			} else if (msg.what == 1008) {
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Throws when adapter is null; the catch keeps the screen working without NFC.
			adapter.enableForegroundDispatch(this, pendingIntent, tagFilter, techList);
		} catch (Exception e) {
			if (MainActivity.isPrint) System.out.println("无nfc功能");
		}
		// 设置标题背景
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
		// isIntent holds the tab last chosen, so returning from Login or a detail screen restores
		// that tab; the order tab reloads page 1 on every resume.
		if (SharedPre.getInstance(context).getIsIntent()) {
			isConsumePage = true;
			linearLayout1.setVisibility(View.GONE);
			mGetConsume.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
			mTextViewConsume.setSelected(true);
			mTextViewOrder.setSelected(false);
		} else {
			isConsumePage = false;
			mGetConsume.setVisibility(View.GONE);
			linearLayout2.setVisibility(View.GONE);

			mPullRefreshListView.setVisibility(View.VISIBLE);
			mTextViewOrder.setSelected(true);
			mTextViewConsume.setSelected(false);
			if (ConnectionDetector.isConnection(context)) {
				if (dialog != null) {
					dialog.show();
				}
				new Thread() {
					@Override
					public void run() {
						pageNo = 1;
						maxPage = -1;
						String pageNoStr = String.valueOf(pageNo);
						getOrders(pageNoStr);
					}
				}.start();

			} else {
				ToastUtils.show(context, "没有可用的网络，请检查！");

			}
		}
	}

	/**
	 * 查询所有订单
	 */
	private void getOrders(String pageNo) {
		// Runs on a worker thread. The pageNo used here is the text parameter, which shadows the
		// field, and every outcome goes to handler as a message code.
		Log.e("getOrders ", orders.toString());
		try {
			// Page "1" starts a fresh list. Any other page appends to the orders already held. Either
			// way this thread fills a copy, so the list the shown adapter holds never changes under it.
			orders = new ArrayList<Order>(orders);
			if ("1".equals(pageNo)) {
				orders.clear();
			}
			// A request past a known last page is answered with 8000 without a network call.
			if (maxPage > 0 && Integer.valueOf(pageNo) > maxPage) {
				handler.sendEmptyMessage(8000);
			} else {
		        JSONObject json = new JSONObject();
		        json.put("USERID", MainActivity.userId);
		        json.put("STARTTIME", "");
		        json.put("ENDTIME", "");
		        json.put("ISPAGE", "1");
		        // Pages hold 10 orders each; the maxPage test below uses the same size.
		        json.put("PAGESIZE", "10");
		        json.put("PAGE", pageNo);
		        json.put("ORDERNO", "");
		        json.put("SEARCHTYPE", "-1");
		        json.put("IMEI", MainActivity.IMSI);
		        json.put("ORDERTYPE","");
		        json.put("CALLTIME", System.currentTimeMillis() );

		        String[] params = new String[]{"USERID", "STARTTIME", "ENDTIME","ISPAGE","PAGESIZE","PAGE","ORDERNO","SEARCHTYPE","IMEI","ORDERTYPE","CALLTIME"};
		        // The MD5 covers Client.getSignParm's string over the listed keys and is computed
		        // before SIGN is added; newlines are removed from the digest text.
		        String sign = AppDes.MD5(Client.getSignParm(json, params)).replaceAll("\n", "");
		        json.put("SIGN", sign);
		        String rdata = Client.sendData("2060", json.toString().replace("\\",""));
		        QueryOrderBean bean = MyJSONParser.parse_QueryOrder(rdata);
		        String retCode = bean.getRETCODE();
				String retMsg = bean.getRETMSG();
				String retAllCount = bean.getORDERAllCOUNT();
		        if ("9000".equals(retCode)) {
					// A 9000 reply whose message is exactly "订单查询为空" means there are no orders and
					// sends code 1.
					if (retMsg.equals("订单查询为空")) {
						handler.sendEmptyMessage(1);
					} else {
						List<QueryOrderBean.ORDER> lstOrder = bean.getORDER();
						int length = lstOrder.size();
						int pageNo_int = Integer.valueOf(pageNo);
						int retAllCount_int = Integer.valueOf(retAllCount);
						// 已取得全部订单时记录最后一页
						if (length + (pageNo_int-1)*10 == retAllCount_int) {
							// Example: with 23 orders in all, page 3 returns 3 rows and 3 + 2*10 =
							// 23, so maxPage becomes 3. With 20 orders, a full page 2 also sets
							// maxPage to 2.
							maxPage = pageNo_int;
						}
						if (lstOrder != null && length != 0) {
							for (int i = 0; i < length; i++) {
								QueryOrderBean.ORDER morder = lstOrder.get(i);
								Order order = new Order();
								order.setCardNo(morder.getCARDNO());
								order.setCityNo(morder.getCITYNO());
								order.setFinishTime(morder.getFINISHTIME());
								order.setOrderMoney(morder.getORDERMONEY());
								order.setOrderNo(morder.getORDERNO());
								order.setOrderState(morder.getORDERSTATE());
								order.setOrderTime(morder.getORDERTIME());
								order.setOrderType(morder.getORDERTYPE());
								order.setPayTime(morder.getPAYTIME());
								order.setPoundage(morder.getPOUNDAGE());
								order.setPayType(morder.getPAYTYPE());
								orders.add(order);
							}
						}
						// 9000 is sent even when the page returned no rows, so the list is rebound
						// to the orders already held.
						handler.sendEmptyMessage(9000);
					}
				} else {
					Message msg = new Message();
					msg.what = 0;// 表明是返回提示信息
					msg.obj = retMsg;
					handler.sendMessage(msg);
		        }
			}
		} catch (Exception e) {
			if (MainActivity.isPrint) System.out.println(e);
			// Any exception, such as a page count that is not a number, becomes code 1008.
			handler.sendEmptyMessage(1008);
		}
	}
}
