/*
 * Part of the stand-in server (see AppServer): accounts, kept in memory by phone number. 1005 sends an
 * SMS code to a phone (USEFLAG 0 register or log in, 1 forgotten password: the phone must be
 * registered); the SMS is a line in the server's log. 1010 register, 1011 log in (a phone whose IMEI
 * the user has not logged in from gets 9001 until the login carries the SMS code), 1013 change password,
 * 1014 check the forgotten-password code (answers RANDOM), 1015 new password (COMMAC checked with the
 * IMEI's transport key), 1016 user info, 1017 change user info. Passwords come encrypted with
 * StartArea's public key: "!!pwd@@" in 1010, 1013 and 1015, the bare password in 1011.
 */
package stubs.server;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONObject;

public class AccountArea implements AppServer.Area {
	private static final String[] INFO = {"NNAME", "NSEX", "BIRDAY", "NAME", "ADDRESS", "YCODE"};

	public static class User {
		/** testOverFlag: the TESTOVERFLAG of 1011, "2" (run the one-key test first) until 3006 gives its result ("1" passed, "0" failed). */
		public String id, phone, password, terminalId, testOverFlag = "2";
		/** IMEIs the user has logged in from. */
		public final Set<String> imeis = new HashSet<String>();
		/** NNAME, NSEX, BIRDAY, NAME, ADDRESS, YCODE. */
		public final JSONObject info = new JSONObject();
	}

	private final AppServer server;
	private final SecureRandom random = new SecureRandom();
	public final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final Map<String, String> randoms = new HashMap<String, String>();

	public AccountArea(AppServer server) {
		this.server = server;
		server.serve(this, "1005", "1010", "1011", "1013", "1014", "1015", "1016", "1017");
	}

	/** Makes an account that has logged in from the given IMEIs. */
	public User addUser(String phone, String password, String... imeis) throws Exception {
		User user = new User();
		user.id = String.valueOf(10001 + users.size());
		user.terminalId = String.format("%08d", users.size() + 1);
		user.phone = phone;
		user.password = password;
		for (String imei : imeis) {
			user.imeis.add(imei);
		}
		for (String key : INFO) {
			user.info.put(key, "");
		}
		users.put(phone, user);
		return user;
	}

	/** The SMS code last sent to the phone (null when none is pending). */
	public String smsCode(String phone) {
		return codes.get(phone);
	}

	User byId(String id) {
		for (User user : users.values()) {
			if (user.id.equals(id)) {
				return user;
			}
		}
		return null;
	}

	/** "!!pwd@@" decrypted and unwrapped, or null when the wrapping is missing. */
	private String wrapped(String text) throws Exception {
		String pass = server.start.decrypt(text);
		return pass.startsWith("!!") && pass.endsWith("@@") ? pass.substring(2, pass.length() - 2) : null;
	}

	@Override
	public JSONObject answer(String api, JSONObject req) throws Exception {
		if ("1005".equals(api)) {
			String phone = req.getString("TELNUM");
			if ("1".equals(req.getString("USEFLAG")) && !users.containsKey(phone)) {
				return AppServer.error("9003", "该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			server.log("SMS to " + phone + ": 您的验证码是 " + code);
			return AppServer.ok();
		}
		if ("1010".equals(api)) {
			String phone = req.getString("PHONENUMBER");
			String pass = wrapped(req.getString("USERPASS"));
			if (users.containsKey(phone)) {
				return AppServer.error("9110", "用户名已存在");
			} else if (pass == null) {
				return AppServer.error("9116", "密码格式有误");
			} else if (!codes.remove(phone, req.getString("MSGCHECK"))) {
				return AppServer.error("9132", "验证码错误");
			}
			addUser(phone, pass, req.getString("IMEI"));
			return AppServer.ok();
		}
		if ("1011".equals(api)) {
			User user = users.get(req.getString("USERNAME"));
			if (user == null || !user.password.equals(server.start.decrypt(req.getString("USERPASS")))) {
				return AppServer.error("9120", "用户名或密码错误，请重新输入");
			}
			String code = req.getString("MSGCHECK");
			if (!"".equals(code)) {
				if (!codes.remove(user.phone, code)) {
					return AppServer.error("9132", "验证码错误");
				}
				user.imeis.add(req.getString("IMEI"));
			} else if (!user.imeis.contains(req.getString("IMEI"))) {
				return AppServer.error("9001", "新设备登录，请输入短信验证码");
			}
			return AppServer.ok().put("USERID", user.id).put("TEMINALID", user.terminalId)
					.put("TESTOVERFLAG", user.testOverFlag);
		}
		if ("1014".equals(api)) {
			String phone = req.getString("USERINFO");
			if (!users.containsKey(phone)) {
				return AppServer.error("9003", "该手机号未注册");
			} else if (!codes.remove(phone, req.getString("MSGCHECK"))) {
				return AppServer.error("9132", "验证码错误");
			}
			String nonce = String.valueOf(100000000L + random.nextInt(900000000));
			randoms.put(phone, nonce);
			return AppServer.ok().put("RANDOM", nonce);
		}
		if ("1015".equals(api)) {
			String phone = req.getString("USERINFO");
			String imei = req.getString("IMEI");
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
					.generateSecret(new DESedeKeySpec(server.transKeys.get(imei).getBytes("UTF-8"))));
			String mac = new String(cipher.doFinal(Base64.getDecoder().decode(req.getString("COMMAC"))), "UTF-8");
			String pass = wrapped(req.getString("NEWPASS"));
			if (!randoms.containsKey(phone) || !mac.equals("DA|" + imei + "|" + randoms.get(phone) + "|1015|FFFFF|CE")) {
				return AppServer.error("9001", "通信验证码不正确");
			} else if (pass == null) {
				return AppServer.error("9006", "密码格式错误");
			}
			randoms.remove(phone);
			users.get(phone).password = pass;
			return AppServer.ok();
		}
		User user = byId(req.getString("USERID"));
		if (user == null) {
			return AppServer.error("9004", "不存在该用户");
		}
		if ("1013".equals(api)) {
			String old = wrapped(req.getString("OLDPASS"));
			String pass = wrapped(req.getString("NEWPASS"));
			if (!user.password.equals(old)) {
				return AppServer.error("9150", "原密码不正确");
			} else if (pass == null) {
				return AppServer.error("9116", "密码格式有误");
			}
			user.password = pass;
			return AppServer.ok();
		}
		if ("1017".equals(api)) {
			for (String key : INFO) {
				user.info.put(key, req.getString(key));
			}
			return AppServer.ok();
		}
		JSONObject reply = AppServer.ok();
		for (String key : INFO) {
			reply.put(key, user.info.getString(key));
		}
		return reply;
	}
}
