/*
 * Lists three themes, each with a colour swatch and a name. A tap stores the row position as the
 * colour code, sets the change flag and closes the page. Pages read both in onResume to tint their
 * title bar, so the rows must stay in the order default, green, red to match codes 0, 1 and 2.
 */
package com.tordevia.cardpay.page.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.lz.cardpay.R;
import com.tordevia.cardpay.base.BasePageActivity;
import com.tordevia.cardpay.util.SharedPre;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 换肤：选择默认、绿色或红色，记入 SharedPre（颜色代码 0、1、2），各页面在 onResume 中按它给标题栏着色
 */
public class ChangeTheme extends BasePageActivity {
	private Context context;
	private RelativeLayout title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_changetheme);
		context = this;
		title = (RelativeLayout) findViewById(R.id.title);

		// names and colors are paired by index, and a row's position is the code that gets saved,
		// e.g. tapping 红色 stores 2.
		String[] names = {"默认", "绿色", "红色"};
		int[] colors = {R.color.defaultcolor, R.color.green, R.color.red};
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("color", colors[i]);
			item.put("name", names[i]);
			items.add(item);
		}
		ListView lv_theme = (ListView) findViewById(R.id.list_view);
		// SimpleAdapter binds each map's "color" value into R.id.color and its "name" value into
		// R.id.name.
		lv_theme.setAdapter(new SimpleAdapter(context, items, R.layout.changetheme_listview_item,
				new String[]{"color", "name"}, new int[]{R.id.color, R.id.name}));
		lv_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The flag is set together with the code so that pages start applying colours.
				// finish returns to the page below, which tints its title when it resumes.
				SharedPre.getInstance(context).setChange(true);
				SharedPre.getInstance(context).setColor(position);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This page tints its own title with the current choice as well.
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
