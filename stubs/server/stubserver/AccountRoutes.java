// Part of the backend stand-in: the /app/zhanghu/* endpoints (server-api G1-G13).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountRoutes {
	static final String NO_USER = "请先登录";
	private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

	static void register(Map<String, StubServer.Handler> routes) {
		// G1: the signed-in user's profile and counters.
		routes.put("/app/zhanghu/index_zhanghu", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if (u == null)
				return StubServer.fail(NO_USER);
			JsonObject info = new JsonObject();
			for (String f : new String[] { "cardno", "flag", "isok", "jifen", "jj_id", "mobile", "picurl1", "sex",
					"storenumber", "username", "yongjin" })
				info.addProperty(f, State.s(u, f));
			String jj = State.s(u, "jj_id");
			info.addProperty("kehu", String.valueOf(State.all("kehu", "jj_id", jj).size()));
			info.addProperty("tj_count", String.valueOf(State.all("users", "referrer", jj).size()));
			JsonObject data = new JsonObject();
			data.add("info", info);
			return StubServer.ok(data, "获取成功");
		});

		// G6: feedback, kept with its author and time.
		routes.put("/app/zhanghu/zhanghu_fankui", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if (u == null)
				return StubServer.fail("300", NO_USER, false);
			String text = r.get("fankui");
			if (text == null || text.trim().isEmpty())
				return StubServer.fail("300", "意见不能为空", false);
			JsonObject o = new JsonObject();
			o.addProperty("jj_id", State.s(u, "jj_id"));
			o.addProperty("fankui", text);
			o.addProperty("addtime", State.now());
			State.list("feedback").add(o);
			return StubServer.ok(true, "提交成功");
		});

		// G7: an application for cooperation, kept for review.
		routes.put("/app/zhanghu/zhanghu_shenqing", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if (u == null)
				return StubServer.fail("300", NO_USER, false);
			JsonObject o = new JsonObject();
			o.addProperty("id", State.nextId("applications", "id"));
			o.addProperty("jj_id", State.s(u, "jj_id"));
			for (String f : new String[] { "xingming", "mobile", "mendian", "city" }) {
				String v = r.get(f);
				if (v == null || v.trim().isEmpty())
					return StubServer.fail("300", "信息不完善", false);
				o.addProperty(f, v);
			}
			o.addProperty("addtime", State.now());
			State.list("applications").add(o);
			return StubServer.ok(true, "申请已提交，我们会尽快与您联系");
		});

		// G8: changes the fields sent (username and/or sex).
		routes.put("/app/zhanghu/zhanghu_edituserinfo", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if (u == null)
				return StubServer.fail(NO_USER);
			String name = r.get("username"), sex = r.get("sex");
			if (name != null && name.trim().isEmpty())
				return refuse("名字不能为空");
			if (sex != null && !sex.matches("[012]"))
				return refuse("性别不正确");
			if (name != null)
				u.addProperty("username", name.trim());
			if (sex != null)
				u.addProperty("sex", sex);
			return StubServer.ok(result(true, "修改成功"), "修改成功");
		});

		// G9: changes the password once the current one is confirmed.
		routes.put("/app/zhanghu/zhanghu_editpassword", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if (u == null)
				return StubServer.fail(NO_USER);
			String pw = r.get("password");
			if (!State.s(u, "password").equals(r.get("password2")))
				return refuse("原密码错误");
			if (pw == null || pw.length() < 6 || pw.length() > 16)
				return refuse("新密码须为6-16位");
			u.addProperty("password", pw);
			return StubServer.ok(result(true, "密码修改成功"), "密码修改成功");
		});

		// G12: the user's verification data (code is a number in this bean; Gson reads "200" as one).
		routes.put("/app/zhanghu/zhanghu_renzhenginfo", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if (u == null)
				return StubServer.fail(NO_USER);
			JsonObject data = new JsonObject();
			data.addProperty("username", u.has("truename") ? State.s(u, "truename") : State.s(u, "username"));
			for (String f : new String[] { "cardno", "cardpic", "isok" })
				data.addProperty(f, State.s(u, f));
			return StubServer.ok(data, "获取成功");
		});

		// G13: the verification upload (multipart, parsed leniently: TrueName doubles the first boundary and
		// sends no closing one without a file). Keeps name, number and picture; the user becomes pending (isok "1").
		routes.put("/app/zhanghu/zhanghu_renzheng", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if (u == null)
				return StubServer.fail(NO_USER);
			Map<String, String> fields = new HashMap<String, String>();
			byte[] picture = null;
			String body = new String(r.body, StandardCharsets.ISO_8859_1);
			int eol = body.indexOf("\r\n");
			String delimiter = eol > 0 ? body.substring(0, eol) : "--";
			for (String part : body.split(Pattern.quote(delimiter))) {
				int head = part.indexOf("\r\n\r\n");
				Matcher m = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
				if (!m.find())
					continue;
				String content = part.substring(head + 4);
				if (content.endsWith("\r\n"))
					content = content.substring(0, content.length() - 2);
				if (part.substring(0, head).contains("filename="))
					picture = content.getBytes(StandardCharsets.ISO_8859_1);
				else
					fields.put(m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
			String name = fields.get("username"), cardno = fields.get("cardno");
			if (name == null || name.trim().isEmpty() || cardno == null || cardno.trim().isEmpty())
				return StubServer.fail("信息不完善");
			if (picture == null || picture.length == 0)
				return StubServer.fail("请上传身份证照片");
			String path = "/img/renzheng-" + State.s(u, "jj_id") + "-" + (StubServer.UPLOADS.size() + 1) + ".jpg";
			StubServer.UPLOADS.put(path, picture);
			u.addProperty("truename", name.trim());
			u.addProperty("cardno", cardno.trim());
			u.addProperty("cardpic", "http://www.appserver.example" + path);
			u.addProperty("isok", "1");
			return StubServer.ok(new JsonObject(), "提交成功，请等待审核");
		});
	}

	/** A G8/G9 refusal: code "300", the message at top level and in data {isSuccess false, message}. */
	private static JsonObject refuse(String message) {
		return StubServer.fail("300", message, result(false, message));
	}

	/** The data object of G8/G9 replies: {isSuccess, message}. */
	private static JsonObject result(boolean success, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("isSuccess", success);
		o.addProperty("message", message);
		return o;
	}
}
