/*
 * Checks what starting the app loads from the stub server: the transfer key, the city table (two
 * cities) and the unread-notice badge (2).
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;
import com.tordevia.cardpay.dao.CitiesDao;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startFetchesKeysCitiesAndCountsUnreadNotices() throws Exception {
		MainActivity main = startApp();
		assertEquals("2", ((TextView) main.findViewById(R.id.tv_notice_num)).getText().toString());
		assertNotNull(MainActivity.transKey);
		assertEquals(2, CitiesDao.getInstance(main).findAllCities().size());
	}
}
