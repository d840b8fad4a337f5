/*
 * Turns a list of Order beans into order_item rows, caching each row's views in an
 * OrderViewHolder. Each row shows the order number, the amount followed by the yuan sign, a time
 * reformatted from a 14-digit string, and a status label whose background drawable depends on the
 * numeric state. A null list counts as zero rows.
 */
package com.tordevia.cardpay.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.bean.Order;

import java.util.List;

 class OrderAdapter extends BaseAdapter {
	private List<Order> list;
	private Context mContext;

	public OrderAdapter(List<Order> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// With a null list, getCount returns 0, so getItem and getView are never called for it.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row's id is its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater lay = LayoutInflater.from(mContext);
		OrderViewHolder ovh;
		// A new row is inflated and its views are cached in the tag; a recycled row reuses the
		// cached holder.
		if (convertView == null) {
			ovh = new OrderViewHolder();
			convertView = lay.inflate(R.layout.order_item, null);
			ovh.order_no = (TextView) convertView
					.findViewById(R.id.order_orderNo);
			ovh.order_moneny = (TextView) convertView
					.findViewById(R.id.order_moneny);
			ovh.order_orderTime = (TextView) convertView
					.findViewById(R.id.order_orderTime);

			ovh.order_orderState = (TextView) convertView
					.findViewById(R.id.order_orderState);
			ovh.rlLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlLayout);

			convertView.setTag(ovh);
		} else {
			ovh = (OrderViewHolder) convertView.getTag();
		}
		// 订单号
		String orderNo = list.get(position).getOrderNo();
		// 需要充值的金额
		String moneny = list.get(position).getOrderMoney();
		// 下单时间
		String orderTime = list.get(position).getOrderTime();

		// 订单状态
		String orderState = list.get(position).getOrderState();

		ovh.order_no.setText(orderNo);
		ovh.order_moneny.setText(moneny+"元");
		// orderTime must be at least 14 digits. Characters 0–3, 4–5 and 6–7 are joined with '-',
		// followed by two spaces, then characters 8–9, 10–11 and 12–13 joined with ':'. Anything
		// after character 14 is dropped, and a shorter string throws
		// StringIndexOutOfBoundsException.
		ovh.order_orderTime.setText(orderTime.substring(0, 4) + "-"
				+ orderTime.substring(4, 6) + "-" + orderTime.substring(6, 8)
				+ "  " + orderTime.substring(8, 10) + ":"
				+ orderTime.substring(10, 12) + ":"
				+ orderTime.substring(12, 14));
		// States map as follows: 0 unpaid and 8 refund-failed use no_pay; 1 paid-not-written, 5
		// refunding and 6 refund-requested use pay; 2 completed, 7 refunded and 9 cancelled use
		// finish. A value that matches no branch leaves the label's text and background as they
		// were. A non-numeric state throws NumberFormatException.
		String str_orderState = "";
		if (Integer.valueOf(orderState) == 0) {
			str_orderState = "未付款订单";
			ovh.order_orderState.setText(str_orderState);
			ovh.order_orderState.setBackgroundResource(R.drawable.no_pay);
		} else if (Integer.valueOf(orderState) == 1) {
			str_orderState = "已付款未写卡订单";
			ovh.order_orderState.setText(str_orderState);
			ovh.order_orderState.setBackgroundResource(R.drawable.pay);
		} else if (Integer.valueOf(orderState) == 2) {
			str_orderState = "已完成充值订单";
			ovh.order_orderState.setText(str_orderState);
			ovh.order_orderState.setBackgroundResource(R.drawable.finish);
		} else if (Integer.valueOf(orderState) == 7) {
			str_orderState = "已退款订单";
			ovh.order_orderState.setText(str_orderState);
			ovh.order_orderState.setBackgroundResource(R.drawable.finish);
		} else if (Integer.valueOf(orderState) == 9) {
			str_orderState = "已取消订单";
			ovh.order_orderState.setText(str_orderState);
			ovh.order_orderState.setBackgroundResource(R.drawable.finish);
		}else if (Integer.valueOf(orderState) == 6) {
			str_orderState = "申请退款订单";
			ovh.order_orderState.setText(str_orderState);
			ovh.order_orderState.setBackgroundResource(R.drawable.pay);
		}else if (Integer.valueOf(orderState) == 5) {
			str_orderState = "退款中订单";
			ovh.order_orderState.setText(str_orderState);
			ovh.order_orderState.setBackgroundResource(R.drawable.pay);
		} else if (Integer.valueOf(orderState) == 8) {
			str_orderState = "退款失败订单";
			ovh.order_orderState.setText(str_orderState);
			ovh.order_orderState.setBackgroundResource(R.drawable.no_pay);
		}

		return convertView;
	}

}
