/*
 * Shows one order received in the "order" intent extra and lets the user pay it, confirm payment
 * and go on to card writing, cancel it, or ask for a refund. onCreate fills the labels and, from
 * the order state, picks the main button's listener; payType "1" routes actions to the Alipay
 * methods, any other value to the UnionPay ones. Each action runs on a new thread that signs a
 * JSON request, sends it under a service code and posts a result code to handler. handler, on the
 * main thread, dismisses the loading dialog, then shows a toast, starts a payment SDK or opens
 * ChipRecharge. Alipay results return through mHandler, UnionPay results through onActivityResult.
 */
package com.tordevia.cardpay.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePayActivity;
import com.tordevia.cardpay.bean.ApplyForYlOrderBean;
import com.tordevia.cardpay.bean.CancelMoneyBean;
import com.tordevia.cardpay.bean.CancelOrderBean;
import com.tordevia.cardpay.bean.IsPayBean;
import com.tordevia.cardpay.bean.Order;
import com.tordevia.cardpay.bean.RequestOrderBean;
import com.tordevia.cardpay.bean.TreatmentResultsBean;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.PayResult;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;

/**
 * <p>
 * 描述：订单详情界面
 * </p>
 */
public class OrderDetail extends BasePayActivity {
    /**
     * Title bar whose background onResume recolours from the saved colour setting.
     */
    private RelativeLayout title;
    Context context;
    /**
     * Set once in onCreate from the intent and read by every request method; if the extra is
     * missing, onCreate throws at the first getter call.
     */
    private Order order = null;
    /**
     * what-code that the Alipay pay thread uses to post its raw result string to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Loading dialog shared by the click listeners, worker threads and both handlers; mHandler
     * replaces it with a new instance after a successful Alipay payment.
     */
    private LoadingDialog dialog;
    /**
     * Pay string returned by goTopay_ZFB with single quotes stripped; it must be assigned before
     * message 2005 is posted, because the handler's pay thread reads it.
     */
    private String payInfo;
    /**
     * Card and city numbers are copied out so that cancelMoney can send them as CARDNO and CITYNO.
     */
    private String orderCardNo;
    private String orderCityNo;
    /**
     * "1" selects the Alipay path; anything else, including null, selects UnionPay.
     */
    private String payType;
    private TextView od_orderState;
    private TextView od_orderType;
    /**
     * Its text is set from the order state and then compared in onCreate to decide which listener
     * to attach, so the label doubles as state.
     */
    private Button pay_or_into;
    /**
     * Sent as TRADENO by sendResult_ZFB; in the code shown it keeps its initial empty value.
     */
    private String tradeNo = "";
    /**
     * Transaction number from goTopay_YL, assigned before message 3053 so the handler can pass it
     * to the UnionPay plugin.
     */
    private String Tn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        context = this;
        // Not cancelable, so the back key cannot close it while a request thread is still running;
        // only code paths that call dismiss remove it.
        dialog = new LoadingDialog(this, "数据加载中...");
        dialog.setCancelable(false);
        title = (RelativeLayout) findViewById(R.id.title);
        order = (Order) getIntent().getSerializableExtra("order");
        pay_or_into = (Button) findViewById(R.id.pay_or_into);
        Button od_cancel = (Button) findViewById(R.id.od_cancel);
        Button od_cancelmoney = (Button) findViewById(R.id.od_cancelmoney);
        LinearLayout od_ll = (LinearLayout) findViewById(R.id.od_ll);
        TextView od_orderNo = (TextView) findViewById(R.id.od_orderNo);
        TextView od_orderMoney = (TextView) findViewById(R.id.od_orderMoney);
        TextView od_cardNo = (TextView) findViewById(R.id.od_cardNo);
        TextView od_orderTime = (TextView) findViewById(R.id.od_orderTime);
        TextView od_payTime = (TextView) findViewById(R.id.od_payTime);
        TextView od_finishTime = (TextView) findViewById(R.id.od_finishTime);
        TextView od_payType = (TextView) findViewById(R.id.od_payType);
        od_orderState = (TextView) findViewById(R.id.od_orderState);
        od_orderType = (TextView) findViewById(R.id.od_orderType);
        // Marked final because the anonymous listeners below capture these locals; orderState is
        // therefore the state from the intent, not any later server answer.
        final String orderNo = order.getOrderNo();
        final String orderMoney = order.getOrderMoney();
        orderCardNo = order.getCardNo();
        orderCityNo = order.getCityNo();
        String orderTime = order.getOrderTime();
        String payTime = order.getPayTime();
        String finishTime = order.getFinishTime();
        payType = order.getPayType();
        String orderType = order.getOrderType();
        final String orderState = order.getOrderState();
        // Only the exact string "1" shows Alipay; any other value, null included, is shown as
        // UnionPay, matching how payType is used for routing.
        if ("1".equals(payType)) {
            // 支付宝
            od_payType.setText("支付宝");
        } else {
            // 银联
            od_payType.setText("银联");
        }
        od_orderNo.setText(orderNo);
        od_orderMoney.setText(orderMoney + "元");
        od_cardNo.setText(orderCardNo);
        // The timestamp must have at least 14 characters, split 4-2-2 with dashes and 2:2:2 with
        // colons; for example "12345678901234" becomes "1234-56-78  90:12:34". A shorter non-empty
        // string throws StringIndexOutOfBoundsException.
        if (orderTime != null && !"".equals(orderTime)) {
            od_orderTime.setText(orderTime.substring(0, 4) + "-"
                    + orderTime.substring(4, 6) + "-"
                    + orderTime.substring(6, 8) + "  "
                    + orderTime.substring(8, 10) + ":"
                    + orderTime.substring(10, 12) + ":"
                    + orderTime.substring(12, 14)
            );
        } else {
            od_orderTime.setText("");
        }
        // Same 14-character split as the order time, applied to the pay time; empty or null leaves
        // the field blank.
        if (payTime != null && !"".equals(payTime)) {
            od_payTime.setText(payTime.substring(0, 4) + "-"
                    + payTime.substring(4, 6) + "-"
                    + payTime.substring(6, 8) + "  "
                    + payTime.substring(8, 10) + ":"
                    + payTime.substring(10, 12) + ":"
                    + payTime.substring(12, 14)
            );
        } else {
            od_payTime.setText("");
        }
        // Same split again for the finish time.
        if (finishTime != null && !"".equals(finishTime)) {
            od_finishTime.setText(finishTime.substring(0, 4) + "-"
                    + finishTime.substring(4, 6) + "-"
                    + finishTime.substring(6, 8) + "  "
                    + finishTime.substring(8, 10) + ":"
                    + finishTime.substring(10, 12) + ":"
                    + finishTime.substring(12, 14)
            );
        } else {
            od_finishTime.setText("");
        }
        String str_orderType = "";
        // Integer.valueOf throws NumberFormatException on null or non-numeric text; values other
        // than 1 and 2 leave the type label empty, which later also means the write-card click is
        // not treated as a make-up order.
        if (Integer.valueOf(orderType).intValue() == 1) {
            // 卡充值
            str_orderType = "卡充值订单";
        } else if (Integer.valueOf(orderType).intValue() == 2) {
            // 补登
            str_orderType = "补登订单";
        }
        od_orderType.setText(str_orderType);
        String str_orderState = "";
        // Maps the state code to label, colour and button text. Only states 0 and 1 keep od_ll
        // visible and set a button text the listener code below recognises; any unlisted code
        // leaves the label empty and the button with its layout text, so it gets no listener.
        if (Integer.valueOf(orderState).intValue() == 0) {
            // 未支付订单
            str_orderState = "未付款订单";
            od_orderState.setTextColor(Color.RED);
            pay_or_into.setText("去支付");
            od_cancelmoney.setVisibility(View.GONE);
        } else if (Integer.valueOf(orderState).intValue() == 1) {
            // 支付成功，等待写卡
            str_orderState = "已付款订单,未写卡";
            od_orderState.setTextColor(Color.RED);
            pay_or_into.setText("去写卡");
            od_cancelmoney.setVisibility(View.GONE);
        } else if (Integer.valueOf(orderState).intValue() == 2) {
            // 写卡成功，完成订单
            str_orderState = "已完成订单";
            od_orderState.setTextColor(Color.GREEN);
            od_ll.setVisibility(View.GONE);
            od_cancelmoney.setVisibility(View.GONE);
        } else if (Integer.valueOf(orderState).intValue() == 7) {
            // 退款成功订单
            str_orderState = "已退款订单";
            od_orderState.setTextColor(Color.GRAY);
            od_ll.setVisibility(View.GONE);
            od_cancelmoney.setVisibility(View.GONE);
        } else if (Integer.valueOf(orderState).intValue() == 9) {
            // 已取消订单
            str_orderState = "已取消订单";
            od_orderState.setTextColor(Color.BLUE);
            od_ll.setVisibility(View.GONE);
            od_cancelmoney.setVisibility(View.GONE);
        } else if (Integer.valueOf(orderState).intValue() == 6) {
            // 申请退款订单
            str_orderState = "申请退款订单";
            od_orderState.setTextColor(Color.DKGRAY);
            od_ll.setVisibility(View.GONE);
            od_cancelmoney.setVisibility(View.GONE);
        } else if (Integer.valueOf(orderState).intValue() == 5) {
            // 退款中
            str_orderState = "退款中";
            od_orderState.setTextColor(Color.BLUE);
            od_ll.setVisibility(View.GONE);
            od_cancelmoney.setVisibility(View.GONE);
        } else if (Integer.valueOf(orderState).intValue() == 8) {
            // 退款失败
            str_orderState = "退款失败";
            od_orderState.setTextColor(Color.RED);
            od_ll.setVisibility(View.GONE);
            od_cancelmoney.setVisibility(View.GONE);
        }
        od_orderState.setText(str_orderState);
        // Dispatches on the exact button text just set: "去支付" for state 0, "去写卡" for state 1.
        // Changing either string above without changing it here leaves the button inert.
        if (pay_or_into.getText().equals("去支付")) {
            pay_or_into.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.show();
                    }
                    // The request runs on a new thread because Client.sendData does network work;
                    // the thread only posts codes back to handler, which dismisses the dialog.
                    new Thread() {
                        public void run() {
                            if ("1".equals(payType)) {
                                // 去支付
                                goTopay_ZFB();
                            } else {
                                // 去支付
                                goTopay_YL();
                            }
                        }
                    }.start();
                }
            });
        } else if (pay_or_into.getText().equals("去写卡")) {
            pay_or_into.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decided from the displayed type label: make-up orders ("补登订单") are not
                    // written to the card here; the user is sent to RechargeOutlets and this
                    // screen closes.
                    if (od_orderType.getText().equals("补登订单")) {
                        new AlertDialog.Builder(OrderDetail.this)
                                .setCancelable(false)
                                .setTitle("提醒")
                                .setMessage("付款成功，请您到线下补登点进行补登充值！")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                startActivity(new Intent(OrderDetail.this, RechargeOutlets.class));
                                                finish();
                                            }
                                        }).create().show();
                    } else {
                        if (dialog != null) {
                            dialog.show();
                        }
                        // Asks the server whether the order is really paid before card writing;
                        // isPay_ZFB or isPay_YL then opens ChipRecharge or posts a code.
                        new Thread() {
                            public void run() {
                                if ("1".equals(payType)) {
                                    // 是否已支付
                                    isPay_ZFB();
                                } else {
                                    // 是否已支付
                                    isPay_YL();
                                }
                            }
                        }.start();
                    }
                }
            });
        }

        // Cancelling is only allowed when the state from the intent is 0; otherwise the dialog
        // shown just before is dismissed at once and a toast explains why.
        od_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.show();
                }
                // Integer.valueOf on the captured string; a non-numeric state would already have
                // thrown in onCreate's state mapping.
                if (Integer.valueOf(orderState).intValue() == 0) {
                    // 取消订单
                    new Thread() {
                        public void run() {
                            if ("1".equals(payType)) {
                                // 取消订单
                                cancelOrder_ZFB();
                            } else {
                                // 取消订单
                                cancelOrder_YL();
                            }
                        }
                    }.start();
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils.show(context, "该订单已付款，不可取消");
                }
            }
        });
        // A refund request is only sent for state 1 (paid, not yet written); any other state shows
        // a refusal toast instead.
        od_cancelmoney.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.show();
                }
                if (Integer.valueOf(orderState).intValue() == 1) {
                    // 退款
                    new Thread() {
                        public void run() {
                            cancelMoney();
                        }
                    }.start();
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils.show(context, "该订单不可申请退款");
                }
            }
        });
    }

    /**
     * Recolours on every resume so a colour chosen on another screen shows when returning. Nothing
     * changes unless getChange is true, and values other than 0, 1 and 2 leave the current
     * background.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
    public void updateTextView(TextView tv) {

    }

    /**
     * Receives the Alipay SDK result on the main thread, since it is created during activity
     * construction on that thread; only SDK_PAY_FLAG is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw SDK string; resultStatus drives the branch below:
                    // "9000" success, "8000" pending, anything else failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        ToastUtils.show(context, "支付成功");
                        // The previous dialog was already dismissed by handler before the 2005
                        // message started the payment, so a fresh one is shown while
                        // sendResult_ZFB reports to the server.
                        dialog = new LoadingDialog(context, "请稍等...");
                        dialog.setCancelable(false);
                        dialog.show();
                        new Thread() {
                            public void run() {
                                sendResult_ZFB();
                            }
                        }.start();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Pending results only show a toast; nothing is sent to the server and
                            // the order stays as it is on screen.
                            ToastUtils.show(context, "支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtils.show(context, "支付失败");
                        }
                    }
                    break;
                }
            }
        }

        ;
    };
    /**
     * Main-thread dispatcher for every code the worker threads post. Each message first dismisses
     * the dialog, so any reply, success or error, ends the loading state; unknown codes do nothing
     * else.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (dialog != null) {
                dialog.dismiss();
            }
            Intent mIntent = new Intent();
            mIntent.setClass(OrderDetail.this, ChipRecharge.class);
            // Success from sendResult_ZFB or sendResult_YL. The amount gets "00" appended, e.g.
            // "50" becomes "5000"; this overwrites the card number and amount that sendResult_YL
            // stored from the server reply. Make-up orders skip ChipRecharge but the screen still
            // closes.
            if (msg.what == 9000) {
                if (!od_orderType.getText().equals("补登订单")) {
                    MainActivity.cardNoForChipRechargePage = order.getCardNo();
                    MainActivity.orderNoForChipRechargePage = order.getOrderNo();
                    MainActivity.inputMoneyReForChipRechargePage = order.getOrderMoney() + "00";
                    startActivity(mIntent);
                }
                finish();
            } else if (msg.what == 3053) {// 银联
                // Tn comes from goTopay_YL and the mode from MainActivity.mMode; the plugin's
                // outcome arrives later in onActivityResult.
                doStartUnionPayPlugin(OrderDetail.this, Tn, MainActivity.mMode);
            } else if (msg.what == 0) {
                // Code 0 carries the server's RETMSG in msg.obj; every sender of 0 in this class
                // fills obj, and toString would throw if it were null.
                ToastUtils.show(context, msg.obj.toString());
            } else if (msg.what == 2006) {
                // 订单取消成功！
                ToastUtils.show(context, "订单取消成功！");
                // Cancellation succeeded, so the screen closes rather than show a stale unpaid
                // order.
                finish();
            } else if (msg.what == 2005) {// 支付宝
                // PayTask.pay blocks until the Alipay flow ends, so it must run off the main
                // thread; its result is handed to mHandler as SDK_PAY_FLAG. The true argument asks
                // the SDK to show its own loading view.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask对象
                        PayTask alipay = new PayTask(OrderDetail.this);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(payInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (msg.what == 2055) {
                // 退货申请提交成功！
                ToastUtils.show(context, msg.obj.toString());
                // Refund request accepted; msg.obj holds the server's message and the screen
                // closes.
                finish();
            } else if (msg.what == 9217) {
                ToastUtils.show(context, "银联返回错误");
            } else if (msg.what == 9280) {// 订单已支付成功
                // Already-paid reply: fills the same static fields as code 9000, including the
                // "00" suffix, and opens ChipRecharge without the make-up order check.
                ToastUtils.show(context, "订单已付款成功");
                MainActivity.cardNoForChipRechargePage = order.getCardNo();
                MainActivity.orderNoForChipRechargePage = order.getOrderNo();
                MainActivity.inputMoneyReForChipRechargePage = order.getOrderMoney() + "00";
                startActivity(mIntent);
                finish();
            } else if (msg.what == 9898) {
                ToastUtils.show(context, "交易已受理，请稍后查询结果");
            } else if (msg.what == 9261) {
                ToastUtils.show(context, "订单未找到");
            } else if (msg.what == 9262) {
                ToastUtils.show(context, "订单已支付不可取消");
            } else if (msg.what == 9263) {
                ToastUtils.show(context, "银联返回错误");
            } else if (msg.what == 9900) {
                ToastUtils.show(context, "上传报文参数错误");
            } else if (msg.what == 9300) {
                ToastUtils.show(context, "订单查询失败或者不存在");
            } else if (msg.what == 9301) {
                ToastUtils.show(context, "银联返回错误");
            } else if (msg.what == 9302) {
                ToastUtils.show(context, "付款失败");
            } else if (msg.what == 9999) {
                ToastUtils.show(context, "系统错误");
            } else if (msg.what == 1000) {
                // Codes 1000 and 1008 are network errors; every catch block in this class posts
                // 1008, so parse failures also show the timeout text.
                ToastUtils.show(context, "网络连接失败，请稍后再试");
            } else if (msg.what == 9200) {
                ToastUtils.show(context, "未查询到该笔订单！");
            } else if (msg.what == 9994) {
                ToastUtils.show(context, "请检查您手机的时间是否正确");
            } else if (msg.what == 1008) {
                ToastUtils.show(context, "连接服务器超时，请稍后再试");
            } else if (msg.what == 5555) {
                // Posted by isPay_ZFB and isPay_YL when the reply's SIGN does not match the
                // signature recomputed locally.
                ToastUtils.show(context, "签名错误，非正常数据！");
            } else if (msg.what == 10000) {
                // Server says the order is unpaid: only the label and button text change; the
                // click listener attached in onCreate stays the write-card one.
                String orderState = "未付款订单";
                od_orderState.setText(orderState);
                pay_or_into.setText("去支付");
            }
        }

        ;
    };

    /**
     * Handles the UnionPay plugin's return by comparing result_msg with three fixed texts;
     * requestCode and resultCode are not checked, and any other text does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (result_msg.equals("支付成功！")) {
            ToastUtils.show(context, "支付成功", Toast.LENGTH_SHORT);
            // On success the result is reported to the server on a new thread, which ends by
            // posting 9000 or an error code.
            new Thread() {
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
     * 发送支付完成结果 到云平台 接口银联3980
     */
    private void sendResult_YL() {
        try {
            // Request body: user id, order number, IMEI field filled from MainActivity.IMSI, and
            // the current time in milliseconds.
            JSONObject json = new JSONObject();
            json.put("USERID", MainActivity.userId);
            json.put("ORDERNO", order.getOrderNo());
            json.put("TRADENO", "");
            json.put("IMEI", MainActivity.IMSI);
            json.put("CALLTIME", System.currentTimeMillis());
            // The key array fixes which fields, and in what order, feed the signed string; SIGN is
            // added only after hashing, so it is not part of what it signs.
            String[] params = {"USERID", "ORDERNO", "TRADENO", "IMEI",
                    "CALLTIME"};
            String parm = Client.getSignParm(json, params);
            String sign = AppDes.MD5(parm);
            json.put("SIGN", sign);
            // Removing every backslash turns escaped slashes such as "\/" from JSONObject.toString
            // back into "/", and also drops any other backslash in the values.
            String rdata = Client.sendData("3980", json.toString().replace("\\", ""));
            TreatmentResultsBean bean = MyJSONParser.parse_TreatmentResults(rdata);
            String retCode = bean.getRETCODE();
            String retMsg = bean.getRETMSG();
            // Integer.valueOf throws on a null or non-numeric RETCODE, which lands in the catch
            // and shows the timeout toast; sendResult_ZFB compares strings instead and never
            // throws here.
            if (Integer.valueOf(retCode).intValue() == 9000) {
                // Stores the card number from the reply and the amount without "00"; handler's
                // 9000 branch then overwrites both from the order for non-make-up orders.
                String cardNo = bean.getCARDNO();
                MainActivity.orderNoForChipRechargePage = order.getOrderNo();
                MainActivity.inputMoneyReForChipRechargePage = order.getOrderMoney();
                MainActivity.cardNoForChipRechargePage = cardNo;
                handler.sendEmptyMessage(9000);
            } else {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = retMsg;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Exceptions are printed only when MainActivity.isPrint is set; the user always gets
            // code 1008.
            if (MainActivity.isPrint) {
                System.out.println(e);
            }
            handler.sendEmptyMessage(1008);
        }
    }

    /**
     * 发送支付完成结果 到云平台 接口支付宝2980
     */
    private void sendResult_ZFB() {
        // Same request as sendResult_YL but with tradeNo and service code "2980"; on success it
        // only posts 9000, leaving the static fields to the handler.
        try {
            JSONObject json = new JSONObject();
            json.put("USERID", MainActivity.userId);
            json.put("ORDERNO", order.getOrderNo());
            json.put("TRADENO", tradeNo);
            json.put("IMEI", MainActivity.IMSI);
            json.put("CALLTIME", System.currentTimeMillis());
            String[] params = {"USERID", "ORDERNO", "TRADENO", "IMEI",
                    "CALLTIME"};
            String parm = Client.getSignParm(json, params);
            String sign = AppDes.MD5(parm);
            json.put("SIGN", sign);
            String rdata = Client.sendData("2980", json.toString().replace("\\", ""));
            TreatmentResultsBean bean = MyJSONParser.parse_TreatmentResults(rdata);
            String retCode = bean.getRETCODE();
            String retMsg = bean.getRETMSG();
            // String comparison, so a null RETCODE falls through to the error branch and posts
            // code 0 with RETMSG.
            if ("9000".equals(retCode)) {
                handler.sendEmptyMessage(9000);
            } else {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = retMsg;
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
     * 退货申请
     */
    private void cancelMoney() {
        // Sends the refund request with card and city numbers added to the signed fields; success
        // posts 2055 with the server message, which closes the screen.
        try {
            JSONObject json = new JSONObject();
            json.put("USERID", MainActivity.userId);
            json.put("ORDERNO", order.getOrderNo());
            json.put("IMEI", MainActivity.IMSI);
            json.put("CARDNO", orderCardNo);
            json.put("CITYNO", orderCityNo);
            json.put("CALLTIME", System.currentTimeMillis());
            String[] params = {"USERID", "ORDERNO", "IMEI", "CARDNO", "CITYNO",
                    "CALLTIME"};
            String parm = Client.getSignParm(json, params);
            String sign = AppDes.MD5(parm);
            json.put("SIGN", sign);
            String rdata = Client.sendData("2055", json.toString().replace("\\", ""));
            CancelMoneyBean bean = MyJSONParser.parse_CancelMoney(rdata);
            String retCode = bean.getRETCODE();
            String retMsg = bean.getRETMSG();
            if ("9000".equals(retCode)) {
                Message msg = new Message();
                msg.what = 2055;
                msg.obj = retMsg;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = retMsg;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            if (MainActivity.isPrint) {
                System.out.println(e);
            }
            // Dismisses from the worker thread as well; the handler dismisses again when it
            // processes 1008.
            if (dialog != null) {
                dialog.dismiss();
            }
            handler.sendEmptyMessage(1008);
        }
    }

    /**
     * 支付宝取消订单
     */
    private void cancelOrder_ZFB() {
        // Cancels an unpaid Alipay order under service code "2054"; success posts 2006, which
        // shows a toast and closes the screen.
        try {
            JSONObject json = new JSONObject();
            json.put("USERID", MainActivity.userId);
            json.put("ORDERNO", order.getOrderNo());
            json.put("IMEI", MainActivity.IMSI);
            json.put("CALLTIME", System.currentTimeMillis());
            String[] params = {"USERID", "ORDERNO", "IMEI", "CALLTIME"};
            String parm = Client.getSignParm(json, params);
            String sign = AppDes.MD5(parm);
            json.put("SIGN", sign);
            String rdata = Client.sendData("2054", json.toString().replace("\\", ""));
            CancelOrderBean bean = MyJSONParser.parse_CancelOrder(rdata);
            String retCode = bean.getRETCODE();
            String retMsg = bean.getRETMSG();
            if ("9000".equals(retCode)) {
                handler.sendEmptyMessage(2006);
            } else {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = retMsg;
                handler.sendMessage(msg);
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
     * 银联取消订单
     */
    private void cancelOrder_YL() {
        // Same as cancelOrder_ZFB, sent under service code "3054" for UnionPay orders.
        try {
            JSONObject json = new JSONObject();
            json.put("USERID", MainActivity.userId);
            json.put("ORDERNO", order.getOrderNo());
            json.put("IMEI", MainActivity.IMSI);
            json.put("CALLTIME", System.currentTimeMillis());
            String[] params = {"USERID", "ORDERNO", "IMEI", "CALLTIME"};
            String parm = Client.getSignParm(json, params);
            String sign = AppDes.MD5(parm);
            json.put("SIGN", sign);
            String rdata = Client.sendData("3054", json.toString().replace("\\", ""));
            CancelOrderBean bean = MyJSONParser.parse_CancelOrder(rdata);
            String retCode = bean.getRETCODE();
            String retMsg = bean.getRETMSG();
            if ("9000".equals(retCode)) {
                handler.sendEmptyMessage(2006);
            } else {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = retMsg;
                handler.sendMessage(msg);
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
     * 支付宝支付
     */
    private void goTopay_ZFB() {
        // Requests the Alipay pay string under code "2053". Here IMEI leads the signed key order,
        // unlike the cancel and query requests.
        try {
            JSONObject json = new JSONObject();
            json.put("USERID", MainActivity.userId);
            json.put("ORDERNO", order.getOrderNo());
            json.put("IMEI", MainActivity.IMSI);
            json.put("CALLTIME", System.currentTimeMillis());
            String[] params = {"IMEI", "USERID", "ORDERNO", "CALLTIME"};
            String parm = Client.getSignParm(json, params);
            String sign = AppDes.MD5(parm);
            json.put("SIGN", sign);
            String rdata = Client.sendData("2053", json.toString().replace("\\", ""));
            RequestOrderBean bean = MyJSONParser.parse_RequestOrder(rdata);
            String retCode = bean.getRETCODE();
            String retMsg = bean.getRETMSG();
            if (Integer.valueOf(retCode).intValue() == 9000) {
                // payInfo must be assigned before 2005 is posted, because the pay thread started
                // by the handler reads the field, not a copy.
                payInfo = bean.getPAYURL().replace("'", "");
                Log.e("0000", "---->>>>" + payInfo);
                handler.sendEmptyMessage(2005);
            } else {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = retMsg;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (MainActivity.isPrint) {
                System.out.println(e);
            }
            handler.sendEmptyMessage(1008);
        }
    }

    /**
     * 银联支付
     */
    private void goTopay_YL() {
        // Requests a UnionPay transaction number under code "3053"; on success Tn is stored and
        // 3053 makes the handler start the plugin.
        try {
            JSONObject json = new JSONObject();
            json.put("USERID", MainActivity.userId);
            json.put("ORDERNO", order.getOrderNo());
            json.put("IMEI", MainActivity.IMSI);
            json.put("CALLTIME", System.currentTimeMillis());
            String[] params = {"IMEI", "USERID", "ORDERNO", "CALLTIME"};
            String parm = Client.getSignParm(json, params);
            String sign = AppDes.MD5(parm);
            json.put("SIGN", sign);
            String rdata = Client.sendData("3053", json.toString().replace("\\", ""));
            ApplyForYlOrderBean bean = MyJSONParser.parse_ApplyForYlOrder(rdata);
            String retCode = bean.getRETCODE();
            String retMsg = bean.getRETMSG();
            if (Integer.valueOf(retCode).intValue() == 9000) {
                Tn = bean.getPAYTN();
                handler.sendEmptyMessage(3053);
            } else {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = retMsg;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (MainActivity.isPrint) {
                System.out.println(e);
            }
            handler.sendEmptyMessage(1008);
        }
    }

    // 是否已支付(支付宝)
    private void isPay_ZFB() {
        // Queries payment state under code "2052" and checks the reply's own signature before
        // trusting STATE.
        try {
            JSONObject json = new JSONObject();
            json.put("USERID", MainActivity.userId);
            json.put("ORDERNO", order.getOrderNo());
            json.put("IMEI", MainActivity.IMSI);
            json.put("CALLTIME", System.currentTimeMillis());
            String[] params = {"USERID", "ORDERNO", "IMEI", "CALLTIME"};
            String parm = Client.getSignParm(json, params);
            String sign = AppDes.MD5(parm);
            json.put("SIGN", sign);
            String rdata = Client.sendData("2052", json.toString().replace("\\", ""));
            IsPayBean bean = MyJSONParser.parse_IsPay(rdata);
            String retCode = bean.getRETCODE();
            String retMsg = bean.getRETMSG();
            if (Integer.valueOf(retCode).intValue() == 9000) {
                String state = bean.getSTATE();
                String cardNo = bean.getCARDNO();
                String payTime = bean.getPAYTIME();
                String SIGN = bean.getSIGN();
                // Rebuilds the signed string from STATE, CARDNO and PAYTIME of the reply and
                // hashes it; a null SIGN throws and ends as code 1008.
                JSONObject jsonCheck = new JSONObject();
                jsonCheck.put("STATE", state);
                jsonCheck.put("CARDNO", cardNo);
                jsonCheck.put("PAYTIME", payTime);
                String[] paramsCheck = {"STATE", "CARDNO", "PAYTIME"};
                String parmCheck = Client.getSignParm(jsonCheck, paramsCheck);
                String signCheck = AppDes.MD5(parmCheck);
                if (SIGN.equalsIgnoreCase(signCheck)) {
                    // State 0 posts 10000 to relabel the order as unpaid; state 1 goes to card
                    // writing; any other state only closes the dialog and shows nothing.
                    if (Integer.valueOf(state).intValue() == 0) {
                        // 未支付
                        handler.sendEmptyMessage(10000);
                    } else if (Integer.valueOf(state).intValue() == 1) {
                        // Unlike the other paths, this one opens ChipRecharge and finishes
                        // directly from the worker thread instead of posting a code, using the
                        // same "00" amount suffix as the handler.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Intent mIntent = new Intent();
                        mIntent.setClass(this, ChipRecharge.class);
                        // 写卡
                        MainActivity.cardNoForChipRechargePage = order.getCardNo();
                        MainActivity.orderNoForChipRechargePage = order.getOrderNo();
                        MainActivity.inputMoneyReForChipRechargePage = order.getOrderMoney() + "00";
                        startActivity(mIntent);
                        finish();
                    } else if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    handler.sendEmptyMessage(5555);
                }
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Message msg = new Message();
                msg.what = 0;
                msg.obj = retMsg;
                handler.sendMessage(msg);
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

    // 是否已支付(银联)
    private void isPay_YL() {
        // Same query and signature check as isPay_ZFB, sent under service code "3052" for UnionPay
        // orders.
        try {
            JSONObject json = new JSONObject();
            json.put("USERID", MainActivity.userId);
            json.put("ORDERNO", order.getOrderNo());
            json.put("IMEI", MainActivity.IMSI);
            json.put("CALLTIME", System.currentTimeMillis());
            String[] params = {"USERID", "ORDERNO", "IMEI", "CALLTIME"};
            String parm = Client.getSignParm(json, params);
            String sign = AppDes.MD5(parm);
            json.put("SIGN", sign);
            String rdata = Client.sendData("3052", json.toString().replace("\\", ""));
            IsPayBean bean = MyJSONParser.parse_IsPay(rdata);
            String retCode = bean.getRETCODE();
            String retMsg = bean.getRETMSG();
            if (Integer.valueOf(retCode).intValue() == 9000) {
                String state = bean.getSTATE();
                String cardNo = bean.getCARDNO();
                String payTime = bean.getPAYTIME();
                String SIGN = bean.getSIGN();
                JSONObject jsonCheck = new JSONObject();
                jsonCheck.put("STATE", state);
                jsonCheck.put("CARDNO", cardNo);
                jsonCheck.put("PAYTIME", payTime);
                String[] paramsCheck = {"STATE", "CARDNO", "PAYTIME"};
                String parmCheck = Client.getSignParm(jsonCheck, paramsCheck);
                String signCheck = AppDes.MD5(parmCheck);
                if (SIGN.equalsIgnoreCase(signCheck)) {
                    if (Integer.valueOf(state).intValue() == 0) {
                        // 未支付
                        handler.sendEmptyMessage(10000);
                    } else if (Integer.valueOf(state).intValue() == 1) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Intent mIntent = new Intent();
                        mIntent.setClass(this, ChipRecharge.class);
                        // 写卡
                        MainActivity.cardNoForChipRechargePage = order.getCardNo();
                        MainActivity.orderNoForChipRechargePage = order.getOrderNo();
                        MainActivity.inputMoneyReForChipRechargePage = order.getOrderMoney() + "00";
                        startActivity(mIntent);
                        finish();
                    } else if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    handler.sendEmptyMessage(5555);
                }
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Message msg = new Message();
                msg.what = 0;
                msg.obj = retMsg;
                handler.sendMessage(msg);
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

    @Override
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        // Starts the UnionPay plugin through UPPayAssistEx using PayActivity, with no server mode
        // or merchant arguments; its result returns to this activity's onActivityResult.
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
    }

}
