// Part of the backend stand-in: the store endpoints /app/mendian/*, /app/jingfu/*, /app/kefu/*.
// A store (seed "stores") has a manager and a jingfu (jj_ids); its agents are the other users bound to its storenumber.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StoreRoutes {
	static void register(Map<String, StubServer.Handler> routes) {
		// Binds the user to the store with that code (once).
		routes.put("/app/mendian/zhanghu_bangding", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if (u == null)
				return StubServer.fail(AccountRoutes.NO_USER);
			String number = r.get("storenumber");
			if (number == null || State.find("stores", "storenumber", number.trim()) == null)
				return StubServer.fail("门店码不存在");
			String bound = State.s(u, "storenumber");
			if (!bound.isEmpty() && !bound.equals("0"))
				return StubServer.fail("您已绑定门店" + bound);
			u.addProperty("storenumber", number.trim());
			return StubServer.ok(new JsonObject(), "绑定成功");
		});

		// A store and its agents: the manager's own store, or (storeid) one of the jingfu's stores.
		routes.put("/app/mendian/index_mendian", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if (u == null)
				return StubServer.fail(AccountRoutes.NO_USER);
			String storeid = r.get("storeid");
			JsonObject store = storeid == null ? State.find("stores", "manager", State.s(u, "jj_id"))
					: State.find("stores", "storeid", storeid);
			if (store == null || storeid != null && !State.s(store, "jingfu").equals(State.s(u, "jj_id")))
				return StubServer.fail(storeid == null ? "您还没有管理的门店" : "无权查看该门店");
			List<JsonObject> agents = agents(store);
			JsonArray infolist = new JsonArray();
			for (JsonObject a : agents) {
				JsonObject row = new JsonObject();
				for (String f : new String[] { "jj_id", "picurl1", "username" })
					row.addProperty(f, State.s(a, f));
				row.addProperty("tj_count", String.valueOf(State.all("kehu", "jj_id", State.s(a, "jj_id")).size()));
				infolist.add(row);
			}
			JsonObject info = new JsonObject();
			info.addProperty("jj_num", String.valueOf(agents.size()));
			info.addProperty("storenumber", State.s(store, "storenumber"));
			info.addProperty("title", State.s(store, "title"));
			JsonObject data = new JsonObject();
			data.add("info", info);
			data.add("infolist", agents.isEmpty() ? JsonNull.INSTANCE : infolist); // null: MyStore_Two shows its "no staff" notice
			data.addProperty("total_page", agents.isEmpty() ? "0" : "1");
			data.addProperty("maxid", agents.isEmpty() ? "0" : State.s(agents.get(0), "jj_id"));
			return StubServer.ok(data, "获取成功");
		});

		// The manager unbinds one of his store's agents.
		routes.put("/app/mendian/zhanghu_jiebang", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if (u == null)
				return StubServer.fail("300", AccountRoutes.NO_USER, AccountRoutes.NO_USER);
			JsonObject agent = State.find("users", "jj_id", r.get("jj_id"));
			JsonObject store = storeOf(agent);
			if (store == null || !State.s(store, "manager").equals(State.s(u, "jj_id")))
				return StubServer.fail("300", "只有店长可以解绑本店的经纪人", "只有店长可以解绑本店的经纪人");
			agent.addProperty("storenumber", "");
			return StubServer.ok("解绑成功", "解绑成功");
		});

		// The stores a jingfu (channel manager) looks after.
		routes.put("/app/jingfu/index_jingfu", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if (u == null)
				return StubServer.fail(AccountRoutes.NO_USER);
			JsonArray kehu = new JsonArray();
			int agents = 0;
			for (JsonObject store : State.all("stores", "jingfu", State.s(u, "jj_id"))) {
				JsonObject row = new JsonObject();
				for (String f : new String[] { "phone", "storeid", "storenumber", "title", "xingming" })
					row.addProperty(f, State.s(store, f));
				kehu.add(row);
				agents += agents(store).size();
			}
			JsonObject info = new JsonObject();
			info.addProperty("jj_num", String.valueOf(agents));
			info.addProperty("store_num", String.valueOf(kehu.size()));
			JsonObject data = new JsonObject();
			data.add("info", info);
			data.add("kehu", kehu);
			data.addProperty("total_page", kehu.size() == 0 ? "0" : "1");
			data.addProperty("maxid", kehu.size() == 0 ? "0" : State.s(kehu.get(0).getAsJsonObject(), "storeid"));
			return StubServer.ok(data, "获取成功");
		});

		// The user's customer executive, chosen once by jj_id and kept on the user ("kefu" = the executive's mobile).
		routes.put("/app/kefu/index_kefu", r -> {
			JsonObject u = State.userByToken(r.get("token"));
			if (u == null)
				return StubServer.fail(AccountRoutes.NO_USER);
			if (!u.has("kefu")) {
				JsonArray all = State.list("kefu");
				JsonObject k = all.get((int) (Long.parseLong(State.s(u, "jj_id")) % all.size())).getAsJsonObject();
				u.addProperty("kefu", State.s(k, "mobile"));
			}
			JsonObject kefuinfo = new JsonObject();
			JsonObject k = State.find("kefu", "mobile", State.s(u, "kefu"));
			for (String f : new String[] { "email", "mobile", "picurl1", "qq", "sign", "username", "wechat" })
				kefuinfo.addProperty(f, State.s(k, f));
			JsonObject data = new JsonObject();
			data.add("kefuinfo", kefuinfo);
			return StubServer.ok(data, "获取成功");
		});
	}

	/** The users bound to the store, its manager left out. */
	private static List<JsonObject> agents(JsonObject store) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : State.all("users", "storenumber", State.s(store, "storenumber")))
			if (!State.s(a, "jj_id").equals(State.s(store, "manager")))
				out.add(a);
		return out;
	}

	/** The store the user is bound to, or null (also for no user). */
	static JsonObject storeOf(JsonObject user) {
		return user == null ? null : State.find("stores", "storenumber", State.s(user, "storenumber"));
	}
}
