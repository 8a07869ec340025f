// Part of the backend stand-in: the /app/house/* endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HouseRoutes {
	/** Rows per page of the project list. */
	private static final int PAGE = 6;

	static void register(Map<String, StubServer.Handler> routes) {
		// The list (huandeng=1&page: a page of the city's projects and its banners) and the search (keywords, qy, hx, jg: every match).
		routes.put("/app/house/index_loupan", r -> {
			JsonObject user = State.userByToken(r.get("token"));
			if (user == null)
				return StubServer.fail("登录已失效，请重新登录");
			boolean list = r.get("huandeng") != null;
			List<JsonObject> found = new ArrayList<JsonObject>();
			long maxid = 0;
			for (JsonObject p : State.all("loupan", "city_id", r.get("city_id"))) {
				maxid = Math.max(maxid, Long.parseLong(State.s(p, "loupanid")));
				if (list || matches(p, r))
					found.add(p);
			}
			found.sort(Comparator.comparing((JsonObject p) -> State.s(p, "addtime")).reversed());
			JsonObject flag = new JsonObject();
			flag.addProperty("flag", "2".equals(State.s(user, "isok")) ? "1" : "0");
			flag.addProperty("mobile", State.s(user, "mobile"));
			JsonObject data = new JsonObject();
			data.add("info_flag", flag);
			data.addProperty("maxid", String.valueOf(maxid));
			if (list) {
				int page = Integer.parseInt(r.get("page"));
				int from = Math.min((page - 1) * PAGE, found.size());
				data.addProperty("total_page", (found.size() + PAGE - 1) / PAGE);
				data.addProperty("page", page);
				JsonArray banners = new JsonArray();
				for (JsonObject b : State.all("huandeng", "city_id", r.get("city_id")))
					banners.add(b);
				data.add("huandeng", banners);
				data.add("loupan", rows(found.subList(from, Math.min(from + PAGE, found.size()))));
			} else {
				data.addProperty("total_page", found.isEmpty() ? "0" : "1");
				data.addProperty("page", "1");
				if (!found.isEmpty())
					data.add("loupan", rows(found));
			}
			return StubServer.ok(data, "获取成功");
		});

		// The city's filter options (area, layout, price), each list starting with 不限 = 0.
		routes.put("/app/house/loupan_search", r -> {
			if (State.userByToken(r.get("token")) == null)
				return StubServer.fail("登录已失效，请重新登录");
			JsonObject f = State.obj("filters").getAsJsonObject(r.get("city_id"));
			if (f == null)
				return StubServer.fail("该城市暂无筛选条件");
			JsonObject data = new JsonObject();
			data.add("qy", picks(f.getAsJsonArray("qy"), "area", "title"));
			data.add("hx", picks(f.getAsJsonArray("hx"), "hx", "title"));
			data.add("jg", picks(f.getAsJsonArray("jg"), "jg", "jg1", "jg2", "title"));
			return StubServer.ok(data, "获取成功");
		});

		// The project's detail, commission rule, news, layouts, parameters and map point.
		routes.put("/app/house/loupan_info", r -> {
			if (State.userByToken(r.get("token")) == null)
				return StubServer.fail("登录已失效，请重新登录");
			JsonObject p = State.find("loupan", "loupanid", r.get("id"));
			if (p == null)
				return StubServer.fail("该楼盘不存在或已下架");
			JsonObject info = pick(p, "address", "area", "dianping", "endtime", "jiage", "jingjiren", "kehu2", "ktitle",
					"loupanid", "picurl1", "yongjin");
			info.addProperty("kehu", kehu(p));
			JsonObject yongjin = pick(p.getAsJsonObject("guize"), "gz_jili", "gz_yongji", "youhui");
			yongjin.addProperty("ktitle", State.s(p, "ktitle"));
			yongjin.addProperty("yongjin", State.s(p, "yongjin"));
			JsonArray dongtai = new JsonArray();
			for (JsonObject n : news(p))
				dongtai.add(pick(n, "loupaninfo_id", "obtime", "title"));
			JsonArray huxing = new JsonArray();
			for (JsonElement e : p.getAsJsonArray("huxing")) {
				JsonObject h = pick(e.getAsJsonObject(), "mianji", "picurl", "shi", "summary", "ting", "title", "wei");
				h.addProperty("loupanid", State.s(p, "loupanid"));
				h.addProperty("loupanpic", State.s(e.getAsJsonObject(), "loupanpic_id"));
				huxing.add(h);
			}
			JsonObject data = new JsonObject();
			data.add("info", info);
			data.add("yongjin", one(yongjin));
			data.add("dongtai", dongtai);
			data.add("huxing", huxing);
			data.add("canshu", one(p.getAsJsonObject("canshu")));
			data.add("map", one(pick(p, "address", "ktitle", "lat", "lng")));
			return StubServer.ok(data, "获取成功");
		});

		// The project's news, newest first (no token).
		routes.put("/app/house/loupan_dongtai", r -> {
			JsonObject p = State.find("loupan", "loupanid", r.get("id"));
			List<JsonObject> news = p == null ? new ArrayList<JsonObject>() : news(p);
			if (news.isEmpty())
				return StubServer.fail("暂无楼盘动态");
			JsonArray dongtai = new JsonArray();
			for (JsonObject n : news)
				dongtai.add(pick(n, "loupaninfo_id", "obtime", "summary", "title"));
			JsonObject data = new JsonObject();
			data.add("dongtai", dongtai);
			data.addProperty("total_page", "1");
			return StubServer.ok(data, "获取成功");
		});

		// The project's pictures in three groups: layouts, site plans, renderings (no token).
		routes.put("/app/house/loupan_pic", r -> {
			JsonObject p = State.find("loupan", "loupanid", r.get("id"));
			if (p == null)
				return StubServer.fail("该楼盘不存在或已下架");
			JsonObject data = new JsonObject();
			data.add("info", pick(p, "area", "ktitle", "loupanid"));
			for (String group : new String[] { "huxing", "guihua", "xiaoguo" }) {
				JsonArray pics = new JsonArray();
				for (JsonElement e : p.getAsJsonArray(group)) {
					JsonObject pic = pick(e.getAsJsonObject(), "loupanpic_id", "mianji", "picurl", "shi", "title", "ting", "wei");
					pic.addProperty("content", State.s(e.getAsJsonObject(), "summary"));
					pic.addProperty("loupanid", State.s(p, "loupanid"));
					pics.add(pic);
				}
				data.add(group, pics);
			}
			return StubServer.ok(data, "获取成功");
		});
	}

	/** The search's filters: name contains keywords ("" or "null" = any), area id qy, a layout in hx's rooms, unit price in jg's bracket. */
	private static boolean matches(JsonObject p, StubServer.Request r) {
		String k = r.get("keywords");
		if (k != null && !k.isEmpty() && !k.equals("null") && !State.s(p, "ktitle").contains(k))
			return false;
		int qy = Integer.parseInt(r.get("qy")), hx = Integer.parseInt(r.get("hx")), jg = Integer.parseInt(r.get("jg"));
		if (qy != 0 && qy != Integer.parseInt(State.s(p, "area_id")))
			return false;
		JsonObject f = State.obj("filters").getAsJsonObject(r.get("city_id"));
		if (hx != 0) {
			JsonObject o = option(f.getAsJsonArray("hx"), "hx", hx);
			boolean has = false;
			for (JsonElement e : p.getAsJsonArray("huxing")) {
				int shi = Integer.parseInt(State.s(e.getAsJsonObject(), "shi"));
				has |= o != null && shi >= o.get("shi1").getAsInt() && shi <= o.get("shi2").getAsInt();
			}
			if (!has)
				return false;
		}
		if (jg != 0) {
			// jiage is the unit price; "1" (one price per flat), "0" and "" have none.
			JsonObject o = option(f.getAsJsonArray("jg"), "jg", jg);
			String jiage = State.s(p, "jiage");
			long price = jiage.matches("\\d+") ? Long.parseLong(jiage) : 0;
			if (o == null || price <= 1 || price < o.get("jg1").getAsLong() || price >= o.get("jg2").getAsLong())
				return false;
		}
		return true;
	}

	/** List and search rows; kehu is the number of customers reported to the project. */
	private static JsonArray rows(List<JsonObject> projects) {
		JsonArray rows = new JsonArray();
		for (JsonObject p : projects) {
			JsonObject row = pick(p, "addtime", "area", "city_id", "iselite", "jiage", "ktitle", "loupanid", "picurl1",
					"yongjin", "yongjin2");
			row.addProperty("kehu", kehu(p));
			rows.add(row);
		}
		return rows;
	}

	/** Customers reported here: those of the agents in the state, plus kehu_other reported before by agents outside it. */
	private static String kehu(JsonObject p) {
		String other = State.s(p, "kehu_other");
		return String.valueOf(State.all("kehu", "loupanid", State.s(p, "loupanid")).size()
				+ (other.isEmpty() ? 0 : Integer.parseInt(other)));
	}

	/** The project's news, newest first. */
	private static List<JsonObject> news(JsonObject p) {
		List<JsonObject> news = State.all("news", "loupanid", State.s(p, "loupanid"));
		news.sort(Comparator.comparing((JsonObject n) -> State.s(n, "obtime")).reversed());
		return news;
	}

	private static JsonObject option(JsonArray options, String field, int value) {
		for (JsonElement e : options)
			if (e.getAsJsonObject().get(field).getAsInt() == value)
				return e.getAsJsonObject();
		return null;
	}

	/** A new object with just these fields of o (absent ones as ""; numbers stay numbers). */
	private static JsonObject pick(JsonObject o, String... fields) {
		JsonObject out = new JsonObject();
		for (String f : fields)
			if (o.has(f) && o.get(f).isJsonPrimitive() && o.getAsJsonPrimitive(f).isNumber())
				out.add(f, o.get(f));
			else
				out.addProperty(f, State.s(o, f));
		return out;
	}

	private static JsonArray picks(JsonArray list, String... fields) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list)
			out.add(pick(e.getAsJsonObject(), fields));
		return out;
	}

	private static JsonArray one(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}
}
