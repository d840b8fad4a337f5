/*
 * Lets the user top up a card online: pick a preset amount or type one in yuan, enter a card
 * number (auto-completed from numbers saved locally), choose UnionPay or Alipay, then submit.
 * Submission checks the input on the UI thread, then starts a worker thread that builds an
 * MD5-signed JSON request, sends it with Client.sendData and verifies the signature on the reply.
 * Results come back as Message codes to Handlers on the main thread: orderHandler starts Alipay's
 * PayTask and yl_orderHandler starts the UnionPay plugin. After a successful payment a second
 * signed request reports the result, and handler shows its outcome. Fields such as cardNo,
 * orderNo, payInfo and tn are written on worker threads and read by later steps, so each step
 * depends on the one before having set them.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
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
import com.tordevia.cardpay.dao.FillCardNoDao;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.table.FillCardNos;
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

import java.util.List;

import org.json.JSONObject;

/**
 * 空中充值 页面
 *
 */
@SuppressLint("HandlerLeak")
public class AirRechargeCardNoFill extends BasePayActivity implements View.OnClickListener {
	
	/**
	 * The what code for the Alipay result that the PayTask thread in orderHandler posts to
	 * mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
	/**充值金额（分）*/
	private int rechargeMoney;
	
	/**
	 * Set from the verified order reply by either request method, then sent back to the server by
	 * sendResult_ZFB or sendResult_YL.
	 */
	private String orderNo = "";
	private String tradeNo = "";
	/**
	 * Amount in yuan as a digit string. A preset button sets it to the text before 元, and submit
	 * replaces it with the custom field when that field is not empty. cancleSelect and emptying
	 * the custom field reset it to "".
	 */
	private String mMoney = "";
	/**
	 * True when the last card-number lookup found no saved card, which makes submit require a
	 * matching entry in the confirmation field. It starts false and is only updated when the card
	 * field's text changes.
	 */
	private boolean sureIsVisble = false;
	/**
	 * Alipay order string passed to PayTask.pay. It is set by requestOrder_ZFB before orderHandler
	 * receives 9000.
	 */
	private String payInfo = "";
	/**
	 * "" until a payment row or radio button is clicked, then "yinlian" (UnionPay) or "zhifubao"
	 * (Alipay). The submit thread picks the request method from this value.
	 */
	private String pType = "";
	/**
	 * Captured from the input field at submit time and read later by the request threads.
	 */
	private String cardNo;
	
	/**
	 * Fee returned by getPoundage as a string in fen. getPoundageHandler converts it to yuan for
	 * display.
	 */
	private String poundage;// 手续费
	
	/**交易流水号*/
	private String tn = "";

	private RelativeLayout title;
	private EditText other;
	private TextView etAirrechargeCardnoOther;
	private Button one;	private Button two;	private Button three;
	private Button four;private Button five;private Button six;
	private RadioButton rb1; private RadioButton rb2;private RadioButton rb3;
	private RelativeLayout rl_yinlian;
	private RelativeLayout rl_weixin;
	private RelativeLayout rl_zhifubao;
	
	/**
	 * Card-number field whose drop-down is fed by SelectCardNoAdapter from FillCardNoDao lookups.
	 */
	private AutoCompleteTextView etAirrechargeCardno;
	private Button mButton;
	private LoadingDialog dialog;
	Context context;
	
	FillCardNoDao fillCardNoDao;
	//按关键字查询的本地缓存cardno
	List<FillCardNos> list_cardNos;
	/*查询本地cardno关键字数据集合*/
	List<FillCardNos> queryCardNos;
	
	/**自动填充适配器*/
	SelectCardNoAdapter autoAdapter;
	/**自定义适配器*/
	SelectCardNoAdapter selectCardNoAdapter;
	
