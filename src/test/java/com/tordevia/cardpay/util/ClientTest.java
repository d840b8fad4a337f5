/*
 * Checks the request-signing string and the MD5 helper under HostRunner.
 */
package com.tordevia.cardpay.util;

import static org.junit.Assert.assertEquals;

import com.tordevia.cardpay.page.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.HostRunner;

@RunWith(HostRunner.class)
public class ClientTest {

	@Test
	public void signStringSortsKeysDropsEmptyValuesAndEndsWithTransportKey() throws Exception {
		MainActivity.transKey = "KEY";
		JSONObject json = new JSONObject().put("USERID", "u1").put("MSGCHECK", " ").put("CALLTIME", 12L).put("IMEI", "46000");
		// Keys come out sorted and MSGCHECK's blank value is left out. Pairs are joined with "&",
		// and the transport key KEY follows the last value with no separator.
		assertEquals("CALLTIME=12&IMEI=46000&USERID=u1KEY",
				Client.getSignParm(json, new String[]{"USERID", "MSGCHECK", "CALLTIME", "IMEI"}));
		assertEquals("acbd18db4cc2f85cedef654fccc4a4d8", AppDes.MD5("foo"));
	}
}
