// Part of the backend stand-in: the store endpoints /app/mendian/*, /app/jingfu/*, /app/kefu/* (server-api F1-F5).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class StoreRoutes {
	static void register(Map<String, StubServer.Handler> routes) {
		// F2: binds the user to the store with that code (once).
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
	}
}
