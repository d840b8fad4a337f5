/*
 * Part of the stand-in server (see AppServer): recharge orders, kept per user, and loading the card.
 * 2051/3051 create an order (Alipay/UnionPay; ORDERMONEY in fen, a positive multiple of 10 yuan;
 * ORDERTYPE 1 loads the card over the air, 2 is collected at an outlet) and answer its pay string
 * PAYURL or transaction number PAYTN with a SIGN. 2980/3980 report a payment: only they make an order
 * paid (state 1). 2052/3052 is it paid (STATE, CARDNO, PAYTIME with a SIGN), 2053/3053 pay an unpaid
 * order again, 2054/3054 cancel an unpaid one (state 9), 2055 ask a refund of a paid, unloaded one
 * (state 6). 2060 the user's orders, newest first, a page at a time, with ORDERAllCOUNT; its
 * ORDERMONEY is in whole yuan, as the order list shows it.
 * 3001 loads a paid card-load order onto the card held to the phone, in steps that each answer with a
 * SIGN: step 0 opens a session (SERNO) and sends the select of the card's application (the order's
 * CARDTX, CardArea's set number) and INITIALIZE FOR LOAD (8050); the card's answer to 8050 (its
 * balance) comes back with step 1, which sends the last batch, one CREDIT FOR LOAD (8052) APDU
 * (LASTAPDU "01"); the request with ISLAST "1" carries its answer and finishes the order (state 2).
 * The card must be the order's (else 9200).
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderArea implements AppServer.Area {
	private static final String[] KEYS = {"ORDERNO", "ORDERMONEY", "POUNDAGE", "CARDNO", "ORDERTIME", "PAYTIME",
			"FINISHTIME", "ORDERSTATE", "ORDERTYPE", "CITYNO", "PAYTYPE"};

	private final AppServer server;
	/** Every order, oldest first; each holds the keys of a 2060 ORDER (ORDERMONEY in fen) and USERID. */
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	private int serial;

	public OrderArea(AppServer server) {
		this.server = server;
		server.serve(this, "2051", "3051", "2980", "3980", "2052", "3052", "2053", "3053", "2054", "3054", "2055",
				"2060", "3001");
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	public synchronized JSONObject order(String orderNo) {
		for (JSONObject order : orders) {
			if (order.optString("ORDERNO").equals(orderNo)) {
				return order;
			}
		}
		return null;
	}

	/** A new unpaid order of the user's: money in fen, orderType "1" card load or "2" at an outlet, payType "1" Alipay or "2" UnionPay. */
	public synchronized JSONObject addOrder(String userId, String cardNo, long money, String orderType, String payType)
			throws Exception {
		JSONObject order = new JSONObject().put("USERID", userId).put("ORDERNO", now() + String.format("%04d", ++serial))
				.put("ORDERMONEY", money).put("POUNDAGE", "0").put("CARDNO", cardNo).put("ORDERTIME", now())
				.put("PAYTIME", "").put("FINISHTIME", "").put("ORDERSTATE", "0").put("ORDERTYPE", orderType)
				.put("CITYNO", "04206570").put("CARDTX", "1").put("PAYTYPE", payType).put("PAYTN", String.format("%021d", serial));
		orders.add(order);
		server.log("order " + order.getString("ORDERNO") + ": " + money / 100 + " yuan for card " + cardNo);
		return order;
	}

	/** The pay string the Alipay SDK is given for an order. */
	private static String payUrl(JSONObject order) throws Exception {
		return "out_trade_no=\"" + order.getString("ORDERNO") + "\"&subject=\"一卡通充值\"&total_fee=\""
				+ order.getLong("ORDERMONEY") / 100 + ".00\"";
	}

	@Override
	public synchronized JSONObject answer(String api, JSONObject req) throws Exception {
		String userId = req.optString("USERID");
		if (!"3001".equals(api) && server.account.byId(userId) == null) {
			return AppServer.error("9004", "不存在该用户");
		}
		if ("2051".equals(api) || "3051".equals(api)) {
			long money = req.getLong("ORDERMONEY");
			if (money <= 0 || money % 1000 != 0) {
				return AppServer.error("9210", "充值金额必须是10的整数倍");
			} else if (req.getString("CARDNO").length() < 19) {
				return AppServer.error("9215", "卡号不正确，生成充值订单号失败");
			}
			JSONObject order = addOrder(userId, req.getString("CARDNO"), money, req.getString("ORDERTYPE"),
					"2051".equals(api) ? "1" : "2").put("POUNDAGE", req.getString("POUNDAGE"))
					.put("CITYNO", req.getString("CITYNO")).put("CARDTX", req.getString("CARDTX"));
			JSONObject reply = AppServer.ok().put("ORDERNO", order.getString("ORDERNO"));
			if ("2051".equals(api)) {
				return server.signed(reply.put("PAYURL", payUrl(order)), req, "ORDERNO", "PAYURL");
			}
			return server.signed(reply.put("PAYTN", order.getString("PAYTN")), req, "ORDERNO", "PAYTN");
		}
		if ("2060".equals(api)) {
			return page(userId, req);
		}
		JSONObject order = order(req.getString("ORDERNO"));
		if (order == null || !"3001".equals(api) && !order.getString("USERID").equals(userId)) {
			return AppServer.error("9300", "订单查询失败或者不存在");
		}
		String state = order.getString("ORDERSTATE");
		if ("2980".equals(api) || "3980".equals(api)) {
			if (!order.getString("PAYTYPE").equals("2980".equals(api) ? "1" : "2")) {
				return AppServer.error("9302", "付款失败：支付方式与订单不符");
			} else if (!"0".equals(state)) {
				return AppServer.error("9280", "订单已付款或已取消");
			}
			order.put("ORDERSTATE", "1").put("PAYTIME", now());
			return AppServer.ok().put("CARDNO", order.getString("CARDNO"));
		}
		if ("2052".equals(api) || "3052".equals(api)) {
			JSONObject reply = AppServer.ok().put("STATE", state).put("CARDNO", order.getString("CARDNO"))
					.put("PAYTIME", order.getString("PAYTIME"));
			return server.signed(reply, req, "STATE", "CARDNO", "PAYTIME");
		}
		if ("2053".equals(api) || "3053".equals(api)) {
			if (!"0".equals(state)) {
				return AppServer.error("9280", "订单已付款或已取消");
			}
			return "2053".equals(api) ? AppServer.ok().put("PAYURL", payUrl(order))
					: server.signed(AppServer.ok().put("ORDERNO", order.getString("ORDERNO"))
							.put("PAYTN", order.getString("PAYTN")), req, "ORDERNO", "PAYTN");
		}
		if ("2054".equals(api) || "3054".equals(api)) {
			if (!"0".equals(state)) {
				return AppServer.error("9262", "订单已支付不可取消");
			}
			order.put("ORDERSTATE", "9").put("FINISHTIME", now());
			return AppServer.ok();
		}
		if ("2055".equals(api)) {
			if (!"1".equals(state)) {
				return AppServer.error("9263", "该订单不可申请退款");
			}
			order.put("ORDERSTATE", "6");
			return AppServer.ok().put("RETMSG", "退款申请已提交");
		}
		return load(order, req);
	}

	/** 2060: the user's orders, newest first. */
	private JSONObject page(String userId, JSONObject req) throws Exception {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject order : orders) {
			if (order.getString("USERID").equals(userId)) {
				mine.add(0, order);
			}
		}
		if (mine.isEmpty()) {
			return AppServer.ok().put("RETMSG", "订单查询为空").put("ORDERCOUNT", "0").put("ORDERAllCOUNT", "0");
		}
		int size = "1".equals(req.getString("ISPAGE")) ? Integer.parseInt(req.getString("PAGESIZE")) : mine.size();
		int from = (Integer.parseInt(req.getString("PAGE")) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = Math.max(from, 0); i < Math.min(from + size, mine.size()); i++) {
			JSONObject row = new JSONObject();
			for (String key : KEYS) {
				row.put(key, mine.get(i).getString(key));
			}
			page.put(row.put("ORDERMONEY", String.valueOf(mine.get(i).getLong("ORDERMONEY") / 100)));
		}
		return AppServer.ok().put("ORDERCOUNT", String.valueOf(page.length()))
				.put("ORDERAllCOUNT", String.valueOf(mine.size())).put("ORDER", page);
	}

	/** 3001: one step of loading the order onto the card. */
	private JSONObject load(JSONObject order, JSONObject req) throws Exception {
		if (!"1".equals(order.getString("ORDERSTATE")) || !"1".equals(order.getString("ORDERTYPE"))) {
			return AppServer.error("9301", "订单不是待写卡的已付款订单");
		} else if (!order.getString("CARDNO").equals(req.getString("CARDNO"))) {
			return AppServer.error("9200", "卡片与订单的卡号不符");
		}
		int step = req.getInt("STEP");
		JSONArray answers = step == 0 ? new JSONArray() : req.getJSONObject("INAPDU").getJSONArray("APDU");
		for (int i = 0; i < answers.length(); i++) {
			if (!"9000".equals(answers.getJSONObject(i).getString("APDUSW"))) {
				return AppServer.error("9305", "写卡失败");
			}
		}
		if (step != 0 && !req.getString("SERNO").equals(order.optString("SERNO"))) {
			return AppServer.error("9306", "写卡流水号不符");
		}
		long money = order.getLong("ORDERMONEY");
		JSONObject out = new JSONObject();
		JSONObject reply = AppServer.ok();
		if (step == 0) {
			order.put("SERNO", String.format("%010d", ++serial)).remove("QMONEY");
			String terminal = String.format("%12s", req.getString("TEMINALID")).replace(' ', '0');
			String aid = CardArea.APPS[Integer.parseInt(order.getString("CARDTX")) - 1];
			out.put("LASTAPDU", "00").put("APDU", new JSONArray()
					.put(apdu(String.format("00A40400%02X", aid.length() / 2) + aid, "00"))
					.put(apdu("805000020B01" + String.format("%08X", money) + terminal + "10", "01")));
			reply.put("QMONEY", "").put("HMONEY", "");
		} else {
			if (!order.has("QMONEY")) {
				String balance = answers.getJSONObject(answers.length() - 1).getString("RETDATA").substring(0, 8);
				order.put("QMONEY", Long.parseLong(balance, 16));
			}
			long before = order.getLong("QMONEY");
			reply.put("QMONEY", String.valueOf(before)).put("HMONEY", String.valueOf(before + money));
			if ("1".equals(req.getString("ISLAST"))) {
				order.put("ORDERSTATE", "2").put("FINISHTIME", now());
				server.log("order " + order.getString("ORDERNO") + " loaded: card " + order.getString("CARDNO") + " "
						+ before + " -> " + (before + money) + " fen");
			} else {
				out.put("LASTAPDU", "01").put("APDU", new JSONArray().put(apdu("805200000B" + now() + "00000000", "01")));
			}
		}
		reply.put("STEP", out.length() == 0 ? "" : String.valueOf(step + 1)).put("SERNO", order.getString("SERNO"));
		if (out.length() > 0) {
			reply.put("OUTAPDU", out);
		}
		return server.signed(reply, req, "RETCODE", "STEP", "QMONEY", "HMONEY", "SERNO");
	}

	private static JSONObject apdu(String data, String dataFlag) throws Exception {
		return new JSONObject().put("APDUDATA", data).put("ENCFLAG", "00").put("DATAFLAG", dataFlag).put("RETSW", "9000");
	}
}
