// Part of the backend stand-in: the customer endpoints /app/kehu/* and /app/customer/*.
// Customers (seed "kehu") belong to an agent (jj_id) and are kept newest first; "kehulog" holds the follow-up reminders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CustomerRoutes {
	static final int PAGE = 7;

	static void register(Map<String, StubServer.Handler> routes) {
		// The projects a customer can be reported to.
		routes.put("/app/kehu/kehu_add_loupan", r -> {
			if (agent(r) == null)
				return StubServer.fail("请先登录");
			JsonArray data = new JsonArray();
			for (JsonElement e : State.list("loupan")) {
				JsonObject p = new JsonObject();
				p.addProperty("ktitle", State.s(e.getAsJsonObject(), "ktitle"));
				p.addProperty("loupanid", State.s(e.getAsJsonObject(), "loupanid"));
				data.add(p);
			}
			return StubServer.ok(data, "获取成功");
		});
		// Reports a new customer for the agent.
		routes.put("/app/kehu/kehu_add", r -> {
			JsonObject u = agent(r);
			if (u == null)
				return StubServer.fail("请先登录");
			String name = r.get("username"), mobile = r.get("mobile"), loupanid = r.get("TargetEstate");
			JsonObject p = State.find("loupan", "loupanid", loupanid);
			if (p == null)
				return StubServer.fail("未选择意向楼盘");
			if (name == null || name.isEmpty())
				return StubServer.fail("请输入姓名");
			if (mobile == null || !mobile.matches("\\d{11}"))
				return StubServer.fail("请输入正确的手机号");
			for (JsonObject k : State.all("kehu", "mobile", mobile))
				if (loupanid.equals(State.s(k, "loupanid")))
					return StubServer.fail("该客户已报备" + State.s(p, "ktitle"));
			String sex = r.get("sex");
			JsonObject k = new JsonObject();
			k.addProperty("kehuid", State.nextId("kehu", "kehuid"));
			k.addProperty("jj_id", State.s(u, "jj_id"));
			k.addProperty("username", name);
			k.addProperty("mobile", mobile);
			k.addProperty("sex", sex == null || sex.isEmpty() ? "0" : sex);
			k.addProperty("loupanid", loupanid);
			k.addProperty("flag", "1");
			k.addProperty("addtime", State.now());
			JsonArray history = new JsonArray();
			JsonObject step = new JsonObject();
			step.addProperty("flag", "1");
			step.addProperty("addtime", State.s(k, "addtime"));
			history.add(step);
			k.add("history", history);
			State.root.add("kehu", prepend(State.list("kehu"), k));
			log(k, "报备客户" + name + "（" + State.s(p, "ktitle") + "）");
			return done("报备成功");
		});
		// The agent's customers, by page, by status (flagid) or by keywords.
		routes.put("/app/kehu/index_kehu", r -> {
			JsonObject u = agent(r);
			if (u == null)
				return StubServer.fail("请先登录");
			List<JsonObject> mine = State.all("kehu", "jj_id", State.s(u, "jj_id"));
			String flagid = r.get("flagid"), keywords = r.get("keywords");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			String total;
			if (flagid != null || keywords != null) {
				for (JsonObject k : mine)
					if (flagid != null ? flagid.equals(State.s(k, "flag"))
							: (State.s(k, "username") + "\n" + State.s(k, "mobile") + "\n" + ktitle(k)).contains(keywords))
						rows.add(k);
				total = rows.isEmpty() ? "0" : "1";
			} else {
				int page = r.get("page") == null ? 1 : Integer.parseInt(r.get("page"));
				for (int i = (page - 1) * PAGE; i >= 0 && i < mine.size() && i < page * PAGE; i++)
					rows.add(mine.get(i));
				total = String.valueOf((mine.size() + PAGE - 1) / PAGE);
			}
			JsonArray kehu = new JsonArray();
			for (JsonObject k : rows) {
				kehu.add(row(k));
			}
			JsonObject data = new JsonObject();
			data.add("kehu", kehu);
			data.addProperty("read", 0);
			data.addProperty("total_page", total);
			data.addProperty("maxid", mine.isEmpty() ? "0" : State.s(mine.get(0), "kehuid"));
			return StubServer.ok(data, "获取成功");
		});
		// The status list for the filter popup.
		routes.put("/app/kehu/kehu_search", r -> {
			if (agent(r) == null)
				return StubServer.fail("请先登录");
			JsonObject data = new JsonObject();
			data.add("flags", State.list("kehu_flags"));
			return StubServer.ok(data, "获取成功");
		});
		// One of the agent's customers with its project and status history (newest first).
		routes.put("/app/kehu/kehu_info", r -> {
			JsonObject k = own(r);
			if (k == null)
				return StubServer.fail("客户不存在");
			JsonObject info = new JsonObject();
			for (String f : new String[] { "mobile", "sex", "username" })
				info.addProperty(f, State.s(k, f));
			JsonObject info1 = new JsonObject();
			info1.addProperty("ktitle", ktitle(k));
			JsonObject p = State.find("loupan", "loupanid", State.s(k, "loupanid"));
			info1.addProperty("yongjin", p == null ? "" : State.s(p, "yongjin"));
			JsonArray history = k.getAsJsonArray("history"), info2 = new JsonArray();
			for (int i = history.size() - 1; i >= 0; i--) {
				JsonObject step = new JsonObject();
				step.addProperty("addtime", State.s(history.get(i).getAsJsonObject(), "addtime"));
				step.addProperty("flag", label(State.s(history.get(i).getAsJsonObject(), "flag")));
				info2.add(step);
			}
			JsonObject data = new JsonObject();
			data.add("info", info);
			data.add("info1", info1);
			data.add("info2", info2);
			return StubServer.ok(data, "获取成功");
		});
		// Renames a new ("1") customer and sets the sex.
		routes.put("/app/kehu/kehu_edit", r -> {
			JsonObject k = own(r);
			if (k == null)
				return StubServer.fail("客户不存在");
			if (!"1".equals(State.s(k, "flag")))
				return StubServer.fail("该客户当前状态不能修改");
			String name = r.get("username"), sex = r.get("sex");
			if (name == null || name.isEmpty())
				return StubServer.fail("请输入姓名");
			k.addProperty("username", name);
			if (sex != null && !sex.isEmpty())
				k.addProperty("sex", sex);
			log(k, "修改客户" + name + "的资料");
			return done("修改成功");
		});
		// Deletes an invalid ("10") customer.
		routes.put("/app/kehu/kehu_del", r -> {
			JsonObject k = own(r);
			if (k == null)
				return StubServer.fail("客户不存在");
			if (!"10".equals(State.s(k, "flag")))
				return StubServer.fail("该客户当前状态不能删除");
			State.list("kehu").remove(k);
			return done("删除成功");
		});
		// The agent's follow-up log, newest first.
		routes.put("/app/kehu/kehu_tixing", r -> {
			JsonObject u = agent(r);
			if (u == null)
				return StubServer.fail("请先登录");
			JsonArray kehulog = new JsonArray();
			for (JsonObject l : State.all("kehulog", "jj_id", State.s(u, "jj_id"))) {
				JsonObject row = new JsonObject();
				for (String f : new String[] { "addtime", "info", "kehuid", "kehulogid" })
					row.addProperty(f, State.s(l, f));
				kehulog.add(row);
			}
			JsonObject data = new JsonObject();
			data.add("kehulog", kehulog);
			data.addProperty("total_page", kehulog.size() == 0 ? "0" : "1");
			return StubServer.ok(data, "获取成功");
		});
		// One agent's customers, for the manager or the jingfu of the agent's store.
		routes.put("/app/customer/index_customer", r -> {
			JsonObject u = agent(r), a = State.find("users", "jj_id", r.get("jj_id"));
			JsonObject store = StoreRoutes.storeOf(a);
			String me = u == null ? null : State.s(u, "jj_id");
			if (store == null || !(State.s(store, "manager").equals(me) || State.s(store, "jingfu").equals(me)))
				return StubServer.fail("该经纪人不在您管理的门店");
			List<JsonObject> mine = State.all("kehu", "jj_id", State.s(a, "jj_id"));
			JsonArray kehu = new JsonArray();
			for (JsonObject k : mine) {
				kehu.add(row(k));
			}
			JsonObject info = new JsonObject();
			for (String f : new String[] { "mobile", "picurl1", "username" })
				info.addProperty(f, State.s(a, f));
			info.addProperty("kehu", String.valueOf(mine.size()));
			info.addProperty("chengjiao", String.valueOf(AccountRoutes.deals(mine)));
			JsonObject data = new JsonObject();
			data.add("info", info);
			data.add("kehu", kehu);
			data.addProperty("total_page", mine.isEmpty() ? "0" : "1");
			data.addProperty("maxid", mine.isEmpty() ? "0" : State.s(mine.get(0), "kehuid"));
			return StubServer.ok(data, "获取成功");
		});
	}

	private static JsonObject agent(StubServer.Request r) {
		return State.userByToken(r.get("token"));
	}

	/** The customer named by kehuid when it belongs to the token's user, else null. */
	private static JsonObject own(StubServer.Request r) {
		JsonObject u = agent(r), k = State.find("kehu", "kehuid", r.get("kehuid"));
		return u == null || k == null || !State.s(u, "jj_id").equals(State.s(k, "jj_id")) ? null : k;
	}

	private static String ktitle(JsonObject k) {
		JsonObject p = State.find("loupan", "loupanid", State.s(k, "loupanid"));
		return p == null ? "" : State.s(p, "ktitle");
	}

	/** A customer as a list row (index_kehu, index_customer). */
	private static JsonObject row(JsonObject k) {
		JsonObject row = new JsonObject();
		for (String f : new String[] { "addtime", "flag", "kehuid", "mobile", "sex", "username" })
			row.addProperty(f, State.s(k, f));
		row.addProperty("flags", label(State.s(k, "flag")));
		row.addProperty("id", State.s(k, "kehuid"));
		row.addProperty("ktitle", ktitle(k));
		return row;
	}

	private static String label(String flagid) {
		JsonObject f = State.find("kehu_flags", "flagid", flagid);
		return f == null ? "" : State.s(f, "flag");
	}

	private static JsonObject done(String message) {
		JsonObject data = new JsonObject();
		data.addProperty("isSuccess", true);
		data.addProperty("message", message);
		return StubServer.ok(data, message);
	}

	/** Adds a reminder for the customer's agent, newest first. */
	private static void log(JsonObject k, String info) {
		JsonObject l = new JsonObject();
		l.addProperty("kehulogid", State.nextId("kehulog", "kehulogid"));
		l.addProperty("kehuid", State.s(k, "kehuid"));
		l.addProperty("jj_id", State.s(k, "jj_id"));
		l.addProperty("info", info);
		l.addProperty("addtime", State.now());
		State.root.add("kehulog", prepend(State.list("kehulog"), l));
	}

	private static JsonArray prepend(JsonArray list, JsonObject o) {
		JsonArray out = new JsonArray();
		out.add(o);
		out.addAll(list);
		return out;
	}
}
