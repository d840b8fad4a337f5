/*
 * Stand-in for the card-payment server (a host that can't be had here). The app reaches the real one
 * through Client.sendData, a Hessian IAppService; this one serves the same interface over plain HTTP
 * on a loopback port and answers each api code from its own state in memory and the request.
 *
 * Every request is checked as the real server would: the <MD5> wrapper that Client adds, and the
 * SIGN that the pages compute (Client.getSignParm over every key but SIGN, with the transport key
 * this server issued to the request's IMEI). Replies that the pages check carry a SIGN made the same
 * way. Error replies always carry a non-empty RETMSG.
 *
 * Api codes that MainActivity and UserInfoActivity send:
 *   1001 public key (PUBKEY), 1002 transport key (TKEY), 1021 cities that support recharge (CITYS),
 *   1023 notices (NOTICE), 1024 news (NOTICE), 1016 user info (NNAME, NSEX, BIRDAY, NAME, ADDRESS, YCODE),
 *   1017 change user info (the same keys in the request).
 * The other codes are those that the pages send (see each area).
 *
 * On its own: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.server.AppServer
 * (port 9443, or the first argument); the app is pointed at it with -Dcardpay.server=<its address>.
 */
package stubs.server;

import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tordevia.cardpay.util.IAppService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppServer implements IAppService {

	/** One part of the server: answers the api codes it registered with serve(). */
	public interface Area {
		JSONObject answer(String api, JSONObject req) throws Exception;
	}

	public final HttpServer http;
	public final String url;
	/** Every line the server logged, in order. */
	public final List<String> log = new ArrayList<String>();
	/** Transport key issued to each IMEI. */
	public final Map<String, String> transKeys = new HashMap<String, String>();
	private final Map<String, Area> areas = new HashMap<String, Area>();

	public final StartArea start;
	public final AccountArea account;
	public final InfoArea info;
	public final CardArea card;
	public final OrderArea order;

	public AppServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		url = "http://127.0.0.1:" + http.getAddress().getPort() + "/lzonline/web/appService";
		final HessianSkeleton skeleton = new HessianSkeleton(this, IAppService.class);
		http.createContext("/lzonline/web/appService", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					skeleton.invoke(exchange.getRequestBody(), out);
				} catch (Exception e) {
					throw new IOException(e);
				}
				exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.size());
				exchange.getResponseBody().write(out.toByteArray());
				exchange.close();
			}
		});
		start = new StartArea(this);
		account = new AccountArea(this);
		info = new InfoArea(this);
		card = new CardArea(this);
		order = new OrderArea(this);
		http.start();
		log("listening at " + url);
	}

	/** Starts a server on a free port and points the app (Client) at it. */
	public static AppServer start() throws Exception {
		AppServer server = new AppServer(0);
		System.setProperty("cardpay.server", server.url);
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public void serve(Area area, String... apis) {
		for (String api : apis) {
			areas.put(api, area);
		}
	}

	public synchronized void log(String line) {
		log.add(line);
		System.out.println("[server] " + line);
	}

	@Override
	public String executeService(String apiName, String params) {
		log(apiName + " <- " + params);
		JSONObject reply;
		try {
			reply = answer(apiName, params);
		} catch (Exception e) {
			reply = error("9999", "服务器内部错误：" + e);
		}
		log(apiName + " -> " + reply);
		return reply.toString();
	}

	private JSONObject answer(String api, String params) throws Exception {
		int at = params.lastIndexOf("<MD5>");
		if (at < 0 || !params.endsWith("</MD5>")) {
			return error("9998", "报文格式错误");
		}
		String json = params.substring(0, at);
		String md5 = params.substring(at + 5, params.length() - 6);
		if (!md5.equalsIgnoreCase(md5(URLEncoder.encode(json, "UTF-8")))) {
			return error("9998", "报文校验失败");
		}
		JSONObject req = new JSONObject(json);
		Area area = areas.get(api);
		if (area == null) {
			return error("9999", "不支持的接口：" + api);
		}
		if (!"1001".equals(api) && !"1002".equals(api)) {
			String[] keys = keys(req);
			if (!req.has("SIGN") || !req.getString("SIGN").equalsIgnoreCase(sign(req, req.optString("IMEI"), keys))) {
				return error("9997", "签名错误");
			}
		}
		return area.answer(api, req);
	}

	private static String[] keys(JSONObject req) {
		List<String> keys = new ArrayList<String>();
		for (java.util.Iterator<String> it = req.keys(); it.hasNext();) {
			String key = it.next();
			if (!"SIGN".equals(key)) {
				keys.add(key);
			}
		}
		return keys.toArray(new String[0]);
	}

	/** The sign the pages compute: sorted keys, empty values left out, then the IMEI's transport key. */
	public String sign(JSONObject obj, String imei, String... keys) throws Exception {
		keys = keys.clone();
		Arrays.sort(keys);
		StringBuilder text = new StringBuilder();
		for (String key : keys) {
			String value = obj.get(key).toString();
			if (!"".equals(value.trim())) {
				text.append(text.length() > 0 ? "&" : "").append(key).append('=').append(value);
			}
		}
		text.append(transKeys.get(imei));
		return md5(text.toString().replace("\n", ""));
	}

	/** Adds SIGN over the given reply keys for the request's IMEI. */
	public JSONObject signed(JSONObject reply, JSONObject req, String... keys) throws Exception {
		return reply.put("SIGN", sign(reply, req.optString("IMEI"), keys));
	}

	public static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public static JSONObject ok() throws Exception {
		return new JSONObject().put("RETCODE", "9000").put("RETMSG", "交易成功");
	}

	public static JSONObject error(String code, String msg) {
		try {
			return new JSONObject().put("RETCODE", code).put("RETMSG", msg);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 9443);
		System.out.println("Point the app at it with -Dcardpay.server=" + server.url);
	}
}
