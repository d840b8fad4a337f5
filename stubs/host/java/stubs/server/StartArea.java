/*
 * Part of the stand-in server (see AppServer): what the app asks for when it starts. 1001 public key
 * (refused when the phone's CALLTIME is more than five minutes off the server's clock), 1002 a new
 * transport key for the IMEI, 1021 cities that support recharge, 1023 notices, 1024 news.
 */
package stubs.server;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartArea implements AppServer.Area {
	private final AppServer server;
	private final KeyPair keyPair;
	private final SecureRandom random = new SecureRandom();
	/** The server's clock, as an offset from this machine's; a test may move it. */
	public long clockOffset = 0;

	public final JSONArray cities = new JSONArray();
	public final JSONArray notices = new JSONArray();
	public final JSONArray news = new JSONArray();

	public StartArea(AppServer server) throws Exception {
		this.server = server;
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keyPair = generator.generateKeyPair();
		addCity("04206570", "6570", "泸州", "luzhou", "L");
		addCity("04206510", "6510", "成都", "chengdu", "C");
		addItem(notices, "n1", "春节期间充值网点营业时间调整", "20261201093000");
		addItem(notices, "n2", "空中充值服务升级公告", "20261210150000");
		addItem(news, "b1", "泸州新开通三条公交线路", "20261205080000");
		addItem(news, "b2", "一卡通乘车优惠政策延续", "20261212100000");
		server.serve(this, "1001", "1002", "1021", "1023", "1024");
	}

	public void addCity(String no, String code, String name, String pinyin, String capital) throws Exception {
		cities.put(new JSONObject().put("CITYNO", no).put("SCITYCODE", code).put("CNAME", name)
				.put("CPINYIN", pinyin).put("CCAPITAL", capital));
	}

	public void addItem(JSONArray list, String uuid, String title, String createTime) throws Exception {
		String kind = list == notices ? "notice" : "news";
		list.put(new JSONObject().put("UUID", uuid).put("TITLE", title).put("CREATETIME", createTime)
				.put("URL", server.url.replace("/lzonline/web/appService", "/" + kind + "/" + uuid)));
	}

	@Override
	public JSONObject answer(String api, JSONObject req) throws Exception {
		if ("1001".equals(api)) {
			long now = System.currentTimeMillis() + clockOffset;
			if (Math.abs(req.getLong("CALLTIME") - now) > 5 * 60 * 1000) {
				return AppServer.error("9994", "手机时间与服务器时间不一致");
			}
			return AppServer.ok().put("PUBKEY", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
		}
		if ("1002".equals(api)) {
			String key = "";
			for (int i = 0; i < 24; i++) {
				key += (char) ('A' + random.nextInt(26));
			}
			server.transKeys.put(req.getString("IMEI"), key);
			return AppServer.ok().put("TKEY", key);
		}
		if ("1021".equals(api)) {
			return AppServer.ok().put("COUNT", String.valueOf(cities.length())).put("CITYS", cities);
		}
		JSONArray list = "1023".equals(api) ? notices : news;
		return AppServer.ok().put("COUNT", String.valueOf(list.length())).put("NOTICE", list);
	}

	/** Decrypts a password field that the app encrypted with the public key. */
	public String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), "UTF-8");
	}
}
