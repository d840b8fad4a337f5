/*
 * Reads a contactless card over NFC, checks it with a server and decides which recharge screen to
 * open next. The tag arrives in onNewIntent, and readCpuCard fetches command sets (request 2001)
 * on a worker thread. handler_readcard then tries each set on the card until one succeeds, and
 * stores card number, type and balance in MainActivity's static fields. getCardState (request
 * 2002) then queries the card state on another thread and checks the reply's MD5 signature.
 * handler uses the outcome and a stored test state to open AirRechargeCardNo or
 * AirRechargeCardNoFill, or to run aKeyTest (3005) and report it via aKeyTestSure (3006). Fields
 * set on worker threads are read in the handlers only after the matching message is posted.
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
import com.tordevia.cardpay.bean.QueryCardStateInfoBean;
import com.tordevia.cardpay.bean.ReadCardBean;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.table.AKeyApdus;
import com.tordevia.cardpay.table.Apdus;
import com.tordevia.cardpay.table.Cities;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.ConnectionDetector;
import com.tordevia.cardpay.util.Constants;
import com.tordevia.cardpay.util.ConverTemIdUtil;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;
import com.tordevia.nfc.Chip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Suppresses the lint warning for the two anonymous Handler instances below, each of which holds a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class AirRecharge extends BasePageBackActivity {
	Cities city;
	private LoadingDialog dialog;
	Context context;
	private RelativeLayout title;
	/**
	 * Command sets from the last successful readCpuCard reply; assigned on the worker thread
	 * before message 9000 is posted, so handler_readcard sees the new list.
	 */
	List<ReadCardBean.APDUS> apdus;
	private Tag tag;
	/**
	 * Built lazily on the first read and set back to null in onPause, so after the activity
	 * resumes a new Chip is built with the newest tag.
	 */
	private Chip chip;
	private Chip chip_test;
	private NfcAdapter adapter;
	private PendingIntent pendingIntent;
	/**
	 * Never assigned here, so both are null when passed to enableForegroundDispatch; per the
	 * Android API, null filters and tech lists let this activity receive every tag.
	 */
	private static String[][] techList;
	private static IntentFilter[] tagFilter;
	
	/**
	 * These four fields hold the last getCardState reply; they are reset to empty strings before
	 * each reply is parsed and read by handler on message 9000.
	 */
	private String cState;
	private String cReason;
	private String uCMoney ="";
	private String wcallowed;
	/**
	 * The command set for the serial currently being tried; replaced on each loop pass.
	 */
	ArrayList<Apdus> lst_apdus = new ArrayList<Apdus>();
	ArrayList<String> ser_list = new ArrayList<String>();
	
	/**
	 * Cleared and refilled with exactly one entry per pass of the aKeyTest loop.
	 */
	ArrayList<AKeyApdus> lst_aKeyApdus = new ArrayList<AKeyApdus>();  //一键测试的数据上送
	
	private String cardStatus = null;
	/**
	 * Runs on the main thread with readCpuCard's result: 9000 means apdus is ready, 1008 an
	 * exception, 0 a server error whose RETMSG is in obj, and anything else a generic error toast.
	 */
	Handler handler_readcard = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (9000 == msg.what) {
				if (tag == null && MainActivity.isPrint) {
					System.out.println("TAG IS NULL!!!");
				}
				
				// The Chip gets the converted terminal id, the current tag and the value 5000 as
				// passed. If construction throws, the loading dialog is closed and this read is
				// abandoned.
				if(chip == null){
					try {
						chip = new Chip(ConverTemIdUtil.convertTemId(MainActivity.temId), tag, 5000);
					} catch(Exception e) {
						if (dialog != null) {
							dialog.dismiss();
						}
						e.printStackTrace();
						return;
					}
				}
				
				lst_apdus.clear();
				ArrayList<ReadCardBean.APDUS> ApduList = (ArrayList<ReadCardBean.APDUS>) apdus;
				
				int length = ApduList.size();
				if(ApduList == null || length == 0){
					if (dialog != null) {
						dialog.dismiss();
					}
					ToastUtils.show(context, "其他错误");
					return;
				}
				// One serial per command set; they are tried in list order until one gives status
				// 9000.
				ser_list = ConverTemIdUtil.getSerial(ApduList);
				int ser_len = 0;
				if(ser_list == null){
					ser_len = 0;
				}else{
					ser_len = ser_list.size();
				}
				if(ser_len == 0){
					if (dialog != null) {
						dialog.dismiss();
					}
					ToastUtils.show(context, "其他错误");
					return;
				}
				// The channel opened here is closed on every exit below: the loop either returns
				// on success, returns on failure, or continues, and the last pass cannot continue.
				chip.NFC_Open();
				for (int i = 0; i < ser_len; i++) {
					Log.e("0000","---第几套--->>"+ser_list.get(i));
				
					lst_apdus =  ConverTemIdUtil.getApduArray(ApduList,ser_list.get(i)  );
						
					// The reply map is read back below as 1 card number, 2 hex balance, 3 city
					// number, 4 card type, plus "status".
					String[] keys = { "3", "1", "4", "2" };
					HashMap<String, String> hashmap = chip.getPermeation(
							lst_apdus, keys);
					Log.e("0000","---1--->>"+hashmap.get("1"));
					Log.e("0000","---2--->>"+hashmap.get("2"));
					Log.e("0000","---3--->>"+hashmap.get("3"));
					Log.e("0000","---4--->>"+hashmap.get("4"));
					Log.e("0000","---state--->>"+hashmap.get("status"));
					cardStatus = hashmap.get("status");
					// With serials [A, B]: if A gives a status starting "yy", the loop moves on to
					// B; if B also starts "yy", i equals ser_len-1, so the error toast is shown.
					// Any other non-9000 status fails at once.
					if ("9000".equals(cardStatus)) {
						chip.NFC_Close();
						// 没有异常
						MainActivity.type = ser_list.get(i);
						final String cityNo = hashmap.get("3");
						MainActivity.cardNo = hashmap.get("1");
						// A 20-character number starting "0310" loses its first character and
						// keeps 19, starting "310".
						if (MainActivity.cardNo.length() == 20
								&& MainActivity.cardNo.substring(0, 4)
										.equals("0310")) {
							MainActivity.cardNo = MainActivity.cardNo.substring(
									1, 20);
						}
						MainActivity.cardType = hashmap.get("4");
						String hexBalance = hashmap.get("2"); // 16进制
						// "0".equals is tested first, so a null balance is handled without error;
						// otherwise the hex string is parsed, e.g. "1F4" gives 500.
						if ("0".equals(hexBalance) || hexBalance == null) {
							MainActivity.cardMoney = "0";
						} else {
							int intBalance = Integer.parseInt(hexBalance, 16);
							MainActivity.cardMoney = intBalance+"";
						}
						// The state query needs the network, so it runs on a new thread; cityNo is
						// final so the anonymous thread can capture it.
						if (ConnectionDetector.isConnection(context)) {
							new Thread() { //查余额，卡片信息
								public void run() {
									getCardState(cityNo);
								};
							}.start();
						} else {
							if (dialog != null) {
								dialog.dismiss();
							}
							ToastUtils.show(context, "没有可用的网络，请检查！");
						}
						return;
					}else if(cardStatus.startsWith("yy") && (i != ser_len-1)){
						continue;
					}

					chip.NFC_Close();
					if (dialog != null) {
						dialog.dismiss();
					}
					ToastUtils.show(context, "读卡错误请重试，或检查所持卡片是否与选择的城市对应");
					return;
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
	 * Runs on the main thread with results from getCardState (9000, 800, 5555, 1008) and from
	 * aKeyTest (1, 0), plus fixed-message codes that each close the dialog and show a toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (9000 == msg.what) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// Only when both flags are "1" does the flow go on. The stored test state picks
				// the path: "2" runs aKeyTest, "0" opens the fill page, "1" opens the card-number
				// page with uCMoney. Any other value only closes the dialog.
				if(wcallowed.equals("1") && cState.equals("1")){ //判断wcallowed是否为1  和查看卡状态
					String  state =  SharedPre.getInstance(context).getAKeyTestState();
					Log.e("0000", "----><>+"+state);
					  if("2".equals(state)){
						  new Thread(){
	                          public void run() {
	                              aKeyTest();
	                          };
	                      }.start();
					}else if("0".equals(state)){
						   Intent intent = new Intent();
						   intent.setClass(AirRecharge.this,
								   AirRechargeCardNoFill.class);
						   startActivity(intent);
						   finish();
					}else if("1".equals(state)){  
						 Intent intent = new Intent();
						 intent.putExtra("uCMoney", uCMoney);
					     intent.setClass(AirRecharge.this, AirRechargeCardNo.class);
					     startActivity(intent);
					     finish();
					}
				}else{
					ToastUtils.show(context, cReason);
				}
					
			} else if (msg.what == 800) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, msg.obj.toString());
			} else if (msg.what == 0) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "一键测试失败，请进行补登");
				AirRecharge.this.finish();
			}else if (msg.what == 1000) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "网络连接失败，请稍后再试");
			}else if (msg.what == 1008) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
			}else if(msg.what ==9994) {
	    		if(dialog!=null){
	 		    	dialog.dismiss();
	        	}
	    		ToastUtils.show(context, "请检查您手机的时间是否正确");
			}else if(msg.what == 1){  //支持一键测试、验卡成功

				if(dialog != null){
		 		    dialog.dismiss();
		        }
				SharedPre.getInstance(context).setAKeyTestState("1");
				 Intent intent = new Intent();
				 intent.putExtra("uCMoney", uCMoney);
			     intent.setClass(AirRecharge.this, AirRechargeCardNo.class);
			     startActivity(intent);
			     finish();
			}else if(msg.what == 2){  //2支持一键验卡、不支持一键测试
				 if(dialog != null){
				 	dialog.dismiss();
			     }
				 // Storing "0" sends later reads straight to the fill page; "重试" only closes this
				 // dialog, while "确定" finishes and opens AirRechargeCardNoFill.
				 SharedPre.getInstance(context).setAKeyTestState("0");
				 AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("提醒").setMessage("您的手机暂不支持此卡的充值功能，请进行补登缴费。").setCancelable(false)
				    .setNegativeButton("重试", new DialogInterface.OnClickListener() {
				           @Override
						public void onClick(DialogInterface mdialog, int which) {
				        	  mdialog.dismiss();
				           }
				        })
				        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				           @Override
						public void onClick(DialogInterface mdialog, int which) {
				        	  AirRecharge.this.finish();
				        	  Intent intent = new Intent();
							  intent.setClass(AirRecharge.this,
									  AirRechargeCardNoFill.class);
							  startActivity(intent);
				           }
		                });
				 builder.create().show();
			}else if(msg.what == 1009){                           
				 if(dialog != null){                           
					 dialog.dismiss();                         
				 }                                             
				 ToastUtils.show(context, "刷卡错误，请点击返回，并重新返回该界面刷卡重试！");           
                 
			}else if(msg.what ==9900) {
	    		if(dialog!=null){
	 		    	dialog.dismiss();
	        	}
	    		ToastUtils.show(context, "一键测试  上传报文参数错误");
			}else if(msg.what ==9306) {
	    		if(dialog!=null){
	 		    	dialog.dismiss();
	        	}
	    		ToastUtils.show(context, "一键测试  checkMac1失败！");
			}else if(msg.what ==9309) {
	    		if(dialog!=null){
	 		    	dialog.dismiss();
	        	}
	    		ToastUtils.show(context, "一键测试  校验通讯MAC失败！");
			}else if(msg.what ==9313) {
	    		if(dialog!=null){
	 		    	dialog.dismiss();
	        	}
	    		ToastUtils.show(context, "一键测试  计算MAC2失败！");
			}else if(msg.what ==9999) {
				if(dialog!=null){
					dialog.dismiss();
				}
				ToastUtils.show(context, "一键测试  系统错误！");
			}else if(msg.what ==5555) {
	    		if(dialog!=null){
	 		    	dialog.dismiss();
	        	}
	    		ToastUtils.show(context, "签名错误，非正常数据！");
			}
		}
	};
	/**
	 * A tag reaches onNewIntent through the foreground dispatch set up in onResume. The loading
	 * dialog is shown first; then the card is either rejected, read on a worker thread, or, when
	 * there is no tag, the dialog is closed again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		
		if (dialog != null) {
			dialog.show();
		}
		if (tag != null) {
			NfcA nfcA = NfcA.get(tag);
			// Tags whose SAK byte equals 0x08 are refused with a dialog and are never read.
			if (nfcA != null && nfcA.getSak() == (short) 0x08) {
				if (dialog != null) {
					dialog.dismiss();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setTitle("提醒").setMessage("本应用暂不支持此卡片的刷卡功能")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else {
				new Thread() {
					public void run() {
						readCpuCard();
					}
				}.start();

			}

		}else{
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_airrecharge);

		dialog = new LoadingDialog(this, "等待中。。");
		dialog.setCancelable(false);
		context = this;
		title = (RelativeLayout) findViewById(R.id.title);
		
		MainActivity.payType = "2";
		adapter = NfcAdapter.getDefaultAdapter(this);
		if (adapter == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setTitle("提醒").setMessage("设备不支持NFC,只能进行补登功能")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (!SharedPre.getInstance(context).getLogin()) {
								Intent intent = new Intent();
								intent.setClass(AirRecharge.this,
										com.tordevia.cardpay.page.Login.class);
								startActivity(intent);
							} else {
								AirRecharge.this.finish();
								Intent intent = new Intent();
								intent.setClass(AirRecharge.this,
										AirRechargeCardNoFill.class);
								startActivity(intent);
							}

						}
					});
			builder.create().show();
		}
		if (adapter != null && !adapter.isEnabled()) {
			ToastUtils.show(context, "请在系统设置中先启用NFC功能！");
		}
		// SINGLE_TOP makes the dispatched tag come to onNewIntent of this instance instead of
		// starting a new activity.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
	}
	
	/**
	 * Left-pads the id with zeros to 12 characters, then builds 20. Example: "12345" becomes
	 * "000000012345", then "000000"+"000"+"0"+"000012345"+"0" = "00000000000000123450". An id
	 * longer than 12 characters throws StringIndexOutOfBoundsException.
	 */
	public static String convertTemId(String temId) {
		temId = "000000000000".substring(temId.length()) + temId;
		return "000000" + temId.substring(0, 3) + "0" + temId.substring(3)
				+ "0";
	}

	/**
	 * Sends request 2002 signed with the MD5 of Client.getSignParm over the four listed keys. On
	 * RETCODE 9000 it recomputes the MD5 over the eight reply fields and posts 9000 on a
	 * case-insensitive match, or 5555 otherwise. A non-9000 code posts 800 with RETMSG, and any
	 * exception, including a null SIGN, posts 1008.
	 */
	private void getCardState(String cityNo) {
		try {
			JSONObject json = new JSONObject();
			json.put("IMEI", MainActivity.IMSI);
			json.put("CITYNO", cityNo); 
			json.put("CARDNO", MainActivity.cardNo); 
			json.put("CALLTIME", System.currentTimeMillis());
			String[] params = { "IMEI", "CITYNO", "CARDNO", "CALLTIME"};
			String sign = AppDes.MD5(Client.getSignParm(json, params));
			json.put("SIGN", sign);
			String sType = "2002";
			// Removes every backslash from the JSON text, so an escaped slash "\/" is sent as "/".
			String sInfo = json.toString().replace("\\", "");
			String rdata = Client.sendData(sType, sInfo);
			QueryCardStateInfoBean bean = MyJSONParser.parse_QueryCardStateInfo(rdata);
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			// Resetting before the code check means a failed reply leaves empty strings, not the
			// previous card's values.
			cState = "";
			cReason = "";
			wcallowed = "";
			uCMoney = "";
			if ("9000".equals(retCode)) {
				
				String SIGN = bean.getSIGN();
				String cType = bean.getCTYPE();
				String cMoney = bean.getCMONEY();
				cState = bean.getCSTATE();
				cReason = bean.getCREASON();
				wcallowed = bean.getWCALLOWED();
				String lCMoney =  bean.getLCMONEY();
				uCMoney = bean.getUCMONEY();
				String isCpu = bean.getISCPU();
			
				
				JSONObject jsonCheck = new JSONObject();
				jsonCheck.put("CTYPE", cType);
				jsonCheck.put("CMONEY", cMoney);
				jsonCheck.put("CSTATE", cState); 
				jsonCheck.put("CREASON", cReason); 
				jsonCheck.put("LCMONEY", lCMoney); 
				jsonCheck.put("UCMONEY", uCMoney); 
				jsonCheck.put("ISCPU", isCpu); 
				jsonCheck.put("WCALLOWED", wcallowed); 
				
				String[] paramsCheck = { "CTYPE", "CMONEY", "CSTATE", "CREASON", "LCMONEY", "UCMONEY", "ISCPU", "WCALLOWED" };
				String signCheck = AppDes.MD5(Client.getSignParm(jsonCheck,paramsCheck));
				Log.d("000000", Client.getSignParm(jsonCheck,paramsCheck));
				Log.d("0000", "signCheck==="+signCheck);
				if(SIGN.equalsIgnoreCase(signCheck)){
					handler.sendEmptyMessage(9000);
				}else {
					handler.sendEmptyMessage(5555);
				}
			} else {
				Message msg = new Message();
				msg.what = 800;
				msg.obj = retMsg;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			if (MainActivity.isPrint) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1008);
		}
	}
	
	/**
	 * Asks the server (request 2001) for the command sets of the fixed Constants.CITY_NO, signed
	 * like getCardState, and hands the outcome to handler_readcard.
	 */
	public void readCpuCard() {
		try {
			JSONObject json = new JSONObject();
			json.put("IMEI", MainActivity.IMSI);
			json.put("CITYNO", Constants.CITY_NO);
			json.put("CALLTIME", System.currentTimeMillis());
			String[] params = { "IMEI", "CITYNO", "CALLTIME" };
			String sign = AppDes.MD5(Client.getSignParm(json, params));
			json.put("SIGN", sign);
			String sType = "2001";
			String sInfo = json.toString().replace("\\", "");
			String rdata = Client.sendData(sType, sInfo);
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
			if (MainActivity.isPrint) {
				e.printStackTrace();
			}
			handler_readcard.sendEmptyMessage(1008);
		}
	}
	
	/**
	 * Runs on a worker thread. After a 9000 reply to request 3005, it tries each AKEYUNION entry
	 * on the card: "9000" reports success and posts 1, "yy" on a non-last entry tries the next,
	 * and anything else reports failure and posts 0. An empty list closes the chip and posts
	 * nothing. Exceptions post 1008 to handler_readcard.
	 */
	private void aKeyTest(){
		try {
			JSONObject json = new JSONObject();
			json.put("IMEI", MainActivity.IMSI);
			json.put("CITYNO", Constants.CITY_NO); 
			json.put("CALLTIME", System.currentTimeMillis());
			String[] params = { "IMEI", "CITYNO", "CALLTIME" };
			String sign = AppDes.MD5(Client.getSignParm(json, params));
			json.put("SIGN", sign);
			String sType = "3005";
			String sInfo = json.toString().replace("\\", "");
			String rdata = Client.sendData(sType, sInfo);
			AKeyTestBean bean = MyJSONParser.parse_AKeyTest(rdata);
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			if ("9000".equals(retCode)) {  //开始进行异常测试
				if (tag == null && MainActivity.isPrint) {
					System.out.println("TAG IS NULL!!!");
				}
				
				// Uses the tag from the most recent onNewIntent; chip_test is cleared in onPause
				// like chip.
				if(chip_test == null){
					try {
						chip_test = new Chip(ConverTemIdUtil.convertTemId(MainActivity.temId), tag, 5000);
					} catch(Exception e) {
						if (dialog != null) {
							dialog.dismiss();
						}
						e.printStackTrace();
						return;
					}
				}
				
				List<AKeyTestBean.AKEYUNION> lstUnion  =  bean.getAKEYUNION();
				int size = lstUnion.size();
				
				chip_test.NFC_Open();
				 
				for (int i = 0; i < size ; i++ ) {
					lst_aKeyApdus.clear();
						
					String apdu_xyy = lstUnion.get(i).getAPDUSXYY(); 
					String apdu_xf =  lstUnion.get(i).getAPDUSXF();
					String time = lstUnion.get(i).getTIME();
					String  timeOverApdu_xf =  lstUnion.get(i).getTIMEOVERAPDUSXF();
					
					AKeyApdus apdus = new AKeyApdus(apdu_xyy,apdu_xf,time,timeOverApdu_xf);
					
					lst_aKeyApdus.add(apdus);
							
					
						String  state = chip_test.AkeyTests(lst_aKeyApdus);
					
						Log.e("0000","---state----->>"+state);
					
						
						if("9000".equals(state)){
							
							chip_test.NFC_Close();
							// The report goes out synchronously on this thread before message 1 is
							// posted, so it is sent before the page changes.
							aKeyTestSure("1");
							handler.sendEmptyMessage(1);
							return;
						}else if(state.startsWith("yy") && (i != size-1)){  //不是一键验卡异常，且不是最后一套参数
							continue;
						}
						
						chip_test.NFC_Close();
						if (dialog != null) {
							dialog.dismiss();
						}
						 aKeyTestSure("0");
						handler.sendEmptyMessage(0);
						return;
				}
				chip_test.NFC_Close();
				
			}  else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retMsg;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			if (MainActivity.isPrint) {
				e.printStackTrace();
			}
			handler_readcard.sendEmptyMessage(1008);
		}
	}
	
	
	
	/**
	 * Sends request 3006 with ISOK and a device string
	 * "manufacturer/model/display/baseband/kernel"; the reply is not read, and an exception posts
	 * 1008 to handler_readcard.
	 */
	private void aKeyTestSure(String aKeyState){
		try {
			 
			 String phoneManufacturer =  Build.MANUFACTURER;						//手机的生产商
			 String phoneModel =  Build.MODEL;								//手机型号
			 String phoneVersion =  Build.DISPLAY;							//手机版本号
			 String phoneJidai = AKeyTestActivity.getBaseband_Ver();				//基带
			 String phoneNeihe = AKeyTestActivity.getLinuxCore_Ver();			//内核

			 phoneModel = phoneManufacturer+"/"+phoneModel+"/"+phoneVersion+"/"+phoneJidai+"/"+phoneNeihe;
			
			JSONObject json = new JSONObject();
			json.put("IMEI", MainActivity.IMSI);
			json.put("PHONEMODEL", phoneModel); 
			json.put("USERID", MainActivity.userId); 
			json.put("CALLTIME", System.currentTimeMillis());
			json.put("ISOK", aKeyState); 
			String[] params = { "IMEI", "PHONEMODEL", "ISOK", "USERID", "CALLTIME"};
			String sign = AppDes.MD5(Client.getSignParm(json, params));
			json.put("SIGN", sign);
			String sType = "3006";
			String sInfo = json.toString().replace("\\", "");
			Client.sendData(sType, sInfo);
		} catch (Exception e) {
			if (MainActivity.isPrint) {
				e.printStackTrace();
			}
			handler_readcard.sendEmptyMessage(1008);
		}
	}
	
	/**
	 * Foreground dispatch must be turned off while paused. Dropping both Chip objects makes the
	 * next read build them with the tag current at that time.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.disableForegroundDispatch(this);
		}
		if(chip != null){
			chip = null;
		}
		if(chip_test != null){
			chip_test = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the device has no adapter, adapter is null here; the resulting exception is caught
		// and only logged.
		try {
			adapter.enableForegroundDispatch(this, pendingIntent, tagFilter,
					techList);
		} catch(Exception e) {
			if(MainActivity.isPrint) {
				System.out.println("无nfc功能");			
			}
		}
		
		// Recolours the title only when the stored change flag is set; colour indexes other than
		// 0, 1 and 2 leave the background unchanged.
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
