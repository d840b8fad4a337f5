/*
 * Stand-in for the native card library TCPSContactlessCard behind com.tordevia.nfc.Chip (a device
 * library that can't be had here): a Robolectric shadow of Chip that skips System.loadLibrary and runs
 * the native methods the app reaches against the one simulated Card held to the phone. Registered in
 * src/test/resources/robolectric.properties.
 *   NFC_CPU opens the chip's channel, which reaches the card only while it is held with the chip's own
 *     tag (a card taken away and held again comes with a new tag); releaseResource closes it. Each command
 *     on a chip whose channel isn't open answers null (which Chip.getQueryRecords takes for a failed call).
 *   execute_network_APDU(set, keys): runs a read set in order; an APDU whose APDU_TYPE is one of the
 *     keys leaves its answer under that key (ISHEX "1": the data as hex; "0": a number, as hex without
 *     leading zeros). "status": "9000"; "yy" + SW when the set's first APDU (its select) fails, i.e.
 *     the set is not for this card; else the SW that stopped it.
 *   queryRecord(apdus): the answer to each APDU under its index ("0" is the select), "status" as above.
 *   execute_netWork_ToupApdu(apdus): one map per APDU sent ("apdu"; "return": the data where DATAFLAG
 *     is "01"; "status": the SW); it stops after an SW other than the APDU's RETSW.
 *   AkeyTest(tests): the select (APDUSXYY), then APDUSXF, whose answer must come within TIME seconds;
 *     a late one is sent again as TIMEOVERAPDUSXF, which must. "9000", "yy" + SW, an SW or "timeout".
 */
package stubs.card;

import com.tordevia.cardpay.table.AKeyApdus;
import com.tordevia.cardpay.table.Apdus;
import com.tordevia.cardpay.table.ApdusForOut;
import com.tordevia.nfc.Chip;

import android.nfc.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(Chip.class)
public class ShadowChip {
	/** The card held to the phone. */
	public static Card card;
	/** The tag the card was last held to the phone with. */
	public static Tag tag;
	@RealObject
	private Chip chip;
	private boolean open;

	@Resetter
	public static void reset() {
		card = null;
		tag = null;
	}

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected boolean NFC_CPU() {
		open = card != null && chip.getTag() == tag;
		return open;
	}

	@Implementation
	protected void releaseResource() {
		open = false;
	}

	@Implementation
	protected Object execute_network_APDU(ArrayList<Apdus> set, String[] keys) {
		if (!open) {
			return null;
		}
		HashMap<String, String> out = new HashMap<String, String>();
		for (Apdus apdu : set) {
			String data = card.transmit(apdu.getApdu()), sw = sw(data);
			data = data.substring(0, data.length() - 4);
			if (!"9000".equals(sw)) {
				return status(out, apdu == set.get(0) ? "yy" + sw : sw);
			}
			if (Arrays.asList(keys).contains(apdu.getApdu_type())) {
				out.put(apdu.getApdu_type(), "1".equals(apdu.getIshex()) ? data : Long.toHexString(Long.parseLong(data, 16)).toUpperCase());
			}
		}
		return status(out, "9000");
	}

	@Implementation
	protected Object queryRecord(ArrayList<String> apdus) {
		if (!open) {
			return null;
		}
		HashMap<String, String> out = new HashMap<String, String>();
		for (int i = 0; i < apdus.size(); i++) {
			String data = card.transmit(apdus.get(i)), sw = sw(data);
			data = data.substring(0, data.length() - 4);
			if (!"9000".equals(sw)) {
				return status(out, i == 0 ? "yy" + sw : sw);
			}
			out.put(String.valueOf(i), data);
		}
		return status(out, "9000");
	}

	@Implementation
	protected Object execute_netWork_ToupApdu(ArrayList<ApdusForOut> apdus) {
		if (!open) {
			return null;
		}
		ArrayList<HashMap<String, String>> out = new ArrayList<HashMap<String, String>>();
		for (ApdusForOut apdu : apdus) {
			String data = card.transmit(apdu.getApdu()), sw = sw(data);
			data = data.substring(0, data.length() - 4);
			HashMap<String, String> one = status(new HashMap<String, String>(), sw);
			one.put("apdu", apdu.getApdu());
			one.put("return", "01".equals(apdu.getDataFlag()) ? data : "");
			out.add(one);
			if (!sw.equals(apdu.getRetSw())) {
				break;
			}
		}
		return out;
	}

	@Implementation
	protected Object AkeyTest(ArrayList<AKeyApdus> tests) {
		if (!open) {
			return null;
		}
		String result = "9000";
		for (AKeyApdus test : tests) {
			String sw = sw(card.transmit(test.getApdusXYY()));
			if (!"9000".equals(sw)) {
				return "yy" + sw;
			}
			double limit = Double.parseDouble(test.getTime()) * 1000;
			for (String apdu : new String[]{test.getApdusXF(), test.getTimeOverApdusXF()}) {
				sw = sw(card.transmit(apdu));
				result = !"9000".equals(sw) ? sw : card.answerMillis > limit ? "timeout" : "9000";
				if (!"timeout".equals(result)) {
					break;
				}
			}
			if (!"9000".equals(result)) {
				return result;
			}
		}
		return result;
	}

	/** The status word at the end of an answer. */
	private static String sw(String answer) {
		return answer.substring(answer.length() - 4);
	}

	private static HashMap<String, String> status(HashMap<String, String> map, String status) {
		map.put("status", status);
		return map;
	}
}
