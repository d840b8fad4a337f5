/*
 * Binds a list of Consume records to list rows, one row per record, showing the amount with a 元
 * suffix, the transaction time and a type label. getView inflates consume_item only when no
 * recycled view is offered, and caches the row's three TextViews in a ConsumeViewHolder stored as
 * the view's tag, so later calls reuse them without further lookups. Type codes "01" to "03" are
 * labelled 充值 (top-up), and every other code is labelled 消费 (spending).
 */
package com.tordevia.cardpay.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.bean.Consume;

import java.util.List;

class ConsumeAdapter extends BaseAdapter
{
    private List<Consume> list;
    private Context mContext;

    public ConsumeAdapter(final List<Consume> list, final  Context mContext)
    {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount()
    {
        // A null list is reported as zero rows, so the adapter can be built before any records
        // exist.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        // getItem returns null and getItemId returns 0 for every position, so code that needs the
        // record must read it from the list it passed in.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ConsumeViewHolder cvh;
        LayoutInflater lay = LayoutInflater.from(mContext);
        // Recycled rows already carry a holder in their tag; only a fresh view pays for inflation
        // and the three findViewById calls.
        if (convertView == null) {
            convertView = lay.inflate(R.layout.consume_item, null);
            cvh = new ConsumeViewHolder();
            cvh.trans_money = (TextView) convertView.findViewById(R.id.trans_money);
            cvh.trans_time = (TextView) convertView.findViewById(R.id.trans_time);
            cvh.type = (TextView) convertView.findViewById(R.id.type);
            convertView.setTag(cvh);
        } else {
            cvh = (ConsumeViewHolder)convertView.getTag();
        }
        // getTransType is dereferenced by equals below, so a record whose type is null throws
        // here.
        String transtype = list.get(position).getTransType();
        String money = list.get(position).getTransMoney();
        String time = list.get(position).getTransTime();
        String mtype;
        // The amount string is shown as stored, followed by a space and 元.
        cvh.trans_money.setText(money + " 元");
        // Only the label differs between branches; each one sets the time the same way. Example:
        // "02" shows 充值, while "05" or an unlisted code such as "09" shows 消费.
        if (transtype.equals("02")) {
            mtype = "充值";
            cvh.trans_time.setText("" + time);
            cvh.type.setText(mtype);
        } else if(transtype.equals("01")) {
            mtype = "充值";
            cvh.trans_time.setText("" + time);
            cvh.type.setText(mtype);
        } else if(transtype.equals("03")) {
            mtype = "充值";
            cvh.trans_time.setText("" + time);
            cvh.type.setText(mtype);
        } else if(transtype.equals("04")) {
            mtype = "消费";
            cvh.trans_time.setText("" + time);
            cvh.type.setText(mtype);
        } else if(transtype.equals("05")){
            cvh.trans_time.setText("" + time);
            mtype = "消费";
            cvh.type.setText(mtype);
        } else if(transtype.equals("06")){
            cvh.trans_time.setText("" + time);
            mtype = "消费";
            cvh.type.setText(mtype);
        } else if(transtype.equals("07")){
            cvh.trans_time.setText("" + time);
            mtype = "消费";
            cvh.type.setText(mtype);
        } else {
            mtype = "消费";
            cvh.trans_time.setText("" + time);
            cvh.type.setText(mtype);
        }
        return convertView;
    }

    /**
     * Row holder, one per inflated row view, reached through the view's tag.
     */
    class ConsumeViewHolder
    {
        TextView type, trans_money, trans_time;
    }
}
