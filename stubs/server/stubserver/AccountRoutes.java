// Part of the backend stand-in: the /app/zhanghu/* endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountRoutes {
	static final String NO_USER = "请先登录";
	private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

	static void register(Map<String, StubServer.Handler> routes) {
		// The signed-in user's profile and counters.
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

		// The team: the agents who registered with the user's jj_id, their customers and deals.
		routes.put("/app/zhanghu/zhanghu_tuandui", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if (u == null)
				return StubServer.fail(NO_USER);
			JsonArray jingjiren = new JsonArray();
			int customers = 0;
			for (JsonObject m : State.all("users", "referrer", State.s(u, "jj_id"))) {
				List<JsonObject> kehu = State.all("kehu", "jj_id", State.s(m, "jj_id"));
				customers += kehu.size();
				JsonObject row = new JsonObject();
				row.addProperty("username", State.s(m, "username"));
				row.addProperty("mobile", State.s(m, "mobile"));
				row.addProperty("kehu", String.valueOf(kehu.size()));
				row.addProperty("chengjiao", String.valueOf(deals(kehu)));
				jingjiren.add(row);
			}
			JsonObject info = new JsonObject();
			info.addProperty("top_count1", String.valueOf(jingjiren.size()));
			info.addProperty("top_count2", String.valueOf(customers));
			JsonObject data = new JsonObject();
			data.add("info", info);
			data.add("jingjiren", jingjiren);
			return StubServer.ok(data, "获取成功");
		});

		// GET: the commission account and its records; POST (points): withdraws that amount to the saved card.
		routes.put("/app/zhanghu/zhanghu_jilu", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if ("POST".equals(r.method)) {
				if (u == null)
					return refuse(NO_USER);
				int balance = u.get("yongjin2").getAsInt(), points;
				try {
					points = Integer.parseInt(r.get("points"));
				} catch (NumberFormatException e) {
					return refuse("提现金额不正确");
				}
				if (points < 100 || points > balance)
					return refuse("提现金额须在100元到" + balance + "元之间");
				if (State.s(u, "bankcard").isEmpty())
					return refuse("请先绑定银行卡");
				u.addProperty("yongjin2", balance - points);
				JsonObject o = new JsonObject();
				o.addProperty("message", "申请提现" + points + "元");
				o.addProperty("addtime", State.now());
				JsonArray tixian = new JsonArray();
				tixian.add(o);
				tixian.addAll(u.getAsJsonArray("tixian"));
				u.add("tixian", tixian);
				return StubServer.ok(result(true, "提现申请已提交"), "提现申请已提交");
			}
			if (u == null)
				return StubServer.fail(NO_USER);
			JsonObject info = new JsonObject();
			info.addProperty("yongjin", State.s(u, "yongjin"));
			info.addProperty("yongjin2", u.get("yongjin2").getAsInt());
			JsonObject data = new JsonObject();
			data.add("info", info);
			data.add("yongjin", u.get("yongjin_jilu"));
			data.add("tixian", u.get("tixian"));
			return StubServer.ok(data, "获取成功");
		});

		// Where the "how to earn commission" page is (no token).
		routes.put("/app/zhanghu/zhanghu_jingtai", r -> StubServer.ok(State.obj("jingtai"), "获取成功"));

		// Feedback, kept with its author and time.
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

		// An application for cooperation, kept for review.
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

		// Changes the fields sent (username and/or sex).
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

		// Changes the password once the current one is confirmed.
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

		// GET: the banks to choose from and the saved card; POST (bank, bankcard): saves the card.
		routes.put("/app/zhanghu/zhanghu_yinhang", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if ("POST".equals(r.method)) {
				if (u == null)
					return StubServer.fail("300", NO_USER, NO_USER);
				String bank = r.get("bank"), card = r.get("bankcard") == null ? "" : r.get("bankcard").replace(" ", "");
				if (bank == null || bank.trim().isEmpty())
					return StubServer.fail("300", "银行不能为空", "银行不能为空");
				if (!card.matches("\\d{19}"))
					return StubServer.fail("300", "银行卡号格式不对", "银行卡号格式不对");
				u.addProperty("bank", bank.trim());
				u.addProperty("bankcard", card);
				return StubServer.ok("银行卡保存成功", "银行卡保存成功");
			}
			if (u == null)
				return StubServer.fail(NO_USER);
			JsonObject info = new JsonObject();
			info.addProperty("bank", State.s(u, "bank"));
			info.addProperty("bankcard", State.s(u, "bankcard"));
			JsonObject data = new JsonObject();
			data.add("info", info);
			data.add("yinhang", State.list("banks"));
			return StubServer.ok(data, "获取成功");
		});

		// The user's verification data (code is a number in this bean; Gson reads "200" as one).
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

		// The verification upload (multipart, parsed leniently: TrueName doubles the first boundary and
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

	/** How many of these customers are in the deal status (seed "deal_flagid"). */
	static int deals(List<JsonObject> kehu) {
		int n = 0;
		for (JsonObject k : kehu)
			if (State.s(k, "flag").equals(State.root.get("deal_flagid").getAsString()))
				n++;
		return n;
	}

	/** A refused withdrawal, profile change or password change: code "300", the message at top level and in data {isSuccess false, message}. */
	private static JsonObject refuse(String message) {
		return StubServer.fail("300", message, result(false, message));
	}

	/** The data object of the withdrawal, profile and password replies: {isSuccess, message}. */
	private static JsonObject result(boolean success, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("isSuccess", success);
		o.addProperty("message", message);
		return o;
	}
}
