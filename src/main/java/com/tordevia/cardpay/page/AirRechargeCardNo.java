/*
 * Lets a user pick or type a top-up amount in whole yuan, validates it against the card balance
 * and a limit passed in the launch Intent, and pays through either UnionPay or Alipay. The submit
 * button starts a background thread that signs and sends an order request; the reply goes to a
 * main-thread Handler, which launches the chosen payment SDK. The SDK outcome, delivered through
 * onActivityResult for UnionPay or mHandler for Alipay, triggers a second signed request that
 * reports the order. On success, handler stores the order details in static fields of MainActivity
 * and opens ChipRecharge. The fields orderNo, tn, payInfo, mMoney and pType carry state between
 * these steps.
 */
package com.tordevia.cardpay.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePayActivity;
import com.tordevia.cardpay.bean.ApplyForOrderBean;
import com.tordevia.cardpay.bean.ApplyForYlOrderBean;
import com.tordevia.cardpay.bean.GetPoundageBean;
import com.tordevia.cardpay.bean.TreatmentResultsBean;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.ConnectionDetector;
import com.tordevia.cardpay.util.Constants;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.PayResult;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * The Handler fields below are created while the activity is being constructed on the main thread,
 * so each one is bound to the main Looper. That lets the worker threads post messages that then
 * update the UI safely.
 */
@SuppressLint("HandlerLeak")
public class AirRechargeCardNo extends BasePayActivity implements View.OnClickListener {
	/**
	 * Set by whichever order request succeeds, then read back by sendResult_YL or sendResult_ZFB.
	 * It must stay unchanged between creating the order and reporting its payment.
	 */
	private String orderNo = "";
	private String tradeNo = "";
	/**
	 * Whole-yuan amount as digits, taken from a preset button's label or from the typed field; an
	 * empty string means nothing is selected.
	 */
	private String mMoney = "";//后台服务器用的元
	/**
	 * Chosen payment channel: "yinlian" for UnionPay or "zhifubao" for Alipay; it stays empty
	 * until the user taps a channel row or radio button.
	 */
	private String pType = "";
	/**
	 * Order string for Alipay, built from the verified PAYURL with single quotes removed;
	 * PayTask.pay consumes it.
	 */
	private String payInfo = "";
	/**
	 * Stays 0.00 when the "uCMoney" extra is empty, so any non-zero top-up then exceeds the limit
	 * and shows the alert.
	 */
	Double balanceLimit  = 0.00;//卡内余额上限
	private RelativeLayout title;
	/*银连支付所用*/
	private String tn = "";
	/*支付宝结果消息*/
	private static final int SDK_PAY_FLAG = 1;

	private TextView mCardNo,mCardBalance;

	private Button mButton;

	private Button one,two,three,four,five,six;

	private EditText other;

	/**
	 * Current card balance in yuan, from MainActivity.cardMoney divided by 100.
	 */
	private Double balance;
	Context context;

	private TextView ubalance;
	/**
	 * Fee string from the fee request, in hundredths of a yuan; getPoundageHandler divides it by
	 * 100 for display.
	 */
	private String poundage;//手续费
	private LoadingDialog dialog;
	/**
	 * Order amount in hundredths of a yuan, saved by getPoundage so the fee dialog's confirm
	 * action can reuse it.
	 */
	private  int  rechargeMoney;

