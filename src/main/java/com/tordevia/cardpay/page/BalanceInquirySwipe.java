/*
 * Reads a contactless CPU card's number and balance over NFC and then opens BalanceInquiry with
 * them. Each tag that reaches onNewIntent starts a worker thread, which asks the server (request
 * "2001") for sets of APDU commands. The worker hands the result to handler_readcard through the
 * shared apdus field and a message code. On the main thread the handler opens a Chip on the tag
 * and runs the command sets in turn until one reads the card. It then checks the card type and
 * city, converts the hex balance to yuan and forwards the result. Foreground dispatch is enabled
 * in onResume and dropped in onPause, so tags reach this screen only while it is in front.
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
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageBackActivity;
import com.tordevia.cardpay.bean.ReadCardBean;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.table.Apdus;
import com.tordevia.cardpay.table.Cities;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.Client;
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

public class BalanceInquirySwipe extends BasePageBackActivity{
	private Context context;
	private LoadingDialog dialog;

	private NfcAdapter adapter;
    private PendingIntent pendingIntent;
	/**
	 * Neither field is ever assigned, so both stay null; with null filters and tech lists,
	 * foreground dispatch delivers every discovered tag to this activity.
	 */
	private static IntentFilter[] tagFilter;
	private static String[][] techList;
	private Tag tag;
	private Chip chip;

	/**
	 * The reader thread writes this before posting message 9000, and the handler reads it; it
	 * holds the command sets the server returned.
	 */
	List<ReadCardBean.APDUS> apdus;
	ArrayList<Apdus> lst_apdus = new ArrayList<Apdus>();
	ArrayList<String> ser_list = new ArrayList<String>();
	Cities city;
	
	private String cardStatus = null;
	private RelativeLayout title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_balanceswipe);
		
		context = this;
		// The dialog cannot be cancelled, so it stays up until the handler or onNewIntent
		// dismisses it after finishing with or rejecting a card.
		dialog = new LoadingDialog(BalanceInquirySwipe.this, "等待中...");
		dialog.setCancelable(false);

		adapter = NfcAdapter.getDefaultAdapter(this);
		// Without an adapter the screen still opens after this notice; adapter stays null, and
		// onResume and onPause handle that.
		if (adapter == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setTitle("提醒")
					.setMessage("设备不支持NFC,只能进行补登功能")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
		if (adapter != null && !adapter.isEnabled()) {
			ToastUtils.show(context, "请在系统设置中先启用NFC功能！");
		}
		// FLAG_ACTIVITY_SINGLE_TOP sends a tag intent back to this running instance through
		// onNewIntent instead of starting a new copy.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		title=(RelativeLayout)findViewById(R.id.title);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		try {
			// With no adapter this throws a NullPointerException, which is caught so the screen
			// keeps working without NFC.
			adapter.enableForegroundDispatch(this, pendingIntent, tagFilter, techList);
        } catch (Exception e) {
        	if(MainActivity.isPrint)
                System.out.println("无nfc功能");
        }
        
		// This recolors the title the same way as BalanceInquiry: 0 to 2 pick a color, and other
		// values change nothing.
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

	@Override
	protected void onPause() {
		super.onPause();
		// Dispatch is released whenever the activity leaves the foreground, and onResume registers
		// it again.
		if (adapter != null)
			adapter.disableForegroundDispatch(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The dialog is shown before the tag is inspected, so each branch below that does not
		// start a read must dismiss it.
		if(dialog!=null){dialog.show();}
		tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		
		if (tag != null)
		{
			NfcA nfcA = NfcA.get(tag);
			if(nfcA!=null&&nfcA.getSak()==8)//SAK值8为M1卡
			{
				if(dialog!=null){dialog.dismiss();}
				AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setTitle("提醒")
						.setMessage("本应用暂不支持此卡片的刷卡功能")
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			else
			{
				// The server request is network I/O and cannot run on the main thread; this thread
				// reports back only through handler_readcard.
				new Thread(){
					public void run() {
						readCpuCard();
					};
				}.start();
			}
		}
		else
		{
			if(dialog!=null){dialog.dismiss();}
		}
	}

	//读卡
	@SuppressLint("HandlerLeak")
	Handler handler_readcard = new Handler() {
		// The Handler is created on the main thread without a looper argument, so this runs there,
		// including the whole chip exchange.
		public void handleMessage(Message msg) {

			// Code 9000 means apdus holds command sets, 0 carries the server's message in obj, and
			// 1008 means the request or its parsing threw.
			if (9000 == msg.what) {
				if(tag==null&&MainActivity.isPrint){System.out.println("TAG IS NULL!!!");}
				
				// The Chip is built for the tag of this swipe and reused while that tag stays.
				if(chip==null||chip.getTag()!=tag)
				{
					try {
						chip = new Chip(ConverTemIdUtil
								.convertTemId(MainActivity.temId), tag, 5000);
					} catch (Exception e) {
						if(dialog!=null){dialog.dismiss();}
						e.printStackTrace();
						return;
					}
				}
				
				ArrayList<ReadCardBean.APDUS> ApduList = (ArrayList<ReadCardBean.APDUS>) apdus;
				// A null or empty list skips the loop and ends at the generic error below.
				int length = ApduList == null ? 0 : ApduList.size();
				if(ApduList!=null&&length!=0)
				{
					// Each serial names one command set; the sets are tried in this order until
					// one of them reads the card.
					ser_list = ConverTemIdUtil.getSerial(ApduList);
					int ser_len = ser_list == null ? 0 : ser_list.size();
					if(ser_len!=0)
					{
						// The connection stays open from one set to the next and is closed before
						// each return below.
						chip.NFC_Open();
						for (int i = 0; i < ser_len; i++)
						{
							Log.e("0000","---第几套--->>"	+ ser_list.get(i));
							lst_apdus.clear();
							lst_apdus = ConverTemIdUtil.getApduArray(ApduList,ser_list.get(i));
							for(int j=0;j<lst_apdus.size();j++)
							{
								Log.e("000000",lst_apdus.get(j).toString());
							}
							// Going by their use below, the result keys are "1" card number, "2"
							// hex balance, "3" city number and "4" card type, plus "status".
							String[] tagOrder = { "3", "1", "4", "2" };
							HashMap<String, String> hashmap = chip.getPermeation(lst_apdus, tagOrder);
							Log.e("0000","---1--->>"+ hashmap.get("1"));
							Log.e("0000","---2--->>"+ hashmap.get("2"));
							Log.e("0000","---3--->>"+ hashmap.get("3"));
							Log.e("0000","---4--->>"+ hashmap.get("4"));
							Log.e("0000","---state--->>"+ hashmap.get("status"));
							
							String supportedCardTypes = "0006090A";		// 支持的卡类型
							// This is a plain substring test, e.g. type "09" is found and "05" is
							// not; a missing type skips the check.
							if (hashmap.get("4") != null&&!supportedCardTypes.contains(hashmap.get("4"))) 
							{
								//不是支持的卡类型，提示不支持查询
								chip.NFC_Close();
								if(dialog!=null){dialog.dismiss();}
								ToastUtils.show(context,"不支持该卡类型的查询");
								return;
							}
							cardStatus = hashmap.get("status");
							// Status "9000" means success, and the card values are used only in
							// this branch.
							if (cardStatus.equals("9000"))
							{
								 // 读卡成功
								 chip.NFC_Close();
								 String cityNo = hashmap.get("3");
								 String cardNo = hashmap.get("1");
								 // A 20-digit number starting with "0310" loses its first digit,
								 // e.g. "03101234567890123456" becomes "3101234567890123456".
								 if(cardNo.length()==20&&cardNo.substring(0, 4).equals("0310"))
								 {
									 cardNo = cardNo.substring(1, 20);
								 }
								 // The card's city must equal Constants.CITY_NO, the same value
								 // sent in the server request.
								 if(!cityNo.equals(Constants.CITY_NO)){
									 //只支持本城市的卡
									if(dialog!=null){dialog.dismiss();}
									ToastUtils.show(context,"所持卡片与选择的城市不对应");
									return;
								 }
								 String hexBalance = hashmap.get("2");
								 
								 String cardMoney;
								 // A missing or "0" balance shows as "0"; otherwise the hex value
								 // is taken as hundredths, e.g. "3E8" gives 1000 and then "10.0".
								 if (hexBalance==null || "0".equals(hexBalance)) {
									 cardMoney = "0";
								 }else
								 {
									 cardMoney = String.valueOf(Integer.parseInt(hexBalance, 16));
									 cardMoney = String.valueOf(Double.parseDouble(cardMoney) / 100.0);
								 }
								 //卡余额(单位为元)
								 Intent mIntent = new Intent();
								 mIntent.setClass(BalanceInquirySwipe.this, BalanceInquiry.class);
								 mIntent.putExtra("cardNo", cardNo);
								 mIntent.putExtra("cardMoney", String.valueOf(cardMoney));
								 startActivity(mIntent);
								 if(dialog!=null){dialog.dismiss();}
								 // The swipe screen closes, so going back from the result screen
								 // skips it.
								 finish();
								 return;
							}
							else
							{
								// A status starting with "yy" makes the loop try the next set, and
								// it is reported as an error only on the last set.
								if(cardStatus.startsWith("yy"))
								{
									if(i==ser_len-1)
									{
										chip.NFC_Close();
										if(dialog!=null){dialog.dismiss();}
										ToastUtils.show(context,"读卡错误请重试，或检查所持卡片是否与选择的城市对应");
										return;
									}
								}
								else
								{
									chip.NFC_Close();
									if(dialog!=null){dialog.dismiss();}
									ToastUtils.show(context,"读卡错误请重试，或检查所持卡片是否与选择的城市对应");
									return;
								}
							}
						}
					}
				}
				// This is reached only when there were no APDUs or no serials, since the loop's
				// last pass always returns.
				if(dialog!=null){dialog.dismiss();}
				ToastUtils.show(context,"其他错误");
			}
			else if (msg.what == 0) {
				if(dialog!=null){dialog.dismiss();}
				ToastUtils.show(context,msg.obj.toString());
			}
			else if (msg.what == 1008) {
				if(dialog!=null){dialog.dismiss();}
				ToastUtils.show(context,"连接服务器超时，请稍后再试");
			} 
			else {
				if(dialog!=null){dialog.dismiss();}
				ToastUtils.show(context,"其他错误");
			}
		}
	};

	/**
	 * Runs on the worker thread: it builds the request from MainActivity.IMSI (sent as "IMEI"),
	 * the city and the call time, signs it, sends it and posts the outcome to handler_readcard.
	 */
	public void readCpuCard()
	{
		try {

			JSONObject param_ReadCard = new JSONObject();
			param_ReadCard.put("IMEI", MainActivity.IMSI);
			param_ReadCard.put("CITYNO", Constants.CITY_NO);
			param_ReadCard.put("CALLTIME", System.currentTimeMillis());
			
			String[] parmStrings = new String[] { "IMEI", "CITYNO", "CALLTIME" };
			// The signature is the MD5 of a string that Client builds from the three listed
			// fields, so SIGN is added afterwards and is not part of its own input.
			String sign = (AppDes.MD5(Client.getSignParm(param_ReadCard, parmStrings)));
			param_ReadCard.put("SIGN", sign);
			
			// Every backslash is stripped from the JSON text before sending, e.g. an escaped "\/"
			// becomes "/".
			String rdata = Client.sendData("2001", param_ReadCard.toString().replace("\\", ""));
			ReadCardBean bean = MyJSONParser.parse_ReadCard(rdata);
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			
			if ("9000".equals(retCode))
			{
				apdus = bean.getAPDUS();//得到apdus
				handler_readcard.sendEmptyMessage(9000);
			} 
			else 
			{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retMsg;
				handler_readcard.sendMessage(msg);
			}
		} 
		catch (Exception e)
		{
			if (MainActivity.isPrint)
				System.out.println(e);
			// Any failure while building, sending or parsing is reported as a server timeout.
			handler_readcard.sendEmptyMessage(1008);
		}
	}

}
