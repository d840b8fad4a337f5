package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;
import com.tordevia.cardpay.dao.UserInfoDao;
import com.tordevia.cardpay.table.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserInfoActivityTest extends AppTestBase {

	@Test
	public void showsEditsAndSavesTheUsersDetails() throws Exception {
		MainActivity main = login();
		JSONObject info = server.account.users.get(PHONE).info;
		// These are set on the server's own record before the page opens, so the values the page
		// shows can only have come from the server.
		info.put("NNAME", "小周").put("NSEX", "男").put("BIRDAY", "19900101").put("NAME", "周明").put("ADDRESS", "泸州市江阳区").put("YCODE", "646000");
		main.findViewById(R.id.ll_setting).performClick();
		Setup setup = next(main, Setup.class);
		setup.findViewById(R.id.set_rl_1).performClick();
		UserInfoActivity page = next(setup, UserInfoActivity.class);
		idle();
		assertEquals("小周", text(page, R.id.user_name));
		assertEquals("泸州市江阳区", text(page, R.id.user_address));
		UserInfo saved = UserInfoDao.getInstance(page).QueryUserInfoByUserId(MainActivity.userId).get(0);
		assertEquals("646000", saved.getYcode());

		page.findViewById(R.id.btn_edit).performClick();
		assertTrue(page.findViewById(R.id.user_name).isEnabled());
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_save).getVisibility());
		type(page, R.id.user_address, "泸州市龙马潭区");
		// A five-digit post code is typed, and the test expects it saved exactly as typed.
		type(page, R.id.user_post_code, "64610");
		page.findViewById(R.id.btn_save).performClick();
		idle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_edit).getVisibility());
		// info is the server's live JSONObject, so a save that reached the server shows here
		// without a fresh fetch.
		assertEquals("泸州市龙马潭区", info.getString("ADDRESS"));
		assertEquals("64610", info.getString("YCODE"));
		saved = UserInfoDao.getInstance(page).QueryUserInfoByUserId(MainActivity.userId).get(0);
		assertEquals("泸州市龙马潭区", saved.getAddress());

		page.findViewById(R.id.to_change_pd).performClick();
		next(page, ChangePassword.class);
	}
}
