/*
 * Shows the recharge outlets for the current city. onCreate checks for a network, shows a loading
 * dialog that cannot be cancelled, and starts a background thread that runs getStop. getStop sends
 * a signed request, parses the reply and posts one message code to handler. On the main thread,
 * handler closes the dialog and then either shows a toast or binds the outlets to UnitAdapter,
 * where tapping a row opens RechargeDetail. The colour choice saved in SharedPre sets the title
 * background and the row icons.
 */
package com.tordevia.cardpay.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.bean.GetUnitBean;
import com.tordevia.cardpay.dao.CitiesDao;
import com.tordevia.cardpay.dialog.LoadingDialog;
import com.tordevia.cardpay.table.Cities;
import com.tordevia.cardpay.util.AppDes;
import com.tordevia.cardpay.util.Client;
import com.tordevia.cardpay.util.ConnectionDetector;
import com.tordevia.cardpay.util.Constants;
import com.tordevia.cardpay.util.MyJSONParser;
import com.tordevia.cardpay.util.SharedPre;
import com.tordevia.cardpay.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 充值网点
 */
public class RechargeOutlets extends BasePageActivity{
	Context context;
	private ListView lv_unit;
	private LoadingDialog dialog;
	private RelativeLayout title;
	
	/**
	 * Each message first dismisses the dialog, so it closes on every outcome. The codes are 0 for
	 * the server's error text, 1 for the outlet list, 1008 for any exception in getStop, and 1022
	 * when the server reports a count of "0".
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
				if (msg.what == 0) {
					ToastUtils.show(context, msg.obj.toString());
				} else if(msg.what == 1){
					// msg.obj is the list getStop took from bean.getUnit().
					ArrayList<GetUnitBean.UNIT> unitList = (ArrayList<GetUnitBean.UNIT>) msg.obj;
					UnitAdapter adapter = new UnitAdapter(unitList, context);
					lv_unit.setAdapter(adapter);
					lv_unit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The city name is looked up by Constants.CITY_NO when the row is
							// tapped. If no city matches, an empty string is passed instead of
							// failing on get(0).
							List<Cities> city = CitiesDao.getInstance(context).QueryCityNameByCityNo(Constants.CITY_NO);
							Intent intent = new Intent(context, RechargeDetail.class);
							intent.putExtra("unit", unitList.get(position));
							intent.putExtra("cityName", city.isEmpty() ? "" : city.get(0).getCNAME());
							startActivity(intent);
						}
					});
				}else if(msg.what == 1008){
					ToastUtils.show(context, "连接服务器超时，请稍后再试");
				}else if(msg.what == 1022){
					ToastUtils.show(context, "暂无网点信息");
				}
			
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_rechargeoutlets);
		context = this;
		title = (RelativeLayout) findViewById(R.id.title);
		lv_unit = (ListView) findViewById(R.id.rechange_unit_lv);
		dialog = new LoadingDialog(context, "数据加载中...");
		// The dialog cannot be cancelled, so it stays up until handler dismisses it.
		dialog.setCancelable(false);
		// Without a connection no request is made and the dialog is never shown.
		if (ConnectionDetector.isConnection(context)) {
			if (dialog != null) {
				dialog.show();
			}
			// The network call runs off the main thread, and its result comes back only through
			// handler.
			new Thread() {
				public void run() {
					getStop();
				};
			}.start();
		}else{
			ToastUtils.show(context, "没有可用的网络，请检查！");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The colour is applied only when getChange() is true. Values 0, 1 and 2 pick a colour;
		// any other value leaves the layout's own background.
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
	
	/**
	 * 获取网点
	 */
	public void getStop(){
		try {
			JSONObject json = new JSONObject();
			json.put("IMEI", MainActivity.IMSI);
			json.put("CITYNO", Constants.CITY_NO);
			// The millisecond timestamp is one of the signed fields.
			json.put("CALLTIME", System.currentTimeMillis());
			// 签名参数组
			String[] params = { "IMEI", "CITYNO", "CALLTIME"};
			// The MD5 sign covers IMEI, CITYNO and CALLTIME in this order. SIGN is added
			// afterwards, so it is not part of its own input.
			String sign = AppDes.MD5(Client.getSignParm(json, params));
			json.put("SIGN", sign);
			String data = json.toString();
			// Every backslash is removed from the JSON text before sending, such as the one
			// JSONObject puts before "/".
			String rdata = Client
					.sendData("1022",data.replace("\\", ""));
			
			GetUnitBean bean = MyJSONParser.parse_GetUnit(rdata);
			String retCode = bean.getRETCODE();
			String retMsg = bean.getRETMSG();
			// "9000" marks success. COUNT is compared as the string "0", so an empty result gives
			// the "no outlets" toast instead of an empty list.
			if ("9000".equals(retCode)) {
				String count = bean.getCOUNT();
				if("0".equals(count)){
					handler.sendEmptyMessage(1022);
				}else{
					List<GetUnitBean.UNIT> lstUnit = bean.getUnit();
					
					Message msg = new Message();
					msg.obj = lstUnit;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			} else {// 失败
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
	
	class UnitAdapter extends BaseAdapter {

		private List<GetUnitBean.UNIT> list;
		private Context mContext;

		public UnitAdapter(List<GetUnitBean.UNIT> list, Context mContext) {
			this.list = list;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			// A null list shows an empty ListView instead of throwing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Nothing reads items through the adapter; the click listener uses unitList directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater lay = LayoutInflater.from(mContext);
			ViewHolder vh = null;
			// Row views are inflated once and their children are cached in the tag, so recycled
			// rows skip the findViewById calls.
			if (convertView == null) {
				convertView = lay.inflate(R.layout.unit_item, null);
				vh = new ViewHolder();
				vh.unit_name_address = (TextView) convertView.findViewById(R.id.unit_addr);
				vh.unit_openTime = (TextView) convertView.findViewById(R.id.unit_opentime);
				vh.unit_name = (TextView) convertView.findViewById(R.id.unit_name);
				vh.icon = (ImageView) convertView.findViewById(R.id.iv1);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			String unitname = list.get(position).getNAME();
			String address = list.get(position).getADDRESS();
			String openTime = list.get(position).getOPENTIME();
			vh.unit_name_address.setText(address);
			vh.unit_openTime.setText(openTime);
			vh.unit_name.setText(unitname);
			// The icon follows the same 0/1/2 colour mapping as the title. When getChange() is
			// false, the icon from the layout is kept.
			if (SharedPre.getInstance(context).getChange()) {
				switch (SharedPre.getInstance(context).getColor()) {
				case 0:
					vh.icon.setImageResource(R.drawable.branches);
					break;
				case 1:
					vh.icon.setImageResource(R.drawable.green_branches);
					break;
				case 2:
					vh.icon.setImageResource(R.drawable.red_branches);
					break;
				default:
					break;
				}
			}
			return convertView;
		}

	}

	class ViewHolder {
		TextView unit_name_address, unit_openTime, unit_name;
		ImageView icon;
	}
}
