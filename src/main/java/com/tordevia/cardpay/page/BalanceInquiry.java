/*
 * Shows a card number and balance received as the "cardNo" and "cardMoney" string extras of the
 * starting intent. On each resume it recolors the title bar from the saved color choice, but only
 * when SharedPre reports that a change is enabled.
 */
package com.tordevia.cardpay.page;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.util.SharedPre;

public class BalanceInquiry extends BasePageActivity{
	Context context;
	private TextView mCard_id;
	private TextView mMoney;
	private RelativeLayout title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_balanceinquiry);
		context = this;
		title=(RelativeLayout)findViewById(R.id.title);
		mCard_id=(TextView)findViewById(R.id.p1_cardid);
		mMoney=(TextView)findViewById(R.id.p1_money);
		// BalanceInquirySwipe fills both extras, and it formats the balance in yuan, e.g. "10.0".
		String cardNoString = getIntent().getStringExtra("cardNo");
		String cardMoney = getIntent().getStringExtra("cardMoney");
		mCard_id.setText(cardNoString);
		mMoney.setText(cardMoney);
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		if (SharedPre.getInstance(context).getChange()) {
			// Only values 0, 1 and 2 map to a color; any other value leaves the layout's own
			// background.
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
