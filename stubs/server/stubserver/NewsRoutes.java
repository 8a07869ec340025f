// Part of the backend stand-in: the /app/news/* endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NewsRoutes {
	/** Rows per page of the news list (the app shows a "load more" footer from 7 rows). */
	static final int PAGE_SIZE = 7;

	static void register(Map<String, StubServer.Handler> routes) {
		// The list (page) and the search (keywords, city_id): the general news (loupanid ""), newest first.
		routes.put("/app/news/index_news", r -> {
			String keywords = r.get("keywords");
			if (keywords == null)
				return list(r.get("page"));
			if (keywords.isEmpty())
				return StubServer.fail("请输入搜索关键词");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject n : general())
				if (State.s(n, "city_id").equals(r.get("city_id")) && State.s(n, "title").contains(keywords))
					found.add(n);
			return page(found, 0, found.size(), pages(found.size()));
		});
		// One article by id, general or project news alike.
		routes.put("/app/news/news_info", r -> {
			JsonObject n = State.find("news", "loupaninfo_id", r.get("id"));
			if (n == null)
				return StubServer.fail("资讯不存在");
			JsonObject info = new JsonObject();
			for (String f : new String[] { "content", "fromname", "loupaninfo_id", "obtime", "outurl", "title" })
				info.addProperty(f, State.s(n, f));
			info.addProperty("classid", State.s(n, "loupanid").isEmpty() ? "1" : "2");
			info.addProperty("shareurl", "");
			JsonObject data = new JsonObject();
			data.add("info", info);
			data.add("pic", n.has("pic") ? n.get("pic").deepCopy() : new JsonArray());
			return StubServer.ok(data, "获取成功");
		});
	}

	private static JsonObject list(String page) {
		int p;
		try {
			p = Integer.parseInt(page);
		} catch (NumberFormatException e) {
			return StubServer.fail("页码错误");
		}
		if (p < 1)
			return StubServer.fail("页码错误");
		List<JsonObject> all = general();
		int from = Math.min((p - 1) * PAGE_SIZE, all.size());
		return page(all, from, Math.min(from + PAGE_SIZE, all.size()), pages(all.size()));
	}

	/** The general news (not tied to a project), newest first. */
	private static List<JsonObject> general() {
		List<JsonObject> out = State.all("news", "loupanid", "");
		out.sort((a, b) -> State.s(b, "obtime").compareTo(State.s(a, "obtime")));
		return out;
	}

	private static int pages(int n) {
		return (n + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** Msg_News data: rows from..to of the list as dongtai, and total_page. */
	private static JsonObject page(List<JsonObject> news, int from, int to, int totalPage) {
		JsonArray rows = new JsonArray();
		for (JsonObject n : news.subList(from, to)) {
			JsonObject row = new JsonObject();
			for (String f : new String[] { "defaultpic", "fromname", "loupaninfo_id", "obtime", "summary", "title" })
				row.addProperty(f, State.s(n, f));
			rows.add(row);
		}
		JsonObject data = new JsonObject();
		data.add("dongtai", rows);
		data.addProperty("total_page", String.valueOf(totalPage));
		return StubServer.ok(data, "获取成功");
	}
}
