/*
 * Drives the transaction-records page against a simulated card held to the phone. Each test logs
 * in, opens the card tab through cardTab, gives the card past transactions, holds it to the page,
 * and checks the list rows and the ConsumeDetail page that a tapped row opens. Rows come back
 * newest first, the order the Card keeps them in, and row() flattens one row into the text the
 * assertions compare. The last test checks the refusals for an unsupported card type, a Mifare
 * card and a phone without NFC.
 */
package com.tordevia.cardpay.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lz.cardpay.R;
import com.tordevia.cardpay.AppTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.card.Card;

public class TransactionRecordsTest extends AppTestBase {

	@Test
	public void listsTheCardsRecords_andOpensOne() throws Exception {
		ActivityController<TransactionRecords> records = cardTab(login());
		Card card = new Card("03106570000000012345", 2550);
		// A type B card: its tag carries NfcB and no NfcA, so the records are read through an NfcB
		// tag.
		card.typeA = false;
		for (int day = 1; day <= 10; day++) {
			// Days 1 and 6 become "02" loads and the rest "06" purchases. Day 10 comes to 1050
			// fen, which the newest row shows as 10.5 元.
			card.record(day % 5 == 1 ? "02" : "06", day * 100 + 50, "000000006570", String.format("202601%02d073000", day));
		}
		hold(records, card);
		assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) records.get().findViewById(R.id.lv_getconsume);
		assertEquals(10, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list), oldest = list.getAdapter().getView(9, null, list);
		assertEquals("消费 10.5 元 2026-01-10  07:30:00", row(newest));
		assertEquals("充值 1.5 元 2026-01-01  07:30:00", row(oldest));

		// Position 4, counted from the newest, is day 6: a "02" load of 650 fen, hence the
		// recharge detail with 6.5元.
		shadowOf(list).performItemClick(4);
		ConsumeDetail detail = next(records.get(), ConsumeDetail.class);
		assertEquals("充值记录", text(detail, R.id.type));
		assertEquals("交易金额：6.5元", text(detail, R.id.trans_money));
		assertEquals("交易类型: 电子钱包圈存", text(detail, R.id.trans_type));
		assertEquals("交易终端编号: 000000006570", text(detail, R.id.trans_imei));
		assertEquals("充值时间: 2026-01-06  07:30:00", text(detail, R.id.trans_time));
	}

	@Test
	public void aRecordThatTheListShowsAsARechargeOpensAsOne() throws Exception {
		ActivityController<TransactionRecords> records = cardTab(login());
		// Type "01" is not among the types the Card describes, yet the list labels it 充值 and the
		// detail page must agree.
		hold(records, new Card("03106570000000012345", 2550).record("01", 1000, "000000006570", "20260102073000"));
		ListView list = (ListView) records.get().findViewById(R.id.lv_getconsume);
		assertEquals("充值 10.0 元 2026-01-02  07:30:00", row(list.getAdapter().getView(0, null, list)));
		shadowOf(list).performItemClick(0);
		ConsumeDetail detail = next(records.get(), ConsumeDetail.class);
		assertEquals("充值记录", text(detail, R.id.type));
		assertEquals("充值时间: 2026-01-02  07:30:00", text(detail, R.id.trans_time));
	}

	@Test
	public void anUnsupportedCardType_aMifareCard_andAPhoneWithoutNfcAreTurnedAway() throws Exception {
		MainActivity main = login();
		ActivityController<TransactionRecords> records = cardTab(main);
		Card card = new Card("03106570000000012345", 2550).record("06", 200, "000000006570", "20260101073000");
		// The card type is the one byte read from file 17; type "05" must bring the
		// unsupported-type toast.
		card.type = "05";
		hold(records, card);
		assertEquals("不支持该卡类型的查询", ShadowToast.getTextOfLatestToast());

		// With typeA still true the tag is NfcA with SAK 8, a Mifare Classic card, which gets a
		// dialog and leaves the list empty.
		card.sak = 8;
		hold(records, card);
		assertEquals("本应用暂不支持此卡片的刷卡功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, ((ListView) records.get().findViewById(R.id.lv_getconsume)).getCount());

		// With NFC off, just opening the records page has to raise the dialog; no card is held.
		phoneWithNfc(false);
		main.findViewById(R.id.ll_jynote).performClick();
		open(main, TransactionRecords.class);
		assertEquals("设备不支持NFC,只能进行补登功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Logged in: home → records → the card tab. */
	private static ActivityController<TransactionRecords> cardTab(MainActivity main) throws Exception {
		main.findViewById(R.id.ll_jynote).performClick();
		ActivityController<TransactionRecords> records = open(main, TransactionRecords.class);
		idle();
		View tab = records.get().findViewById(R.id.tv_alllist_btn2);
		// The tab gets a down and then an up touch event, the raw pair of a tap, rather than a
		// performClick.
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return records;
	}

	/**
	 * Joins the row's type, amount and time texts with single spaces, e.g. "充值 1.5 元 2026-01-01
	 * 07:30:00" for the oldest of the ten.
	 */
	private static String row(View item) {
		return text(item, R.id.type) + " " + text(item, R.id.trans_money) + " " + text(item, R.id.trans_time);
	}
}