	private RelativeLayout rl_yinlian,rl_zhifubao,rl_weixin;
	private RadioButton rb1,rb2,rb3;//银联 -- 支付宝 -- 微信
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_airrechargecardno);
		context = this;
		// The loading dialog cannot be cancelled, so the user cannot interact with the page while
		// a request is running; each Handler dismisses it as its first step.
		dialog = new LoadingDialog(context, "请稍等...");
		dialog.setCancelable(false);
		title= (RelativeLayout) findViewById(R.id.title);
		ubalance = (TextView) findViewById(R.id.ubalance);
		one = (Button) findViewById(R.id.one);
		two = (Button) findViewById(R.id.two);
		three = (Button) findViewById(R.id.three);
		four = (Button) findViewById(R.id.four);
		five = (Button) findViewById(R.id.five);
		six = (Button) findViewById(R.id.six);
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
		six.setOnClickListener(this);
		mCardNo = (TextView) findViewById(R.id.tv_airrecharge_cardno);
		mCardBalance = (TextView) findViewById(R.id.tv_airrecharge_balance);
		mButton = (Button) findViewById(R.id.btn_airrecharge_commit);
		other = (EditText) findViewById(R.id.other);
		rl_yinlian = (RelativeLayout) findViewById(R.id.rl_yinlian);
		rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
		rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		//添加事件
		other.addTextChangedListener(new TextWatcher() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing a custom amount overrides the preset buttons. When the edit starts at
				// position 0, such as the first character typed, all presets are cleared and
				// disabled.
				if(s.length()!=0){

					if(start==0)
					{
						cancleSelect(one,two,three,four,five,six);
					}
				}else{
					// An emptied field clears the amount and re-enables the presets so the user
					// can choose one again.
					mMoney = "";
					one.setEnabled(true);
					two.setEnabled(true);
					three.setEnabled(true);
					four.setEnabled(true);
					five.setEnabled(true);
					six.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			};
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		Intent intent = getIntent();
		String ucMoney = intent.getExtras().getString("uCMoney");

		// The extra is read in hundredths of a yuan and turned into yuan, for example "50000"
		// becomes "500.0", shown as "500.0元;" and used as balanceLimit.
		if(!"".equals(ucMoney)){
			ucMoney = String.valueOf(Double.parseDouble(ucMoney)/100)	;
			ubalance.setText(String.valueOf(ucMoney)+"元;");
			balanceLimit = Double.valueOf(ucMoney);
		}

		// MainActivity.cardMoney holds hundredths of a yuan, for example "12350" gives a balance
		// of 123.5.
		balance = Double.parseDouble(MainActivity.cardMoney)/100;
		mCardNo.setText(MainActivity.cardNo);
		mCardBalance.setText(balance+"元");	
		// The row and its radio button set the same pType and check state, so tapping either one
		// has the same effect.
		rl_yinlian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pType = "yinlian";
				rb1.setChecked(true);
				rb2.setChecked(false);
			}
		});
		rl_zhifubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pType = "zhifubao";
				rb1.setChecked(false);
				rb2.setChecked(true);
			}
		});
		rb1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pType = "yinlian";
				rb1.setChecked(true);
				rb2.setChecked(false);
			}
		});
		rb2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pType = "zhifubao";
				rb1.setChecked(false);
				rb2.setChecked(true);
			}
		});
		// Runs validation on the UI thread, then moves the network request to a worker thread.
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String otherMoney = other.getText().toString();

				// A non-empty typed amount wins over any preset that was clicked earlier.
				if(otherMoney!=null && !otherMoney.equals(""))
					mMoney = otherMoney;
				if(mMoney==null|| mMoney.equals("")){

					ToastUtils.show(context,"请选择充值金");

				}else{

					// mMoney holds whole yuan; Integer.parseInt accepts only integer text, so the
					// amount has no fraction.
					final int inputMoney = Integer.parseInt(mMoney);//元
					// BigDecimal is built from strings so the sum is exact decimal math, for
					// example 50 + 123.5 = 173.50.
					BigDecimal b1 = new BigDecimal(inputMoney+"");
					BigDecimal b2 = new BigDecimal(balance+"");
					double tmp_balance = b1.add(b2).setScale(2).doubleValue();
					// Zero is rejected before the multiple-of-10 test, because 0 % 10 is 0 and
					// would otherwise pass.
					if(String.valueOf(inputMoney).equals("0")){

						if (MainActivity.isPrint) {
							System.out.println("error");
						}
						ToastUtils.show(context, "输入的金额不能是0元");

						return;
					}
					// Only multiples of 10 pass, for example 30 is accepted and 25 is rejected.
					if(inputMoney%10!=0)
					{
						ToastUtils.show(context, "充值金额必须是10的整数倍");

						return;
					}
					// Checks the balance after the top-up. With a balance of 123.5 and a limit of
					// 500, 380 gives 503.5 and shows this alert, while 370 gives 493.5 and
					// proceeds.
					if(tmp_balance>balanceLimit)
					{			
						AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setTitle("提醒")
						.setMessage("卡内余额不能超过"+balanceLimit+"元")
						.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						});
						builder.create().show();

						return;
					}
					// No thread is started and no dialog is shown when there is no connection.
					if(ConnectionDetector.isConnection(context)){

						if (dialog != null) {
							dialog.show();
						}
						// Building, signing and sending the order blocks, so it runs off the UI
						// thread; results come back only through Handler messages.
						new Thread(){
							public void run(){
								// No channel chosen: message 1111 reaches handler, which asks the
								// user to pick a payment method.
								if ("".equals(pType)) {
									if (dialog != null) {
										dialog.dismiss();
									}
									handler.sendEmptyMessage(1111);
									return;
								}
								//生成订单

								if(pType.equals("yinlian"))
								{									
									requestOrder_YL(inputMoney);
								}
								if(pType.equals("zhifubao"))
								{
									requestOrder_ZFB(inputMoney,"0");
								}

							};
						}.start();

					}else{
						ToastUtils.show(context, "没有可用的网络，请检查！");
					}

				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Changes the title bar color only when SharedPre reports a change; color indexes other
		// than 0, 1 and 2 leave it as it is.
		if(SharedPre.getInstance(context).getChange()){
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
			default:
				break;
			}
		}
	}
	/**
	 * Creates an Alipay order with command "2051", PAYTYPE "1" and the given fee string, checks
	 * the signature on the reply, and posts the outcome to zfb_orderHandler.
	 */
	private void requestOrder_ZFB(int inputMoney,String poundage){
		//发送tcp生成订单号
		inputMoney = inputMoney*100;
		// The yuan amount has already been multiplied by 100 here, so ORDERMONEY is in hundredths
		// of a yuan, for example 50 yuan is sent as 5000.
		try{
			JSONObject json = new JSONObject();
			json.put("USERID", MainActivity.userId);
			json.put("IMEI", MainActivity.IMSI);
			json.put("CITYNO", Constants.CITY_NO);
			json.put("CARDNO", MainActivity.cardNo);
			json.put("CARDTX", MainActivity.type);
			json.put("CARDTYPE", MainActivity.cardType);
			json.put("PAYTYPE", "1");//支付宝支付
			json.put("ORDERMONEY", inputMoney);
			json.put("POUNDAGE", poundage);
			json.put("ORDERTYPE", "1");
			json.put("TEMINALID", MainActivity.temId);
			json.put("CALLTIME", System.currentTimeMillis());
			// The signature covers only the keys listed here, taken in this order, so a new
			// request field must also be added to this array for it to be signed.
			String[] params = new String[]{"USERID","IMEI","CITYNO","CARDTX","CARDNO","CARDTYPE","PAYTYPE","ORDERMONEY","POUNDAGE","ORDERTYPE","TEMINALID","CALLTIME"};
			// The signing string from Client.getSignParm is hashed with AppDes.MD5 to make the
			// request signature.
			String sign = AppDes.MD5(Client.getSignParm(json, params));
			// SIGN is added after hashing, so it is never part of its own input.
			json.put("SIGN", sign);
			// Strips every backslash from the serialized JSON before sending; the call blocks
			// until the reply is read.
			String rdata = Client.sendData("2051", json.toString().replace("\\", ""));
			ApplyForOrderBean bean = MyJSONParser.parse_ApplyForOrder(rdata);
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			// Only "9000" counts as success; any other code sends its message text through message
			// 0 to be shown as a toast.
			if("9000".equals(retCode)){
				String payUrl=bean.getPAYURL();
				orderNo=bean.getORDERNO();
				String SIGN=bean.getSIGN();
				JSONObject jsonCheck = new JSONObject();
				jsonCheck.put("ORDERNO", orderNo);
				jsonCheck.put("PAYURL", payUrl);			
				String[] paramsCheck = new String[]{"ORDERNO","PAYURL"};
				// The reply is checked by hashing ORDERNO and PAYURL the same way and comparing,
				// ignoring case, with the returned SIGN; a mismatch sends 5555 and no payment
				// starts.
				String signCheck = AppDes.MD5(Client.getSignParm(jsonCheck, paramsCheck));
				if(SIGN.equalsIgnoreCase(signCheck)){
					// payInfo is written before message 9000 is sent, so the Alipay thread started
					// by zfb_orderHandler reads the new value.
					payInfo = payUrl.replace("'", "");
					if (MainActivity.isPrint) {
						Log.e("0000", "payInfo----->"+payInfo);
					}
					zfb_orderHandler.sendEmptyMessage(9000);
				}else{
					zfb_orderHandler.sendEmptyMessage(5555);
				}
			}else{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retMsg;
				zfb_orderHandler.sendMessage(msg);
			}
		}catch(Exception e){
			// Any failure, including a parse error or a network error, ends up as message 1008, a
			// server-timeout toast, on handler.
			if (MainActivity.isPrint) {
				System.out.println(e);
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			//异常
			handler.sendEmptyMessage(1008);
		}
	}
	/**
	 * 向后台请求订单信息（银联）
	 */
	private void requestOrder_YL(int inputMoney){
		//发送tcp生成订单号
		inputMoney = inputMoney*100;
		try{
			// Same flow as requestOrder_ZFB, but with PAYTYPE "2", a fixed POUNDAGE of "0",
			// command "3051", and a PAYTN transaction number in place of PAYURL; results go to
			// yl_orderHandler.
			JSONObject json = new JSONObject();
			json.put("USERID", MainActivity.userId);
			json.put("IMEI", MainActivity.IMSI);
			json.put("CITYNO", Constants.CITY_NO);
			json.put("CARDNO", MainActivity.cardNo);
			json.put("CARDTX", MainActivity.type);
			json.put("CARDTYPE", MainActivity.cardType);
			json.put("PAYTYPE", "2");//银联支付
			json.put("ORDERMONEY", inputMoney);
			json.put("POUNDAGE", "0");
			json.put("ORDERTYPE", "1");
			json.put("TEMINALID", MainActivity.temId);
			json.put("CALLTIME", System.currentTimeMillis());
			String[] params = new String[]{"USERID","IMEI","CITYNO","CARDTX","CARDNO","CARDTYPE","PAYTYPE","ORDERMONEY","POUNDAGE","ORDERTYPE","TEMINALID","CALLTIME"};
			String sign = AppDes.MD5(Client.getSignParm(json, params));
			json.put("SIGN", sign);
			// Reply fields are checked as ORDERNO plus PAYTN; only a matching signature stores tn
			// for the UnionPay plugin.
			String rdata = Client.sendData("3051", json.toString().replace("\\", ""));
			ApplyForYlOrderBean bean = MyJSONParser.parse_ApplyForYlOrder(rdata);
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			if("9000".equals(retCode)){
				String payTn = bean.getPAYTN();
				orderNo = bean.getORDERNO();
				String SIGN = bean.getSIGN();	
				JSONObject jsonCheck = new JSONObject();
				jsonCheck.put("ORDERNO", orderNo);
				jsonCheck.put("PAYTN", payTn);
				String[] paramsCheck = new String[]{"ORDERNO","PAYTN"};
				String signCheck = AppDes.MD5(Client.getSignParm(jsonCheck, paramsCheck));
				if(SIGN.equalsIgnoreCase(signCheck)){
					tn = bean.getPAYTN();
					orderNo = bean.getORDERNO();
					yl_orderHandler.sendEmptyMessage(9000);
				}else{
					yl_orderHandler.sendEmptyMessage(5555);
				}
			}else{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retMsg;
				yl_orderHandler.sendMessage(msg);
			}
		}catch(Exception e){
			if (MainActivity.isPrint) {
				System.out.println(e);
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			//异常
			handler.sendEmptyMessage(1008);
		}
	}
	/**
	 * 启动银联控件
	 */
	@Override
	public void doStartUnionPayPlugin(Activity activity, String tn,
			String mode) {
		// Starts the UnionPay plugin activity with the transaction number and mode; its outcome
		// returns through onActivityResult.
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
				tn, mode);
	}
	@Override
	public void updateTextView(TextView tv) {

	}
	/**
	 * 接收支付成功、失败、取消的消息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result_msg comes from BasePayActivity and is compared with three exact strings; any
		// other value shows nothing.
		if (result_msg.equals("支付成功！")) {

			ToastUtils.show(context, "支付成功", Toast.LENGTH_SHORT);
			dialog = new LoadingDialog(context, "请稍等...");
			dialog.setCancelable(false);
			dialog.show();
			// After a successful UnionPay payment, a new blocking loading dialog is shown and the
			// result is reported on a worker thread.
			new Thread(){

				@Override
				public void run() {
					sendResult_YL();
				}
			}.start();
		} else if (result_msg.equals("支付失败！")) {
			ToastUtils.show(context, "支付失败", Toast.LENGTH_SHORT);
		} else if (result_msg.equals("用户取消了支付")) {
			ToastUtils.show(context, "用户取消了支付", Toast.LENGTH_SHORT);
		}	
	}

	/**
	 * 银联支付的post请求数据
	 **/
	private void sendResult_YL(){
		// Reports a paid UnionPay order with command "3980", signing USERID, ORDERNO, TRADENO,
		// IMEI and CALLTIME in that order.
		try{

			JSONObject json = new JSONObject();
			json.put("USERID", MainActivity.userId);
			json.put("ORDERNO", orderNo);
			// TRADENO is sent as an empty string but is still included in the signature, in its
			// listed position.
			json.put("TRADENO", "");
			json.put("IMEI", MainActivity.IMSI);
			json.put("CALLTIME", System.currentTimeMillis());
			String[] params = new String[]{"USERID","ORDERNO","TRADENO","IMEI","CALLTIME"};
			String sign = AppDes.MD5(Client.getSignParm(json, params));
			json.put("SIGN", sign);
			String rdata = Client.sendData("3980", json.toString().replace("\\", ""));
			TreatmentResultsBean bean = MyJSONParser.parse_TreatmentResults(rdata);
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			// A non-numeric code makes Integer.valueOf throw, which lands in the catch and shows
			// message 1008.
			if(Integer.valueOf(retCode)==9000){
				String cardNo = bean.getCARDNO();
				// ChipRecharge reads these static fields after this activity finishes, so they
				// must be set before message 9000 is posted.
				MainActivity.orderNoForChipRechargePage=orderNo;
				MainActivity.inputMoneyReForChipRechargePage=mMoney;
				MainActivity.cardNoForChipRechargePage=cardNo;
				handler.sendEmptyMessage(9000);
			}else{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retMsg;
				handler.sendMessage(msg);
			}
		}catch(Exception e){
			if (MainActivity.isPrint) {
				System.out.println(e);
			}
			//异常
			handler.sendEmptyMessage(1008);
		}	
	}

	/**
	 * 支付宝支付post请求
	 */
	private void sendResult_ZFB(){
		// Alipay version of sendResult_YL: it sends tradeNo and uses command "2980", with the same
		// signing and success handling.
		try{
			JSONObject json = new JSONObject();
			json.put("USERID", MainActivity.userId);
			json.put("ORDERNO", orderNo);
			json.put("TRADENO", tradeNo);
			json.put("IMEI", MainActivity.IMSI);
			json.put("CALLTIME", System.currentTimeMillis());
			String[] params = new String[]{"USERID","ORDERNO","TRADENO","IMEI","CALLTIME"};
			String sign = AppDes.MD5(Client.getSignParm(json, params));
			json.put("SIGN", sign);
			String rdata = Client.sendData("2980", json.toString().replace("\\", ""));

			TreatmentResultsBean bean = MyJSONParser.parse_TreatmentResults(rdata);
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			if(Integer.valueOf(retCode)==9000){
				String cardNo = bean.getCARDNO();
				MainActivity.orderNoForChipRechargePage=orderNo;
				MainActivity.inputMoneyReForChipRechargePage=mMoney;
				MainActivity.cardNoForChipRechargePage=cardNo;
				handler.sendEmptyMessage(9000);
			}else{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retMsg;
				handler.sendMessage(msg);
			}
		}catch(Exception e){
			if (MainActivity.isPrint) {
				System.out.println(e);
			}
			//异常
			handler.sendEmptyMessage(1008);
		}	
	}
	/**
	 * 处理请求结果和错误提示
	 */
	Handler handler = new Handler(){
		// Handles the reported result and general errors. It dismisses the loading dialog first so
		// no outcome leaves it on screen, even when the worker's catch did not dismiss it.
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			// Success moves to ChipRecharge and finishes this page, so pressing back does not
			// return to a completed order.
			case 9000://成功
				Intent mIntent = new Intent();
				mIntent.setClass(AirRechargeCardNo.this, ChipRecharge.class); 
				startActivity(mIntent);
				finish();
				break;
			case 0://返回错误
				ToastUtils.show(context, msg.obj.toString());
				break;
			case 9994://手机时间不正确
				ToastUtils.show(context, "请检查您手机的时间是否正确");
				break;
			case 1000://异常
				ToastUtils.show(context, "网络连接失败，请稍后再试");
				break;
			case 1008://异常
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
				break;
			case 9900:
				ToastUtils.show(context, "上传报文参数错误");
				break;
			case 9300:
				ToastUtils.show(context, "订单查询失败或者不存在");
				break;
			// Code 9999 sends the user back to MainActivity and closes this page.
			case 9999://失败
				ToastUtils.show(context, "系统错误,请手动刷新订单记录。");
				startActivity(new Intent(AirRechargeCardNo.this, MainActivity.class));
				finish();
				break;
			case 9302://失败
				ToastUtils.show(context, "付款失败");
				break;
			case 9301://失败
				ToastUtils.show(context, "银联返回错误");
				break;
			case 1111:
				ToastUtils.show(context, "请选择支付方式");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Handles the result of creating a UnionPay order. Code 9000 starts the plugin with the tn
	 * stored by requestOrder_YL.
	 */
	Handler yl_orderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 9000://银联支付
				doStartUnionPayPlugin(AirRechargeCardNo.this,
						tn, MainActivity.mMode);
				break;
			case 9210://充值金额必须是10的整数倍
				ToastUtils.show(context, "充值金额必须是10的整数倍。");
				startActivity(new Intent(AirRechargeCardNo.this,MainActivity.class));
				finish();
				break;
			case 9211://卡内余额不能超过500元，本次不能进行充值
				ToastUtils.show(context, "卡内余额不能超过500元，本次不能进行充值。");
				startActivity(new Intent(AirRechargeCardNo.this,MainActivity.class));
				finish();
				break;
			// Codes 9212, 9213 and 9214 offer a dialog: confirming opens TransactionRecords and
			// finishes this page, while cancelling only closes the dialog and keeps the page.
			case 9212:
				//转到订单页面
				new AlertDialog.Builder(AirRechargeCardNo.this)    
				.setTitle("提醒")  
				.setMessage("该卡有未完成卡片充值的订单，请先完成上一个订单。")    
				.setPositiveButton("确定",  new DialogInterface.OnClickListener() {     
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(AirRechargeCardNo.this,TransactionRecords.class);
						startActivity(intent);
						finish();
					}    
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
				break;
			case 9213:
				//转到订单页面
				new AlertDialog.Builder(AirRechargeCardNo.this)    
				.setTitle("提醒")  
				.setMessage("该卡有未完成卡片付款的订单，请先完成或者取消上一个订单。")    
				.setPositiveButton("确定",  new DialogInterface.OnClickListener() {     
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(AirRechargeCardNo.this,TransactionRecords.class);
						startActivity(intent);
						finish();
					}    
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
				break;
			case 9214:
				new AlertDialog.Builder(AirRechargeCardNo.this)    
				.setTitle("提醒")  
				.setMessage("该卡有未完成的订单，请先完成或者取消上一个订单。")    
				.setPositiveButton("确定",  new DialogInterface.OnClickListener() {     
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(AirRechargeCardNo.this,TransactionRecords.class);
						startActivity(intent);
						finish();
					}    
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
				break;
			case 5555:
				ToastUtils.show(context, "签名错误，非正常数据！");
				break;
			case 0://返回错误
				ToastUtils.show(context, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 支付宝交易结果的回调消息
	 */
	private Handler mHandler = new Handler() {
		// Receives the raw Alipay result string posted by the payment thread under SDK_PAY_FLAG.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				// Status "9000" reports the order to the server, "8000" only shows a pending toast
				// without reporting, and any other status is treated as failure.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtils.show(context, "支付成功");
					dialog = new LoadingDialog(context, "请稍等...");
					dialog.setCancelable(false);
					dialog.show();
					new Thread(){

						@Override
						public void run() {
							sendResult_ZFB();
						}
					}.start();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtils.show(context, "支付结果确认中");

					} else {
						// 其他值都按支付失败处理
						ToastUtils.show(context, "支付失败");

					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	/**
	 * 订单的情况
	 */
	private Handler zfb_orderHandler = new Handler() {
		// Handles the result of creating an Alipay order; it shares codes 9210 to 9214, 5555 and 0
		// with yl_orderHandler and adds codes that return to MainActivity.
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 9000://调起支付宝支付
				// PayTask.pay blocks while the Alipay flow runs, so it needs its own thread; its
				// result is posted to mHandler.
				new Thread(){
					public void run() {
						PayTask alipay = new PayTask(AirRechargeCardNo.this);
						// 调用支付接口，获取支付结果
						String result = alipay.pay(payInfo, true);
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					};
				}.start();
				break;
			case 9210://充值金额必须是10的整数倍
				ToastUtils.show(context, "充值金额必须是10的整数倍。");
				startActivity(new Intent(AirRechargeCardNo.this,MainActivity.class));
				finish();
				break;
			case 9211://卡内余额不能超过500元，本次不能进行充值
				ToastUtils.show(context, "卡内余额不能超过500元，本次不能进行充值。");
				startActivity(new Intent(AirRechargeCardNo.this,MainActivity.class));
				finish();
				break;
			case 9212:
				//转到订单页面
				new AlertDialog.Builder(AirRechargeCardNo.this)    
				.setTitle("提醒")  
				.setMessage("该卡有未完成卡片充值的订单，请先完成上一个订单。")    
				.setPositiveButton("确定",  new DialogInterface.OnClickListener() {     
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(AirRechargeCardNo.this,TransactionRecords.class);
						startActivity(intent);
						finish();
					}    
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
				break;
			case 9213:
				//转到订单页面
				new AlertDialog.Builder(AirRechargeCardNo.this)    
				.setTitle("提醒")  
				.setMessage("该卡有未完成卡片付款的订单，请先完成或者取消上一个订单。")    
				.setPositiveButton("确定",  new DialogInterface.OnClickListener() {     
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(AirRechargeCardNo.this,TransactionRecords.class);
						startActivity(intent);
						finish();
					}    
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
				break;
			case 9214:
				//转到订单页面
				new AlertDialog.Builder(AirRechargeCardNo.this)    
				.setTitle("提醒")  
				.setMessage("该卡有未完成的订单，请先完成或者取消上一个订单。")    
				.setPositiveButton("确定",  new DialogInterface.OnClickListener() {     
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(AirRechargeCardNo.this,TransactionRecords.class);
						startActivity(intent);
						finish();
					}    
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
				break;
			// Codes 9215 and 9216 show the same message and both return to MainActivity.
			case 9215:
				ToastUtils.show(context, "生成充值订单号失败！");
				startActivity(new Intent(AirRechargeCardNo.this,MainActivity.class));
				finish();
				break;
			case 9216:
				ToastUtils.show(context, "生成充值订单号失败！");
				startActivity(new Intent(AirRechargeCardNo.this,MainActivity.class));
				finish();
				break;
			case 9898:
				ToastUtils.show(context, "交易已受理，请稍后查询结果。");
				startActivity(new Intent(AirRechargeCardNo.this,MainActivity.class));
				finish();
				break;
			case 9280://已付款
				ToastUtils.show(context, "订单已付款成功。");
				startActivity(new Intent(AirRechargeCardNo.this,MainActivity.class));
				finish();
				break;
			case 9217://返回错误
				ToastUtils.show(context, "银联返回错误。");
				startActivity(new Intent(AirRechargeCardNo.this,MainActivity.class));
				finish();
				break;
			case 9999://系统错误
				ToastUtils.show(context, "系统错误。");
				startActivity(new Intent(AirRechargeCardNo.this,MainActivity.class));
				finish();
				break;
			case 5555:
				ToastUtils.show(context, "签名错误，非正常数据！");
				break;
			case 0://返回错误
				ToastUtils.show(context, msg.obj.toString());
				break;
			case 9994://手机时间不正确
				ToastUtils.show(context, "请检查您手机的时间是否正确");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 对选择的金额进行选择背景的设置，btn1为选中的按钮
	 */
	public void select(Button btn1,Button btn2,Button btn3,Button btn4,Button btn5,Button btn6){

		// Highlights btn1 and resets the other five to the unselected look; callers pass the
		// clicked button first, followed by the rest.
		btn1.setBackgroundColor(getResources().getColor(R.color.selectormoney_bg_blue));
		btn1.setTextColor(getResources().getColor(R.color.white));
		btn2.setBackgroundResource(R.drawable.airrecharge_money);
		btn2.setTextColor(getResources().getColor(R.color.selectormoney_text_blue));
		btn3.setBackgroundResource(R.drawable.airrecharge_money);
		btn3.setTextColor(getResources().getColor(R.color.selectormoney_text_blue));
		btn4.setBackgroundResource(R.drawable.airrecharge_money);
		btn4.setTextColor(getResources().getColor(R.color.selectormoney_text_blue));
		btn5.setBackgroundResource(R.drawable.airrecharge_money);
		btn5.setTextColor(getResources().getColor(R.color.selectormoney_text_blue));
		btn6.setBackgroundResource(R.drawable.airrecharge_money);
		btn6.setTextColor(getResources().getColor(R.color.selectormoney_text_blue));
	}
	/**
	 * Resets all six presets, clears mMoney and disables them, so only the typed amount can be
	 * submitted afterwards.
	 */
	public void cancleSelect(Button btn1,Button btn2,Button btn3,Button btn4,Button btn5,Button btn6){
		btn1.setBackgroundResource(R.drawable.airrecharge_money);
		btn1.setTextColor(getResources().getColor(R.color.selectormoney_text_blue));
		btn2.setBackgroundResource(R.drawable.airrecharge_money);
		btn2.setTextColor(getResources().getColor(R.color.selectormoney_text_blue));
		btn3.setBackgroundResource(R.drawable.airrecharge_money);
		btn3.setTextColor(getResources().getColor(R.color.selectormoney_text_blue));
		btn4.setBackgroundResource(R.drawable.airrecharge_money);
		btn4.setTextColor(getResources().getColor(R.color.selectormoney_text_blue));
		btn5.setBackgroundResource(R.drawable.airrecharge_money);
		btn5.setTextColor(getResources().getColor(R.color.selectormoney_text_blue));
		btn6.setBackgroundResource(R.drawable.airrecharge_money);
		btn6.setTextColor(getResources().getColor(R.color.selectormoney_text_blue));
		mMoney="";
		btn1.setEnabled(false);
		btn2.setEnabled(false);
		btn3.setEnabled(false);
		btn4.setEnabled(false);
		btn5.setEnabled(false);
		btn6.setEnabled(false);
	}
	@Override
	public void onClick(View v) {

		Button btn = (Button) v;
		// Takes the text before "元" as the amount, for example a label "50元" gives "50".
		mMoney = btn.getText().toString().split("元")[0];
		switch (v.getId()) {
		case R.id.two:
			select(two,one,three,four,five,six);
			break;
		case R.id.one:
			select(one,two,three,four,five,six);
			break;
		case R.id.three:
			select(three,two,one,four,five,six);
			break;
		case R.id.four:
			select(four,two,three,one,five,six);
			break;
		case R.id.five:
			select(five,two,three,four,one,six);
			break;
		case R.id.six:
			select(six,two,three,four,five,one);
			break;
		}
	}
	/**
	 * 调用手续费
	 */
	private void getPoundage(int inMoney,String payType){
		//发送tcp 获取手续费
		inMoney = inMoney*100;
		// Asks the server for the fee with command "2003", signing USERID, IMEI, PAYTYPE,
		// ORDERMONEY and CALLTIME in that order.
		try{
			// Stored in hundredths of a yuan so the fee dialog's confirm action can read it later.
			rechargeMoney=inMoney;
			JSONObject json = new JSONObject();
			json.put("USERID", MainActivity.userId);
			json.put("IMEI", MainActivity.IMSI);
			json.put("PAYTYPE", payType);
			json.put("ORDERMONEY", rechargeMoney);
			json.put("CALLTIME", System.currentTimeMillis());
			String[] params = new String[]{"USERID","IMEI","PAYTYPE","ORDERMONEY","CALLTIME"};
			String sign = AppDes.MD5(Client.getSignParm(json, params));
			json.put("SIGN", sign);
			String rdata = Client.sendData("2003", json.toString().replace("\\", ""));
			GetPoundageBean bean = MyJSONParser.parse_GetPoundage(rdata);
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			if("9000".equals(retCode)){
				// poundage is set before message 9000 is posted, so getPoundageHandler reads the
				// new value.
				poundage = bean.getPOUNDAGE();
				getPoundageHandler.sendEmptyMessage(9000);
			}else{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retMsg;
				getPoundageHandler.sendMessage(msg);
			}
		}catch(Exception e){
			if (MainActivity.isPrint) {
				System.out.println(e);
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			//异常
			handler.sendEmptyMessage(1008);
		}
	}
	/**
	 * Shows the fee and asks for confirmation; only confirming with Alipay selected goes on to
	 * create an order on a worker thread.
	 */
	Handler getPoundageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 9000:
				// Converts the fee to yuan for display, for example "150" is shown as "1.5元".
				Double poundageDouble = (  Double.valueOf(poundage)/100);//已元为单位
				String poundage_yuan = poundageDouble+"";
				AlertDialog.Builder  builder = new AlertDialog.Builder(context)
				.setTitle("提醒")  
				.setMessage("本次充值需要支付手续费"+poundage_yuan+"元")    
				.setPositiveButton("确定",  new DialogInterface.OnClickListener() {   

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						new Thread(){
							public void run() {
								//生成订单
								if(pType.equals("zhifubao"))
								{
									requestOrder_ZFB(rechargeMoney,poundage);
								}
							};
						}.start();
					}    
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();//显示

				break;
			case 0://返回错误
				ToastUtils.show(context, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
}
