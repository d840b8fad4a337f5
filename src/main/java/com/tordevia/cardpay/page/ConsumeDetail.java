/*
 * Shows one Consume record, passed in the launching Intent under the key "consume", as a detail
 * page of terminal number, amount, time and transaction type. onCreate fills the fields once,
 * using the same split as the list rows: codes "01" to "03" are wallet top-ups (电子钱包圈存), and
 * anything else is wallet spending. onResume recolours the title bar from the shared colour
 * preference.
 */
package com.tordevia.cardpay.page;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.bean.Consume;
import com.tordevia.cardpay.util.SharedPre;

public class ConsumeDetail extends BasePageActivity
{
    private RelativeLayout title;

    /**
     * 上下文对象
     */
    Context context;

    private Consume consume = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consume_detail);
        context = this;
        title = (RelativeLayout) findViewById(R.id.title);

        // The extra must be present and must be a serialized Consume; if it is absent, consume is
        // null and the getters below throw.
        consume = (Consume) getIntent().getSerializableExtra("consume");
        TextView mtype = (TextView) findViewById(R.id.type);
        TextView trans_money = (TextView) findViewById(R.id.trans_money);
        TextView trans_imei = (TextView) findViewById(R.id.trans_imei);
        TextView trans_time = (TextView) findViewById(R.id.trans_time);
        TextView trans_type = (TextView) findViewById(R.id.trans_type);
        String transImei = consume.getTransImei();
        String transMoney = consume.getTransMoney();
        String transTime = consume.getTransTime();
        String transType = consume.getTransType();

        trans_imei.setText("交易终端编号: " + transImei);
        trans_money.setText("交易金额：" + transMoney + "元");
        // This choice sets three texts together: the type line, the prefix of the time label (充值时间
        // or 消费时间) and the page header (充值记录 or 消费记录).
        if (transType.equals("01") || transType.equals("02") || transType.equals("03")) {
            trans_type.setText("交易类型: 电子钱包圈存");

            trans_time.setText("充值时间: " + transTime);
            mtype.setText("充值记录");
        } else {
            trans_type.setText("交易类型: 电子钱包消费");

            trans_time.setText("消费时间: " + transTime);
            mtype.setText("消费记录");
        }
    }



    @Override
    protected void onResume()
    {
        super.onResume();
        // The colour is applied only when the SharedPre change flag is set. Index 0 gives the
        // default colour, 1 gives green and 2 gives red, and any other value leaves the background
        // as it is. Because this runs on every resume, a value changed while the page was hidden
        // is applied when it returns.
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
