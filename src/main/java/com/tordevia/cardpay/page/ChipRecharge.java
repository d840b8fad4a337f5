/*
 * Recharges a contactless card over NFC in two phases, each run on a worker thread with results
 * posted to a Handler. When a tag arrives, readCpuCard asks the server (request "2001") for read
 * command sets. handler_readcard then runs the sets on the card through Chip until one returns
 * status "9000", and the card number it reads starts reCharge on another thread. reCharge calls
 * CpuRecharge in a loop: each round sends the current step and the card's previous responses
 * (request "3001"), checks the reply's MD5 signature and runs the returned commands on the card,
 * until isLastStep is set. The fields step, islastapdu, serNo, len and the three response lists
 * carry each round's results into the next request.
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageBackActivity;
import com.tordevia.cardpay.bean.CpuRechargeBean;
import com.tordevia.cardpay.bean.ReadCardBean;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.table.Apdus;
import com.tordevia.cardpay.table.ApdusForOut;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.ConnectionDetector;
import com.tordevia.cardpay.util.Constants;
import com.tordevia.cardpay.util.ConverTemIdUtil;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;
import com.tordevia.nfc.Chip;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ChipRecharge extends BasePageBackActivity {

	/**
	 * Both stay null, so enableForegroundDispatch in onResume passes null filters and tech lists,
	 * which lets this activity receive any discovered tag.
	 */
	private static IntentFilter[] tagFilter;
	private static String[][] techList;
	private NfcAdapter adapter;
	private PendingIntent pendingIntent;
	/**
	 * Latest tag delivered by onNewIntent; both places that build a Chip bind it to this value.
	 */
	private Tag tag;
	private RelativeLayout title;
	private LoadingDialog dialog;
	private Context context;
	/**
	 * Shared by both phases: handler_readcard replaces it when it is bound to a different Tag
	 * object, while reCharge builds one only when it is null.
	 */
	private Chip chip;

	private String cardNo;
	/**
	 * Overwritten in onCreate from MainActivity.
	 */
	private String orderNo = "0";
	/**
	 * Sent as STEP; 0 marks the first recharge request, which carries an empty INAPDU and leaves
	 * SERNO out of the signature. Later values come from each verified server reply.
	 */
	private int step = 0;
	/**
	 * Empty on the first request, then "1" once the server marks the last batch with LASTAPDU
	 * "01", otherwise "0".
	 */
	private String islastapdu = "";
	
	/**
	 * Commands from the latest server reply, rebuilt each round before they are run on the card.
	 */
	ArrayList<ApdusForOut> lst_apdus = new ArrayList<ApdusForOut>();
	
	/**
	 * Set on the worker thread before message 9000 is posted, so handler_readcard reads the list
	 * only after it is assigned.
	 */
	List<ReadCardBean.APDUS> apdus;
	
	ArrayList<Apdus> lst_readApdus = new ArrayList<Apdus>();
	
	/**
	 * These three lists are parallel: index i holds the return data, status and command of the
	 * i-th successful card command. CpuRecharge sends them in the next request and then clears
	 * them.
	 */
	private ArrayList<String> retDatalist = new ArrayList<String>();
	private ArrayList<String> statuslist = new ArrayList<String>();
	private ArrayList<String> apdudatalist = new ArrayList<String>();
	/**
	 * Result count from the last getPermeationOUT call, reused as the loop bound and APDUSUM of
	 * the next request.
	 */
	int len = 0;
	ArrayList<HashMap<String, String>> arraylist = null;
	private String serNo = "";
	/**
	 * Exit flag for the reCharge loop, set by the last batch, by any card or server failure, by a
	 * bad signature or by an exception.
	 */
	private boolean isLastStep = false;
	/**
	 * Once true, the next verified reply posts the success message instead of running more
	 * commands.
	 */
	private boolean isLast = false;
	ArrayList<String> ser_list = new ArrayList<String>();
	private String cardStatus = null;
	
	/**
	 * 读卡获取APDU参数
	 */
	public void readCpuCard(){
		
		try {

			// The request is signed by joining the IMEI, CITYNO and CALLTIME values through
			// Client.getSignParm and hashing the result with MD5.
			JSONObject object = new JSONObject();

			object.put("IMEI", MainActivity.IMSI);
			object.put("CITYNO", Constants.CITY_NO);
			object.put("CALLTIME", System.currentTimeMillis());

			// 签名规则字符串
			String[] params = { "IMEI", "CITYNO", "CALLTIME" };

			String signstr = Client.getSignParm(object, params);

			// 签名信息MD5加密
			String sign = AppDes.MD5(signstr);

			object.put("SIGN", sign);

			// 请求数据
			String rdata = Client.sendData("2001",
					(object.toString()).replace("\\", ""));

			// 返回数据
			ReadCardBean data = MyJSONParser.parse_ReadCard(rdata);

			String retCode = data.getRETCODE();
			String retMsg = data.getRETMSG();

			// Success posts 9000 after storing the command list; any other code posts 0 with the
			// server message; any exception posts 1008.
			if ("9000".equals(retCode)) {

				apdus = data.getAPDUS();

				handler_readcard.sendEmptyMessage(9000);

			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retMsg;
				handler_readcard.sendMessage(msg);
			}

		} catch (Exception e) {
			if (MainActivity.isPrint)
				System.out.println(e);
			handler_readcard.sendEmptyMessage(1008);
		}

	}
	
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread, where
	 * the card work for the reading phase also runs.
	 */
	Handler handler_readcard = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (9000 == msg.what) {
				
				if (tag == null && MainActivity.isPrint) {
					System.out.println("TAG IS NULL!!!");
				}
				
				// A new tap gives a new Tag object, so the Chip is rebuilt. If construction fails,
				// the dialog closes and no message is shown.
				if(chip==null||chip.getTag()!=tag){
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
				
				int length = ApduList.size();
				
				// 多包方式，传入getSerial方法里
				if (ApduList != null && length != 0) {
					// getSerial yields the set identifiers; each set is run on the card in that
					// order until one succeeds.
					ser_list = ConverTemIdUtil.getSerial(ApduList);
				
					if(ser_list!=null){
						
						int ser_len = ser_list.size();
						if(ser_len != 0){
							// 打开卡片连接
							chip.NFC_Open();
							
							for (int i = 0; i < ser_len; i++) {
								
								if (MainActivity.isPrint)	Log.e("0000", "---第几套--->>" + ser_list.get(i));
								
								// The list is replaced on each pass with only the commands of the
								// current set.
								lst_readApdus.clear();
								lst_readApdus = ConverTemIdUtil.getApduArray(ApduList, ser_list.get(i));
								
								// 获取需要穿透出去的卡片信息代码
								String[] keys = new String[4];
								keys[0] = "3";
								keys[1] = "1";
								keys[2] = "4";
								keys[3] = "2";
								
								// 拿到渗透得到的出去的信息map
								HashMap<String, String> hashmap = chip.getPermeation(lst_readApdus, keys);
								
								if (MainActivity.isPrint)	Log.e("0000", "---1--->>" + hashmap.get("1"));
								if (MainActivity.isPrint)	Log.e("0000", "---2--->>" + hashmap.get("2"));
								if (MainActivity.isPrint)	Log.e("0000", "---3--->>" + hashmap.get("3"));
								if (MainActivity.isPrint)	Log.e("0000", "---4--->>" + hashmap.get("4"));
								if (MainActivity.isPrint)	Log.e("0000", "---state--->>" + hashmap.get("status"));
								
								cardStatus = hashmap.get("status");
								
								// The first set returning "9000" wins. The connection is closed
								// here because reCharge opens it again on its own thread.
								if("9000".equals(cardStatus)){
									chip.NFC_Close();
									// 拿到卡片信息
									cardNo = hashmap.get("1");
									
									// 转换卡号
									if (cardNo.length() == 20 && cardNo.substring(0, 4).equals("0310")) {
										cardNo = cardNo.substring(1, 20);
									}

									if (ConnectionDetector.isConnection(context)) {
										new Thread() {
											public void run() {
												try {
													// Round state is reset before every recharge so a
													// repeated tap starts again from step 0.
													isLastStep = false;
													step = 0;
													isLast = false;
													islastapdu = "";
													
													reCharge();
												} catch (Exception e) {
													if (MainActivity.isPrint)
														e.printStackTrace();
													if (dialog != null) {
														dialog.dismiss();
													}
													handler.sendEmptyMessage(1008);
												}
											};
										}.start();
									} else {
										if (dialog != null) {
											dialog.dismiss();
										}
										ToastUtils.show(context, "没有可用的网络，请检查！");
									}
									return;
									
								}else{
									// A status starting with "yy" moves on to the next set, unless
									// this is the last one. Any other failing status, or "yy" on
									// the last set, ends the read with an error.
									if(cardStatus.startsWith("yy") && i != ser_len-1){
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
							}
							return;
						}
					}
				}
				// Reached when the server sent no commands or getSerial produced no set
				// identifiers.
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "其他错误");
			} else if (msg.what == 0) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, msg.obj.toString());
			} else if (msg.what == 1008) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "其他错误");
			}
		}
	};

	Handler handler = new Handler() {

		// The dialog is dismissed for every message, including the 2000 progress notice posted
		// when recharging starts.
		public void handleMessage(android.os.Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}

			if (msg.what == 9000) {
				ToastUtils.show(context, "充值成功。");
				// Success closes the page.
				finish();
			} else if (msg.what == 5555) {
				ToastUtils.show(context, "签名错误，非正常数据！");
			} else if (msg.what == 1008) {
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
			} else if (msg.what == 2000) {
				ToastUtils.show(context, "正在充值，请不要将卡片移开");
			} else if (msg.what == 8000) {
				ToastUtils.show(context, "充值失败请重试，或检查所持卡片是否与选择的城市对应");
			} else if (msg.what == 0) {
				ToastUtils.show(context, msg.obj.toString());
			}else if (msg.what == 9200) {
				ToastUtils.show(context, "刷卡错误，请重新刷卡！");
			}

		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		// The loading dialog is shown before the tag is checked. It is dismissed again on a null
		// tag, a refused card or no network.
		tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

		if (dialog != null) {
			dialog.show();
		}

		if (tag != null) {

			NfcA mNfcA = NfcA.get(tag);

			// 根据sak的值来判断卡片是否能读取
			if (mNfcA != null && mNfcA.getSak() == 8) {

				if (dialog != null) {
					dialog.dismiss();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("提醒")
						.setMessage("本应用暂不支持此卡片的刷卡功能")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				
				builder.create().show();

			} else {
				if (ConnectionDetector.isConnection(context)) {
					new Thread() {
						public void run() {
							try {
								readCpuCard();
							} catch (Exception e) {
								if (MainActivity.isPrint)
									e.printStackTrace();
								if (dialog != null) {
									dialog.dismiss();
								}
								handler.sendEmptyMessage(1008);
							}
						};
					}.start();
				} else {
					if (dialog != null) {
						dialog.dismiss();
					}
					ToastUtils.show(context, "没有可用的网络，请检查！");
				}

			}

		} else {
			if (dialog != null) {
				dialog.dismiss();
			}
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_chiprecharge);

		context = this;

		// 从系统服务中获得NFC的适配器对象
		adapter = NfcAdapter.getDefaultAdapter(this);

		dialog = new LoadingDialog(this, "数据加载中...");
		dialog.setCancelable(false);

		// 判断是否存在NFC功能
		if (adapter == null) {
			ToastUtils.show(context, "设备不支持NFC！");
		}

		// 判断NFC功能是否以开启
		if (adapter != null && !adapter.isEnabled()) {
			ToastUtils.show(context, "请在系统设置中先启用NFC功能！");
		}

		// 创建pendingIntent对象，启动模式为singleTop，扫描到卡片时不会重复实例化活动
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		title = (RelativeLayout) findViewById(R.id.title);

		orderNo = MainActivity.orderNoForChipRechargePage;


	}

	@Override
	protected void onResume() {
		super.onResume();

		// When the device has no NFC adapter, the resulting exception is caught here, so the page
		// still opens.
		try {
			adapter.enableForegroundDispatch(this, pendingIntent, tagFilter,
					techList);
		} catch (Exception e) {
			if (MainActivity.isPrint)
				System.out.println("无nfc功能");
		}

		// Applies the saved title color only when the theme-change preference is set; values other
		// than 0 to 2 leave it unchanged.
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

	private void reCharge() throws Exception {
		
		if (tag == null && MainActivity.isPrint) {
			System.out.println("TAG IS NULL!!!");
		}
		
		// Logging to the "hzswp/log" folder on external storage is enabled only when the Chip is
		// created here.
		if(chip==null){
			try {
			 chip = new Chip(ConverTemIdUtil.convertTemId(MainActivity.temId), tag, 5000);
			 String path = Environment.getExternalStorageDirectory().getAbsolutePath()
			 +File.separator+"hzswp"+File.separator+"log";
			 System.out.println(path);
			 chip.isLog(path);
			} catch (Exception e) {
				if (MainActivity.isPrint)
					e.printStackTrace();
				if (dialog != null) {
					dialog.dismiss();
				}
				return;
			}
		}
		
		chip.NFC_Open();// 打开卡片连接
		
		handler.sendEmptyMessage(2000);
		
		// Each call is one server round with the card connection held open; the loop runs until a
		// round sets isLastStep.
		while(!isLastStep){
			CpuRecharge();
		}
		
		chip.NFC_Close();
		
		if (dialog != null) {
			dialog.dismiss();
		}
		
		
	}
	
	private void CpuRecharge() {

		try {

			JSONObject json = new JSONObject();
			// 订单号
			json.put("ORDERNO", orderNo);
			json.put("IMEI", MainActivity.IMSI);
			json.put("CARDNO", cardNo);
			json.put("TEMINALID", MainActivity.temId);
			json.put("CALLTIME", System.currentTimeMillis());
			// 加载步骤
			json.put("STEP", step);
			// 是否最后一条指令
			json.put("ISLAST", islastapdu);

			String sign;

			// Later steps report the previous round: one object per result taken from the three
			// lists at the same index, plus APDUSUM and SERNO.
			if (step != 0) {
				
				JSONObject inApdu = new JSONObject();

				JSONArray array = new JSONArray();

				if (MainActivity.isPrint)	Log.d("0000", "------>" + len);

				for (int i = 0; i < len; i++) {
					JSONObject object = new JSONObject();

					object.put("APDUDATA", apdudatalist.get(i));
					object.put("APDUSW", statuslist.get(i));
					object.put("RETDATA", retDatalist.get(i));
					array.put(i, object);
				}

				// 用完之后,清空list,避免重复获取
				statuslist.clear();
				apdudatalist.clear();
				retDatalist.clear();

				inApdu.put("APDU", array);
				inApdu.put("APDUSUM", len);

				json.put("INAPDU", inApdu);
				json.put("SERNO", serNo);

				
				String[] params = { "ORDERNO", "ISLAST", "TEMINALID", "IMEI",
						"CARDNO", "INAPDU", "STEP", "CALLTIME", "SERNO" };
				
				String signstr = Client.getSignParm(json, params);
				sign = AppDes.MD5(signstr);
				
			} else {
				// 首次加载
				json.put("INAPDU", "");
				
				String[] params = { "ORDERNO", "ISLAST", "TEMINALID", "IMEI",
						"CARDNO", "INAPDU", "STEP", "CALLTIME"};
				
				String signstr = Client.getSignParm(json, params);
				sign = AppDes.MD5(signstr);
			}
			
			json.put("SIGN", sign);

			String rdata = Client.sendData("3001",
					(json.toString()).replace("\\", ""));

			CpuRechargeBean data = MyJSONParser.parse_CpuRecharge(rdata);

			String retcode = data.getRETCODE();
			String retmsg = data.getRETMSG();

			if ("9000".equals(retcode)) {

				String STEP = data.getSTEP();
				String QMONEY = data.getQMONEY();
				String HMONEY = data.getHMONEY();
				serNo=data.getSERNO();
				String acc_sign = data.getSIGN();

				// The reply is checked by rebuilding the MD5 over RETCODE, STEP, QMONEY, HMONEY
				// and SERNO and comparing it case-insensitively with SIGN; a mismatch stops the
				// loop with message 5555.
				JSONObject jsonCheck = new JSONObject();

				jsonCheck.put("RETCODE", retcode);
				jsonCheck.put("STEP", STEP);
				jsonCheck.put("QMONEY", QMONEY);
				jsonCheck.put("HMONEY", HMONEY);
				jsonCheck.put("SERNO", serNo);

				
				String[] paramsCheck = { "RETCODE", "STEP", "QMONEY", "HMONEY", "SERNO" };
				
				String signstrCheck = Client.getSignParm(jsonCheck, paramsCheck);
				String signCheck = AppDes.MD5(signstrCheck);
				
				if (acc_sign.equalsIgnoreCase(signCheck)) {
					if(isLast){
						handler.sendEmptyMessage(9000);
					}else{
						// 获取数据
						CpuRechargeBean.OUTAPDU outapdu = data.getOUTAPDU();

						String lastapdu = outapdu.getLASTAPDU();

						// 步骤
						if (!"".equals(STEP)) {
							step = Integer.valueOf(STEP);
						}
						
						// "01" marks the final batch: isLastStep ends the reCharge loop after this
						// round, and isLast makes the next verified reply count as success.
						if ("01".equals(lastapdu)) {
							isLast = true;
							isLastStep = true;
							islastapdu = "1";
						}else{
							islastapdu = "0";
						}
						
						List<CpuRechargeBean.OUTAPDU.APDU> infolist = outapdu
								.getAPDU();

						ArrayList<CpuRechargeBean.OUTAPDU.APDU> useFullList = (ArrayList<CpuRechargeBean.OUTAPDU.APDU>) infolist;
						int length = useFullList.size();

						lst_apdus.clear();
						if (useFullList != null && length != 0) {
							for (int i = 0; i < length; i++) {
								CpuRechargeBean.OUTAPDU.APDU o = useFullList.get(i);

								ApdusForOut item = new ApdusForOut(o.getAPDUDATA(),
										o.getDATAFLAG(), o.getRETSW());

								lst_apdus.add(item);
							}
						}
						
						if (lst_apdus != null && !lst_apdus.isEmpty()) {

							// Runs the commands on the card and returns one map per executed
							// command, with keys "return", "apdu" and "status".
							arraylist = chip.getPermeationOUT(lst_apdus);
							
							len = arraylist.size();
							
							for (int i = 0; i < len; i++) {
								if (MainActivity.isPrint) Log.e( "0000","---out--->>" + arraylist.get(i).get("return"));
								if (MainActivity.isPrint) Log.e( "0000","---apdu--->>" + arraylist.get(i).get("apdu"));
								if (MainActivity.isPrint) Log.e( "0000","---state--->>" + arraylist.get(i).get("status"));
								
								
								String status = arraylist.get(i).get("status");
								
								if("9000".equals(status)&& status!=null ){
									
									statuslist.add(i, status);
									String retData = arraylist.get(i).get("return");
									String apdu = arraylist.get(i).get("apdu");
									retDatalist.add(i, retData);
									apdudatalist.add(i, apdu);
									
									// Example: a final batch of 3 commands all returning "9000"
									// starts, at i == 2, one more round on a new thread that
									// reports the results; that round's verified reply posts 9000.
									if(isLast && i == len - 1){// 最后一批指令全部成功后上送一次
										new Thread() {
											public void run() {
												CpuRecharge();
											};
										}.start();
									}
									
								} else {
									// A failing command stops the loop, and message 8000 reports
									// the failed recharge.
									isLastStep = true;
									handler.sendEmptyMessage(8000);
								}
								
							}
							
							arraylist.clear();
							
						}else{
							// A reply with no commands also stops the loop, without posting a
							// message.
							if (MainActivity.isPrint) Log.e("0000", "error");
							isLastStep = true;
						}
						
					}
				} else {
					isLastStep = true;
					handler.sendEmptyMessage(5555);
				}

			} else if("9200".equals(retcode)){
				// 异常状态码,需要重新走刷卡操作
				isLastStep = true;
				
				Message msg = new Message();
				msg.what = 9200;
				msg.obj = retmsg;
				handler.sendMessage(msg);
			} else {
				isLastStep = true;
				
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retmsg;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			// Any exception, including a failed request or parse, stops the loop and shows the
			// timeout message.
			isLastStep = true;
			if (MainActivity.isPrint)	System.out.println(e);
			Log.e("0000000000",e.toString());
			handler.sendEmptyMessage(1008);
		}
		
	}

}
