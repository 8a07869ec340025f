// Part of the backend stand-in: the /app/city/* endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class CityRoutes {
	static void register(Map<String, StubServer.Handler> routes) {
		// The hot cities (in the seed's order) and every city grouped A-Z by the first letter of its pinyin
		// (zimu: the letters used).
		routes.put("/app/city/city_list", r -> {
			if (State.userByToken(r.get("token")) == null)
				return StubServer.fail("登录已失效，请重新登录");
			JsonArray hot = new JsonArray();
			for (JsonObject c : State.all("cities", "hot", "1"))
				hot.add(city(c));
			List<JsonObject> cities = new ArrayList<JsonObject>();
			for (JsonElement e : State.list("cities"))
				cities.add(e.getAsJsonObject());
			cities.sort(Comparator.comparing((JsonObject c) -> State.s(c, "pinyin")));
			Map<String, JsonArray> letters = new TreeMap<String, JsonArray>();
			for (JsonObject c : cities)
				letters.computeIfAbsent(State.s(c, "pinyin").substring(0, 1).toUpperCase(), k -> new JsonArray()).add(city(c));
			JsonObject list = new JsonObject();
			JsonArray zimu = new JsonArray();
			for (Map.Entry<String, JsonArray> e : letters.entrySet()) {
				list.add(e.getKey(), e.getValue());
				zimu.add(e.getKey());
			}
			JsonObject data = new JsonObject();
			data.add("hot", hot);
			data.add("list", list);
			data.add("zimu", zimu);
			return StubServer.ok(data, "获取成功");
		});

		// The areas of city id (their area_id is the qy area of /app/house/loupan_search).
		routes.put("/app/city/area_list", r -> {
			if (State.userByToken(r.get("token")) == null)
				return StubServer.fail("登录已失效，请重新登录");
			if (State.find("cities", "id", r.get("id")) == null)
				return StubServer.fail("该城市暂未开通");
			JsonArray areas = new JsonArray();
			for (JsonObject a : State.all("areas", "city_id", r.get("id"))) {
				JsonObject area = new JsonObject();
				area.addProperty("area_id", State.s(a, "area_id"));
				area.addProperty("title", State.s(a, "title"));
				areas.add(area);
			}
			JsonObject data = new JsonObject();
			data.add("list", areas);
			return StubServer.ok(data, "获取成功");
		});
	}

	private static JsonObject city(JsonObject c) {
		JsonObject o = new JsonObject();
		o.addProperty("id", State.s(c, "id"));
		o.addProperty("pinyin", State.s(c, "pinyin"));
		o.addProperty("title", State.s(c, "title"));
		return o;
	}
}
