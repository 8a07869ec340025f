// Part of the backend stand-in: the /app/login/* endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class LoginRoutes {
	private static final SecureRandom RANDOM = new SecureRandom();
	/** Tokens stay valid this long (the app never refreshes them). */
	private static final long TOKEN_DAYS = 365;

	static void register(Map<String, StubServer.Handler> routes) {
		// The current version record.
		routes.put("/app/login/version", r -> StubServer.ok(State.obj("version"), "获取成功"));

		// Phone and password against the users; a new token and its expiry.
		routes.put("/app/login/loginsubmit", r -> {
			JsonObject user = State.find("users", "mobile", r.get("mobile"));
			if (user == null || !State.s(user, "password").equals(r.get("password")))
				return StubServer.fail("手机号或密码错误");
			return StubServer.ok(session(user), "登录成功");
		});

		// Registration code, for a phone not registered yet.
		routes.put("/app/login/yanzhengma", r -> {
			if (State.find("users", "mobile", r.get("mobile")) != null)
				return StubServer.fail("该手机号已注册");
			return sendCode(r.get("mobile"));
		});

		// Password-reset code, for a registered phone.
		routes.put("/app/login/yanzhengma1", r -> {
			if (State.find("users", "mobile", r.get("mobile")) == null)
				return StubServer.fail("该手机号未注册");
			return sendCode(r.get("mobile"));
		});

		// A new user; codenumber is the referrer's jj_id.
		routes.put("/app/login/userregister", r -> {
			String mobile = r.get("mobile");
			if (State.find("users", "mobile", mobile) != null)
				return StubServer.fail("该手机号已注册");
			if (!codeSent(mobile))
				return StubServer.fail("请先获取验证码");
			if (State.find("users", "jj_id", r.get("codenumber")) == null)
				return StubServer.fail("推荐码不存在");
			JsonObject u = new JsonObject();
			u.addProperty("mobile", mobile);
			u.addProperty("password", r.get("password"));
			u.addProperty("username", r.get("username"));
			u.addProperty("sex", r.get("sex"));
			u.addProperty("jj_id", State.nextId("users", "jj_id"));
			u.addProperty("referrer", r.get("codenumber"));
			u.addProperty("flag", "1");
			u.addProperty("isok", "0");
			for (String f : new String[] { "cardno", "cardpic", "picurl1", "storenumber", "bank", "bankcard" })
				u.addProperty(f, "");
			u.addProperty("jifen", "0");
			u.addProperty("yongjin", "0");
			u.addProperty("yongjin2", 0);
			u.add("yongjin_jilu", new JsonArray());
			u.add("tixian", new JsonArray());
			State.list("users").add(u);
			return StubServer.ok(session(u), "注册成功");
		});

		// A new password for a registered phone that asked for a code.
		routes.put("/app/login/updatePassword", r -> {
			JsonObject user = State.find("users", "mobile", r.get("mobile"));
			if (user == null)
				return StubServer.fail("该手机号未注册");
			if (!codeSent(r.get("mobile")))
				return StubServer.fail("请先获取验证码");
			user.addProperty("password", r.get("password"));
			JsonObject d = new JsonObject();
			d.addProperty("isSuccess", true);
			d.addProperty("flag", State.s(user, "flag"));
			return StubServer.ok(d, "密码修改成功");
		});
	}

	/** data of a sign-in: isSuccess, a new token, its expiry and the user's flag. */
	private static JsonObject session(JsonObject user) {
		JsonObject d = new JsonObject();
		d.addProperty("isSuccess", true);
		d.addProperty("token", State.newToken(State.s(user, "mobile")));
		d.addProperty("effecttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis() + TOKEN_DAYS * 86400000L)));
		d.addProperty("flag", State.s(user, "flag"));
		return d;
	}

	/** Makes a 6-digit code and "sends" it (StubServer.sms prints and records it). */
	private static JsonObject sendCode(String mobile) {
		StubServer.sms(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
		JsonObject d = new JsonObject();
		d.addProperty("isSuccess", true);
		return StubServer.ok(d, "验证码已发送");
	}

	/** Whether a code was sent to this phone (the app never sends the code back, so that is all we can check). */
	private static boolean codeSent(String mobile) {
		for (JsonElement e : State.list("sms"))
			if (State.s(e.getAsJsonObject(), "mobile").equals(mobile))
				return true;
		return false;
	}
}
