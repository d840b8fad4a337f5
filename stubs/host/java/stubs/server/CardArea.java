/*
 * Part of the stand-in server (see AppServer): the card side. It knows the card applications in APPS
 * and gives one APDU set per application, tried in that order (see stubs.card for what the card answers):
 * 2001 the sets that read a card (APDU_TYPE 3 city, 1 card number, 4 card type, 2 balance; STEP ends
 * in the set's number), 2004 per set the record reads with the record's field layout, 3005 per set
 * the one-key test (select, then GET BALANCE within 0.4 s). 2002 a card's state, kept per card number
 * (a card first seen is a normal CPU card that may be recharged over the air), with its SIGN; refused
 * for a city that doesn't support recharge (StartArea's cities). 3006 the one-key test's result: it
 * becomes the user's TESTOVERFLAG.
 */
package stubs.server;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardArea implements AppServer.Area {
	/** AIDs of the card applications the server has sets for. */
	public static final String[] APPS = {"A000000632010105", "A00000000386980701"};

	/** What the server holds on one card: the eight values of 2002. */
	public static class CardState {
		/** CTYPE, CMONEY (fen), CSTATE ("1" normal), CREASON (why it may not be recharged). */
		public String type = "06", money = "0", state = "1", reason = "";
		/** LCMONEY and UCMONEY: the least and the most the card's balance may be, in fen. */
		public String lower = "0", upper = "100000";
		/** ISCPU, WCALLOWED ("1": may be recharged over the air). */
		public String cpu = "1", allowed = "1";
	}

	private final AppServer server;
	public final Map<String, CardState> cards = new HashMap<String, CardState>();

	public CardArea(AppServer server) {
		this.server = server;
		server.serve(this, "2001", "2002", "2004", "3005", "3006");
	}

	/** The server's state of a card (made when first asked). */
	public synchronized CardState card(String number) {
		if (!cards.containsKey(number)) {
			cards.put(number, new CardState());
		}
		return cards.get(number);
	}

	private static String select(String aid) {
		return String.format("00A40400%02X%s", aid.length() / 2, aid);
	}

	@Override
	public JSONObject answer(String api, JSONObject req) throws Exception {
		JSONArray sets = new JSONArray();
		for (int set = 1; set <= APPS.length; set++) {
			String select = select(APPS[set - 1]);
			if ("2001".equals(api)) {
				String[][] reads = {{select, "0", "1"}, {"00B0950004", "3", "1"}, {"00B0950A0A", "1", "1"},
						{"00B0970A01", "4", "1"}, {"805C000204", "2", "0"}};
				for (int step = 0; step < reads.length; step++) {
					sets.put(new JSONObject().put("APDU", reads[step][0]).put("APDU_TYPE", reads[step][1])
							.put("ISHEX", reads[step][2]).put("STEP", (step + 1) + "" + set));
				}
			} else if ("2004".equals(api)) {
				String apdus = select;
				for (int record = 1; record <= 10; record++) {
					apdus += String.format(",00B2%02XC417", record);
				}
				sets.put(new JSONObject().put("APDUS", apdus).put("TNUM", "0,4").put("TMONEY", "10,18")
						.put("TTYPE", "18,20").put("TTER", "20,32").put("TTIME", "32,46"));
			} else if ("3005".equals(api)) {
				sets.put(new JSONObject().put("APDUSXYY", select).put("APDUSXF", "805C000204").put("TIME", "0.4")
						.put("TIMEOVERAPDUSXF", "805C000204"));
			}
		}
		if ("2001".equals(api)) {
			return AppServer.ok().put("APDUS", sets);
		} else if ("2004".equals(api) || "3005".equals(api)) {
			return AppServer.ok().put("UNION", sets);
		} else if ("2002".equals(api)) {
			boolean served = false;
			for (int i = 0; i < server.start.cities.length(); i++) {
				served |= server.start.cities.getJSONObject(i).getString("CITYNO").equals(req.getString("CITYNO"));
			}
			if (!served) {
				return AppServer.error("9201", "该城市暂不支持空中充值");
			}
			CardState card = card(req.getString("CARDNO"));
			JSONObject reply = AppServer.ok().put("CTYPE", card.type).put("CMONEY", card.money).put("CSTATE", card.state)
					.put("CREASON", card.reason).put("LCMONEY", card.lower).put("UCMONEY", card.upper)
					.put("ISCPU", card.cpu).put("WCALLOWED", card.allowed);
			return server.signed(reply, req, "CTYPE", "CMONEY", "CSTATE", "CREASON", "LCMONEY", "UCMONEY", "ISCPU", "WCALLOWED");
		}
		AccountArea.User user = server.account.byId(req.getString("USERID"));
		if (user == null) {
			return AppServer.error("9004", "不存在该用户");
		}
		user.testOverFlag = req.getString("ISOK");
		server.log("one-key test of " + user.phone + " on " + req.getString("PHONEMODEL") + ": "
				+ ("1".equals(user.testOverFlag) ? "passed" : "failed"));
		return AppServer.ok();
	}
}
