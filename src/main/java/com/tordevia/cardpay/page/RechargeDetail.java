/*
 * Shows one service point's details from the launching intent: a serialized GetUnitBean.UNIT under
 * "unit" and a city name under "cityName". The name, city and address are copied into text views.
 * The opening time is split on spaces and shown on one or two lines. onResume applies the shared
 * title colour scheme.
 */
package com.tordevia.cardpay.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.bean.GetUnitBean;
import com.tordevia.cardpay.util.SharedPre;

public class RechargeDetail extends BasePageActivity {
    Context context;

    private RelativeLayout title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_detail);
        context = this;
        title = (RelativeLayout) findViewById(R.id.title);

        TextView recharge_name = (TextView) findViewById(R.id.recharge_name);
        TextView city_name = (TextView) findViewById(R.id.city_name);
        TextView address = (TextView) findViewById(R.id.recharge_address);
        TextView time = (TextView) findViewById(R.id.recharge_time);
        TextView time2 = (TextView) findViewById(R.id.recharge_time2);
        ImageView line = (ImageView) findViewById(R.id.line);
        Intent intent = getIntent();
        // The "unit" extra is required; without it, the getOPENTIME call below throws
        // NullPointerException.
        GetUnitBean.UNIT unit = (GetUnitBean.UNIT) intent.getSerializableExtra("unit");
        String cityName = intent.getStringExtra("cityName");
        // 具体时间
        String[] times = unit.getOPENTIME().split(" ");
        recharge_name.setText(unit.getNAME());
        city_name.setText(cityName);

        // 详细地址
        address.setText(unit.getADDRESS());

        // Exactly two parts fill both time views. One part, or three or more, shows only the first
        // part and hides the separator line, leaving time2 with its layout text. Example: "A B C"
        // shows only "A".
        if(times.length == 2){
            time.setText(times[0]);
            time2.setText(times[1]);
        }else{
            time.setText(times[0]);
            line.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colour values 0, 1 and 2 give the default, green and red title; other values keep the
        // layout background.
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

                default:
                    break;
            }
        }
    }
}
