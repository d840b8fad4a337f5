/*
 * Part of the stand-in server (see AppServer): the information side. 1022 the recharge outlets of
 * the request's CITYNO (COUNT "0" where the city has none), 1099 the app's current version (9000
 * when the phone's APKVERSION is not older, else 9001 with the address of its file and MUSTUP).
 * Beside the api it serves plain HTTP: the notice and news pages that StartArea's URLs name
 * (/notice/<uuid>, /news/<uuid>) and the current version's file (/apk/cardpay-<version>.apk).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoArea implements AppServer.Area {
	private final AppServer server;
	private final String base;

	/** Recharge outlets per CITYNO. */
	public final Map<String, JSONArray> outlets = new HashMap<String, JSONArray>();
	/** The app's current version; mustUpdate makes phones below it update before going on. */
	public String version = "1.0";
	public boolean mustUpdate = false;

	public InfoArea(final AppServer server) throws Exception {
		this.server = server;
		base = server.url.replace("/lzonline/web/appService", "");
		JSONArray luzhou = new JSONArray();
		luzhou.put(new JSONObject().put("NAME", "江阳区营业厅").put("ADDRESS", "江阳区大山坪二段18号")
				.put("OPENTIME", "08:30-17:30 09:00-17:00"));
		luzhou.put(new JSONObject().put("NAME", "龙马潭区充值点").put("ADDRESS", "龙马潭区春雨路36号")
				.put("OPENTIME", "09:00-18:00"));
		outlets.put("04206570", luzhou);
		server.serve(this, "1022", "1099");
		HttpHandler pages = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String[] path = exchange.getRequestURI().getPath().split("/");
				JSONArray list = "notice".equals(path[1]) ? server.start.notices : server.start.news;
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.optJSONObject(i);
					if (path.length == 3 && path[2].equals(item.optString("UUID"))) {
						String title = item.optString("TITLE");
						send(exchange, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
								+ "</title></head><body><h3>" + title + "</h3><p>发布时间：" + item.optString("CREATETIME")
								+ "</p></body></html>").getBytes("UTF-8"));
						return;
					}
				}
				send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes());
			}
		};
		server.http.createContext("/notice/", pages);
		server.http.createContext("/news/", pages);
		server.http.createContext("/apk/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				if (!exchange.getRequestURI().getPath().equals("/apk/" + file())) {
					send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes());
					return;
				}
				StringBuilder content = new StringBuilder();
				while (content.length() < 20000) {
					content.append("cardpay ").append(version).append('\n');
				}
				send(exchange, HttpURLConnection.HTTP_OK, "application/vnd.android.package-archive", content.toString().getBytes("UTF-8"));
			}
		});
	}

	private String file() {
		return "cardpay-" + version + ".apk";
	}

	private void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		server.log("GET " + exchange.getRequestURI() + " -> " + code + ", " + body.length + " bytes");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	@Override
	public JSONObject answer(String api, JSONObject req) throws Exception {
		if ("1022".equals(api)) {
			JSONArray units = outlets.get(req.getString("CITYNO"));
			if (units == null || units.length() == 0) {
				return AppServer.ok().put("COUNT", "0").put("UNIT", "");
			}
			return AppServer.ok().put("COUNT", String.valueOf(units.length())).put("UNIT", units);
		}
		if (older(req.getString("APKVERSION"), version)) {
			return AppServer.error("9001", "检测到新版本").put("APKVERSION", version).put("APKPATH", base + "/apk/" + file())
					.put("MUSTUP", mustUpdate ? "1" : "0");
		}
		return AppServer.ok();
	}

	/** Whether dotted version a is below b (1.9 < 1.10). */
	private static boolean older(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q;
			}
		}
		return false;
	}
}