	/**
	 * Wires the views and installs the text watchers and click listeners. No network work starts
	 * until the submit button is pressed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_airrechargecardnofill);
		
		context = this;
		
		fillCardNoDao = FillCardNoDao.getInstance(context);
		
		// One non-cancelable loading dialog, shown before an order request. Whichever Handler
		// receives the reply dismisses it.
		dialog = new LoadingDialog(this, "请稍等...");
		dialog.setCancelable(false);
		
		title = (RelativeLayout) findViewById(R.id.title);
		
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

		rl_yinlian = (RelativeLayout) findViewById(R.id.rl_yinlian);
		rl_zhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
		rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);

		other = (EditText) findViewById(R.id.other);
		other.addTextChangedListener(new TextWatcher() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onTextChanged(CharSequence s , int start, int before, int count) {
				// 输入金额时，自动将Button选中状态清空
				if (s.length() != 0) {
					// start == 0 means the edit began at the first character, for example the
					// first digit typed into an empty field. So the presets are cleared and
					// disabled at that point rather than on every keystroke.
					if (start == 0) {
						cancleSelect(one, two, three, four, five, six);
					}
				} else {
					// Emptying the custom amount clears the amount and re-enables the six presets,
					// so a preset can be picked again.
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
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		etAirrechargeCardno = (AutoCompleteTextView) findViewById(R.id.etAirrechargeCardno);
		// Moves the cursor to offset 8. setSelection throws for an index past the end, so the
		// field's starting text must be at least 8 characters long.
		etAirrechargeCardno.setSelection(8);
		
		etAirrechargeCardnoOther = (TextView) findViewById(R.id.etAirrechargeCardnoOther);
		
		/*AutoCompleteTextView的数据来源是从输入第一个字符开始输出关键字*/
		etAirrechargeCardno.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				//只有当有输入的情况下，才会去查询已经存在的
				if(s.length() != 0){
					//输入时就开始去查询
					list_cardNos = fillCardNoDao.findAllFillsCardNosLikeKey(s.toString());
					// Queries the DAO on every change, using the whole current text as the key. A
					// null result counts as no match.
					int size = list_cardNos == null? 0:list_cardNos.size();
					// No saved card matches the text, so submit will ask for the number a second
					// time.
					if(size == 0){
						sureIsVisble = true;
					}else{
						sureIsVisble = false;
						// A fresh adapter is set on each change. Its filter replaces the adapter's
						// list with list_cardNos, so the drop-down shows the latest DAO query.
						autoAdapter = new SelectCardNoAdapter(queryCardNos,context);
					   //处理自动填充
						etAirrechargeCardno.setAdapter(autoAdapter);
						// Threshold 1 lets the drop-down start filtering after one typed
						// character.
						etAirrechargeCardno.setThreshold(1);
						//点击自动填充选项后获取选中的数据
						etAirrechargeCardno.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								//获得选中的卡号
								String selectedCardNo = queryCardNos.get(position).getCARDNO();
								etAirrechargeCardno.setText(selectedCardNo);
								// Puts the cursor at offset 19, the end of a 19-character card
								// number. setSelection throws if the chosen text is shorter than
								// that.
								etAirrechargeCardno.setSelection(19);
							}
						});
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		// The rows and the radio buttons each set pType and check one of rb1/rb2 while unchecking
		// the other, which keeps the two choices exclusive.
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

		mButton = (Button) findViewById(R.id.btn_airrecharge_commit);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: amount source, card number, confirmation, then amount.
				// Each failure shows a toast and returns before any network call.
				String otherMoney = other.getText().toString();
				
				// A non-empty custom amount overrides the preset. When the field is empty, mMoney
				// keeps the value set by the preset button.
				if(otherMoney != null && !otherMoney.equals("")){
					mMoney = otherMoney;
				}
				
				cardNo = etAirrechargeCardno.getText().toString();

				// Card length rules: empty prompts for input, exactly 16 is refused as an M1 card,
				// and any other length under 19 is invalid. For example, 18 characters is rejected
				// and 19 or more passes.
				if (cardNo.equals("")) {
					ToastUtils.show(context, "请输入卡号");
					return;
				} else if(cardNo.length() == 16){
					showToast("不支持M1卡充值");
					
					return;
				} else if(cardNo.length() < 19){
					showToast("请输入合法的CPU卡卡号");
					
					return;
				}
				
				//本地没有记录的卡号需要输入两次确认
				if(sureIsVisble){
					String cardNoOther = etAirrechargeCardnoOther.getText().toString();
					if(cardNoOther.equals("")){
						ToastUtils.show(context, "请再次输入卡号以便确认");
						return;
					}
					if (!cardNo.equals(cardNoOther)) {
						ToastUtils.show(context, "两次输入的卡号不一致，请重新输入");
						return;
					}
				}
				
				
				
				// 没充值金额
				if (mMoney == null || mMoney.equals("")) {
					ToastUtils.show(context, "请选择充值金额");
				} else {
					
					// Parses the yuan amount, for example "30" becomes 30.
					final int inputMoney = Integer.parseInt(mMoney);
					
					// Same as inputMoney == 0, so input such as "00" (which parses to 0) is also
					// refused.
					if (String.valueOf(inputMoney).equals("0")) {
						if (MainActivity.isPrint) {
							System.out.println("error");
						}
						ToastUtils.show(context, "输入的金额不能是0元");
					} else if( (inputMoney % 10) != 0){
						ToastUtils.show(context, "充值金额必须是10的整数倍");
						
					} else {
						// Connectivity is checked on the UI thread before the loading dialog and
						// the worker thread start.
						if (ConnectionDetector.isConnection(context)) {
							// 有可用的网络,发送充值请求数据
							
							//发送获取订单的请求
							if (dialog != null) {
								dialog.show();
							}

							// The network calls run on this thread. Their outcomes return through
							// Handlers bound to the main thread.
							new Thread() {

								public void run() {
									// No payment method chosen: 1111 makes handler show a prompt
									// to choose one.
									if ("".equals(pType)) {
									    if (dialog != null) {
									        dialog.dismiss();
									    }
										handler.sendEmptyMessage(1111);
									} else if(pType.equals("yinlian")){
										requestOrder_YL(inputMoney);
									} else if(pType.equals("zhifubao")){
										requestOrder_ZFB(inputMoney, "0");
									}
								}

							}.start();
						} else {
							// 没可用的网络
							ToastUtils.show(context, "没有可用的网络，请检查！");
						}
					}
					
				}
			}
			
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When SharedPre reports a theme change, colour indexes 0, 1 and 2 pick the title
		// background.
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
			// Any other colour index leaves the title background as it is.
			default:
				break;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				ToastUtils.show(context, msg.obj.toString());
				break;
			case 1111:
				ToastUtils.show(context, "请选择支付方式");
				break;
			case 9000:
				// Payment reported successfully. The non-cancelable dialog's OK button opens
				// RechargeOutlets and closes this page.
				new AlertDialog.Builder(AirRechargeCardNoFill.this)
				.setCancelable(false)
				.setTitle("提醒")
				.setMessage("付款成功，请您到线下补登点进行补登充值！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(AirRechargeCardNoFill.this,
								RechargeOutlets.class));
						AirRechargeCardNoFill.this.finish();
					}
				}).create().show();
				
				break;
			case 9300:
				ToastUtils.show(context, "订单查询失败或者不存在");
				break;
			case 9301:
				ToastUtils.show(context, "银联返回错误");
				break;
			case 9302:
				ToastUtils.show(context, "付款失败");
				break;
			case 9900:
				ToastUtils.show(context, "上传报文参数错误");
				break;
			// A system error sends the user back to MainActivity and closes this page.
			case 9999:
				ToastUtils.show(context, "系统错误,请手动刷新订单记录。");
				startActivity(new Intent(AirRechargeCardNoFill.this,
						MainActivity.class));
				AirRechargeCardNoFill.this.finish();
				break;
			case 9994:
				ToastUtils.show(context, "请检查您手机的时间是否正确");
				break;
			case 1000:
				ToastUtils.show(context, "网络连接失败，请稍后再试");
				break;
			case 1008:
				ToastUtils.show(context, "连接服务器超时，请稍后再试");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Receives getPoundage's outcome: code 0 shows the server message, and 9000 means poundage has
	 * been set.
	 */
	Handler getPoundageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				ToastUtils.show(context, msg.obj.toString());
				break;
			case 9000:
				// An empty or "0" fee places the Alipay order at once with fee "0", without asking
				// the user.
				if("".equals(poundage) || "0".equals(poundage)){
					new Thread() {
						public void run() {
							requestOrder_ZFB(rechargeMoney, "0");
						}
					}.start();
				}else{
					// Converts the fee from fen to yuan for the prompt, for example "150" becomes
					// 1.5 and is shown as "1.5".
					double poundage_fen = Double.valueOf(poundage);
					String poundage_yuan = (poundage_fen / 100) + "";
					
					AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setTitle("提醒")
					.setMessage("需要支付手续费"+poundage_yuan+"元")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The order is placed only after the user confirms, on its own thread.
							// Cancel just closes the prompt.
							new Thread() {
								public void run() {
									requestOrder_ZFB(rechargeMoney, poundage);
								}
							}.start();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
						}
					});
					builder.create().show();
				}
				break;
			}			
		}
	};
	
	/**
	 * 支付宝支付结果 handle
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Reads the raw PayTask result string through PayResult and branches on its status: "9000"
		// paid, "8000" still being confirmed, anything else failed.
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”则代表支付成功，“8000”代表支付结果确认中
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtils.show(context, "支付成功");
					
					// A new loading dialog replaces the field so the report request shows
					// progress. handler dismisses it when sendResult_ZFB posts.
					dialog = new LoadingDialog(context, "请稍等...");
					dialog.setCancelable(false); 
					dialog.show();
					
					new Thread(){
						public void run() {
							sendResult_ZFB();
						}
					}.start();
				} 
				else if(TextUtils.equals(resultStatus, "8000")){
					ToastUtils.show(context, "支付结果确认中");

				}else {
					ToastUtils.show(context, "支付失败");
				}
				break;
			}
			default:
				break;
			}
		};
	};


	/**
	 * 获取手续费
	 */
	private void getPoundage(int inMoney, String payType) {
		// Converts yuan to fen, for example 30 becomes 3000. The fen value is kept in
		// rechargeMoney for getPoundageHandler.
		final int money = inMoney * 100;
		try {
			rechargeMoney = money;
			JSONObject json = new JSONObject();
			json.put("USERID", MainActivity.userId);
			json.put("IMEI", MainActivity.IMSI);
			json.put("PAYTYPE", payType);
			json.put("ORDERMONEY", rechargeMoney);
			json.put("CALLTIME", System.currentTimeMillis());

			// The signature covers only these keys: Client.getSignParm builds a string from them,
			// AppDes.MD5 hashes it, and the hash is added as SIGN.
			String[] params = { "USERID", "IMEI", "PAYTYPE", "ORDERMONEY",
					"CALLTIME" };
			String sign = Client.getSignParm(json, params);
			sign = AppDes.MD5(sign);
			json.put("SIGN", sign);

			// org.json escapes "/" as "\/". Removing backslashes undoes that, and it also drops
			// any other backslash in the values.
			String data = json.toString().replace("\\", "");
			// Sends the request under command code 2003 and receives the raw reply text to parse.
			String rdata = Client.sendData("2003", data);

			GetPoundageBean bean = MyJSONParser.parse_GetPoundage(rdata);
			String retcode = bean.getRETCODE();
			String retmsg = bean.getRETMSG();

			// The fee is stored before the message is posted so that getPoundageHandler can read
			// it.
			if ("9000".equals(retcode)) {
				poundage = bean.getPOUNDAGE();
				getPoundageHandler.sendEmptyMessage(9000);
			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retmsg;
				getPoundageHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any failure in the request, parse or bean access ends here and reaches the user as
			// 1008 (server timeout).
			if (MainActivity.isPrint) {
				System.out.println(e);
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			handler.sendEmptyMessage(1008);
		}
	}

	/**
	 * 充值   支付宝
	 */
	private void requestOrder_ZFB(int inputMoney, String poundage) {
		// Converts yuan to fen, for example 30 becomes 3000. The poundage argument is sent as
		// given.
		final int money = inputMoney * 100;
		try {
			JSONObject json = new JSONObject();
			json.put("USERID", MainActivity.userId);
			json.put("IMEI", MainActivity.IMSI);
			json.put("CITYNO", Constants.CITY_NO);
			json.put("CARDNO", cardNo);
			json.put("CARDTX", "");
			json.put("CARDTYPE", "");
			// PAYTYPE "1" marks this as an Alipay order. ORDERTYPE "2" is the same value the
			// UnionPay request uses.
			json.put("PAYTYPE", "1");
			json.put("ORDERMONEY", money);
			json.put("POUNDAGE", poundage);
			json.put("ORDERTYPE", "2");
			json.put("TEMINALID", MainActivity.temId);
			json.put("CALLTIME", System.currentTimeMillis());

			String[] params = { "USERID", "IMEI", "CITYNO", "CARDTX",
					"CARDNO", "CARDTYPE", "PAYTYPE", "ORDERMONEY", "POUNDAGE", "ORDERTYPE",
					"TEMINALID", "CALLTIME" };
			String sign = Client.getSignParm(json, params);
			sign = AppDes.MD5(sign);
			json.put("SIGN", sign);

			String data = json.toString().replace("\\", "");
			// Places the Alipay order under command code 2051.
			String rdata = Client.sendData("2051", data);

			ApplyForOrderBean bean = MyJSONParser.parse_ApplyForOrder(rdata);
			String retcode = bean.getRETCODE();
			String retmsg = bean.getRETMSG();

			if ("9000".equals(retcode)) {
				
				String payUrl = bean.getPAYURL();
				orderNo = bean.getORDERNO();
				String SIGN = bean.getSIGN();

				// Checks the reply by recomputing the signature over ORDERNO and PAYURL the same
				// way and comparing it, ignoring case, with the returned SIGN. A mismatch posts
				// 5555 and no payment starts.
				JSONObject myJson = new JSONObject();
				myJson.put("ORDERNO", orderNo);
				myJson.put("PAYURL", payUrl);

				String[] myParams = { "ORDERNO", "PAYURL" };
				String myStrSign = Client.getSignParm(myJson, myParams);
				myStrSign = AppDes.MD5(myStrSign);

				if (SIGN.equalsIgnoreCase(myStrSign)) {
					// The card is remembered only after a verified order, so later entries
					// auto-complete it and skip the confirmation field.
					if(!fillCardNoDao.isCardNoExists(cardNo)){
						fillCardNoDao.saveData(cardNo);
					}
					/***********第三方支付 *********/
					payInfo = payUrl.replace("'", "");
					// payInfo is set before this message is posted, so the PayTask thread started
					// by orderHandler reads the order string just prepared.
					orderHandler.sendEmptyMessage(9000);
				} else {
					orderHandler.sendEmptyMessage(5555);
				}
			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retmsg;
				orderHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			if (MainActivity.isPrint) {
				System.out.println(e);
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			handler.sendEmptyMessage(1008);
		}
	}
	
	/**
	 * 充值   银联支付
	 */
	private void requestOrder_YL(int inputMoney) {
		// Converts yuan to fen. The UnionPay order always sends POUNDAGE "0" and PAYTYPE "2".
		final int money = inputMoney * 100;
		try {
			JSONObject json = new JSONObject();
			json.put("USERID", MainActivity.userId);
			json.put("IMEI", MainActivity.IMSI);
			json.put("CITYNO", Constants.CITY_NO);
			json.put("CARDNO", cardNo);
			json.put("CARDTX", "");
			json.put("CARDTYPE", "");
			json.put("PAYTYPE", "2");
			json.put("ORDERMONEY", money);
			json.put("POUNDAGE", "0");
			json.put("ORDERTYPE", "2");
			json.put("TEMINALID", MainActivity.temId);
			json.put("CALLTIME", System.currentTimeMillis());

			String[] params = { "USERID", "IMEI", "CITYNO", "CARDTX",
					"CARDNO", "CARDTYPE", "PAYTYPE", "ORDERMONEY", "POUNDAGE", "ORDERTYPE",
					"TEMINALID", "CALLTIME" };
			String sign = Client.getSignParm(json, params);
			sign = AppDes.MD5(sign);
			json.put("SIGN", sign);

			String data = json.toString().replace("\\", "");
			// Places the UnionPay order under command code 3051.
			String rdata = Client.sendData("3051", data);

			ApplyForYlOrderBean bean = MyJSONParser.parse_ApplyForYlOrder(rdata);
			String retcode = bean.getRETCODE();
			String retmsg = bean.getRETMSG();

			if ("9000".equals(retcode)) {
				String payTn = bean.getPAYTN();
				orderNo = bean.getORDERNO();
				String SIGN = bean.getSIGN();

				JSONObject myJson = new JSONObject();
				myJson.put("ORDERNO", orderNo);
				myJson.put("PAYTN", payTn);

				String[] myParams = { "ORDERNO", "PAYTN" };
				String myStrSign = Client.getSignParm(myJson, myParams);
				myStrSign = AppDes.MD5(myStrSign);

				// Verifies the reply over ORDERNO and PAYTN. tn is kept for the payment plugin
				// that yl_orderHandler starts.
				if (SIGN.equalsIgnoreCase(myStrSign)) {
					/***********************银联支付************************/
					tn = bean.getPAYTN();
					orderNo = bean.getORDERNO();
					yl_orderHandler.sendEmptyMessage(9000);
				} else {
					yl_orderHandler.sendEmptyMessage(5555);
				}
			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retmsg;
				yl_orderHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			if (MainActivity.isPrint) {
				System.out.println(e);
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			handler.sendEmptyMessage(1008);
		}
	}
	
	/**
	 * 充值  支付宝 回调
	 */
	private Handler orderHandler = new Handler() {
		// Handles the Alipay order reply on the main thread. 0 and 5555 show a toast, and 9000
		// starts the payment.
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				ToastUtils.show(context, msg.obj.toString());
				break;
			case 5555:
				ToastUtils.show(context, "签名错误，非正常数据！");
				break;
			case 9000:
				new Thread() {
					public void run() {
						// 调用支付宝支付接口，获取支付结果
						PayTask alipay = new PayTask(AirRechargeCardNoFill.this);
						// PayTask.pay blocks until the Alipay flow returns, which is why it runs
						// on its own thread. Its result string is handed to mHandler.
						String result = alipay.pay(payInfo, true);
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				}.start();
				break;
			// Codes 9210, 9211, 9215 to 9217, 9280, 9898 and 9999 show a toast and return to
			// MainActivity. Codes 9212 to 9214 ask first, where OK opens TransactionRecords and
			// Cancel stays on this page.
			case 9210:
				ToastUtils.show(context, "充值金额必须是10的整数倍。");
				startActivity(new Intent(AirRechargeCardNoFill.this, MainActivity.class));
				AirRechargeCardNoFill.this.finish();
				break;
				
			case 9211:
				ToastUtils.show(context, "卡内余额不能超过500元，本次不能进行充值。");
				startActivity(new Intent(AirRechargeCardNoFill.this, MainActivity.class));
				AirRechargeCardNoFill.this.finish();
				break;
				
			case 9212:
				new AlertDialog.Builder(AirRechargeCardNoFill.this)
				.setTitle("提醒")
				.setMessage("该卡有未完成卡片充值的订单，请先完成上一个订单。")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(AirRechargeCardNoFill.this,
										TransactionRecords.class));
								AirRechargeCardNoFill.this.finish();
							}
				}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {}
				})
				.create().show();
				break;
				
			case 9213:
				new AlertDialog.Builder(AirRechargeCardNoFill.this)
				.setTitle("提醒")
				.setMessage("该卡有未完成卡片付款的订单，请先完成或者取消上一个订单。")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(AirRechargeCardNoFill.this,
										TransactionRecords.class));
								AirRechargeCardNoFill.this.finish();
							}
				}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {}
				})
				.create().show();
				
				break;
			case 9214:
				new AlertDialog.Builder(AirRechargeCardNoFill.this)
				.setTitle("提醒")
				.setMessage("该卡有未完成的订单，请先完成或者取消上一个订单。")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(AirRechargeCardNoFill.this,
										TransactionRecords.class));
								AirRechargeCardNoFill.this.finish();
							}
				}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {}
				})
				.create().show();
				
				break;
			case 9215:
				ToastUtils.show(context, "生成充值订单号失败！");
				startActivity(new Intent(AirRechargeCardNoFill.this, MainActivity.class));
				AirRechargeCardNoFill.this.finish();
				break;
				
			case 9216:
				ToastUtils.show(context, "生成充值订单号失败！");
				startActivity(new Intent(AirRechargeCardNoFill.this, MainActivity.class));
				AirRechargeCardNoFill.this.finish();
				break;
				
			case 9217:
				ToastUtils.show(context, "银联返回错误。");
				startActivity(new Intent(AirRechargeCardNoFill.this, MainActivity.class));
				AirRechargeCardNoFill.this.finish();
				break;
				
			case 9280:
				ToastUtils.show(context, "订单已付款成功。");
				startActivity(new Intent(AirRechargeCardNoFill.this, MainActivity.class));
				AirRechargeCardNoFill.this.finish();
				break;
				
			case 9898:
				ToastUtils.show(context, "交易已受理，请稍后查询结果。");
				startActivity(new Intent(AirRechargeCardNoFill.this, MainActivity.class));
				AirRechargeCardNoFill.this.finish();
				break;
				
			case 9999:
				ToastUtils.show(context, "系统错误。");
				startActivity(new Intent(AirRechargeCardNoFill.this, MainActivity.class));
				AirRechargeCardNoFill.this.finish();
				break;
			case 9994:
				ToastUtils.show(context, "请检查您手机的时间是否正确");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Handles the UnionPay order reply. 9000 launches the UnionPay plugin with the saved tn and
	 * MainActivity.mMode, and the other cases mirror orderHandler.
	 */
	Handler yl_orderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				ToastUtils.show(context, msg.obj.toString());
				break;
			case 5555:
				ToastUtils.show(context, "签名错误，非正常数据！");
				break;
			case 9000:
				doStartUnionPayPlugin(AirRechargeCardNoFill.this, tn, MainActivity.mMode);
				break;
			case 9210:
				ToastUtils.show(context, "充值金额必须是10的整数倍。");
				startActivity(new Intent(AirRechargeCardNoFill.this, MainActivity.class));
				AirRechargeCardNoFill.this.finish();
				break;
				
			case 9211:
				ToastUtils.show(context, "卡内余额不能超过500元，本次不能进行充值。");
				startActivity(new Intent(AirRechargeCardNoFill.this, MainActivity.class));
				AirRechargeCardNoFill.this.finish();
				break;
				
			case 9212:
				new AlertDialog.Builder(AirRechargeCardNoFill.this)
				.setTitle("提醒")
				.setMessage("该卡有未完成卡片充值的订单，请先完成上一个订单。")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(AirRechargeCardNoFill.this,
										TransactionRecords.class));
								AirRechargeCardNoFill.this.finish();
							}
				}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {}
				})
				.create().show();
				break;
				
			case 9213:
				new AlertDialog.Builder(AirRechargeCardNoFill.this)
				.setTitle("提醒")
				.setMessage("该卡有未完成卡片付款的订单，请先完成或者取消上一个订单。")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(AirRechargeCardNoFill.this,
										TransactionRecords.class));
								AirRechargeCardNoFill.this.finish();
							}
				}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {}
				})
				.create().show();
				
				break;
			case 9214:
				new AlertDialog.Builder(AirRechargeCardNoFill.this)
				.setTitle("提醒")
				.setMessage("该卡有未完成的订单，请先完成或者取消上一个订单。")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(AirRechargeCardNoFill.this,
										TransactionRecords.class));
								AirRechargeCardNoFill.this.finish();
							}
				}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {}
				})
				.create().show();
				
				break;
				
			default:
				break;
			}
		}
	};
	

	// 银联支付调用
	@Override
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		// Starts the UnionPay PayActivity. Its outcome comes back through onActivityResult.
		UPPayAssistEx
		.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
	}
	
	@Override
	public void updateTextView(TextView t) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// result_msg is inherited from BasePayActivity and is compared only after the super call.
		// The three exact strings pick a branch, and any other value does nothing.
		super.onActivityResult(requestCode, resultCode, data);
		
		if(result_msg.equals("支付成功！")){
			dialog = new LoadingDialog(context, "请稍等...");
			dialog.setCancelable(false); 
			dialog.show();
			
			new Thread(){
				public void run() {
					// A successful UnionPay payment is reported from a worker thread, and handler
					// shows the outcome.
					sendResult_YL();
				}
			}.start();
			
		} else if(result_msg.equals("支付失败！")){
			ToastUtils.show(context, "支付失败", Toast.LENGTH_SHORT);
			
		} else if(result_msg.equals("用户取消了支付")){
			ToastUtils.show(context, "用户取消了支付", Toast.LENGTH_SHORT);
			
		}
	}
	
	/**
	 * 发送回调   支付宝
	 */
	private void sendResult_ZFB() {
		// Reports a completed Alipay payment for orderNo under command code 2980, signed the same
		// way as the order request.
		try {
			JSONObject json = new JSONObject();
			json.put("USERID", MainActivity.userId);
			json.put("ORDERNO", orderNo);
			json.put("TRADENO", tradeNo);
			json.put("IMEI", MainActivity.IMSI);
			json.put("CALLTIME", System.currentTimeMillis());

			String[] params = { "USERID", "ORDERNO", "TRADENO", "IMEI",
					"CALLTIME" };
			String sign = Client.getSignParm(json, params);
			sign = AppDes.MD5(sign);

			json.put("SIGN", sign);

			String data = json.toString().replace("\\", "");
			String rdata = Client.sendData("2980", data);

			TreatmentResultsBean bean = MyJSONParser.parse_TreatmentResults(rdata);
			String retcode = bean.getRETCODE();
			String retmsg = bean.getRETMSG();

			// A non-numeric or missing retcode throws, which the catch turns into 1008.
			int stat = Integer.valueOf(retcode);

			if (stat == 9000) {
				// Server accepted the report: handler shows the success dialog.
				handler.sendEmptyMessage(9000);
			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retmsg;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			if (MainActivity.isPrint) {
				System.out.println(e);
			}
			handler.sendEmptyMessage(1008);
		}
	}
	
	/**
	 * 发送回调   银联支付
	 */
	private void sendResult_YL() {
		// Reports a completed UnionPay payment under command code 3980, with an empty TRADENO.
		try {
			JSONObject json = new JSONObject();
			json.put("USERID", MainActivity.userId);
			json.put("ORDERNO", orderNo);
			json.put("TRADENO", "");
			json.put("IMEI", MainActivity.IMSI);
			json.put("CALLTIME", System.currentTimeMillis());

			String[] params = { "USERID", "ORDERNO", "TRADENO", "IMEI",
					"CALLTIME" };
			String sign = Client.getSignParm(json, params);
			sign = AppDes.MD5(sign);

			json.put("SIGN", sign);

			String data = json.toString().replace("\\", "");
			String rdata = Client.sendData("3980", data);

			TreatmentResultsBean bean = MyJSONParser.parse_TreatmentResults(rdata);
			String retcode = bean.getRETCODE();
			String retmsg = bean.getRETMSG();

			int stat = Integer.valueOf(retcode);

			if (stat == 9000) {
				// This local cardNo, taken from the server reply, shadows the field. It is
				// published to MainActivity's static fields along with orderNo and the yuan amount
				// string for the chip recharge page.
				String cardNo = bean.getCARDNO();
				MainActivity.orderNoForChipRechargePage = orderNo;
				MainActivity.inputMoneyReForChipRechargePage = mMoney;
				MainActivity.cardNoForChipRechargePage = cardNo;
				
				handler.sendEmptyMessage(9000);
			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = retmsg;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			if (MainActivity.isPrint) {
				System.out.println(e);
			}
			handler.sendEmptyMessage(1008);
		}
	}
	
	
	public void cancleSelect(Button btn1, Button btn2, Button btn3,
			Button btn4, Button btn5, Button btn6) {
		// Resets all six presets to the unselected look.
		btn1.setBackgroundResource(R.drawable.airrecharge_money);
		btn1.setTextColor(getResources().getColor(
				R.color.selectormoney_text_blue));
		btn2.setBackgroundResource(R.drawable.airrecharge_money);
		btn2.setTextColor(getResources().getColor(
				R.color.selectormoney_text_blue));
		btn3.setBackgroundResource(R.drawable.airrecharge_money);
		btn3.setTextColor(getResources().getColor(
				R.color.selectormoney_text_blue));
		btn4.setBackgroundResource(R.drawable.airrecharge_money);
		btn4.setTextColor(getResources().getColor(
				R.color.selectormoney_text_blue));
		btn5.setBackgroundResource(R.drawable.airrecharge_money);
		btn5.setTextColor(getResources().getColor(
				R.color.selectormoney_text_blue));
		btn6.setBackgroundResource(R.drawable.airrecharge_money);
		btn6.setTextColor(getResources().getColor(
				R.color.selectormoney_text_blue));
		// Clears the amount and disables the presets, so only the custom amount can count.
		mMoney = "";
		btn1.setEnabled(false);
		btn2.setEnabled(false);
		btn3.setEnabled(false);
		btn4.setEnabled(false);
		btn5.setEnabled(false);
		btn6.setEnabled(false);
	}

	public void select(Button btn1, Button btn2, Button btn3, Button btn4,
			Button btn5, Button btn6) {
		// Highlights the first argument and resets the other five. Callers pass the clicked button
		// first.
		btn1.setBackgroundColor(getResources().getColor(
				R.color.selectormoney_bg_blue));
		btn1.setTextColor(getResources().getColor(R.color.white));
		btn2.setBackgroundResource(R.drawable.airrecharge_money);
		btn2.setTextColor(getResources().getColor(
				R.color.selectormoney_text_blue));
		btn3.setBackgroundResource(R.drawable.airrecharge_money);
		btn3.setTextColor(getResources().getColor(
				R.color.selectormoney_text_blue));
		btn4.setBackgroundResource(R.drawable.airrecharge_money);
		btn4.setTextColor(getResources().getColor(
				R.color.selectormoney_text_blue));
		btn5.setBackgroundResource(R.drawable.airrecharge_money);
		btn5.setTextColor(getResources().getColor(
				R.color.selectormoney_text_blue));
		btn6.setBackgroundResource(R.drawable.airrecharge_money);
		btn6.setTextColor(getResources().getColor(
				R.color.selectormoney_text_blue));
	}

	@Override
	public void onClick(View v) {
		// Only the six preset buttons use this listener, so the cast holds.
		Button btn = (Button) v;
		// Takes the text before 元, for example "50元" becomes "50". Text without 元 is taken whole.
		mMoney = btn.getText().toString().split("元")[0];
		int id = v.getId();
		switch (id) {
		case R.id.six:
			// For example, clicking six passes six first and fills the other five slots with the
			// rest.
			select(six, two, three, four, five, one);
			break;
		case R.id.one:
			select(one, two, three, four, five, six);
			break;
		case R.id.two:
			select(two, one, three, four, five, six);
			break;
		case R.id.three:
			select(three, two, one, four, five, six);
			break;
		case R.id.four:
			select(four, two, three, one, five, six);
			break;
		case R.id.five:
			select(five, two, three, four, one, six);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Supplies card numbers to the AutoCompleteTextView. It shows whatever list its filter last
	 * published.
	 */
	class SelectCardNoAdapter extends BaseAdapter implements Filterable{
		
		private Context mContext;
        private List<FillCardNos> list;
		
        DBFilter filter;
		
		public SelectCardNoAdapter(List<FillCardNos> list, Context mContext) {
			this.list = list;
			this.mContext = mContext;
		}
		@Override
		public int getCount() {
			// A null list counts as empty, so the drop-down can be built before any query has run.
			return list == null?0:list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Item ids are always 0. Clicks are resolved by position instead.
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater lay = LayoutInflater.from(mContext);
			// Reuses a recycled row view when one is given, and inflates city_item only otherwise.
			if(convertView==null){
				convertView = lay.inflate(R.layout.city_item, null);
			}
			TextView text = (TextView) convertView.findViewById(R.id.city);
			String mCardNo = list.get(position).getCARDNO();
			text.setText(mCardNo);
			return convertView;
		}
		
		@Override
		public Filter getFilter() {
			// Creates one filter per adapter and reuses it on later calls.
			if(filter == null){
				filter = new DBFilter();
			}
			return filter;
		}
		
		/***************************卡号过滤模块******************************************/
		private class DBFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				// Ignores the prefix text and returns list_cardNos, the DAO query already run by
				// the card field's watcher. A null prefix yields no values and count 0.
				FilterResults results = new FilterResults();
				if (prefix != null) {
					results.values = list_cardNos;
					results.count = list_cardNos.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Publishes the same list to queryCardNos and to the adapter, then redraws, so
				// clicked positions match the rows shown.
				queryCardNos = (List<FillCardNos>) results.values;
				list = (List<FillCardNos>) results.values;
				notifyDataSetChanged();
			}
		}
	}
}
